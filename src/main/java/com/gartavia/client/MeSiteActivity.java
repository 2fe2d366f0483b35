/*
 * Lists the user's saved addresses from the server and lets each one be edited or deleted.
 * onResume and a pull-down gesture both call loadData, which fetches one large page, parses the
 * "location" array into siteInfos and installs a fresh FmptMainListAdapter over it. Each row's
 * delete button asks for confirmation in a dialog, then doDel posts a delete request keyed by the
 * address's sort value. On success the entry is removed from siteInfos and the adapter is rebuilt.
 * Adding and editing both open MeSiteAddActivity, and editing passes the row's fields as extras.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.jsonbean.SiteInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeSiteActivity extends BaseActivity {

    @Bind(R.id.mesite_add)
    LinearLayout mesiteAdd;
    @Bind(R.id.mesite_lstv)
    PullToRefreshListView mesiteLstv;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;


    protected static final String TAG = "MeSiteActivity";

    /**
     * Last list parsed from the server; it is replaced on each successful load and shrunk by doDel
     * after a delete.
     */
    private List<SiteInfo> siteInfos = null;
    private FmptMainListAdapter fmptMainListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_site);
        ButterKnife.bind(this);
        initV();
    }

    /**
     * Both bound views share this handler; the ViewBinder forwards the clicked view.
     */
    @OnClick({R.id.title_back, R.id.mesite_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.mesite_add://添加地址
                try {
                    // Opened with no extras, unlike the edit button in each row, which passes the
                    // address fields; a failure to start is silently ignored.
                    startActivity(new Intent(ac, MeSiteAddActivity.class));
                } catch (Exception e) {
                }
                break;
        }
    }

    private void initV() {
        mesiteLstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                try {
                    Log.d(TAG, "siteInfos.size() == " + siteInfos.size());
                    Log.d(TAG, "position == " + position);
                } catch (Exception e) {
                    L.e(TAG, e.getLocalizedMessage(), e);
                }

            }
        });

        // Only pulling down from the top is enabled, which is the direction the check below waits
        // for.
        mesiteLstv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mesiteLstv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                    // A load starts once the pull passes the release threshold
                    // (RELEASE_TO_REFRESH), not when the list enters REFRESHING; loadData then
                    // ends the refresh animation.
                    if (!state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                        if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
                            loadData("1", "9999", refreshView);
                        } else if (state.equals(PullToRefreshBase.State.REFRESHING)) {
                            Log.d(TAG, "正在刷新 == " + direction);
                        } else if (state.equals(PullToRefreshBase.State.RESET)) {
                            // do nothing.
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in MeSiteAddActivity show once
        // the server returns them; null means there is no pull animation to stop.
        loadData("1", "9999", null);
    }

    /**
     * page and limit are sent as request properties, and "1" with "9999" asks for everything in
     * one page. refreshView is the pull view to settle afterwards, or null.
     */
    private void loadData(String page, String limit, final PullToRefreshBase<ListView> refreshView) {
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("page", page);
        propertys.put("limit", limit);
        HttpAsyncUtils.get(true, ac, "user/address/list", propertys,
                new HttpAsyncUtils.OnHttpListener() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String jsonb = responseInfo.result.toString();
                            L.d(TAG, "onSuccess:" + jsonb);
                            JSONObject jsonObject = new JSONObject(jsonb);
                            String state = jsonObject.getString("state");
                            // State "0" is the only case that touches the list; any other state
                            // leaves the screen as it was and shows no message.
                            if (state != null && state.equals("0")) {
                                JSONArray locations = jsonObject.getJSONArray("location");
                                Gson gson = new Gson();
                                // The TypeToken carries the generic List<SiteInfo> type to Gson,
                                // which a plain List.class could not express.
                                siteInfos = gson.fromJson(locations.toString(),
                                        new TypeToken<List<SiteInfo>>() {
                                        }.getType());

                                // A null or empty result keeps the current adapter and only shows
                                // a toast.
                                if (siteInfos != null && siteInfos.size() > 0) {
                                    fmptMainListAdapter = new FmptMainListAdapter(ac, siteInfos);
                                    mesiteLstv.setAdapter(fmptMainListAdapter);
                                } else {
                                    Ts.showShort(ac, "没有最新数据");
                                }
                            }
                        } catch (Exception e) {
                            L.e(TAG, e.getLocalizedMessage(), e);
                            // A missing "state" or "location" key, or malformed JSON, ends up
                            // here.
                            Ts.showShort(ac, "地址同步异常：" + e);
                        } finally {
                            // finally stops the pull animation whether or not parsing succeeded;
                            // onFailure below does the same for network errors.
                            if (refreshView != null) {
                                refreshView.onRefreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                    }
                });
    }


    /**
     * Holds the list it was given; callers replace the whole adapter rather than notifying it when
     * the data changes.
     */
    class FmptMainListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<SiteInfo> items = null;

        public FmptMainListAdapter(Context context, List<SiteInfo> items) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "position == " + position);
            try {
                // A new row is inflated on every call, and the passed convertView is not reused.
                convertView = mInflater.inflate(R.layout.site_item, null);

                TextView site_tstv = (TextView) convertView.findViewById(R.id.site_tstv);
                TextView site_add_tstv = (TextView) convertView.findViewById(R.id.site_add_tstv);
                TextView user_tstv = (TextView) convertView.findViewById(R.id.user_tstv);
                TextView site_del = (TextView) convertView.findViewById(R.id.site_del);
                TextView site_edit = (TextView) convertView.findViewById(R.id.site_edit);
                // siteInfo and position are final so the row's click handlers act on this entry.
                final SiteInfo siteInfo = items.get(position);
                site_tstv.setText(siteInfo.getAddress() == null ? "" : siteInfo.getAddress());
                site_add_tstv.setText(siteInfo.getAddress2() == null ? "" : siteInfo.getAddress2());
                String name = siteInfo.getName();
                String phone = siteInfo.getPhone();
                // Name and phone are formatted into the s_uxx string resource, with nulls replaced
                // by empty strings.
                user_tstv.setText(ac.getResources().getString(R.string.s_uxx, name == null ? "" : name, phone == null ? "" : phone));
                site_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NormalDialog dialog = new NormalDialog(ac);
                        dialog.content("是否删除此地址").style(1).btnText("取消", "删除").titleTextSize(23).show();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // The first listener belongs to the cancel button and only closes the
                        // dialog; the second one deletes.
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                doDel(siteInfo, position);
                            }
                        });
                    }
                });

                site_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The extras carry the fields MeSiteAddActivity needs to edit this
                            // address, including sort, the same key doDel sends.
                            Intent intent = new Intent(ac, MeSiteAddActivity.class);
                            intent.putExtra("site_info", siteInfo.getAddress());
                            intent.putExtra("site_add_info", siteInfo.getAddress2());
                            intent.putExtra("longitude", siteInfo.getLongitude());
                            intent.putExtra("latitude", siteInfo.getLatitude());
                            intent.putExtra("cityCode", siteInfo.getCityCode());
                            intent.putExtra("principal_name", siteInfo.getName());
                            intent.putExtra("principal_phone", siteInfo.getPhone());
                            intent.putExtra("sort", siteInfo.getSort());
                            startActivity(intent);
                        } catch (Exception e) {
                            Ts.showShort(ac, "请求编辑异常：" + e);
                        }
                    }
                });
            } catch (Exception e) {
                // On any error, the row is returned as far as it was filled, or the original
                // convertView if inflation itself failed.
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
            return convertView;
        }

        /**
         * Sends a body like {"action":"address","mode":"3","location":{"sort":...}} to
         * user/address; only the sort value comes from the entry.
         */
        private void doDel(SiteInfo siteInfo
                , final int position
        ) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "address");
                jsonObject.put("mode", "3");
                JSONObject location = new JSONObject();
                location.put("sort", siteInfo.getSort());
                jsonObject.put("location", location);
                String json = jsonObject.toString();
                L.d(TAG, "doOK:" + json);
                HttpAsyncUtils.post(true, ac, "user/address", json,
                        new HttpAsyncUtils.OnHttpListener() {

                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                try {
                                    String jsonb = responseInfo.result.toString();
                                    L.d(TAG, "onSuccess:" + jsonb);
                                    JSONObject jsonObject = new JSONObject(jsonb);
                                    if (jsonObject != null) {
                                        String state = jsonObject.getString("state");
                                        // On state "0", the local list drops the entry at the
                                        // row's position and a new adapter redraws the list.
                                        if (state.equals("0")) {
                                            Ts.showShort(ac, "删除地址成功 ");
                                            siteInfos.remove(position);
                                            fmptMainListAdapter = new FmptMainListAdapter(ac, siteInfos);
                                            mesiteLstv.setAdapter(fmptMainListAdapter);
                                        }
                                    }
                                } catch (Exception e) {
                                    Ts.showLong(ac, "删除地址异常 ：" + e);
                                    L.e(TAG, e.getLocalizedMessage(), e);
                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            // A network failure shows nothing and leaves the list unchanged.
                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }
                        });
            } catch (Exception e) {
                // Errors while building the JSON body end here and show a long toast.
                L.e(TAG, e.getLocalizedMessage(), e);
                Ts.showLong(ac, "删除地址异常：" + e);
            }
        }

        public class ViewHolder {
        }
    }
}

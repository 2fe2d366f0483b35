/*
 * Shows the user's wallet bill history in a pull-to-refresh list. Each onResume, and each pull
 * from the top past the release point, calls loadData. loadData asks the user/bill endpoint for
 * page 1 with limit 9999, parses the "bill" array into Wbill objects and puts them behind a fresh
 * FmptMainListAdapter. The nested adapter turns each Wbill into a row with a date and a content
 * line built from its type code, pay type code and amount. The wbills and fmptMainListAdapter
 * fields are replaced on each non-empty load.
 */
package com.gartavia.client;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.Wbill;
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

public class WalletDetailActivity extends BaseActivity {
    private static final String TAG = "WalletDetailActivity";
    @Bind(R.id.wdetail_lstv)
    PullToRefreshListView wdetailLstv;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;

    private List<Wbill> wbills = null;
    private FmptMainListAdapter fmptMainListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        // Binding must run after setContentView and before initV, because initV uses wdetailLstv.
        ButterKnife.bind(this);
        initV();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        ac.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is refetched without a pull; no
        // refreshView is passed because no pull gesture is in progress.
        loadData("1", "9999", null);

    }

    private void initV() {
        // Only pulling down from the top is enabled; the listener below still checks the direction
        // before acting.
        wdetailLstv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        wdetailLstv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                    if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                    } else if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
                        // The fetch starts when the pull passes the release threshold rather than
                        // on REFRESHING, and refreshView is passed so onRefreshComplete can be
                        // called when the request ends.
                        loadData("1", "9999", refreshView);
                    } else if (state.equals(PullToRefreshBase.State.REFRESHING)) {
                        Log.d(TAG, "正在刷新 == " + direction);
                    } else if (state.equals(PullToRefreshBase.State.RESET)) {
                    }
                }

            }
        });

    }


    /**
     * page and limit go out as request properties. refreshView may be null; when it is set it is
     * completed both on success, through finally, and in onFailure, so the pull header does not
     * stay in its refreshing state.
     */
    private void loadData(String page, String limit, final PullToRefreshBase<ListView> refreshView) {
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("page", page);
        propertys.put("limit", limit);
        HttpAsyncUtils.get(true, ac, "user/bill", propertys,
                new HttpAsyncUtils.OnHttpListener() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String jsonb = responseInfo.result.toString();
                            L.d(TAG, "onSuccess:" + jsonb);
                            JSONObject jsonObject = new JSONObject(jsonb);
                            String state = jsonObject.getString("state");
                            // Only state "0" updates the list; any other state leaves the current
                            // list as it is, and finally still completes the refresh.
                            if (state != null && state.equals("0")) {
                                JSONArray locations = jsonObject.getJSONArray("bill");
                                wbills = new Gson().fromJson(locations.toString(), new TypeToken<List<Wbill>>() {
                                }.getType());
                                // A null or empty bill list keeps the previous adapter and rows
                                // and only shows a toast.
                                if (wbills != null && wbills.size() > 0) {
                                    fmptMainListAdapter = new FmptMainListAdapter(ac, wbills);
                                    wdetailLstv.setAdapter(fmptMainListAdapter);
                                } else {
                                    Ts.showShort(ac, "没有最新数据");
                                }
                            }

                        } catch (Exception e) {
                            // Any parse or missing-key error is logged and shown to the user
                            // together with the exception text.
                            L.e(TAG, e.getLocalizedMessage(), e);
                            Ts.showShort(ac, "明细同步异常：" + e);
                        } finally {
                            if (refreshView != null)
                                refreshView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (refreshView != null)
                            refreshView.onRefreshComplete();
                    }

                });
    }

    /**
     * Rows map one-to-one onto the items list, and getItemId simply returns the position.
     */
    class FmptMainListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Wbill> items = null;
        private Context context;

        public FmptMainListAdapter(Context context, List<Wbill> items) {

            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return (items == null) ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "position == " + position);
            try {
                // A new row is inflated on every call; the passed convertView is not reused.
                convertView = mInflater.inflate(R.layout.bill_item, null);
                TextView bill_item_date = (TextView) convertView.findViewById(R.id.bill_item_date);
                TextView bill_content = (TextView) convertView.findViewById(R.id.bill_content);

                Wbill wbill = items.get(position);
                bill_item_date.setText(wbill.getCreateAt() == null ? "未知" : wbill.getCreateAt());
                String type = wbill.getType();
                // Type codes "1" to "5" become display labels; any other code is shown unchanged.
                if (type.equals("1")) {
                    type = "充值";
                } else if (type.equals("2")) {
                    type = "支付";
                } else if (type.equals("3")) {
                    type = "提现";
                } else if (type.equals("4")) {
                    type = "退款";
                } else if (type.equals("5")) {
                    type = "奖励";
                }

                String payType = wbill.getPayType();
                // Pay type codes "1" to "4" become bracketed labels and any other code shows
                // nothing. For example, type "2", payType "3" and amount 50 give the type-2 label,
                // then the payType-3 label, then "50" and the currency unit.
                if (payType.equals("1")) {
                    payType = "（账户余额）";
                } else if (payType.equals("2")) {
                    payType = "（支付宝）";
                } else if (payType.equals("3")) {
                    payType = "（微信）";
                } else if (payType.equals("4")) {
                    payType = "（银联）";
                } else payType = "";

                bill_content.setText(type + payType + wbill.getAmount() + "元");

            } catch (Exception e) {
                // Any exception while filling is logged, and the row is returned with whatever
                // text was already set.
                Log.e(TAG, e.getLocalizedMessage(), e);
            }


            return convertView;
        }

        public class ViewHolder {
        }
    }

}

/*
 * Lets the user pick an address, either by editing a prefilled one, tapping a saved entry in one
 * of two swipeable lists, or opening a map picker, and returns the choice to the caller with
 * result code 1001. onCreate reads step and site_state from the starting intent to prefill the
 * start or end address, then attaches a two-page ViewPager whose pages ListViewPagerAdapter
 * builds. Page 0 lists history parsed from a JSON array in shared preferences; page 1 lists
 * favourites fetched from user/address/list the first time it is selected or on pull-to-refresh.
 * The confirm button and a list tap both put longitude, latitude, cityCode, site_info and
 * site_add_info extras into the result and close after 500 ms; a map picker result is passed on as
 * received.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.SiteInfo;
import com.gartavia.client.service.BaiduLBSService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.viewpagerindicator.TabPageIndicator;

public class SiteHistoryActivity extends BaseActivity {
    private static final String LOG_TAG = "SiteHistoryActivity";
    /**
     * Same value, 1001, that this screen passes to setResult with each address it returns.
     */
    public static final int REQUEST_SITE = 1001;
    /**
     * One title per pager page; its length of two sets the page count, with index 0 the history
     * list and index 1 the favourites list.
     */
    private static final String[] CONTENT = {"历史地址", "收藏地址"};
    @Bind(R.id.activity_site_add_iv_icon)
    ImageView activitySiteAddIvIcon;
    @Bind(R.id.activity_site_add_relative_view)
    RelativeLayout activitySiteAddRelativeView;
    @Bind(R.id.activity_site_history_btn_sitemap)
    Button activitySiteHistoryBtnSitemap;
    @Bind(R.id.linear1)
    LinearLayout linear1;
    @Bind(R.id.order_indicator)
    TabPageIndicator orderIndicator;
    @Bind(R.id.order_pager)
    ViewPager orderPager;
    @Bind(R.id.relayout_root)
    RelativeLayout relayoutRoot;
    @Bind(R.id.site_add_infov)
    EditText siteAddInfov;
    @Bind(R.id.site_map_specific)
    TextView siteMapSpecific;
    @Bind(R.id.site_ok)
    Button siteOk;
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.tab_v)
    LinearLayout tabV;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    // 存储地点信息
    private List<SiteInfo> siteInfos0 = null;
    /**
     * Favourites loaded from the server for page 1; onPageSelected refetches only while this is
     * null or empty.
     */
    private List<SiteInfo> siteInfos1 = null;
    /**
     * List views of the two pages, stored by init so onPageSelected can hand the right one to
     * loadData; each stays null until its page has been built.
     */
    private PullToRefreshListView zxsite_lstv0 = null;
    private PullToRefreshListView zxsite_lstv1 = null;
    /**
     * Address text returned as site_info by the confirm button; set only when an address is
     * prefilled from the intent.
     */
    private String site_info;
    ImageView toSiteMap;
    /*** 屏幕高度的三分之一 **/
    private int keyHeight = 0;
    /**
     * 屏幕尺寸
     **/
    private int screenHeight = 0;
    /**
     * Taken from the extra step1 with default 3; only the value 2 leads to a prefilled address.
     */
    private int step = -1;
    private String site_add_info;
    /**
     * 0 prefills from the start extras, 1 from the end extras; the default 3 prefills nothing.
     */
    private int site_state = -1;
    private boolean isBatch = false;
    /**
     * Page views that instantiateItem reuses when non-null instead of calling init again.
     */
    private View v0 = null;
    private View v1 = null;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 城市代码
     */
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_history);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        step = intent.getIntExtra("step1", 3);
        Log.v(LOG_TAG, step + "");
        site_state = intent.getIntExtra("site_state", 3);
        isBatch = intent.getBooleanExtra("isBatch", false);
        if (isBatch) {
        }
        if (step == 1) {
        } else if (step == 2) {
            // The caller must supply start when site_state is 0, since equals is called on it; the
            // fields are filled only when it differs from all three "not selected" placeholder
            // texts.
            if (site_state == 0) {// 填发货地址
                String start = intent.getStringExtra("start");
                if (!start.equals("未选择 发货地址...") && !start.equals("未选择 取货地址...")
                        && !start.equals("未选择 购买地址...")) {
                    siteMapSpecific.setText(start);
                    siteAddInfov.setText(intent.getStringExtra("startAddr2"));
                    // Puts the cursor after the prefilled detail text, e.g. at index 12 for a
                    // 12-character string.
                    siteAddInfov.setSelection(siteAddInfov.getText().toString().length());
                    longitude = intent.getStringExtra("startLongitude");
                    latitude = intent.getStringExtra("startLatitude");
                    // City code comes from the last location held by BaiduLBSService; with none,
                    // the fixed code "268" is used.
                    if (BaiduLBSService.getmLoation() != null) {
                        cityCode = BaiduLBSService.getmLoation().getCityCode();
                    } else {
                        cityCode = "268";
                    }
                    site_info = intent.getStringExtra("start");
                }
            } else if (site_state == 1) {// 填收货地址
                String end = intent.getStringExtra("end");
                // For the end address only one placeholder text is excluded, and end must be
                // present for the same reason as start.
                if (!end.equals("未选择 收货地址...")) {
                    siteMapSpecific.setText(end);
                    siteAddInfov.setText(intent.getStringExtra("endAddr2"));
                    siteAddInfov.setSelection(siteAddInfov.getText().toString().length());
                    longitude = intent.getStringExtra("endLongitude");
                    latitude = intent.getStringExtra("endLatitude");
                    if (BaiduLBSService.getmLoation() != null) {
                        cityCode = BaiduLBSService.getmLoation().getCityCode();
                    } else {
                        cityCode = "268";
                    }
                    site_info = intent.getStringExtra("end");
                }
            }
        }
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // With a 1920-pixel screen, keyHeight becomes 640.
        keyHeight = screenHeight / 3;
        // 设置ViewPager填充Adapter
        orderPager.setAdapter(new ListViewPagerAdapter());
        // ViewPagerIndicator表示
        orderIndicator.setViewPager(orderPager);
        // Each page's list loads only when its cached data is null or empty, so returning to a
        // filled tab does not reload; e.g. the first selection of page 1 fetches favourites with
        // page "0", limit "9999" and no refresh view.
        orderIndicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.d(LOG_TAG, ">>>onPageSelected position =" + position);
                        if (position == 0) {
                            if ((siteInfos0 == null || siteInfos0.size() == 0)) {
                                loadData(position, "0", "9999", null,
                                        zxsite_lstv0);
                            }
                        } else if (position == 1) {
                            if (siteInfos1 == null || siteInfos1.size() == 0) {
                                loadData(position, "0", "9999", null,
                                        zxsite_lstv1);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries data and whose result code equals its request code is passed
        // on, re-sent to this screen's caller with code 1001; the map picker, started with 1002,
        // must therefore answer with 1002 for its address to go through.
        if (data != null && requestCode == resultCode) {
            // 获得添加的地址,关闭当前页面
            setResult(1001, data);
            finish();
        }
        // super is called in every case, whether or not this screen finished.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.title_back, R.id.site_ok
            , R.id.activity_site_history_btn_sitemap})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // Closes without calling setResult, so the caller gets none of the address extras.
                ac.finish();
                break;
            case R.id.site_ok:
                // Sends the prefilled coordinates, city code and address with the detail text as
                // currently typed; when nothing was prefilled, longitude, latitude, cityCode and
                // site_info are null in the result.
                Intent intent = new Intent();
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("site_info", site_info);
                intent.putExtra("site_add_info", siteAddInfov.getText().toString());
                ac.setResult(1001, intent);
                // The result is set at once and the screen closes 500 ms later on the thread that
                // created this Handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ac.finish();
                    }
                }, 500);
                break;
            case R.id.activity_site_history_btn_sitemap:
                try {
                    // Opens the map picker with request code 1002, whose answer is handled in
                    // onActivityResult; any exception from starting it is ignored.
                    startActivityForResult(new Intent(ac,
                            SiteMapActivity.class), 1002);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到地图选点页面
     */
    @OnClick(R.id.tab1)
    public void onClick() {
        // Same map picker and request code as the sitemap button, reached from tab1.
        try {
            startActivityForResult(new Intent(ac,
                    SiteMapActivity.class), 1002);
        } catch (Exception e) {
        }
    }


    /**
     * Fills zxsite_lstv with the list for position: 0 from shared preferences at once, 1 from the
     * server asynchronously. page and limit go only into the server request, and there
     * refreshView, when not null, is completed after success or failure.
     */
    private void loadData(final int position, String page, String limit,
                          final PullToRefreshBase<ListView> refreshView,
                          final PullToRefreshListView zxsite_lstv) {
        if (position == 0) {// 本地：保存
            try {
                // positionLs holds a JSON array of objects with cityCode, addr, addr2, longitude
                // and latitude; a null value gives an empty list, while a missing key makes
                // getString throw, so the catch logs it and neither the cache nor the adapter
                // changes.
                String positionLs = SPUtils.get(ac, "positionLs");
                List<SiteInfo> siteInfos = new ArrayList<>();
                Log.v(LOG_TAG, "执行了get");
                if (positionLs != null) {
                    JSONArray jsonArrayx = new JSONArray(positionLs);
                    for (int i = 0; i < jsonArrayx.length(); i++) {
                        SiteInfo siteInfo = new SiteInfo();
                        JSONObject jsonobject = jsonArrayx.getJSONObject(i);
                        String cityCode = jsonobject.getString("cityCode");
                        String addr = jsonobject.getString("addr");
                        String addr2 = jsonobject.getString("addr2");
                        String longitude = jsonobject.getString("longitude");
                        String latitude = jsonobject.getString("latitude");
                        siteInfo.setCityCode(cityCode);
                        siteInfo.setLatitude(latitude);
                        siteInfo.setLongitude(longitude);
                        siteInfo.setAddress(addr);
                        siteInfo.setAddress2(addr2);
                        siteInfos.add(siteInfo);
                    }
                }

                Log.v(LOG_TAG, "执行了adapter");
                // Cached so the item click handler reads the same list the adapter shows.
                this.siteInfos0 = siteInfos;

                FmptMainListAdapter fmptMainListAdapter = new FmptMainListAdapter(
                        ac, siteInfos);
                zxsite_lstv.setAdapter(fmptMainListAdapter);

            } catch (Exception e) {
                L.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
        } else if (position == 1) {// 服务器：收藏
            HashMap<String, String> propertys = new HashMap<>();
            propertys.put("page", page);
            propertys.put("limit", limit);
            HttpAsyncUtils.get(true, ac, "user/address/list", propertys, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        String jsonb = responseInfo.result.toString();
                        L.d(LOG_TAG, "onSuccess:" + jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        // Only state "0" counts as success; any other value leaves the list as it
                        // was without a message.
                        String state = jsonObject.getString("state");
                        if (state != null && state.equals("0")) {//判断是否获取到位置信息
                            JSONArray locations = jsonObject.getJSONArray("location");
                            Gson gson = new Gson();
                            // Gson maps each element of the location array onto SiteInfo by field
                            // name.
                            List<SiteInfo> siteInfos = gson.fromJson(locations.toString(), new TypeToken<List<SiteInfo>>() {
                            }.getType());
                            // An empty or null list keeps the previous cache and adapter and shows
                            // a "no new data" toast.
                            if (siteInfos != null && siteInfos.size() > 0) {
                                if (position == 0) {
                                    SiteHistoryActivity.this.siteInfos0 = siteInfos;
                                } else if (position == 1) {
                                    SiteHistoryActivity.this.siteInfos1 = siteInfos;
                                }
                                FmptMainListAdapter fmptMainListAdapter = new FmptMainListAdapter(
                                        ac, siteInfos);
                                // A new adapter replaces the old one, so the list shows exactly
                                // the fetched entries.
                                zxsite_lstv.setAdapter(fmptMainListAdapter);
                            } else {
                                Ts.showShort(ac, "没有最新数据");
                            }
                        }
                    } catch (Exception e) {
                        L.e(LOG_TAG, e.getLocalizedMessage(), e);
                        // Parse failures show a sync-error toast and leave the old list in place.
                        Ts.showShort(ac, "地址同步异常");
                    } finally {
                        if (refreshView != null) {
                            // Runs in finally, so the pull-to-refresh header closes even when
                            // parsing throws.
                            refreshView.onRefreshComplete();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request shows no message; it only closes a pending refresh header.
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                }
            });
        }
    }

    // 可供用户选择的地点列表适配器
    class FmptMainListAdapter extends BaseAdapter {
        /**
         * Rows show address, detail address and an optional name and phone line; a null items list
         * reads as zero rows.
         */
        private LayoutInflater mInflater = null;
        private List<SiteInfo> items = null;
        private Context context;

        public FmptMainListAdapter(Context context, List<SiteInfo> items) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its index in items.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(LOG_TAG, "position == " + position);
            try {
                convertView = mInflater.inflate(R.layout.site_item_xz, null);


                TextView site_tstv = (TextView) convertView.findViewById(R.id.site_tstv);
                TextView site_add_tstv = (TextView) convertView.findViewById(R.id.site_add_tstv);
                TextView user_tstv = (TextView) convertView.findViewById(R.id.user_tstv);
                TextView site_ok = (TextView) convertView.findViewById(R.id.site_ok);


                SiteInfo siteInfo = items.get(position);
                site_tstv.setText(siteInfo.getAddress() == null ? "" : siteInfo.getAddress());
                site_add_tstv.setText(siteInfo.getAddress2() == null ? "" : siteInfo.getAddress2());
                String name = siteInfo.getName();
                String phone = siteInfo.getPhone();
                // The user line is hidden only when name and phone are both empty; when just one
                // is set, the other appears as an empty string in the s_uxx text.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
                    user_tstv.setVisibility(View.GONE);
                } else {
                    user_tstv.setVisibility(View.VISIBLE);
                    user_tstv.setText(ac.getResources().getString(R.string.s_uxx
                            , (name == null ? "" : name), (phone == null ? "" : phone)));
                }
            } catch (Exception e) {
                // An exception is logged and the row is returned as far as it was filled.
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            return convertView;
        }

        public class ViewHolder {
        }
    }

    /**
     * Supplies the two pager pages, each a pull-to-refresh list built by init; destroyItem removes
     * a page's view from the container.
     */
    private class ListViewPagerAdapter extends PagerAdapter {

        /**
         * Builds one page: inflates the list layout, sets its item click handler, records the list
         * for its position, loads page 0 right away and enables pull-to-refresh from the top.
         */
        private View init(Context context, ViewGroup container, final int position) {
            View v = null;
            try {
                v = LayoutInflater.from(context).inflate(
                        R.layout.layout_listview_in_viewpager, container, false);
                final PullToRefreshListView zxsite_lstv = (PullToRefreshListView) v
                        .findViewById(R.id.zxsite_lstv);
                zxsite_lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        try {
                            // The current pager page, not the page this list was built for,
                            // decides which cached list the tap reads.
                            int citem = orderPager.getCurrentItem();
                            SiteInfo siteInfo = null;
                            // 列表第一项为下拉刷新头部，故下标减一
                            if (citem == 0) {
                                // Tapping the first address row gives position 1, which reads
                                // index 0.
                                siteInfo = siteInfos0.get(position - 1);
                            } else if (citem == 1) {
                                siteInfo = siteInfos1.get(position - 1);
                            }
                            if (siteInfo != null) {
                                try {
                                    // Shows the tapped row's site_ok mark as feedback during the
                                    // 500 ms before the screen closes.
                                    TextView site_ok = (TextView) v
                                            .findViewById(R.id.site_ok);
                                    site_ok.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                }
                                // Same extras as the confirm button, but taken from the chosen
                                // entry.
                                Intent intent = new Intent();
                                intent.putExtra("longitude", siteInfo
                                        .getLongitude());
                                intent.putExtra("latitude", siteInfo.getLatitude());
                                intent.putExtra("cityCode", siteInfo.getCityCode());
                                intent.putExtra("site_info", siteInfo.getAddress());
                                intent.putExtra("site_add_info", siteInfo
                                        .getAddress2());
                                ac.setResult(1001, intent);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ac.finish();
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            L.e(LOG_TAG, e.getLocalizedMessage(), e);
                        }
                    }
                });
                // Page 0 loads as soon as it is built; page 1 waits for onPageSelected, which uses
                // the list stored here.
                if (position == 0) {
                    zxsite_lstv0 = zxsite_lstv;
                    loadData(position, "0", "9999", null, zxsite_lstv);
                } else if (position == 1) {
                    zxsite_lstv1 = zxsite_lstv;
                }
                zxsite_lstv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                zxsite_lstv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

                    @Override
                    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        // A reload starts when the pull reaches the release threshold, not when
                        // refreshing begins; the other states do nothing.
                        if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                            if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {

                            } else if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
                                loadData(position, "0", "9999", refreshView,
                                        zxsite_lstv);

                            } else if (state.equals(PullToRefreshBase.State.REFRESHING)) {

                            } else if (state.equals(PullToRefreshBase.State.RESET)) {

                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            // Returns null if inflation failed, since the exception is caught here.
            return v;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range, e.g. position 3 maps to 3 % 2 = 1.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            View v = null;
            try {
                // Positions other than 0 and 1 leave v null.
                if (position == 0) {
                    if (v0 == null) {
                        v = init(context, container, position);
                    } else {
                        v = v0;
                    }
                } else if (position == 1) {
                    if (v1 == null) {
                        v = init(context, container, position);
                    } else {
                        v = v1;
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            // The page view fills the pager in both directions.
            container.addView(v, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, since instantiateItem returns the view itself.
            return view == object;
        }

    }
}

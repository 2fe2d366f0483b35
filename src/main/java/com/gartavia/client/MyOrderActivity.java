/*
 * Shows the user's orders in four swipeable tabs, each holding a pull-to-refresh list filled from
 * the user/order/list endpoint. The pager adapter inflates each tab's page once and keeps the
 * page, its list view and, after a load, its order list in parallel fields indexed 0 to 3. Each
 * tab asks for a request state equal to its index plus two, so tab 0 asks for "2" and tab 3 for
 * "5". Page selection, resume and a pull-to-refresh release all end in loadData, which replaces
 * that tab's cached list and installs a new FmptMainListAdapter. Tapping a row opens a detail
 * screen chosen by the order's batch value.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.viewpagerindicator.TabPageIndicator;

public class MyOrderActivity extends BaseActivity {
    /**
     * Tab titles. The array length sets the page count, and the array index is the tab index used
     * by every per-tab field below.
     */
    private static final String[] CONTENT = new String[]{"待接单", "待取货", "配送中", "已完成"};
    private static final String LOG_TAG = "MyOrderActivity";

    @Bind(R.id.to_add_order)
    Button toAddOrder;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.order_title_v)
    RelativeLayout orderTitleV;
    @Bind(R.id.order_indicator)
    TabPageIndicator orderIndicator;
    @Bind(R.id.order_pager)
    ViewPager orderPager;

    private BitmapUtils bitmapUtils = null;

    /**
     * List view of each tab, set by init when that tab's page is first inflated. It stays null
     * until then, and upDateData skips loading for a null entry.
     */
    private PullToRefreshListView plv0 = null;
    private PullToRefreshListView plv1 = null;
    private PullToRefreshListView plv2 = null;
    private PullToRefreshListView plv3 = null;

    /**
     * Inflated page of each tab, which instantiateItem returns again so that a page the pager
     * destroys and recreates keeps its list and adapter.
     */
    private View v0 = null;
    private View v1 = null;
    private View v2 = null;
    private View v3 = null;

    /**
     * Last order list loaded for each tab. It is null before any successful load; an empty
     * response is stored as an empty list, not null.
     */
    private List<Order> orders0 = null;
    private List<Order> orders1 = null;
    private List<Order> orders2 = null;
    private List<Order> orders3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);

        orderPager.setAdapter(new ListViewPagerAdapter());
        orderIndicator.setViewPager(orderPager);

        // The page-change listener is set on the indicator rather than on the pager. Selecting a
        // tab loads it only when its cache is null or empty.
        orderIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(LOG_TAG, ">>>onPageSelected position =" + position);
                upDateData(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bitmapUtils = new BitmapUtils(ac);
    }

    /**
     * Both bound buttons arrive here, but only the back icon has an action, which closes the
     * screen.
     */
    @OnClick({R.id.title_back, R.id.to_add_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(LOG_TAG, ">>>onResume  CurrentItem =" + orderPager.getCurrentItem());
        // Each resume forces a reload of the visible tab. The reload is skipped while plv0 is
        // still null, that is, before tab 0's page has been inflated. Any exception is printed and
        // swallowed.
        try {
            if (plv0 != null) {
                upDateData(orderPager.getCurrentItem(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a tab's orders when its cache is null or empty, or when isQzUp forces it, and never
     * while that tab's list view is null. The state string is the position plus two: position 1
     * sends "3". Positions outside 0 to 3 do nothing.
     */
    private void upDateData(int position, boolean isQzUp) {
        if (position == 0) {
            if (orders0 == null || orders0.size() == 0 || isQzUp) {
                if (plv0 != null) {
                    loadData(position, "1", "-1", "2", null, plv0);
                }
            }
        } else if (position == 1) {
            if (orders1 == null || orders1.size() == 0 || isQzUp)
                if (plv1 != null) {
                    loadData(position, "1", "-1", "3", null, plv1);
                }
        } else if (position == 2) {
            if (orders2 == null || orders2.size() == 0 || isQzUp)
                if (plv2 != null) {
                    loadData(position, "1", "-1", "4", null, plv2);
                }
        } else if (position == 3) {
            if (orders3 == null || orders3.size() == 0 || isQzUp)
                if (plv3 != null) {
                    loadData(position, "1", "-1", "5", null, plv3);
                }
        }
    }

    /**
     * Requests page "1" with limit "-1" for the given state. On success it puts the result into
     * plv, and position chooses which cached list is replaced. refreshView is non-null only for
     * pull-to-refresh calls, and both the success and failure paths call onRefreshComplete on it
     * so the pull header is released.
     */
    private void loadData(final int position, String page, String limit, String state, final PullToRefreshBase<ListView> refreshView, final PullToRefreshListView plv) {
        HashMap<String, String> propertys = new HashMap<>();
        propertys.put("page", page);
        propertys.put("limit", limit);
        propertys.put("state", state);
        HttpAsyncUtils.get(true, ac, "user/order/list", propertys, new HttpAsyncUtils.OnHttpListener() {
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
                    L.d(LOG_TAG, ">>>>>>>>>>onSuccessxxxxx:" + jsonb);
                    JSONObject jsonObject = new JSONObject(jsonb);
                    // This field is the server's result code, which is separate from the order
                    // state sent in the request. Any value other than "0" leaves both the list and
                    // the cache unchanged.
                    String state = jsonObject.getString("state");
                    if (state != null && state.equals("0")) {
                        String orderssss = jsonObject.getString("orders");
                        L.d(LOG_TAG, ">>>>>>>>>>orderssss:" + orderssss);
                        // The orders field is read as a string and then parsed again by Gson into
                        // a list of Order.
                        List<Order> orders = new Gson().fromJson(orderssss, new TypeToken<List<Order>>() {
                        }.getType());

                        L.d(LOG_TAG, ">>>>>>>>>>orders:" + orders);
                        L.d(LOG_TAG, ">>>>>>>>>>orders.size:" + (orders == null ? 0 : orders.size()));
                        // A null or empty result becomes a new empty list, so the tab's cache is
                        // non-null and the adapter's getCount returns 0.
                        if (orders == null || orders.size() == 0) {
                            orders = new ArrayList<>();
                        }
                        if (position == 0) {
                            // The list is stored by tab so the row click handler can find the
                            // order behind a row.
                            orders0 = orders;
                        } else if (position == 1) {
                            orders1 = orders;
                        } else if (position == 2) {
                            orders2 = orders;
                        } else if (position == 3) {
                            orders3 = orders;
                        }

                        // A new adapter is built for each load instead of the existing one being
                        // updated. position is passed so the adapter can show the evaluation label
                        // on the last tab.
                        final FmptMainListAdapter fmptMainListAdapter = new FmptMainListAdapter(ac, orders, position);
                        plv.setAdapter(fmptMainListAdapter);
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing key, land here and are also shown to the user
                    // in a short toast.
                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                    Ts.showShort(ac, "同步异常：" + e);
                } finally {
                    if (refreshView != null)
                        refreshView.onRefreshComplete();
                }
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
     * Serves the four tab pages. init builds each page at most once, and the page is then reused
     * from v0 to v3.
     */
    private class ListViewPagerAdapter extends PagerAdapter {


        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; because getCount equals the array
            // length, the index is already in range.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Returns the cached page when one exists, otherwise builds it. The page itself is the
            // key object, which matches isViewFromObject. If anything throws, the error is logged
            // and the returned value may be null or a view that was never added.
            View v = null;
            try {
                Context context = container.getContext();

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
                } else if (position == 2) {
                    if (v2 == null) {
                        v = init(context, container, position);
                    } else {
                        v = v2;
                    }
                } else if (position == 3) {
                    if (v3 == null) {
                        v = init(context, container, position);
                    } else {
                        v = v3;
                    }
                }
                // The page is added to the container here even when it came from the cache.
                // destroyItem removes it again, so the same view can be added once more later.
                container.addView(v, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }

            return v;
        }

        /**
         * Inflates one tab's page, wires its row-click and pull handlers, and stores the page and
         * list view in that tab's fields. Only tab 0 starts a load here. Other tabs load when
         * selected through upDateData, which needs their list view to be stored already.
         */
        private View init(Context context, ViewGroup container, final int position) {
            View v = null;
            try {
                v = LayoutInflater.from(context).inflate(R.layout.layout_listview_in_viewpager, container, false);
                final PullToRefreshListView plv = (PullToRefreshListView) v.findViewById(R.id.zxsite_lstv);

                plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            Order order = null;
                            // The order is looked up with the pager's current tab rather than the
                            // tab that built this list. The row position is reduced by one, so row
                            // 1 maps to the first order in the cached list.
                            int citem = orderPager.getCurrentItem();
                            if (citem == 0) {
                                order = orders0.get(position - 1);
                            } else if (citem == 1) {
                                order = orders1.get(position - 1);
                            } else if (citem == 2) {
                                order = orders2.get(position - 1);
                            } else if (citem == 3) {
                                order = orders3.get(position - 1);
                            }

                            if (order != null) {
                                // A batch value other than "0" opens the batch detail screen, and
                                // "0" opens the single-order detail screen. In both cases the
                                // Order is passed in the intent extra "order".
                                if (!order.getBatch().equals("0")) {
                                    Intent intent = new Intent(ac, BatchOrdersDetailActivity.class);
                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ac, OrderDetailActivity.class);
                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception ex) {
                            L.e(LOG_TAG, ex.getLocalizedMessage(), ex);
                        }
                    }
                });

                if (position == 0) {
                    String statex = "2";
                    loadData(position, "1", "-1", statex, null, plv);
                    plv0 = plv;
                    v0 = v;
                } else if (position == 1) {
                    plv1 = plv;
                    v1 = v;
                } else if (position == 2) {
                    plv2 = plv;
                    v2 = v;
                } else if (position == 3) {
                    plv3 = plv;
                    v3 = v;
                }
                plv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
                    @Override
                    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        // Maps the tab to its request state with the same index-plus-two rule that
                        // upDateData uses.
                        String statey = "2";
                        if (position == 0) {
                            statey = "2";
                        } else if (position == 1) {
                            statey = "3";
                        } else if (position == 2) {
                            statey = "4";
                        } else if (position == 3) {
                            statey = "5";
                        }
                        // Only a pull from the top that reaches the release state starts a load;
                        // the other states are ignored or only logged. The load passes refreshView
                        // so the header is completed when the response arrives.
                        if (direction.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                            if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {

                            } else if (state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)) {
                                loadData(position, "1", "-1", statey, refreshView, plv);
                            } else if (state.equals(PullToRefreshBase.State.REFRESHING)) {
                                Log.d(LOG_TAG, "正在刷新 == " + direction);
                            } else if (state.equals(PullToRefreshBase.State.RESET)) {

                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            return v;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cached page in v0 to v3 is kept for the next
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Row adapter for one tab's order list. It picks one of four row layouts for each order from
     * its batch and type values. Each row then gets the start and end addresses, a time line that
     * depends on the order state, and either an order count or an evaluation label.
     */
    class FmptMainListAdapter extends BaseAdapter {
        private static final int FIRST = 0;
        private static final int SECOND = 1;
        private static final int THIRD = 2;
        private final static int FOUTH = 3;

        private Context context = null;
        private LayoutInflater mInflater;
        private List<Order> items = null;
        /**
         * Index of the tab that created this adapter. Only tab 3 shows the evaluation label in
         * FIRST and FOUTH rows.
         */
        private int positionx;

        public FmptMainListAdapter(Context context, List<Order> items, int position) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
            this.positionx = position;
        }

        @Override
        public int getItemViewType(int position) {
            // Batch "0" with type "1" gives FOUTH. Otherwise batch "1" gives SECOND and batch "2"
            // gives THIRD, and anything else, such as batch "0" with type "2", gives FIRST. A null
            // batch or type throws here.
            return items.get(position).getBatch().equals("0") && items.get(position).getType().equals("1") ?
                    FOUTH : items.get(position).getBatch().equals("1") ? SECOND
                    : items.get(position).getBatch().equals("2") ? THIRD : FIRST;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the four type values, 0 to 3, that getItemViewType returns.
            return 4;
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
            return position;
        }

        public class ViewHolder {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(LOG_TAG, "position == " + position);

            try {
                if (getItemViewType(position) == FIRST) {
                    convertView = mInflater.inflate(R.layout.orde_lstv_item, null);

                    TextView recepitAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
                    TextView acceptAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
                    TextView textTime = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
                    TextView orderCount = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);

                    Order order = items.get(position);
                    recepitAdress.setText(order.getStart() + order.getStartAddr2());
                    acceptAdress.setText(order.getEnd() + order.getEndAddr2());
                    // The order state picks the timestamp: "2" to "5" each use a different getter,
                    // and any other state leaves the line empty.
                    String state = order.getState();
                    String dateTs = "";
                    if (state.equals("2")) {// 下单时间

                        dateTs = ("下单时间：" + order.getCreateAt());
                    } else if (state.equals("3")) { //接单时间

                        dateTs = ("接单时间：" + order.getCatchAt());
                    } else if (state.equals("4")) {//取货时间

                        dateTs = ("取货时间：" + order.getTakeAt());
                    } else if (state.equals("5")) {//送达时间

                        dateTs = "送达时间：" + order.getSendAt();
                    }
                    textTime.setText(dateTs);

                    // Only rows in tab 3 show this label. An evaluation other than "0" shows 已评价,
                    // and "0" shows 未评价.
                    if (positionx == 3) {
                        orderCount.setVisibility(View.VISIBLE);
                        if (!order.getEvaluation().equals("0")) {
                            orderCount.setText("已评价");
                        } else {
                            orderCount.setText("未评价");
                        }
                    } else {
                        orderCount.setVisibility(View.GONE);
                    }
                } else if (getItemViewType(position) == SECOND) {

                    convertView = mInflater.inflate(R.layout.dingdanlist_piliangdan_item, null);

                    TextView recepitAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
                    TextView acceptAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
                    TextView textTime = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
                    TextView orderCount = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);

                    Order order = items.get(position);
                    recepitAdress.setText(order.getStart() + order.getStartAddr2());
                    acceptAdress.setText(order.getEnd() + order.getEndAddr2());
                    String state = order.getState();

                    String dateTs = "";
                    if (state.equals("2")) {// 下单时间

                        dateTs = ("下单时间：" + order.getCreateAt());
                    } else if (state.equals("3")) { //接单时间

                        dateTs = ("接单时间：" + order.getCatchAt());
                    } else if (state.equals("4")) {//取货时间

                        dateTs = ("取货时间：" + order.getTakeAt());
                    } else if (state.equals("5")) {//送达时间

                        dateTs = "送达时间：" + order.getSendAt();
                    }
                    textTime.setText(dateTs);
                    // Batch rows use the count view to show how many orders the batch holds, taken
                    // from getBatchCnt.
                    orderCount.setText("共" + order.getBatchCnt() + "个订单");
                } else if (getItemViewType(position) == THIRD) {
                    convertView = mInflater.inflate(R.layout.dingdanlist_shunfengdan_item, null);

                    TextView recepitAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
                    TextView acceptAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
                    TextView textTime = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
                    TextView orderCount = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);

                    Order order = items.get(position);
                    recepitAdress.setText(order.getStart() + order.getStartAddr2());
                    acceptAdress.setText(order.getEnd() + order.getEndAddr2());
                    String state = order.getState();

                    String dateTs = "";
                    if (state.equals("2")) {// 下单时间

                        dateTs = ("下单时间：" + order.getCreateAt());
                    } else if (state.equals("3")) { //接单时间

                        dateTs = ("接单时间：" + order.getCatchAt());
                    } else if (state.equals("4")) {//取货时间

                        dateTs = ("取货时间：" + order.getTakeAt());
                    } else if (state.equals("5")) {//送达时间

                        dateTs = "送达时间：" + order.getSendAt();
                    }
                    textTime.setText(dateTs);
                    // Shows the same count text as the batch rows, in a different row layout.
                    orderCount.setText("共" + order.getBatchCnt() + "个订单");
                } else if (getItemViewType(position) == FOUTH) {

                    convertView = mInflater.inflate(R.layout.order_lstv_item_bangwosong, null);

                    TextView recepitAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);
                    TextView acceptAdress = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);
                    TextView textTime = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
                    TextView orderCount = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_orderscount);

                    Order order = items.get(position);
                    recepitAdress.setText(order.getStart() + order.getStartAddr2());
                    acceptAdress.setText(order.getEnd() + order.getEndAddr2());
                    String state = order.getState();

                    String dateTs = "";
                    if (state.equals("2")) {// 下单时间

                        dateTs = ("下单时间：" + order.getCreateAt());
                    } else if (state.equals("3")) { //接单时间

                        dateTs = ("接单时间：" + order.getCatchAt());
                    } else if (state.equals("4")) {//取货时间

                        dateTs = ("取货时间：" + order.getTakeAt());
                    } else if (state.equals("5")) {//送达时间

                        dateTs = "送达时间：" + order.getSendAt();
                    }
                    textTime.setText(dateTs);

                    // Applies the same evaluation rule as FIRST rows, limited to tab 3.
                    if (positionx == 3) {
                        orderCount.setVisibility(View.VISIBLE);
                        if (!order.getEvaluation().equals("0")) {
                            orderCount.setText("已评价");
                        } else {
                            orderCount.setText("未评价");
                        }
                    } else {
                        orderCount.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }

            return convertView;
        }
    }

}

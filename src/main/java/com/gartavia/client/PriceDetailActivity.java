/*
 * Shows an order's price breakdown taken from Intent extras and draws the biking route between the
 * pickup and drop-off points on a Baidu map. onCreate binds the views, and initView sets up the
 * map and a waiting animation before initData fills the text and parses both coordinates. When the
 * map reports it has loaded, startRoute places markers and starts an asynchronous biking search.
 * The search result draws the route, and cutPicture frames both points and swaps the animation for
 * the map. A red-envelope pick from AffirmRedActivity lowers the shown pay amount, and that result
 * Intent is handed back when the user leaves.
 */
package com.gartavia.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gartavia.client.baidu.BikingRouteOverlay;
import com.gartavia.client.baidu.OverlayManager;
import com.gartavia.client.jsonbean.RedEnvelope;

public class PriceDetailActivity extends BaseActivity implements BaiduMap.SnapshotReadyCallback, BaiduMap.OnMapLoadedCallback, OnGetRoutePlanResultListener {

    @Bind(R.id.x_title)
    TextView xTitle;
    @Bind(R.id.title_back)
    ImageView titleBack;

    @Bind(R.id.price_standard)
    TextView priceStandard;

    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.pay_money)
    TextView payMoney;
    @Bind(R.id.miles)
    TextView miles;
    @Bind(R.id.shiping)
    TextView shiping;
    @Bind(R.id.commodity_price)
    TextView commodityPrice;
    @Bind(R.id.starting_price)
    TextView startingPrice;
    @Bind(R.id.over_price)
    TextView overPrice;
    @Bind(R.id.total_price)
    TextView totalPrice;
    @Bind(R.id.red_amount)
    TextView redAmount;
    @Bind(R.id.explain)
    TextView explain;
    @Bind(R.id.waiting_img)
    ImageView waitingImg;
    @Bind(R.id.map_view)
    MapView mapView;
    @Bind(R.id.map_view_bg)
    RelativeLayout mapViewBg;
    @Bind(R.id.commodity)
    RelativeLayout commodity;
    @Bind(R.id.start_explain)
    TextView startExplain;

    private Runnable runnable;

    // 浏览路线节点相关
    private RouteLine route = null;
    /**
     * Holds the overlay of the latest successful biking route; it is also the map's marker-click
     * listener.
     */
    private OverlayManager routeOverlay = null;
    private RoutePlanSearch mSearch;
    private BaiduMap mBaiduMap;

    /**
     * Set in initData from the startlat/startlong and endlat/endlong extras; onMapLoaded skips
     * routing while either is null.
     */
    private LatLng startPoint, endPoint;
    /**
     * Raw numeric strings from the extras: shipping1 feeds the Beijing over-price and the
     * red-envelope picker, and payMoney1 is the base the envelope amount is subtracted from.
     */
    private String shipping1,payMoney1;

    /**
     * Request code for AffirmRedActivity; onActivityResult reacts only to this code.
     */
    private static final int CODE1 = 10000;
    @Bind(R.id.activity_price_detail_to_red)
    RelativeLayout activityPriceDetailToRed;

    private RedEnvelope redEnvelope;
    /**
     * Sent as the "number" extra to AffirmRedActivity; nothing shown here changes it from 1.
     */
    private int number = 1;

    private Intent mIntent;


    boolean useDefaultIcon = false;


    private static final String LOG_TAG = "PriceDetailActivity";
    /**
     * The Intent last returned for CODE1, returned with result code 1 on back. It stays null if no
     * result arrived, so the caller then gets no data.
     */
    private Intent data1;

    /**
     * ButterKnife.bind must precede initView, which touches mapView and the other bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        ButterKnife.bind(this);
        mIntent=getIntent();
        initView();


    }


    private void initView() {

        // Index 2 is removed before index 1 so that the second removal still targets the child
        // that was at position 1 originally.
        mapView.removeViewAt(2);
        mapView.removeViewAt(1);


        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(u);


        // Route search is delayed until this callback, because startRoute draws markers on the
        // map.
        mBaiduMap.setOnMapLoadedCallback(this);

        waitingImg.clearAnimation();
        // The waiting animation runs until cutPicture or onSnapshotReady clears it.
        waitingImg.startAnimation(AnimationUtils.loadAnimation(ac, R.anim.tip));


        initData();


    }

    private void initData() {
        // The search object and its listener are created here, during onCreate, so they exist
        // before onMapLoaded can call startRoute.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);


        payMoney.setText(mIntent.getStringExtra("payMoney"));
        payMoney1=mIntent.getStringExtra("payMoney1");
        miles.setText(mIntent.getStringExtra("miles"));
        shiping.setText(mIntent.getStringExtra("shiping"));
        // pageType must be present or this comparison throws; only "2" shows the commodity row.
        if (mIntent.getStringExtra("pageType").equals("2")) {
            commodity.setVisibility(View.VISIBLE);

            // A missing or empty commodityPrice shows a fixed placeholder text instead of an
            // amount.
            if (TextUtils.isEmpty(mIntent.getStringExtra("commodityPrice"))) {
                commodityPrice.setText("未输入价格");
            }else {
                commodityPrice.setText(mIntent.getStringExtra("commodityPrice") + "元");
            }
        } else {
            commodity.setVisibility(View.GONE);
        }
        shipping1=mIntent.getStringExtra("shipping1");
        startingPrice.setText(mIntent.getStringExtra("startingPrice"));
        startExplain.setText(mIntent.getStringExtra("startExplain"));
        overPrice.setText(mIntent.getStringExtra("overPrice"));

        totalPrice.setText(mIntent.getStringExtra("totalPrice"));
        redAmount.setText(mIntent.getStringExtra("redAmount"));
        // Each coordinate extra must be present and numeric, otherwise parseDouble throws and the
        // activity fails to start.
        startPoint = new LatLng(Double.parseDouble(mIntent.getStringExtra("startlat")), Double.parseDouble(mIntent.getStringExtra("startlong")));
        endPoint = new LatLng(Double.parseDouble(mIntent.getStringExtra("endlat")), Double.parseDouble(mIntent.getStringExtra("endlong")));


        // Beijing overrides the passed start and over prices with a fixed 12.00 start fare. The
        // over part is shipping1 minus 12, cut to one decimal place without rounding. For example,
        // 18.75 gives "6.7元". A shipping1 below 12 shows a negative amount.
        if (MainActivity.home_location_text.getText().toString().equals("北京市")) {
            startExplain.setText("起步价(含3公里)");
            startingPrice.setText("12.00元");
            // shipping1 must parse as a number here as well.
            String over = BigDecimal.valueOf(Double.parseDouble(shipping1)).subtract(BigDecimal.valueOf(12.00)).setScale(1, RoundingMode.DOWN).toPlainString();
            over = over.substring(0, over.indexOf(".") + 2);
            over = over + "元";
            overPrice.setText(over);
        }


    }


    /**
     * Back returns result code 1 with data1. The pricing-standard link opens a WebView page picked
     * by the city text on MainActivity; any city other than the three named ones gets the same
     * page as 郑州市.
     */
    @OnClick({R.id.title_back, R.id.price_standard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.setResult(1,data1);
                ac.finish();
                break;
            case R.id.price_standard:
                Intent intent = new Intent(ac, WebViewActivity.class);
                intent.putExtra("title_txt", "计价标准");

                if (MainActivity.home_location_text.getText().toString().equals("北京市")) {
                    intent.putExtra("url", "http://www.errand-app.example/views/webview/bpirce.html");
                }else if (MainActivity.home_location_text.getText().toString().equals("郑州市")) {
                    intent.putExtra("url", "http://www.errand-app.example/views/webview/pirce.html");
                }else if (MainActivity.home_location_text.getText().toString().equals("苏州市") ) {
                    intent.putExtra("url", "http://www.errand-app.example/views/webview/suzhou.html");
                }else {
                    intent.putExtra("url", "http://www.errand-app.example/views/webview/pirce.html");
                }
                startActivity(intent);


                break;


        }


    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }


    /**
     * Any null or error result shows the not-found toast. A null or ambiguous-address result
     * returns at once, leaving the waiting animation running. Any other error still reaches
     * cutPicture, so the map is framed on the two points without a route.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ac, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Only the first route line is drawn, even when the search returns several.
            route = result.getRouteLines().get(0);
            MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();


        }
        cutPicture();

    }


    /**
     * Both marker getters return null in every case; the visible start and end markers come from
     * startRoute instead.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return null;

            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return null;

            }
            return null;
        }
    }


    /**
     * Frames both points on the map and ends the waiting state. For a 1080×600 px map and a 60 px
     * icon, the two values are 1020 and 540. An unmeasured map with width 0 gives negative values,
     * so the bounds-only update is used instead.
     */
    private void cutPicture() {

        LatLngBounds builder = new LatLngBounds.Builder()
                .include(startPoint)
                .include(endPoint)
                .build();

        float paddingX = 0 ;
        float paddingY = 0 ;

        if (this.mapView != null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.map_icon_size);
            paddingX = this.mapView.getWidth() - iconSize;
            paddingY = this.mapView.getHeight() - iconSize;
        }

        MapStatusUpdate u;
        if (paddingX > 0 && paddingY > 0) {

            u = MapStatusUpdateFactory.newLatLngBounds(builder, (int)paddingX, (int)paddingY);
        } else {
            u = MapStatusUpdateFactory.newLatLngBounds(builder);
        }

        mBaiduMap.setMapStatus(u);
        // Stopping the animation, then hiding it and revealing the map, ends the loading state
        // started in initView.
        waitingImg.clearAnimation();

        waitingImg.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);


    }


    /**
     * Gives the caller the same result as the title back button.
     */
    @Override
    public void onBackPressed() {
        ac.setResult(1,data1);
        ac.finish();
        super.onBackPressed();
    }

    /**
     * Opens the envelope picker with the shipping fee, and its answer comes back through
     * onActivityResult under CODE1.
     */
    @OnClick(R.id.activity_price_detail_to_red)
    public void onClick() {
        Intent intent=new Intent(ac,AffirmRedActivity.class);
        intent.putExtra("shipping",shipping1);
        intent.putExtra("number",number);
        startActivityForResult(intent,CODE1);
    }

    @Override
    public void onMapLoaded() {
        Log.v(LOG_TAG,"-----》loadback");
        if(startPoint==null||endPoint==null){
            return;
        }
        startRoute(startPoint, endPoint);
    }

    /**
     * bikingSearch is asynchronous, and its answer arrives in onGetBikingRouteResult. The two
     * markers are added right away, so they appear even when no route is found.
     */
    private void startRoute(LatLng startPt, LatLng endPt) {
        PlanNode start = PlanNode.withLocation(startPt);
        PlanNode end = PlanNode.withLocation(endPt);

        // 发起骑行线路规划

        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(start).to(end));

        BitmapDescriptor markerSt = BitmapDescriptorFactory.fromResource(R.drawable.map_quhuo);
        BitmapDescriptor markerEd = BitmapDescriptorFactory.fromResource(R.drawable.map_shouhuo_xh);


        OverlayOptions coStart = new MarkerOptions().position(startPt).icon(markerSt);
        OverlayOptions coEnd = new MarkerOptions().position(endPt).icon(markerEd);


        mBaiduMap.addOverlay(coStart);
        mBaiduMap.addOverlay(coEnd);

    }


    /**
     * Uses the snapshot as the background of mapViewBg, then hides both the live map and the
     * waiting image. The log shows "1" when the bitmap is null.
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {

        Log.v(LOG_TAG, (bitmap == null) ? "1" : "0");
        Drawable drawable = new BitmapDrawable(bitmap);
        mapViewBg.setBackgroundDrawable(drawable);
        waitingImg.setVisibility(View.GONE);
        mapView.setVisibility(View.GONE);
        waitingImg.clearAnimation();
    }

    @Override
    protected void onResume() {
        // The MapView lifecycle calls forward each activity state change, so the map pauses,
        // resumes and is freed along with the screen.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent is ignored for every request code, so data1 keeps its previous value.
        if(data==null)return;
        if(requestCode==CODE1){
            String  result=data.getStringExtra("result");
            // data1 is replaced for any CODE1 result, even one not marked "evealutionOk". The
            // result extra must be present, or the next comparison throws.
            data1=data;
            if(result.equals("evealutionOk")){
                redAmount.setVisibility(View.VISIBLE);
                redEnvelope = (RedEnvelope) data.getSerializableExtra("redEnvelope");
                String type=redEnvelope.getType();
                if(type.equals("1")){



                }else if(type.equals("2")){


                }else if(type.equals("3")){


                }else if(type.equals("4")){


                }

                redAmount.setText("-"+redEnvelope.getAmount()+"元");
                // The envelope amount is subtracted from payMoney1 and cut to one decimal without
                // rounding. For example, 20.58 minus 3 gives 17.58, which shows as "￥17.5". An
                // amount larger than payMoney1 gives a negative value.
                String money=BigDecimal.valueOf(Double.parseDouble(payMoney1)).subtract(BigDecimal.valueOf(Double.parseDouble(redEnvelope.getAmount()))).setScale(1, RoundingMode.DOWN).toPlainString();
                money=money.substring(0,money.indexOf(".")+2);
                payMoney.setText("￥"+money);

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

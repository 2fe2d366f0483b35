/*
 * Lets the user pick a site on a Baidu map and passes it to SiteAddActivity. Once the map loads it
 * centers on the device location, and each finished map move reverse-geocodes the center to fill
 * the bottom list with nearby places. Typing in the search box starts two searches at once, the
 * server's /poi call and a Baidu suggestion request. Their results are merged into mylistString,
 * server entries first, and shown in a dropdown once both flags say they have returned. Choosing a
 * place leads to SiteAddActivity with request code 1003, and a result whose code equals its
 * request code is passed back to the caller with REQUEST_SITE_MAP before this screen closes.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gartavia.client.jsonbean.InterestBean;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.view.ClearEditText;
import com.gartavia.client.view.MapAddressPopupWindow;
import com.gartavia.client.view.MapParentView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function: 地图站点
 */
public class SiteMapActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    private static final String LOG_TAG = "SiteMapActivity";
    @Bind(R.id.activity_site_map_view)
    MapView activitySiteMapView;
    @Bind(R.id.m_top_map)
    MapParentView mTopMap;
    @Bind(R.id.activity_site_map_iv_loc)
    ImageView activitySiteMapIvLoc;
    @Bind(R.id.activity_site_map_iv_back)
    ImageView activitySiteMapIvBack;
    @Bind(R.id.activity_site_map_title)
    RelativeLayout activitySiteMapTitle;
    @Bind(R.id.activity_site_map_serchedit)
    ClearEditText activitySiteMapSerchedit;
    @Bind(R.id.activity_site_map_listview_view)
    ListView activitySiteMapListviewView;
    /**
     * Map center from the last finished move. Reverse geocoding searches around this point, and
     * the list adapter measures each place's distance from it.
     */
    private LatLng latLng;
    /**
     * Places from the latest reverse-geocode result, read by position when a bottom-list row is
     * tapped; null until the first result arrives.
     */
    private List<PoiInfo> poiInfos;
    private RelativeLayout activity_site_map_relayout_view;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private SuggestionSearch mSuggestionSearch = null;
    private ArrayAdapter<String> sugAdapter = null;
    /**
     * True by default. It is set false just before a map move started by picking a suggestion, so
     * that move does not clear the search text, and it is set back to true after every finished
     * move.
     */
    private boolean isClear = true;
    /**
     * Address text shown in the small popup above the pin, and sent as site_info when that popup
     * is tapped.
     */
    String easyText = "";
    @Bind(R.id.activity_site_map_total)
    RelativeLayout activitySiteMapTotal;
    List<Integer> integerList = new ArrayList<Integer>();
    private TextView easy_dialog_map_iv_choice;
    private TextView easy_dialog_map_tv_adress;
    private LinearLayout easy_dialog_map_linearlayout_view;
    private PopupWindow popupWindow;
    /**
     * Coordinates of the last picked suggestion, kept as strings because they are sent as string
     * extras to SiteAddActivity.
     */
    private String latitude1;// 纬度 滑动后的
    private String longitude1;// 经度
    @Bind(R.id.activity_site_map_request_position)
    ImageView activitySiteMapRequestPosition;
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.tab_v)
    LinearLayout tabV;
    private String city;
    /**
     * Each flag is set when its search (server or Baidu suggestion) has returned, even with no
     * results. setSugAdapterData shows the merged list only when both are true, and then clears
     * both.
     */
    private boolean isDotFinish = false;
    private boolean isBaiDuFinish = false;
    /**
     * Merged search results for the current text, with server entries at the front and suggestions
     * at the back. A new list replaces it on every text change.
     */
    private List<InterestBean.PoisEntity> mylistString = new ArrayList<>();
    private List<InterestBean.PoisEntity> shownPoiList;
    MapAddressPopupWindow mapw;
    @Bind(R.id.linear3)
    LinearLayout linear3;
    /**
     * Result code this screen returns along with the chosen site's data.
     */
    public static final int REQUEST_SITE_MAP = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_map);
        ButterKnife.bind(this);
        getIntent();
        activity_site_map_relayout_view = (RelativeLayout) findViewById(R.id.activity_site_map_relayout_view);
        initMap();
        addTextListener();
        listViewItemListener();
        // The history screen's result comes back through onActivityResult under request code 1001,
        // and it is forwarded only when its result code is also 1001.
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入历史
                Intent intent3 = new Intent(ac, SiteHistoryActivity.class);
                startActivityForResult(intent3, 1001);
            }
        });
    }

    /**
     * Shows or refreshes the dropdown of merged suggestions under linear3. If it is already open
     * only its data is swapped; the item listener reads the list most recently shown.
     */
    private void showaddress(final List<InterestBean.PoisEntity> poiList) {
        shownPoiList = poiList;
        if (mapw != null && mapw.isShowing()) {
            mapw.changeData(poiList);
        } else {
            mapw = new MapAddressPopupWindow(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        final List<InterestBean.PoisEntity> poiList = shownPoiList;
                        mapw.dismiss();
                        if (suggestions == null) {
                            return;
                        }
                        LatLng cenpt;
                        // Server entries with a positive longitude use their own coordinates;
                        // otherwise the point comes from suggestions, which stand after the server
                        // entries in the merged list. A server entry without coordinates has no
                        // suggestion: its index is out of range and the catch below passes it over.
                        if (poiList.get(position).getLongitude() > 0) {
                            System.out.println(poiList.get(position).getLatitude() + "dsadasdasdasd" + poiList.get(position).getLongitude());
                            cenpt = new LatLng(poiList.get(position).getLatitude(), poiList.get(position).getLongitude());
                        } else {
                            System.out.println("111111111111111dsadasdasdasd");
                            // Example: 3 server entries and 2 suggestions give a merged size of 5,
                            // so position 4 maps to 4 - (5 - 2) = 1, the second suggestion. This
                            // works because onGetSuggestionResult removes suggestions without
                            // coordinates from suggestions itself, which keeps that list aligned
                            // with the appended entries.
                            cenpt = suggestions.get(position - (poiList.size() - suggestions.size())).pt;
                        }
                        //设置移动
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                        latitude1 = cenpt.latitude + "";// 纬度 滑动后的
                        longitude1 = cenpt.longitude + "";// 经度
                        if (mBaiduMap != null) {
                            // Cleared before animating, so the onMapStatusChangeFinish that this
                            // move triggers keeps the search text in place.
                            isClear = false;
                            mBaiduMap.animateMapStatus(u);
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                            // The detail was already rewritten as addr(detail) for server entries;
                            // for suggestions it is the suggestion key.
                            easyText = poiList.get(position).getDetail();
                            // A new pin popup is built on each pick; any earlier one was dismissed
                            // just above.
                            initEasyDialog();
                        }
                    } catch (Exception e) {

                        Log.v(LOG_TAG,e.toString());
                    }

                }
            }, poiList);
            // The dropdown's height is set from the number of merged entries, and the dropdown is
            // anchored below linear3.
            mapw.setListHeight(this, poiList.size(), findViewById(R.id.linear3));
            mapw.showAsDropDown(findViewById(R.id.linear3));
        }
    }

    private void initEasyDialog() {
        View v = LayoutInflater.from(this.ac).inflate(R.layout.easy_dialog_map, null);
        easy_dialog_map_tv_adress = (TextView) v.findViewById(R.id.easy_dialog_map_tv_adress);
        easy_dialog_map_iv_choice = (TextView) v.findViewById(R.id.easy_dialog_map_iv_choice);
        easy_dialog_map_linearlayout_view = (LinearLayout) v.findViewById(R.id.easy_dialog_map_linearlayout_view);
        // Size is fixed at 400 by 120 pixels, and the placement below depends on these two values.
        popupWindow = new PopupWindow(v, 400, 120);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // Screen position of the pin icon, used to center the popup above it. Example: with the
        // icon at x 500, y 900 and 60 pixels wide, the popup goes to x = 500 - 200 + 30 = 330 and
        // y = 900 - 120 = 780, so its bottom edge meets the icon's top.
        activitySiteMapIvLoc.getLocationOnScreen(location);
        // 在定位图标上方居中显示
        popupWindow.showAtLocation(activitySiteMapIvLoc, Gravity.NO_GRAVITY,
                location[0] - popupWindow.getWidth() / 2 + activitySiteMapIvLoc.getWidth() / 2,
                location[1] - popupWindow.getHeight());

        easy_dialog_map_tv_adress.setText(easyText);
        easy_dialog_map_linearlayout_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a suggestion search has returned at least once.
                if (suggestions == null) {
                    return;
                }
                String addressName = easy_dialog_map_tv_adress.getText().toString();
                String cityCode = "";
                // The city code comes from the location service when it has a fix; otherwise the
                // fixed value 268 is sent.
                if (BaiduLBSService.getmLoation() != null) {
                    cityCode = BaiduLBSService.getmLoation().getCityCode();
                } else {
                    cityCode = "268";
                }
                Intent intent = new Intent(ac, SiteAddActivity.class);
                intent.putExtra("site_info", addressName);
                intent.putExtra("longitude", longitude1);
                intent.putExtra("latitude", latitude1);
                intent.putExtra("cityCode", cityCode);
                startActivityForResult(intent, 1003);
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }


    /**
     * @function: 底部列表条目点击事件
     */
    private void listViewItemListener() {
        activitySiteMapListviewView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (poiInfos == null) {
                    return;
                }
                PoiInfo poiInfo = poiInfos.get(position);
                String cityCode = "";
                // Same city-code fallback as the pin popup uses.
                if (BaiduLBSService.getmLoation() != null) {
                    cityCode = BaiduLBSService.getmLoation().getCityCode();
                } else {
                    cityCode = "268";
                }
                // Example: name Park with address 1 Main St gives the site_info Park(1 Main St).
                // The coordinates are sent as decimal strings.
                String addressName = poiInfo.name + "(" + poiInfo.address + ")";
                String longitude = poiInfo.location.longitude + "";
                String latitude = poiInfo.location.latitude + "";
                Intent intent = new Intent(ac, SiteAddActivity.class);
                intent.putExtra("site_info", addressName);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("cityCode", cityCode);
                startActivityForResult(intent, 1003);
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * @function: 顶部搜索框检索事件
     */
    private void addTextListener() {
        activitySiteMapSerchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                Log.d(LOG_TAG, "执行了onTextChanged");
                // str holds the current text, which is used as the suggestion keyword.
                str = activitySiteMapSerchedit.getText().toString();
                // Empty text only resets the merged list; the dropdown and both flags are left as
                // they are.
                if (str.length() <= 0) {

                    mylistString = new ArrayList<>();
                } else {
                    // Each non-empty change starts an empty merged list before firing both
                    // searches. Both replies are later added to whatever list the field holds when
                    // they arrive.
                    mylistString = new ArrayList<>();
                    doNet();
                    String city;
                    // The suggestion city is the device's city, or a fixed name when there is no
                    // fix. It is replaced when the home screen's location text equals one of three
                    // fixed city names.
                    if (BaiduLBSService.getmLoation() != null) {
                        city = BaiduLBSService.getmLoation().getCity();
                    } else {
                        city = "郑州";
                    }
                    if (MainActivity.home_location_text.getText().toString().equals("郑州市")) {
                        city = "郑州市";
                    } else if (MainActivity.home_location_text.getText().toString().equals("北京市")) {
                        city = "北京市";
                    } else if (MainActivity.home_location_text.getText().toString().equals("太原市")) {
                        city = "太原市";
                    }
                    //检索
                    mSuggestionSearch
                            .requestSuggestion(new SuggestionSearchOption()
                                    .keyword(str).city(city));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Posts the search text and MainActivity.zone as JSON to /poi. Success and failure both set
     * isDotFinish and pass a list to setSugAdapterData as type 1, so the merge can finish even
     * when the server call fails.
     */
    private void doNet() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", activitySiteMapSerchedit.getText().toString());
            jsonObject.put("zone", MainActivity.zone);
            String json = jsonObject.toString();
            L.d(LOG_TAG, "json" + json.toString());
            HttpAsyncUtils.post(true, ac, "/poi", json, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    InterestBean interest = new InterestBean();
                    try {
                        String jsonb = responseInfo.result.toString();
                        L.d(LOG_TAG, "onSuccess:" + jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        if (jsonObject != null) {
                            // Only state "0" is parsed into InterestBean by Gson. Each entry's
                            // detail is then rewritten as addr(detail), so addr A with detail B
                            // becomes A(B), which is the text later shown in the pin popup.
                            if (jsonObject.getString("state").equals("0")) {
                                interest = new Gson().fromJson(jsonObject.toString(), InterestBean.class);
                                Log.d(LOG_TAG, "interest====" + interest.getPois().size());
                                if (interest.getPois().size() != 0) {
                                    for (int i = 0; i < interest.getPois().size(); i++) {
                                        String addr = interest.getPois().get(i).getAddr();
                                        String details = addr + "(" + interest.getPois().get(i).getDetail() + ")";
                                        interest.getPois().get(i).setDetail(details);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isDotFinish = true;
                    setSugAdapterData(1, interest.getPois());
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    L.d(LOG_TAG, "onFailure:" + msg);
                    System.out.println("onfailurs==========================");
                    InterestBean interest = new InterestBean();
                    List<InterestBean.PoisEntity> lip = new ArrayList<>();
                    interest.setPois(lip);
                    isDotFinish = true;
                    setSugAdapterData(1, interest.getPois());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        mBaiduMap = activitySiteMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 地图模式：默认普通地图，其他模式（地形，卫星）
        mBaiduMap.setMyLocationEnabled(true);
        // Zoom level 17 is set here once; later moves only change the center.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setOnMapLoadedCallback(this);// 地图加载完成回调接口。
        // Removes the map view's children at index 2 and then index 1. Removing the higher index
        // first keeps index 1 pointing at the same child it pointed to before.
        activitySiteMapView.removeViewAt(2);
        activitySiteMapView.removeViewAt(1);
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results come back in onGetReverseGeoCodeResult and suggestion results in
        // onGetSuggestionResult, both on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @OnClick(R.id.activity_site_map_iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_site_map_iv_back:
                ac.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The MapView's lifecycle methods are called alongside the activity's, as the Baidu map
        // SDK requires.
        activitySiteMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        activitySiteMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        activitySiteMapView.onDestroy();
        // Releases the suggestion search that was created in initMap.
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    /**
     * @function: 地图加载完成后回调的动作
     */
    @Override
    public void onMapLoaded() {

        // Centers on the location service's last fix and shows activitySiteMapTotal. Then, when
        // that fix's city differs from the city shown on the home screen, it looks that city up by
        // name in MainActivity.mycityZone and moves to its stored coordinates instead.
        MapStatusUpdate u = null;
        LatLng ll = null;
        if (ll == null && BaiduLBSService.getmLoation() != null) {// 如果服务中获取的地址信息有效的话,移动到该位置
            ll = new LatLng(BaiduLBSService.getmLoation()
                    .getLatitude(), BaiduLBSService.getmLoation()
                    .getLongitude());
        }
        u = MapStatusUpdateFactory.newLatLng(ll);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(u);
            activitySiteMapTotal.setVisibility(View.VISIBLE);
        }

        //判断应该是哪个城市
        if (BaiduLBSService.getmLoation() != null) {
            BDLocation mLoation = BaiduLBSService.getmLoation();
            city = MainActivity.home_location_text.getText().toString();
            // A fix with no city name counts as a different city.
            if (mLoation.getCity() == null || !mLoation.getCity().equals(city)) {//和当前城市不相等
                if (TextUtils.isEmpty(city)) {
                    Ts.showShort(ac, "请回首页选择城市");
                } else {
                    List<openCity.ZonesBean> mycityZone = MainActivity.mycityZone;
                    for (int i = 0; i < mycityZone.size(); i++) {
                        openCity.ZonesBean o = mycityZone.get(i);
                        // Each zone whose name matches starts its own animation to that zone's
                        // coordinates.
                        if (city.equals(o.getName())) {
                            LatLng latLng = new LatLng(mycityZone.get(i).getLatitude(), mycityZone.get(i).getLongitude());
                            MapStatusUpdate u1 = null;
                            u1 = MapStatusUpdateFactory.newLatLng(latLng);
                            if (mBaiduMap != null) {
                                mBaiduMap.animateMapStatus(u1);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Any map drag or animation hides the pin popup.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        // A move not started by a suggestion pick clears the search text and hides the pin popup.
        // isClear is then reset, so only the one move after a pick is exempt.
        if (isClear) {
            activitySiteMapSerchedit.setText("");
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
        isClear = true;
        if (mBaiduMap != null) {
            // The new center is stored before the search starts, so ListAdapter measures distances
            // from the same point the places were found around.
            latLng = mBaiduMap.getMapStatus().target;
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latLng));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // An error or a missing result shows a toast and leaves the previous list in place.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ac, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            if (result == null) {

            } else {
                // A null place list hides the list; otherwise a new adapter replaces the old one.
                poiInfos = result.getPoiList();
                if (poiInfos == null) {
                    Ts.showShort(ac, "天上的卫星找不到你了,滑动地图试试吧");
                    activitySiteMapListviewView.setVisibility(View.GONE);
                } else {
                    activitySiteMapListviewView.setVisibility(View.VISIBLE);
                    ListAdapter adapter = new ListAdapter(poiInfos, ac);
                    activitySiteMapListviewView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Adapter for the nearby-place list. The view holder keeps the three text views of each
     * recycled row, so findViewById runs only once per row view.
     */
    class ListAdapter extends BaseAdapter {

        private List<PoiInfo> items;
        private Context context;
        private LayoutInflater inflater;

        class ViewHolder {
            TextView snippet;
            TextView dircetion;
            TextView distance;

        }

        public ListAdapter(List<PoiInfo> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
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
            ListAdapter.ViewHolder viewHolder = null;
            PoiInfo item = items.get(position);


            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.site_item_poi, parent, false);
                viewHolder.snippet = (TextView) convertView.findViewById(R.id.snippet);
                viewHolder.dircetion = (TextView) convertView.findViewById(R.id.dircetion);
                viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ListAdapter.ViewHolder) convertView.getTag();
            }
            // Distance in meters from the current map center, truncated at the decimal point:
            // 123.78 becomes 123, shown as 123米.
            String distance = DistanceUtil.getDistance(latLng, item.location) + "";
            distance = distance.substring(0, distance.indexOf("."));
            viewHolder.snippet.setText(item.name);
            viewHolder.distance.setText(distance + "米");
            viewHolder.dircetion.setText(item.address);
            return convertView;
        }

    }

    @OnClick(R.id.activity_site_map_request_position)
    public void onClick() {

        // Recenters the map on the location service's last fix; this is bound to the
        // request-position image.
        MapStatusUpdate u = null;
        LatLng ll = null;
        if (ll == null && BaiduLBSService.getmLoation() != null) {// 如果服务中获取的地址信息有效的话,移动到该位置
            ll = new LatLng(BaiduLBSService.getmLoation()
                    .getLatitude(), BaiduLBSService.getmLoation()
                    .getLongitude());
        }
        u = MapStatusUpdateFactory.newLatLng(ll);
        if (mBaiduMap != null)
            mBaiduMap.animateMapStatus(u);
    }

    /**
     * Baidu suggestions from the last reply, with entries lacking coordinates removed so they
     * match the appended merged entries one for one. It stays null until a reply arrives, and the
     * tap handlers check for that.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private String str;

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        Log.d(LOG_TAG, "执行了百度返回的数据");
        // A missing reply still sets the flag and passes an empty list, so the server results can
        // be shown on their own.
        if (res == null || res.getAllSuggestions() == null) {
            isBaiDuFinish = true;
            setSugAdapterData(0, new ArrayList<InterestBean.PoisEntity>());
            return;
        } else {
            List<String> listString = new ArrayList<String>();
            suggestions = res.getAllSuggestions();
            Iterator<SuggestionResult.SuggestionInfo> iterator = suggestions.iterator();
            List<InterestBean.PoisEntity> lip = new ArrayList<InterestBean.PoisEntity>();
            while (iterator.hasNext()) {
                SuggestionResult.SuggestionInfo info = iterator.next();
                // 去掉没有经纬度的建议
                if (info.pt == null) {
                    iterator.remove();
                } else {
                    listString.add(info.key);

                    // Each kept suggestion becomes an entry whose addr and detail are both its
                    // key, and whose coordinates are its point.
                    InterestBean.PoisEntity ip = new InterestBean.PoisEntity();
                    ip.setAddr(info.key);
                    ip.setDetail(info.key);
                    ip.setLatitude(info.pt.latitude);
                    ip.setLongitude(info.pt.longitude);
                    lip.add((ip));
                }
            }
            isBaiDuFinish = true;
            setSugAdapterData(0, lip);
        }
    }

    private void setSugAdapterData(int type, List<InterestBean.PoisEntity> listString) {

        // Type 1 (server) inserts at the front and any other type appends, so the order is the
        // same whichever reply arrives first. Example: 2 server entries and 3 suggestions give
        // [s1, s2, b1, b2, b3].
        if (type == 1) {
            mylistString.addAll(0, listString);

        } else {
            mylistString.addAll(listString);

        }

        // Shown only once both searches have returned. The flags are then cleared, so the next
        // text change waits for both replies again.
        if (isDotFinish && isBaiDuFinish) {
            activitySiteMapSerchedit.requestFocus();
            System.out.println("setSugAdapterDatasetSugAdapterDatasetSugAdapterData" + mylistString.size());
            isDotFinish = false;
            isBaiDuFinish = false;
            showaddress(mylistString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(LOG_TAG, " onActivityResult >>> requestCode =" + requestCode);
        L.d(LOG_TAG, " onActivityResult >>> resultCode =" + resultCode);
        L.d(LOG_TAG, " onActivityResult >>> data =" + data);

        // A null intent means no result was sent, and it goes straight to the base class.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;//返回为null直接退出
        }

        // The site is forwarded only when the returned result code equals the request code, for
        // example 1003 from SiteAddActivity. The intent is passed back unchanged with
        // REQUEST_SITE_MAP, and this screen closes.
        if (requestCode == resultCode) {
            L.d(LOG_TAG, " onActivityResult >>> resultSite =" + data.getStringExtra("resultSite"));
            setResult(REQUEST_SITE_MAP, data);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

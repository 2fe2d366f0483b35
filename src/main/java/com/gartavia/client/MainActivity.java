/*
 * Runs the home screen: a map under a header, an order panel whose fragment can be swapped, and a
 * left sliding menu of account and info links. onCreate binds the views, registers broadcast
 * receivers, sets up the map and menu, shows the address fragment through setStep and requests the
 * city list; the city list sets the static zone that the activity request then sends. Two flags
 * track the order flow: the map's touchable state steers the header back button and step1 steers
 * the BACK key. onkeyback, the back button and the city picker result each reset both flags.
 * onResume rechecks network and GPS and refreshes the stored profile, and onDestroy releases the
 * map and the receivers.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.fragment.AddInfoFragment;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.DoAction;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.receiver.MyPushReceiver;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.view.MapParentView;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.michael.easydialog.EasyDialog;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.AppUtils;
import com.x.utils.GPSUtils;
import com.x.utils.L;
import com.x.utils.NetUtils;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Map centring comes from the loc_action broadcast and from BaiduLBSService's static location, not
 * from the location listener callback, which has an empty body here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, BDLocationListener {
    private static final String LOG_TAG = "MainActivity";
    private SlidingMenu mSlidingMenu;
    /**
     * This container has its content replaced by whichever fragment setStep shows.
     */
    @Bind(R.id.order_panel)
    LinearLayout orderPanel;
    private BaiduMap mBaiduMap;
    private FragmentSendAddr mSendAddr;
    private AddInfoFragment mAddInfoFragment;
    /**
     * Holds 0 before the first BACK press and 1 after it; onKeyDown finishes the activity when
     * BACK arrives while it is 1.
     */
    private int countBack = 0;
    private LocReceiver receiver;
    /**
     * Lets onWindowFocusChanged run the version check and the order check only on the first focus
     * gain.
     */
    private boolean isFirst = true;
    private IntentFilter mIntentFilter = null;
    /**
     * Set only while it is still null, from the service location, in onMapLoaded or LocReceiver.
     * Once set it keeps the first point for the life of the activity.
     */
    private LatLng currentPoint;
    /**
     * The panel that setStep last showed: 1 for the address fragment, 2 for the order form.
     */
    private int step;
    /**
     * 1 normally and 2 after setStep1 marks the order flow. onKeyDown reads it, and onkeyback, the
     * title back button and the city picker result set it back to 1.
     */
    private int step1 = 1;

    @Bind(R.id.activity_main_linearLayout_root)
    LinearLayout activityMainLinearLayoutRoot;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.appheader_txt_title)
    TextView appheaderTxtTitle;
    @Bind(R.id.appheader_right_img)
    View appheaderRightImg;
    @Bind(R.id.appheader_btn_right)
    LinearLayout appheaderBtnRight;
    @Bind(R.id.map_view)
    MapView mapView;
    @Bind(R.id.map_loading)
    ImageView mapLoading;
    @Bind(R.id.m_top_map)
    MapParentView mTopMap;
    private boolean ischeck = false;

    // slid
    private RelativeLayout slid_notify;
    private ImageView slid_iv_inform;
    private ImageView myself_iv;
    private TextView myself_phone;
    private RelativeLayout chongzhi;
    private LinearLayout ll_faild;
    private TextView myself_faild;
    private LinearLayout slid_batch;
    private LinearLayout slid_batch_slid, slid_batch_order;
    private RelativeLayout slid_recharge;
    private TextView un_login, recharge_note;
    private LinearLayout user_panel;
    private TextView account_icon;
    private RelativeLayout slid_coupon;
    private RelativeLayout my_addr;
    private RelativeLayout slid_umoney;
    private RelativeLayout slid_send;
    private RelativeLayout slid_receive;
    private RelativeLayout slid_collect;
    private RelativeLayout slid_mission;
    private RelativeLayout slid_msg, slid_more;
    private RelativeLayout slid_we;
    private RelativeLayout slid_seeting;
    /**
     * Static city label shared with other code. The menu links and dojoin compare its text with
     * fixed city names to choose pages, so a label set by the city picker counts as much as one
     * set from the located city.
     */
    public static TextView home_location_text;
    private IApplication app;

    private NormalDialog dialog;
    /**
     * One WebViewActivity intent that every info link and doaction share. Extras stay on it
     * between launches, so a launch that sets only url keeps the title_txt from the previous one.
     * It is created in initSlidMenuClick, which runs before any request callback that uses it.
     */
    private Intent intent1;
    // host of the info pages: the "pages.url" setting, the given host by default
    private final String pageHost = System.getProperty("pages.url", "http://www.delivery-app.example/");
    private TextView coupon_count, invite_note, txt_msg_num;
    /**
     * True between onResume and onPause.
     */
    public static boolean isFront;
    private BDLocation location;
    private TextView tuijian_explain;
    private LinearLayout location_failed;
    // 城市区域码
    public static String zone;
    /**
     * The full zone list from the last successful zone/list response; nets replaces it on each
     * success.
     */
    public static List<openCity.ZonesBean> mycityZone;
    // 选择城市code
    private static final int SELECTCITYCODE = 123;
    /**
     * Read once in onCreate. The menu contents, the login check in onResume and OpenSlidItem all
     * use this snapshot, so a later login or profile refresh is not reflected here.
     */
    private UserCInfo userinfo;
    private IntentFilter intentFilter;
    private SelectInfoReceiver selectInfoReceiver;
    public boolean isSC = false;
    private String[] join = null;

    @Bind(R.id.to_inform)
    ImageView to_inform;
    @Bind(R.id.biaozhi)
    ImageView biaozhi;
    @Bind(R.id.rl_pic)
    RelativeLayout rl_pic;
    @Bind(R.id.iv_bj)
    ImageView iv_bj;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.pic_log)
    ImageView pic_log;

    /**
     * Returns 2 while the order flow is marked and 1 otherwise.
     */
    public int getStep1() {
        return step1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object supplies getFoundState, which setStep reads to choose the
        // header's right icon.
        app = (IApplication) getApplication();
        setContentView(R.layout.activity_main);
        // Binding has to come after setContentView, because it looks the ids up in the inflated
        // layout, and before initView, which uses the bound map and header views.
        ButterKnife.bind(this);

        // The city label is not part of the ButterKnife binding, so it is looked up by hand here
        // and again in onResume.
        home_location_text = (TextView) findViewById(R.id.home_location_text);

        // Saves the installed version code as a string under the key versionCode.
        int versionCode = AppUtils.getVersionCode(ac);
        SPUtils.put(ac, "versionCode", versionCode + "");

        mIntentFilter = new IntentFilter("loc_action");
        receiver = new LocReceiver();
        // LocReceiver recentres the map on each loc_action broadcast. It is registered on ac, and
        // onDestroy unregisters it on the same object.
        ac.registerReceiver(receiver, mIntentFilter);

        // The snapshot taken here also decides which menu entries initSlidMenuView shows.
        userinfo = FmPtUtils.getUserInfo(ac);
        location_failed = (LinearLayout) findViewById(R.id.location_failed);

        intentFilter = new IntentFilter();
        intentFilter.addAction("fmpt_notification_n_action");
        //注册广播
        ac.registerReceiver(ntify_receiver, intentFilter);

        Intent mIntent = getIntent();


        // The flag extra is -1 when absent. Any other value means the screen was opened with an
        // address and coordinates, which are copied into bundles as the address fragment's
        // arguments.
        int flag = mIntent.getIntExtra("flag", -1);
        String address;
        String shoplatitude, shoplongtitudes;
        if (flag != -1) {
            System.out.println("flag===" + flag);
            address = mIntent.getStringExtra("address");
            shoplatitude = mIntent.getStringExtra("latitude");
            shoplongtitudes = mIntent.getStringExtra("longtitude");
            bundles = new Bundle();
            bundles.putString("address", address);
            bundles.putString("latitude", shoplatitude);
            bundles.putString("longtitude", shoplongtitudes);
            bundles.putInt("flag", flag);
        }

        // The order matters. initView reads bundles, InitSlidMenu sets location and intent1, and
        // the nets callback later reads location while doaction reads intent1.
        initView();
        InitSlidMenu();
        nets();

        // A second receiver on the same action as ntify_receiver; together they mark both the menu
        // bell and the header bell red. onDestroy unregisters all three receivers.
        selectInfoReceiver = new SelectInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fmpt_notification_n_action");
        registerReceiver(selectInfoReceiver, filter);
    }

    /**
     * 活动提示
     */
    private void doaction() {
        // Requests /act with the zone and type 1 when a zone is known, and with an empty parameter
        // map otherwise. On state 0 it opens the url of the first act in the web view. An empty or
        // missing acts list throws inside the callback; the exception is logged and nothing opens.
        try {
            HashMap<String, String> propertys = new HashMap();
            if (zone != null) {
                Log.d(LOG_TAG, "zone-------" + zone);
                propertys.put("zone", zone);
                propertys.put("type", "1");
            }
            HttpAsyncUtils.get(false, ac, "/act", propertys,
                    new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            L.d(LOG_TAG, "onFailure123:" + msg);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonb = responseInfo.result.toString();
                                L.d(LOG_TAG, "onSuccessLLLLL:" + jsonb);
                                JSONObject jsonObject = new JSONObject(jsonb);
                                if (jsonObject != null) {
                                    String state = jsonObject.getString("state");
                                    if (state != null && state.equals("0")) {
                                        Gson gson = new Gson();
                                        DoAction actionInfo = gson.fromJson(jsonObject.toString(), DoAction.class);
                                        // Only the first act is used; any further entries in the
                                        // response are ignored.
                                        String url = actionInfo.getActs().get(0).getUrl();
                                        if (url != null) {
                                            // Only url is set here, so the page opens under
                                            // whatever title_txt an earlier menu link left on
                                            // intent1.
                                            intent1.putExtra("url", url);
                                            startActivity(intent1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                            }
                        }
                    });
        } catch (Exception e) {
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    private void initView() {
        // Sets up the map as a normal map at zoom 17 with the my-location layer on, and registers
        // this activity for the map-loaded callback, which centres it.
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置为普通地图
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setOnMapLoadedCallback(this);// 设置监听回调,获得加载完成回调

        // Removes two child views of the map view. Index 2 goes first so that index 1 still refers
        // to the same child when it is removed in turn.
        mapView.removeViewAt(2);
        mapView.removeViewAt(1);

        System.out.println("initView===");
        // bundles is null unless the launch intent carried a flag; in that case the fragment's
        // arguments stay as they are.
        setStep(1, bundles);
    }

    /**
     * Puts one of two panels into order_panel and sets the header to match. Step 1 shows the
     * address fragment with a touchable map, the logo and the menu icon, and adds no back stack
     * entry. Step 2 shows the order form with an untouchable map and a back icon, takes its title
     * from the bundle, and records the transaction on the back stack as "1".
     */
    private void setStep(int i, Bundle bundle) {

        this.step = i;
        if (i == 1) {// 首页
            appheaderTxtTitle.setText("");
            appheaderTxtTitle.setBackgroundResource(R.drawable.logo_zhong);

            // A found state of 1 swaps the header's right icon; any other value leaves the current
            // background in place.
            if (app.getFoundState() == 1) {
                appheaderRightImg.setBackgroundResource(R.drawable.icon_find_new);
            }
            mTopMap.setTouchAble(true);
            titleBack.setBackgroundResource(R.drawable.icon_slid_switch);
            // Each fragment is created once and reused on later calls to setStep.
            if (mSendAddr == null) {
                mSendAddr = new FragmentSendAddr();
            }
            // Reusing an existing arguments Bundle, instead of calling setArguments again, changes
            // the arguments of a fragment that has already been added without replacing its
            // Bundle.
            if (bundle != null) {
                // 之前添加过
                if (mSendAddr.getArguments() != null) {
                    mSendAddr.getArguments().clear();
                    mSendAddr.getArguments().putAll(bundle);
                } else {
                    mSendAddr.setArguments(bundle);
                }
            }
            // Skipped while the activity is finishing. commitAllowingStateLoss lets the replace go
            // through even after state has been saved; such a change is simply not restored later.
            if (!isFinishing()) {
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.order_panel, mSendAddr);
                mTransaction.commitAllowingStateLoss();
            }
            // Runs on every step 1, so the reused fragment always holds this activity and this map
            // view.
            mSendAddr.setMapView(mapView);
            mSendAddr.setmActivity(this);
        } else if (i == 2) {// 下单
            // 出现透明back按钮
            appheaderTxtTitle.setBackgroundResource(R.color.transparent);
            mTopMap.setTouchAble(false);
            titleBack.setBackgroundResource(R.drawable.img_back);
            if (mAddInfoFragment == null) {
                mAddInfoFragment = new AddInfoFragment();
            }

            if (bundle != null) {
                // getInt returns 0 when Type is missing, which selects the first title. For
                // example Type 2 selects the third title, and an unknown value such as 5 leaves
                // the title empty.
                int tit = bundle.getInt("Type");
                String titString = "";
                switch (tit) {
                    case 0:
                        titString = "送东西";
                        break;
                    case 1:
                        titString = "取东西";
                        break;
                    case 2:
                        titString = "买东西";
                        break;
                    case 3:
                        titString = "找服务";
                        break;
                    default:
                        break;
                }
                appheaderTxtTitle.setText(titString);
                if (mAddInfoFragment.getArguments() != null) {
                    mAddInfoFragment.getArguments().clear();
                    mAddInfoFragment.getArguments().putAll(bundle);
                } else {
                    mAddInfoFragment.setArguments(bundle);
                }
            }

            if (!isFinishing()) {
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.order_panel, mAddInfoFragment);
                mTransaction.addToBackStack("1");
                mTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 标记进入下单流程
     */
    public void setStep1() {
        step1 = 2;
    }

    private void InitSlidMenu() {
        // With TOUCHMODE_NONE the menu cannot be opened by swiping; only the title back button
        // opens or toggles it.
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);// 从左屏边缘出现
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setFadeDegree(0.25f);
        mSlidingMenu.setFadeEnabled(true);
        // The behind offset is the width of content that stays visible at the right edge while the
        // menu is open.
        mSlidingMenu.setBehindOffset((int) getResources().getDimension(R.dimen.slid_menu_right));
        mSlidingMenu.setMenu(R.layout.sildingmenu_left);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // mapLoading is shown whenever the menu is open and hidden once it closes.
        mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                mapLoading.setVisibility(View.VISIBLE);
            }
        });
        mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                mapLoading.setVisibility(View.GONE);
            }
        });
        // Must follow setMenu, because the menu's views are found inside the inflated menu layout.
        initSlidMenuView();
    }

    /**
     * 获取城市zone
     */
    private void nets() {
        // Fetches the open cities with no parameters. On state 0 it stores the list and sets zone
        // from the entry whose name equals the located city's name. If LogoActivity.istu is set,
        // it calls doaction once and clears the flag. A failed request leaves zone and mycityZone
        // as they were.
        HttpAsyncUtils.get(false, ac, "zone/list", null,

                new HttpAsyncUtils.OnHttpListener() {
                    @Override
                    public void onStart() {
                    }

                    public void onSuccess(ResponseInfo<Object> responseInfo) {

                        String jsonb = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonb);
                            Log.e(LOG_TAG, "jsonObject=" + jsonObject.toString());
                            if (jsonObject != null) {
                                String state = jsonObject.getString("state");
                                if (state != null && state.equals("0")) {

                                    Gson gson = new Gson();
                                    openCity cityinfo = gson.fromJson(jsonObject.toString(), openCity.class);

                                    List<openCity.ZonesBean> cityZone = cityinfo.getZones();
                                    mycityZone = cityZone;
                                    List<String> names = new ArrayList<String>();
                                    // The loop keeps going after a match, so if two entries share
                                    // a name the later zone wins. doaction still fires at most
                                    // once because the flag is cleared on the first match.
                                    for (int i = 0; i < cityZone.size(); i++) {
                                        String cityname = cityZone.get(i).getName();
                                        // location is the snapshot taken in initSlidMenuView
                                        // during onCreate. Any exception thrown in this loop is
                                        // caught below and logged, leaving zone unset.
                                        if (cityname.equals(location.getCity())) {
                                            zone = cityZone.get(i).getZone();
                                            Log.d(LOG_TAG, "........" + zone);
                                            if (LogoActivity.istu) {
                                                Log.d(LOG_TAG, "istu==" + LogoActivity.istu);
                                                doaction();
                                                LogoActivity.istu = false;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            L.e(LOG_TAG, e.getLocalizedMessage(), e);
                        }

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                });
    }

    private void initSlidMenuView() {
        // These views belong to the menu layout, so they are looked up through the menu and not
        // through the activity.
        slid_notify = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_notify);
        slid_iv_inform = (ImageView) mSlidingMenu.findViewById(R.id.slid_iv_inform);
        // The push receiver's static flag decides the bell icon when the menu is built; the menu
        // click clears it, and ntify_receiver sets the icon red when a notification arrives.
        if (MyPushReceiver.isHaveNotify) {
            slid_iv_inform.setImageResource(R.drawable.remind_red);
        } else {
            slid_iv_inform.setImageResource(R.drawable.remind);
        }

        myself_iv = (ImageView) mSlidingMenu.findViewById(R.id.myself_iv);
        un_login = (TextView) mSlidingMenu.findViewById(R.id.un_login);
        user_panel = (LinearLayout) mSlidingMenu.findViewById(R.id.user_panel);
        myself_phone = (TextView) mSlidingMenu.findViewById(R.id.myself_phone);
        ll_faild = (LinearLayout) mSlidingMenu.findViewById(R.id.ll_faild);
        myself_faild = (TextView) mSlidingMenu.findViewById(R.id.myself_faild);

        // 爆单流程
        slid_batch = (LinearLayout) mSlidingMenu.findViewById(R.id.slid_batch);
        slid_batch_slid = (LinearLayout) mSlidingMenu.findViewById(R.id.slid_batch_slid);
        slid_batch_order = (LinearLayout) mSlidingMenu.findViewById(R.id.slid_batch_order);
        // 爆单流程

        slid_recharge = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_recharge);
        recharge_note = (TextView) mSlidingMenu.findViewById(R.id.recharge_note);
        account_icon = (TextView) mSlidingMenu.findViewById(R.id.account_icon);

        slid_coupon = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_coupon);

        my_addr = (RelativeLayout) mSlidingMenu.findViewById(R.id.my_addr);

        slid_umoney = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_umoney);
        slid_send = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_send);
        slid_receive = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_receive);
        slid_collect = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_collect);

        slid_mission = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_mission);
        slid_msg = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_msg);
        slid_more = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_more);
        slid_we = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_we);
        slid_seeting = (RelativeLayout) mSlidingMenu.findViewById(R.id.slid_seeting);

        chongzhi = (RelativeLayout) mSlidingMenu.findViewById(R.id.chongzhi);
        tuijian_explain = (TextView) mSlidingMenu.findViewById(R.id.tuijian_explain);
        // Service location at menu build time; it is null if no fix has arrived yet.
        location = BaiduLBSService.getmLoation();
        if (location != null) {
            // The explanatory text is shown only when the city code equals "131". Any other code,
            // or no location at all, hides it.
            if (location.getCityCode().equals("131")) {
                tuijian_explain.setVisibility(View.VISIBLE);
            } else {
                tuijian_explain.setVisibility(View.GONE);
            }
        } else {
            tuijian_explain.setVisibility(View.GONE);
        }
        // 判断是否有城市
        if (location != null) {
            home_location_text.setVisibility(View.VISIBLE);
            home_location_text.setText(location.getCity());
            location_failed.setVisibility(View.GONE);
        } else {

            location_failed.setVisibility(View.VISIBLE);
            home_location_text.setVisibility(View.GONE);
            home_location_text.setText("");
        }
        // 判断是否有城市
        // 判断是不是商家
        if ((userinfo != null) && userinfo.getShop().equals("1")) {
            slid_batch.setVisibility(View.VISIBLE);
            slid_umoney.setVisibility(View.VISIBLE);
        } else {
            slid_batch.setVisibility(View.GONE);
            slid_umoney.setVisibility(View.GONE);
        }

        // 判断是不是商家

        if (userinfo != null) {
            myself_phone.setText(userinfo.getPhone());
        }

        if (userinfo != null) {
            // The cancel rate arrives as a fraction and is shown as a percentage cut to one
            // decimal place. For example "0.1234" gives 12.34, the text "12.34" is cut after one
            // digit past the point to "12.3", and the label shows "12.3%".
            float cancel = Float.parseFloat(userinfo.getPercentCancel()) * 100;
            String cancel1 = "" + cancel;
            cancel1 = cancel1.substring(0, cancel1.indexOf(".") + 2);
            myself_faild.setText(cancel1 + "%");
        }

        // Listeners are attached only after every menu view above has been found.
        initSlidMenuClick();
    }


    /**
     * 菜单点击相关逻辑
     */
    private void initSlidMenuClick() {
        slid_notify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the pending-notification flag and resets the bell before opening the
                // notice center, so the icon stays plain when the menu is built again.
                MyPushReceiver.isHaveNotify = false;
                slid_iv_inform.setImageResource(R.drawable.remind);
                ac.startActivity(new Intent(ac, NoticeCenterActivity.class));
            }

        });
        // 定位
        home_location_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ac, SelectCityActivity.class);
                startActivityForResult(intent, SELECTCITYCODE);
            }
        });
        // 定位

        location_failed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ac, SelectCityActivity.class);
                startActivityForResult(intent, SELECTCITYCODE);
            }
        });
        //充值
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, WBalanceCZActivity.class));
            }
        });

        slid_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, WalletActivity.class));
            }
        });

        slid_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, MyOrderActivity.class));
            }
        });

        my_addr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, MeSiteActivity.class));
            }
        });
        // 我的小店
        slid_umoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, MyShopActivity.class));
            }
        });

        slid_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, ServiceListActivity.class));
            }

        });

        // Created here and shared by the web page links below, by pic_log and by doaction.
        intent1 = new Intent(ac, WebViewActivity.class);

        slid_receive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent1.putExtra("title_txt", "使用须知");
                // Each of three city names maps to its own notes page. Any other label, including
                // an empty one, shows a toast and returns without launching anything.
                if (home_location_text.getText().toString().equals("郑州市")) {
                    intent1.putExtra("url", pageHost + "views/webview/notes.html");
                } else if (home_location_text.getText().toString().equals("北京市")) {
                    intent1.putExtra("url", pageHost + "views/webview/bnotes.html");
                } else if (home_location_text.getText().toString().equals("苏州市")) {
                    intent1.putExtra("url", pageHost + "views/webview/xuzhi0512.html");
                } else {
                    Ts.showShort(ac, "请选择城市");
                    return;
                }

                startActivity(intent1);
            }

        });
        slid_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent1.putExtra("title_txt", "服务条款");
                // The terms, FAQ and about pages do not depend on the city and always use
                // pageHost.
                intent1.putExtra("url", pageHost + "views/webview/clause.html");
                startActivity(intent1);
            }
        });
        slid_mission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                intent1.putExtra("title_txt", "常见问题");
                intent1.putExtra("url", pageHost + "views/weixin/faq.html");
                startActivity(intent1);
            }
        });

        slid_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, XFBActivity.class));
            }

        });

        slid_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One city name opens BeiJingRecommPrizeActivity; every other label, empty ones
                // included, opens RecommPrizeActivity.
                if (home_location_text.getText().toString().equals("郑州市") || home_location_text.getText().toString().equals("苏州市")) {
                    startActivity(new Intent(ac, RecommPrizeActivity.class));
                } else if (home_location_text.getText().toString().equals("北京市")) {
                    startActivity(new Intent(ac, BeiJingRecommPrizeActivity.class));
                } else {
                    startActivity(new Intent(ac, RecommPrizeActivity.class));
                }
            }
        });

        slid_we.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent1.putExtra("title_txt", "关于我们");
                intent1.putExtra("url", pageHost + "views/webview/abs.html");
                startActivity(intent1);

            }
        });

        slid_seeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, SetActivity.class));
            }
        });
        slid_batch_slid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both batch entries open the same first batch-order screen.
                startActivity(new Intent(ac, BatchOrderFirstActivity.class));
            }
        });

        slid_batch_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ac, BatchOrderFirstActivity.class));
            }

        });

        ll_faild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the cancel-rate row shows a tip bubble anchored to that row.
                easyDialogShow();
            }
        });
    }

    /**
     * 定位失败dialog
     */
    private void easyDialogLocFail() {
        // Shows the location-failure tip bubble anchored to slid_receive. Touching outside the
        // bubble dismisses it.
        new EasyDialog(this)
                .setLayoutResourceId(
                        R.layout.layout_tip_dingwei_fail)
                .setGravity(0)
                .setBackgroundColor(
                        getResources().getColor(
                                R.color.background_color_brown))
                .setLocationByAttachedView(slid_receive)
                .setAnimationTranslationShow(1, 1000, -800,
                        100, -50, 50, 0)
                .setAnimationTranslationDismiss(1, 500,
                        0, -800).setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setTouchOutsideDismiss(true).setMatchParent(true)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(getResources().getColor(R.color.outside_color_gray))
                .show();
    }

    /**
     * 提示dialog
     */
    private void easyDialogShow() {
        // Shows the cancel-rate tip bubble anchored to ll_faild, filling the width with 24 margins
        // on each side. Touching outside the bubble dismisses it.
        new EasyDialog(this)
                .setLayoutResourceId(R.layout.layout_tip_content_horizontal)
                .setGravity(1)
                .setBackgroundColor(getResources().getColor(R.color.background_color_brown))
                .setLocationByAttachedView(ll_faild)
                .setAnimationTranslationShow(1, 1000, 800, -100, -50, 50, 0)
                .setAnimationTranslationDismiss(1, 500, 0, 800).setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setTouchOutsideDismiss(true).setMatchParent(true).setMarginLeftAndRight(24, 24)
                .setOutsideColor(getResources().getColor(R.color.outside_color_gray)).show();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity itself, mirroring onResume, where it is
        // resumed after super.
        mapView.onPause();
        super.onPause();
        isFront = false;
    }

    /**
     * Makes the map untouchable and shows the back icon, which sends the next title_back click
     * down its reset branch. step1 is left unchanged.
     */
    public void setIsBack() {
        mTopMap.setTouchAble(false);
        titleBack.setBackgroundResource(R.drawable.img_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the static city label follows the home on screen, when a second home was opened and left
        home_location_text = (TextView) findViewById(R.id.home_location_text);
        // Resumes the map view and marks the activity as in front.
        mapView.onResume();
        isFront = true;
        // These run on every resume, so returning from the settings screens checks network and GPS
        // again.
        upDateUser();
        checkNet();
        checkGPS();
        if (step == 1) {
            if (app.getFoundState() != 1) {
            }
        } else if (step == 2) {
        }

        if (step1 == 2) {
        }
        // Based on the userinfo snapshot from onCreate: with a user the login prompt is hidden and
        // the user panel shown, otherwise the reverse.
        if (userinfo != null && !userinfo.equals("")) {
            un_login.setVisibility(View.INVISIBLE);
            user_panel.setVisibility(View.VISIBLE);
        } else {
            un_login.setVisibility(View.VISIBLE);
            user_panel.setVisibility(View.GONE);
        }
        // Runs dojoin on the first resume while LogoActivity's static flag is false, then sets the
        // flag so later resumes skip it.
        if (LogoActivity.isSC == false) {
            Log.d(LOG_TAG, "issc=====" + isSC);
            dojoin();
            LogoActivity.isSC = true;
        }

        // Registers the header-bell receiver only if no receiver is held at this point.
        if (selectInfoReceiver == null) {
            selectInfoReceiver = new SelectInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("fmpt_notification_n_action");
            registerReceiver(selectInfoReceiver, filter);
        }
    }

    private void GetAd() {
    }

    @SuppressWarnings("unused")
    public void InitAdDialog(List<Map<String, String>> list) {
        // An empty list returns at once; a null list throws.
        if (list.size() == 0) {
            return;
        }

        if (app.getFoundState() == 0) {

        }
    }

    public void showAdDialog() {
    }

    /**
     * Clears every map overlay, puts a marker on the first entry's POINT and hands the count to
     * the address fragment. An empty list reports "0" with time 0. mSendAddr must already exist;
     * setStep(1) creates it during onCreate.
     */
    public void showRunningMenLocation(String man_count, List<Map<String, String>> list, int timeLng) {

        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }

        double lat;
        double lng;
        if (list.iterator().hasNext()) {
            // POINT holds longitude then latitude, separated by a space. For example "113.62
            // 34.75" gives lat 34.75 and lng 113.62. Only this first entry gets a marker, and an
            // entry without POINT throws back to the caller.
            String[] strPoint = list.iterator().next().get("POINT").split(" ");
            lat = Double.parseDouble(strPoint[1]);
            lng = Double.parseDouble(strPoint[0]);
            addRunningMenLocation(new LatLng(lat, lng));
        }

        if (list.size() != 0) {
            mSendAddr.ShowRunManCount(man_count, timeLng);
        } else {
            mSendAddr.ShowRunManCount("0", 0);
        }
    }

    /**
     * Clears the map overlays and tells the address fragment that the count could not be loaded;
     * mSendAddr must already exist.
     */
    public void ShowNoRuningMen() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        mSendAddr.FailGetRunManCount();
    }

    /**
     * The receivers were registered on ac in onCreate and are unregistered the same way.
     * selectInfoReceiver is unregistered on the activity itself.
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed and released first, before the receivers are removed and
        // before super.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        ac.unregisterReceiver(receiver);
        // 广播
        ac.unregisterReceiver(ntify_receiver);
        if (selectInfoReceiver != null) {
            unregisterReceiver(selectInfoReceiver);
            selectInfoReceiver = null;
        }

        super.onDestroy();

    }

    private void checkGPS() {
        // While location is off, shows a modal dialog that cannot be cancelled. The first button
        // finishes the activity; the second opens the location settings. Because this runs on each
        // resume, coming back with location still off shows a new dialog.
        if (!GPSUtils.isOPen(ac)) {
            final NormalDialog dialog = new NormalDialog(ac);
            dialog.content("请打开GPS,才能正常使用").style(1).btnText("取消", "去设置").titleTextSize(23)
                    .show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    ac.finish();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
    }

    private void checkNet() {
        // While there is no connection, shows a modal dialog that cannot be cancelled. Both
        // buttons finish the activity, and the second opens the network settings first.
        if (!NetUtils.isConnected(ac)) {
            final NormalDialog dialog = new NormalDialog(ac);
            dialog.content("请打开网络连接（WiFi或数据网络）,才能正常使用").style(1).btnText("取消", "去设置").titleTextSize(23)
                    .show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    ac.finish();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    NetUtils.openSetting(ac);
                    ac.finish();
                }
            });
        }
    }

    /**
     * Leaves the order flow: the map becomes touchable, the address fragment is told to go back,
     * step1 returns to 1 and the header gets back its logo and menu icon. The same steps appear in
     * the title back branch of onClick and in the city result.
     */
    public void onkeyback() {
        mTopMap.setTouchAble(true);
        mSendAddr.setBack();
        step1 = 1;
        // 更改标题头
        appheaderTxtTitle.setText("");
        appheaderTxtTitle.setBackgroundResource(R.drawable.logo_zhong);

        titleBack.setBackgroundResource(R.drawable.icon_slid_switch);
        // 更改标题头
    }

    /**
     * While in the order flow, BACK goes back instead of exiting. Otherwise the first BACK
     * shows a toast and the second BACK finishes. countBack is never reset between the two
     * presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // In the order flow BACK is consumed by onkeyback and does not reach super, so the back
        // stack entry added in step 2 is not popped by this key.
        if (step1 == 2 && keyCode == KeyEvent.KEYCODE_BACK) {
            onkeyback();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && countBack == 0) {
                countBack++;
                Ts.showShort(ac, "再按一次退出");
            } else if (keyCode == KeyEvent.KEYCODE_BACK && countBack == 1) {
                finish();
                countBack = 0;
            } else {
                // Keys other than BACK get the default handling and its result.
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    /**
     * Runs only when a user id is stored. On state 0 it saves the returned user object as JSON
     * under user_info. A failed request, a missing user object or a parse error only logs, and the
     * userinfo field is not updated here.
     */
    private void upDateUser() {
        try {
            String id = FmPtUtils.getUserID(ac);
            if (id != null) {
                HashMap<String, String> propertys = new HashMap<>();
                propertys.put("id", id);
                propertys.put("type", "1");
                HttpAsyncUtils.get(false, ac, "profile", propertys,
                        new HttpAsyncUtils.OnHttpListener() {
                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                try {
                                    String jsonb = responseInfo.result.toString();
                                    L.d(LOG_TAG, "onSuccess:" + jsonb);
                                    JSONObject jsonObject = new JSONObject(jsonb);
                                    if (jsonObject != null) {
                                        String state = jsonObject.getString("state");
                                        if (state != null && state.equals("0")) {
                                            // getJSONObject throws when user is missing, so the
                                            // null check never sees null. The outer catch logs
                                            // that case.
                                            JSONObject jobjUser = jsonObject.getJSONObject("user");
                                            if (jobjUser != null) {
                                                try {
                                                    SPUtils.put(ac, "user_info", jobjUser.toString());
                                                } catch (Exception e) {
                                                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    private void doCheck() {
        try {
            // Requests order existence with no parameters; the response is written to the debug
            // log and nothing on screen changes.
            HttpAsyncUtils.get(false, ac, "user/order/exists", null,
                    new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonb = responseInfo.result.toString();
                                L.d(LOG_TAG, "onSuccessdoCheck:" + jsonb);
                                JSONObject jsonObject = new JSONObject(jsonb);
                                if (jsonObject != null) {
                                    String state = jsonObject.getString("state");
                                    if (state != null && state.equals("0")) {
                                    }
                                }
                            } catch (Exception e) {
                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                            }
                        }
                    });
        } catch (Exception e) {
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 加盟提示图片显示
     */
    private void dojoin() {
        try {
            // Requests /tip with no parameters. On state 0 a show value of "false" hides the join
            // panel; any other value shows it, except while the city label holds one particular
            // city name. A missing show field throws, is logged, and leaves the panel as it was.
            HttpAsyncUtils.get(false, ac, "/tip", null,
                    new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            L.d(LOG_TAG, "onFailure123:" + msg);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {

                            try {
                                String jsonb = responseInfo.result.toString();
                                L.d(LOG_TAG, "onSuccess123:" + jsonb);
                                JSONObject jsonObject = new JSONObject(jsonb);
                                if (jsonObject != null) {
                                    String state = jsonObject.getString("state");

                                    if (state != null && state.equals("0")) {
                                        String show = jsonObject.getString("show");
                                        if (show.equals("false")) {

                                            rl_pic.setVisibility(View.GONE);
                                        } else {
                                            if (home_location_text.getText().toString().equals("苏州市")) {
                                                rl_pic.setVisibility(View.GONE);
                                            } else {
                                                rl_pic.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }


                                }

                            } catch (Exception e) {
                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                            }
                        }
                    });
        } catch (Exception e) {
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 检测版本
     */
    private void checkVersion(final Activity activity) {
        try {
            // Sends the installed version code as id with type 1. A state of 0 is taken to mean an
            // update exists, and the dialog shows the returned version text.
            int versionCode = AppUtils.getVersionCode(activity);
            HashMap<String, String> propertys = new HashMap<>();
            propertys.put("id", versionCode + "");
            propertys.put("type", "1");
            HttpAsyncUtils.get(false, activity, "android/check", propertys, new HttpAsyncUtils.OnHttpListener() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonS = responseInfo.result.toString();
                                Log.d(LOG_TAG, "jsonS ==" + jsonS);
                                JSONObject jsonb = new JSONObject(jsonS);
                                String state = jsonb.getString("state");
                                if (state != null && state.equals("0")) {
                                    JSONObject versionJs = jsonb.getJSONObject("version");
                                    String name = versionJs.getString("name");
                                    String version = versionJs.getString("version");
                                    final String apk = versionJs.getString("apk");
                                    // The dialog field is replaced on each call, and the button
                                    // listeners act on whichever dialog it holds at that moment.
                                    dialog = new NormalDialog(activity);
                                    dialog.content("发现新版本" + version + ",建议立即升级！").style(1).btnText("取消", "立即升级").titleTextSize(23)
                                            .show();
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    }, new OnBtnClickL() {
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                            try {
                                                // Opens the returned apk link with a VIEW intent and
                                                // finishes the activity. If no app can handle the
                                                // link, the exception is logged and the activity
                                                // stays open.
                                                Intent intent = new Intent("android.intent.action.VIEW");
                                                intent.setData(Uri.parse(apk));
                                                startActivity(intent);
                                                ac.finish();
                                            } catch (Exception e) {
                                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                L.e(LOG_TAG, e.getLocalizedMessage(), e);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.biaozhi, R.id.to_inform, R.id.iv_bj, R.id.pic_log, R.id.close})
    public void onClick(View v) {
        // One handler serves the six bound views and tells them apart by id.
        switch (v.getId()) {
            case R.id.title_back:
                // An untouchable map marks the order flow, so the button resets the screen the
                // same way onkeyback does. Otherwise it toggles the menu if isShown reports true,
                // or opens it if not.
                if (!mTopMap.isTouchAble()) {
                    mTopMap.setTouchAble(true);
                    mSendAddr.setBack();
                    step1 = 1;
                    // 更改标题头
                    appheaderTxtTitle.setText("");
                    appheaderTxtTitle.setBackgroundResource(R.drawable.logo_zhong);

                    titleBack.setBackgroundResource(R.drawable.icon_slid_switch);
                    // 更改标题头

                } else if (mSlidingMenu.isShown()) {
                    mSlidingMenu.toggle();
                } else {
                    mSlidingMenu.showMenu();
                }
                break;
            case R.id.to_inform:
                startActivity(new Intent(ac, NoticeCenterActivity.class));
                // Opens the notice center and returns the header bell from the red dot that
                // SelectInfoReceiver set to the plain icon.
                to_inform.setBackgroundResource(R.drawable.inform);
                break;
            case R.id.biaozhi:
                // biaozhi shows the join panel, while iv_bj and close both hide it.
                rl_pic.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_bj:
                rl_pic.setVisibility(View.GONE);
                break;
            case R.id.close:
                rl_pic.setVisibility(View.GONE);
                break;
            case R.id.pic_log:
                intent1.putExtra("title_txt", "合作加盟");
                // Builds the url from the pages.url property, which has its own default here
                // rather than pageHost's. It opens the page through the shared intent and then
                // hides the panel.
                intent1.putExtra("url", System.getProperty("pages.url", "http://q.maka.im/") + "pcviewer/2UO9GMR6");
                startActivity(intent1);
                rl_pic.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // On the first map load, takes the service location as currentPoint if none is set yet,
        // then animates the map there while keeping the zoom.
        if (currentPoint == null) {
            if (BaiduLBSService.getmLoation() != null) {
                currentPoint = new LatLng(BaiduLBSService.getmLoation().getLatitude(),
                        BaiduLBSService.getmLoation().getLongitude());
            }
        }

        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentPoint);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(statusUpdate);
        }
    }

    /**
     * Receives loc_action broadcasts and recentres the map in the same way as onMapLoaded. Because
     * currentPoint keeps its first value, later broadcasts recentre on that same point.
     */
    class LocReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentPoint == null) {
                if (BaiduLBSService.getmLoation() != null) {
                    currentPoint = new LatLng(BaiduLBSService.getmLoation().getLatitude(),
                            BaiduLBSService.getmLoation().getLongitude());
                }
            }
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentPoint);
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(statusUpdate);
            }
        }

    }

    /**
     * Null unless the launch intent carried a flag. onCreate fills it before initView passes it to
     * setStep.
     */
    Bundle bundles = null;

    /**
     * Opens the given screen with the bundle's extras when the userinfo snapshot shows a user.
     * Otherwise it opens the login screen with isBack set to true.
     */
    private void OpenSlidItem(Class<?> class1, Bundle bundle) {// 菜单
        // 点击跳转
        if (userinfo != null && !userinfo.equals("")) {

            Intent intent = new Intent(getApplicationContext(), class1);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else {
            Intent intentL = new Intent(ac, LoginActivity.class);
            intentL.putExtra("isBack", true);
            startActivity(intentL);
        }
    }

    /**
     * Adds a marker with the courier icon at the given point. The caller clears old overlays
     * first.
     */
    private void addRunningMenLocation(LatLng llA) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.paoke_icon);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(llA).icon(bitmap);
        // 在地图上添加Marker，并显示

        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * Animates the map centre to the given location and keeps the current zoom; a null location
     * throws.
     */
    public void MoveMap(BDLocation location) {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);

        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(statusUpdate);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the version check and the order check once, on the first focus gain, when the
        // activity's window is already on screen for the update dialog.
        if (hasFocus && isFirst) {
            checkVersion(ac);
            doCheck();
            isFirst = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    /**
     * Turns the menu bell red on each fmpt_notification_n_action broadcast. It is registered on ac
     * in onCreate and unregistered there in onDestroy.
     */
    private BroadcastReceiver ntify_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            slid_iv_inform.setImageResource(R.drawable.remind_red);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(LOG_TAG, "执行了Main");
        // Only a picker result that carries data takes this branch, and resultCode is not checked.
        // Results without data, including a cancelled picker, are forwarded in the else branch.
        if (requestCode == SELECTCITYCODE && data != null) {
            String city = data.getStringExtra("city");
            zone = data.getStringExtra("zone");
            // Missing coordinates default to 0.0, so a result without them moves the map to
            // latitude 0, longitude 0 when the city changes.
            Double latitudes = data.getDoubleExtra("latitudes", 0.0);
            Double longitudes = data.getDoubleExtra("longitudes", 0.0);
            Log.v("===", "latitudes" + latitudes + "longitudes" + longitudes);

            // The map moves only when the chosen city differs from the label. Picking the city
            // already shown leaves the view where it is, but the order flow is reset all the same.
            if (!home_location_text.getText().toString().equals(city)) {
                LatLng latLng = new LatLng(latitudes, longitudes);
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                if (mBaiduMap != null) {
                    mBaiduMap.animateMapStatus(statusUpdate);
                }
            }
            home_location_text.setText(city);
            home_location_text.setVisibility(View.VISIBLE);
            location_failed.setVisibility(View.GONE);

            mTopMap.setTouchAble(true);
            mSendAddr.setBack();
            step1 = 1;
            // 更改标题头
            appheaderTxtTitle.setText("");
            appheaderTxtTitle.setBackgroundResource(R.drawable.logo_zhong);

            titleBack.setBackgroundResource(R.drawable.icon_slid_switch);
            // 更改标题头
        } else {
            // All other results go to the address fragment first and then to the default handling.
            mSendAddr.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 接收通知
     */
    class SelectInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the header bell to the red-dot image; the to_inform click sets it back to the
            // plain icon.
            if (intent.getAction().equals("fmpt_notification_n_action")) {
                to_inform.setBackgroundResource(R.drawable.inform_reddot);
            }
        }

    }


}

package com.gartavia.client.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.AffirmRedActivity;
import com.gartavia.client.BatchOrdersActivity;
import com.gartavia.client.CurrentPrice;
import com.gartavia.client.IApplication;
import com.gartavia.client.LoginActivity;
import com.gartavia.client.MainActivity;
import com.gartavia.client.OrderDetailActivity;
import com.gartavia.client.PriceDetailActivity;
import com.gartavia.client.R;
import com.gartavia.client.SendConditionActivity;
import com.gartavia.client.ServiceDetailNextActivity;
import com.gartavia.client.ServiceFirstActivity;
import com.gartavia.client.ServicePayActivity;
import com.gartavia.client.SiteAddTwoActivity;
import com.gartavia.client.SiteMapActivity;
import com.gartavia.client.WebViewActivity;
import com.gartavia.client.baidu.FGeoCoder;
import com.gartavia.client.inteface.OnSeekChangeListener;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.ProvinceBean;
import com.gartavia.client.jsonbean.RedEnvelope;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.model.SearchResultItem;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.slidebar.GBSlideBar;
import com.gartavia.client.slidebar.GBSlideBarListener;
import com.gartavia.client.slidebar.SlideAdapter;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.PhoneNumberUtils;
import com.gartavia.client.view.BottomLineLinearLayout;
import com.gartavia.client.view.BottomLineRelativeLayout;
import com.gartavia.client.view.DragBackground;
import com.gartavia.client.view.EnterUserNumDialog;
import com.gartavia.client.view.OrdeTopAddressView;
import com.gartavia.client.view.RightLineLinearLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.michael.easydialog.EasyDialog;
import com.x.async.utils.HttpAsyncUtils;
import com.x.async.utils.HttpAsyncUtils.OnHttpListener;
import com.x.utils.L;
import com.x.utils.Ts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gartavia.client.pay.WxPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;

/**
 * Registers itself as the geocoder listener in onCreate and as the map status listener in
 * setMapView, so a finished map drag runs onMapStatusChangeFinish, then onGetReverseGeoCodeResult,
 * then doNet for the courier markers.
 */
public class FragmentSendAddr extends Fragment implements
        OnClickListener, OnSeekChangeListener, OnMapStatusChangeListener,
        OnGetGeoCoderResultListener {

    RelativeLayout mRelayout1;
    LinearLayout mLinealayout1;
    DragBackground mDragView;
    boolean needPoi;
    View getRunMan;
    OrdeTopAddressView addressView;
    SearchResultItem mResultItem;
    /**
     * Static, so the last receiving-address text written by the receive-address row's click
     * handler stays readable from other classes after this fragment is gone.
     */
    public static String address;
    IApplication app;
    List<Map<String, String>> datas;
    /**
     * Shop coordinates taken from the fragment arguments; in buy mode (pageType 2), when a shop
     * address exists, onGetReverseGeoCodeResult copies them into the start coordinates instead of
     * using the map point.
     */
    private static String shoplatitude;
    private static String shoplongtitude;
    /**
     * Static start-position switch for the slide bar. Value 1 makes onCreateView select position 0
     * and then sets it to 2; value 2 makes it select position 2 with pageType 2. Because it is
     * static, any later onCreateView, in this instance or a new one, selects position 2.
     */
    private static int firse = 1;
    /**
     * Static shop address from the arguments. When non-null it sets firse to 2 and makes buy mode
     * use the shop coordinates; setBack does not clear it, so it stays until new arguments replace
     * it.
     */
    private static String addresss;
    private static int tag = 1;
    TextView make_a_appointment_text;
    View locationIconView; // 地址定位图标
    View request_position; // 重新定位按钮
    TextView aroundNumberTextView; // 附近跑客人数
    TextView aroundTimeTextView; // 最近跑客到达时间
    View scan_location; // 扫描提示
    TextView scan_location_tips; // 扫描提示
    View scan_success; // 扫描成功
    TextView send_title_name;
    LinearLayout make_a_appointment;
    RightLineLinearLayout add_insurance;
    View arrow;
    View vMasker;

    TextView set_send_num;
    TextView set_receive_num;
    TextView set_receive_num_name;
    private TextView activity_new_first_tv_receice;
    TextView set_send_num_name;
    private BottomLineLinearLayout voice_note_layout;
    BottomLineRelativeLayout other_condition_layout;
    TextView other_condition;
    private TextView beizhu;
    private TextView tvTime;
    LinearLayout switch_num;
    LinearLayout read_contacts_send;
    LinearLayout read_contacts_receive;
    TextView submit_order; // 提交订单
    public TextView cost_txt; // 费用
    RelativeLayout cost_view;
    View switch_num_no;
    BottomLineRelativeLayout set_send_ly;
    private RelativeLayout activity_affirmorder_relayout_red;
    private TextView mTextViewRed;

    private RelativeLayout wxpaid;// 微信支付
    private RelativeLayout alipaid;// 支付宝
    private RelativeLayout balancepaid;// 余额支付
    private ImageView rdbt_1, rdbt_2, rdbt_3;
    private TextView ddsm_tstv;
    private Button mButtonMakesurepay;
    /**
     * Six option flags round-tripped with SendConditionActivity under the extra keys "1" to "6";
     * the activity's result overwrites them in onActivityResult and setBack clears them.
     */
    private boolean isSelect_1 = false;
    private boolean isSelect_2 = false;
    private boolean isSelect_3 = false;
    private boolean isSelect_4 = false;
    private boolean isSelect_5 = false;
    private boolean isSelect_6 = false;
    /**
     * Set to false just before the map is moved in code after a switched start address is picked,
     * so the next onMapStatusChangeFinish skips the reverse geocode that would overwrite that
     * address and sets the flag back to true; doNet also sets it to true.
     */
    private boolean isNeedFinish = true;
    /**
     * Lets the shop address be written into the send address once per instance, on the first
     * buy-mode reverse geocode result, so later drags keep the POI name instead.
     */
    boolean isFirst = true;
    /**
     * Text of the chosen appointment, empty for an immediate order; the getRunMan handler puts it
     * back on the appointment row after setBack reset that row's label.
     */
    String yysj = "";
    private String remark;// 配送要求
    /**
     * Pick-up time string built in doFy when sendType is 2 and sent as takeAt by doSubmitOrder;
     * its parts are not zero-padded, so hour 9 and minute 0 end in "9:0:00".
     */
    private String takeAts;
    /**
     * Display form of the chosen time, such as "今天15点30分", quoted in the appointment confirmation
     * dialog that doPay builds.
     */
    private String tx;
    /**
     * Static copies of the host activity and the order sku, set in doResult's payType 3 branch
     * just before WxPay.doPay is called.
     */
    public static MainActivity wxThis;// 微信
    public static String wxSku;// 微信
    private static final String TAG = "FragmentSendAddr";
    /**
     * Static order timing: 1 for an immediate order, 2 after a time is confirmed in the picker. It
     * returns to 1 when the picker is dismissed without confirming, and after doSubmitOrder sends
     * a scheduled order.
     */
    private static int sendType = 1;
    /**
     * CONTACTS and CONTACTS1 start contact picks, and CONTACTS1 and CONTACTS2 are also used to
     * launch SiteAddTwoActivity and SiteMapActivity. onActivityResult tells site results apart by
     * resultCode equalling requestCode, which a contact pick returning RESULT_OK (-1) cannot
     * match.
     */
    private static final int CONTACTS = 1000;
    private static final int CONTACTS1 = 1001;
    private static final int CONTACTS2 = 1002;
    /**
     * CODE1 has the same value as CODE, so the red-packet result, the price-detail result and
     * chooseAddr's result all enter onActivityResult's requestCode == CODE branch, which reads the
     * "result" extra.
     */
    private static final int CODE = 10000;
    private static final int CODE1 = 10000; // 红包
    private static final int CODE2 = 1003;
    private static final int CODE3 = 1004;
    private static final int CODE4 = 1100;
    /**
     * Start coordinates as decimal strings, empty until set. They are static, so they outlive
     * instances; the swap in setStartString, doFy, doSubmitOrder and the extras for the address
     * screens read them.
     */
    public static String startLongitude = "";
    public static String startLatitude = "";
    OptionsPickerView pvOptions;

    private UiSettings uiSettings;

    View rootView;
    /**
     * Static; doPayMoney sets it to true at the same time as it clears the flags of the other
     * payment screens.
     */
    public static boolean isOrder = true;
    /**
     * Holding slots for an address swap: setStartString saves the old start coordinates here and
     * setEndString moves them into the end coordinates.
     */
    private String lon;
    private String lat;

    /**
     * Chooses which address a site-picking result updates: 0 for the start, 1 for the end, 2 for a
     * switched start that also moves the map. The row click handlers set it just before launching
     * the site screens, and onActivityResult reads it.
     */
    private int site_state = 0;
    /**
     * End coordinates as strings, empty until a reverse geocode in pickup or buy mode, a slide bar
     * change or a site result fills them.
     */
    private String endLongitude = "";
    private String endLatitude = "";
    private String commodityPrice = "";
    private String date;

    /**
     * Photo record; doSubmitOrder copies url and createAt of each entry in fileMaps into the photo
     * list and sends the map's size as count.
     */
    public class FileHolder {
        public String path;
        public String fileName;
        public String sdPath;
        public String url;
        public String createAt;
    }

    private HashMap<Integer, FileHolder> fileMaps;

    /**
     * The geocoder is created and bound to this fragment before any view exists, so reverse
     * geocode requests from onMapStatusChangeFinish have a listener. initSlideBar only builds the
     * adapter, which onCreateView attaches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (IApplication) getActivity().getApplication();
        fileMaps = new HashMap<Integer, FileHolder>();
        datas = new ArrayList<Map<String, String>>();

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        initSlideBar();

    }

    int pageType;
    private GBSlideBar mGBSlideBar;
    private SlideAdapter mSlideAdapter;
    private SlideAdapter mSlideAdapters;
    private Resources resources;

    /**
     * Builds a five-entry adapter. Slide bar positions 0 to 3 map to the pageType values used
     * across the fragment, and position 4 makes setType start ServiceFirstActivity and finish the
     * host activity. The text color array must have the same five entries, here one value
     * repeated.
     */
    private void initSlideBar() {

        resources = getResources();
        mSlideAdapter = new SlideAdapter(resources, new int[]{
                R.drawable.btn_tag_selector,
                R.drawable.btn_more_selector,
                R.drawable.btn_reject_selector,
                R.drawable.btn_modi_selector,
                R.drawable.btn_my_press,});

        mSlideAdapter.setTextColor(new int[]{-16777216, -16777216,
                -16777216, -16777216, -16777216});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in rootView, so a later onCreateView skips inflation and view
        // lookup and returns the same views. The argument handling, initClick and initDailog below
        // still run again, re-registering listeners and building a new pay dialog.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_new_first, container, false);

            activity_new_first_tv_receice = (TextView) rootView.findViewById(R.id.activity_new_first_tv_receice);
            set_send_ly = (BottomLineRelativeLayout) rootView.findViewById(R.id.set_send_ly);
            arrow = rootView.findViewById(R.id.arrow);
            submit_order = (TextView) rootView.findViewById(R.id.submit_order);// 提交订单
            cost_txt = (TextView) rootView.findViewById(R.id.cost_txt);
            cost_view = (RelativeLayout) rootView.findViewById(R.id.cost_view);

            make_a_appointment_text = (TextView) rootView.findViewById(R.id.make_a_appointment_text);
            make_a_appointment = (LinearLayout) rootView.findViewById(R.id.make_a_appointment);
            add_insurance = (RightLineLinearLayout) rootView.findViewById(R.id.add_insurance);

            other_condition = (TextView) rootView.findViewById(R.id.other_condition);
            other_condition_layout = (BottomLineRelativeLayout) rootView.findViewById(R.id.other_condition_layout);
            beizhu = (TextView) rootView.findViewById(R.id.beizhu);
            voice_note_layout = (BottomLineLinearLayout) rootView.findViewById(R.id.voice_note_layout);

            set_receive_num_name = (TextView) rootView.findViewById(R.id.set_receive_num_name);
            set_receive_num = (TextView) rootView.findViewById(R.id.set_receive_num);
            read_contacts_receive = (LinearLayout) rootView.findViewById(R.id.read_contacts_receive);

            set_send_num_name = (TextView) rootView.findViewById(R.id.set_send_num_name);
            set_send_num = (TextView) rootView.findViewById(R.id.set_send_num);
            switch_num_no = rootView.findViewById(R.id.switch_num_no);
            read_contacts_send = (LinearLayout) rootView.findViewById(R.id.read_contacts_send);

            switch_num = (LinearLayout) rootView.findViewById(R.id.switch_num);

            send_title_name = (TextView) rootView.findViewById(R.id.send_title_name);
            mRelayout1 = (RelativeLayout) rootView.findViewById(R.id.activity_new_first_relayout1);
            mLinealayout1 = (LinearLayout) rootView.findViewById(R.id.activity_new_first_lineaLayout_1);
            locationIconView = rootView.findViewById(R.id.icon_location);
            request_position = rootView.findViewById(R.id.request_position);

            mGBSlideBar = (GBSlideBar) rootView.findViewById(R.id.gbslidebar);
            scan_location = rootView.findViewById(R.id.scan_location);
            scan_location_tips = (TextView) rootView.findViewById(R.id.scan_location_tips);
            scan_success = rootView.findViewById(R.id.scan_success);

            getRunMan = rootView.findViewById(R.id.get_runman);
            aroundTimeTextView = (TextView) rootView.findViewById(R.id.around_time);
            aroundNumberTextView = (TextView) rootView.findViewById(R.id.around_num);
            addressView = (OrdeTopAddressView) rootView.findViewById(R.id.address_view);
            addressView.setVisibility(View.GONE);
            addressView.setFragment(this);
            addressView.setFragmentSendAdd(this);

        }

        // Bundle.getInt returns 0 for a missing key, so a bundle without "flag" is treated like a
        // shop entry here and sets addresss to whatever getString returns, null when the key is
        // absent.
        if (getArguments() != null) {

            Bundle bundle = getArguments();

            if (bundle.getInt("flag") != -1) {
                System.out.println("flag != -1");
                addresss = bundle.getString("address");
                shoplatitude = bundle.getString("latitude");
                shoplongtitude = bundle.getString("longtitude");
                addressView.setSendAddress(addresss, null);
            }

            Log.e("FragmentSendAddr", "...........111" + addresss);
            Log.e("FragmentSendAddr", "...........222" + shoplatitude);
            Log.e("FragmentSendAddr", "...........333" + shoplongtitude);

            // Because addresss is static, once any arguments carried an address this sets firse to
            // 2 for this creation and for those that follow.
            if (addresss != null) {
                firse = 2;
                tag = 2;
                Log.e("FragmentSendAddr", "///////" + firse);
            }

        }

        // initClick also builds the time picker. initDailog sets dialog, the payment icons and
        // ddsm_tstv, which doPay, the confirm flow and the fee updates use.
        initClick();
        initDailog();

        // 终点
        end = addressView.receive_address.getText().toString();
        mGBSlideBar.setAdapter(mSlideAdapter);

        // On the first creation, firse 1 selects position 0 and flips firse to 2 without touching
        // pageType. Later creations select position 2 and set pageType to 2 here.
        if (firse == 1) {

            Log.e("FragmentSendAddr", "---------" + firse);

            mGBSlideBar.setPosition(0);
            firse = 2;

        } else if (firse == 2) {

            Log.e("FragmentSendAddr", "66666666" + firse);

            System.out.println("firse == 2");

            mGBSlideBar.setPosition(2);
            pageType = 2;

        }

        // On a slide bar change, the location from the last reverse geocode is copied into the
        // start (positions 0 and 3) or the end (positions 1 and 2) before setType updates
        // pageType. With no geocode yet, latLng is null, the coordinates stay as they were and a
        // toast says no location was obtained.
        mGBSlideBar.setOnGbSlideBarListener(new GBSlideBarListener() {

            @Override
            public void onPositionSelected(int position) {
                Log.e("FragmentSendAddr", "selected" + position);

                if (latLng != null) {

                    if (position == 0) {
                        // 发货

                        startLatitude = "" + latLng.latitude;
                        startLongitude = "" + latLng.longitude;
                    } else if (position == 1) {
                        // 取货

                        endLatitude = "" + latLng.latitude;
                        endLongitude = "" + latLng.longitude;
                    } else if (position == 2) {
                        // 购买

                        endLatitude = "" + latLng.latitude;
                        endLongitude = "" + latLng.longitude;
                    } else if (position == 3) {
                        // 叫摩的
                        startLatitude = "" + latLng.latitude;
                        startLongitude = "" + latLng.longitude;
                    }

                } else {
                    Toast.makeText(getActivity(), "没有获取到地理位置", Toast.LENGTH_SHORT).show();
                }

                setType(position);

            }
        });

        return rootView;
    }

    /**
     * 设置起点
     *
     * @param s 起点
     * @param s1 起点详址
     */
    public void setStartString(String s, String s1) {
        start = s;
        startAddr2 = s1;
        lat = startLatitude;
        startLatitude = endLatitude;
        lon = startLongitude;
        startLongitude = endLongitude;
    }

    /**
     * 设置终点
     *
     * @param s 终点
     * @param s1 终点详址
     */
    public void setEndString(String s, String s1) {
        end = s;
        endAddr2 = s1;
        endLatitude = lat;
        endLongitude = lon;
    }

    /**
     * Returns the screen from the order form to the map state and clears the order: phones,
     * address details, fee strings, red packet, remark and condition flags. The pay method goes
     * back to payType 3 with the third icon selected, and the balance row, which doPay hides for
     * buy orders, is shown again. The panel swap happens only when a map is attached.
     */
    public void setBack() {
        if (mBaiduMap != null) {
            addressView.setBack();
            mRelayout1.setVisibility(View.VISIBLE);
            mLinealayout1.setVisibility(View.GONE);
            make_a_appointment_text.setText("预约时间");
        }
        set_send_num.setText("");
        set_receive_num.setText("");
        addressView.send_info.setText("");
        addressView.receive_info.setText("");

        // 隐藏切换标志
        addressView.addr_change_view.setVisibility(View.GONE);
        // 手写地址设置
        addressView.receive_info.setVisibility(View.GONE);
        // The receive row gets its placeholder back and end is read from it again. The getRunMan
        // handler compares the receive row against this exact text.
        addressView.receive_address.setText("未选择 收货地址...");
        // 终点
        end = addressView.receive_address.getText().toString();
        // 红包
        redEnvelope = null;
        price = null;
        shipping = null;
        mileage = null;
        now = 0.00;
        money = null;
        mTextViewRed.setVisibility(View.GONE);
        mTextViewRed.setText("");
        redAmount = "";
        voice_note_layout.setVisibility(View.GONE);
        beizhu.setText("");
        isSelect_1 = false;
        isSelect_2 = false;
        isSelect_3 = false;
        isSelect_4 = false;
        isSelect_5 = false;
        isSelect_6 = false;

        // 支付方式
        balancepaid.setVisibility(View.VISIBLE);
        payType = 3;
        rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
        rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
        rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);

    }

    private void initClick() {

        // 点击呼叫跑客
        getRunMan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCInfo userinfo = FmPtUtils.getUserInfo(getActivity());
                if (userinfo == null || userinfo.equals("")) {
                    Intent intentL = new Intent(getActivity(),
                            LoginActivity.class);
                    intentL.putExtra("isBack", true);
                    startActivity(intentL);
                } else {

                    if (yysj != null && yysj.length() > 0) {
                        make_a_appointment_text.setText(yysj);
                    }

                    if (mActivity != null) {
                        mActivity.setIsBack();
                        mActivity.setStep1();
                    }
                    addressView.addr_change_view.setVisibility(View.VISIBLE);
                    // The form is set up only when a map is attached. startAddr2 and endAddr2 are
                    // read from the address view's detail texts, so doSubmitOrder sends what the
                    // rows show.
                    if (mBaiduMap != null) {
                        addressView.setReceiveAddress();
                        startAddr2 = addressView.send_info.getText().toString();
                        endAddr2 = addressView.receive_info.getText().toString();
                        mRelayout1.setVisibility(View.GONE);
                        mLinealayout1.setVisibility(View.VISIBLE);

                        other_condition_layout.setVisibility(View.VISIBLE);
                        // Per service type: 0 (send) shows the sender row and puts the user's
                        // phone as sender; 1 (pickup) shows the sender row but puts the phone as
                        // receiver; 2 (buy) and 3 (ride) hide the sender row and the phone swap,
                        // and put the phone as receiver or contact.
                        if (pageType == 0) {
                            other_condition.setText("T 配送要求或给跑客留言");
                            addressView.title_type.setText("发货地址");
                            set_send_ly.setVisibility(View.VISIBLE);// 发件人
                            switch_num.setVisibility(View.VISIBLE);// 交换信息可见
                            switch_num_no.setVisibility(View.GONE); // 不能交换信息
                            send_title_name.setText("发货人");
                            set_send_num.setText(userinfo.getPhone());// 初始化发货人电话
                            activity_new_first_tv_receice.setVisibility(View.VISIBLE);
                            arrow.setVisibility(View.GONE);
                            // While an address is still the placeholder, cost_txt shows a "not
                            // selected" message in small gray text. doPay compares cost_txt
                            // against these exact strings to refuse submission, so the texts here
                            // and there must stay identical.
                            if (addressView.receive_address.getText()
                                    .toString().equals("未选择 收货地址...")) {
                                cost_txt.setText("未选择收货地址");
                                cost_txt.setVisibility(View.VISIBLE);
                                cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_small));
                                cost_txt.setTextColor(getResources().getColor(R.color.lightgray));
                            }
                        } else if (pageType == 1) {
                            other_condition.setText("T 配送要求或给跑客留言");
                            addressView.title_type.setText("取货地址");
                            set_send_ly.setVisibility(View.VISIBLE);// 发件人
                            switch_num.setVisibility(View.VISIBLE);// 交换信息可见
                            switch_num_no.setVisibility(View.GONE); // 不能交换信息
                            send_title_name.setText("取货人");
                            set_receive_num.setText(userinfo.getPhone()); // 初始化收货人电话
                            arrow.setVisibility(View.GONE);
                            if (addressView.send_address.getText().toString()
                                    .equals("未选择 取货地址...")) {
                                cost_txt.setText("未选择取货地址");
                                cost_txt.setVisibility(View.VISIBLE);
                                cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_small));
                                cost_txt.setTextColor(getResources().getColor(R.color.lightgray));
                            }
                        } else if (pageType == 2) {
                            other_condition.setText("请输入商品价格及商品名称");
                            addressView.title_type.setText("购买地址");
                            switch_num.setVisibility(View.GONE);
                            switch_num_no.setVisibility(View.VISIBLE);
                            set_send_ly.setVisibility(View.GONE);// 发件人
                            arrow.setVisibility(View.GONE);
                            set_receive_num.setText(userinfo.getPhone()); // 初始化收货人电话
                            if (addressView.send_address.getText().toString()
                                    .equals("未选择 购买地址...")) {
                                cost_txt.setText("未选择购买地址");
                                cost_txt.setVisibility(View.VISIBLE);
                                cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_small));
                                cost_txt.setTextColor(getResources().getColor(R.color.lightgray));
                            } else if (addressView.receive_address.getText().toString().equals("未选择 收货地址...")) {
                                cost_txt.setText("未选择收货地址");
                                cost_txt.setVisibility(View.VISIBLE);
                                cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_small));
                                cost_txt.setTextColor(getResources().getColor(R.color.lightgray));
                            }

                        } else if (pageType == 3) {
                            other_condition.setText("请输入叫摩的的详细要求");
                            addressView.title_type.setText("起 点");
                            switch_num.setVisibility(View.GONE);
                            switch_num_no.setVisibility(View.VISIBLE);
                            set_send_ly.setVisibility(View.GONE);// 发件人
                            arrow.setVisibility(View.GONE);
                            activity_new_first_tv_receice.setText("联系电话");
                            set_receive_num.setText(userinfo.getPhone()); // 初始化联系电话
                            if (addressView.receive_address.getText().toString().equals("未选择终点")) {
                                cost_txt.setText("未选择终点");
                                cost_txt.setVisibility(View.VISIBLE);
                                cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_small));
                                cost_txt.setTextColor(getResources().getColor(R.color.lightgray));
                            }
                        }
                    }
                }

            }
        });

        // 点击号码交换图标
        switch_num.setOnClickListener(new OnClickListener() {

            // Swaps the two phone fields. An empty receiver takes the sender's number and the
            // sender is cleared; an empty sender takes the receiver's number; otherwise the two
            // are exchanged. Example: sender A with an empty receiver leaves the sender empty and
            // the receiver A, and a second tap restores the first state.
            @Override
            public void onClick(View v) {

                if (set_receive_num.getText().toString().equals("")
                        || set_receive_num.getText().toString() == null) {
                    // 收件人为空
                    set_receive_num.setText(set_send_num.getText().toString());
                    set_send_num.setText("");

                } else if (set_send_num.getText().toString().equals("")
                        || set_send_num.getText().toString() == null) {
                    // 发件人为空，收件人不为空
                    set_send_num.setText(set_receive_num.getText().toString());
                    set_receive_num.setText("");

                } else {
                    // 都不为空
                    String phone = set_receive_num.getText().toString();
                    set_receive_num.setText(set_send_num.getText().toString());
                    set_send_num.setText(phone);
                }

            }
        });

        // 点击读发件人
        read_contacts_send.setOnClickListener(new OnClickListener() {

            // The picked contact returns with CONTACTS; on RESULT_OK, onActivityResult reads its
            // number with FmPtUtils.getPhoneNumber and formats it into the sender field.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACTS);

            }
        });

        // 点击读收件人
        read_contacts_receive.setOnClickListener(new OnClickListener() {

            // Returns with CONTACTS1 into the receiver field. A contact pick returns RESULT_OK
            // rather than 1001, so it does not fall into the site-result branch that shares this
            // code.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACTS1);
            }
        });

        // 点击特殊要求
        other_condition_layout.setOnClickListener(new OnClickListener() {

            // Sends the six flags, pageType and the goods price (empty when unset) so
            // SendConditionActivity can show the current choices. The request is started from the
            // activity, so the CODE4 result reaches this fragment's onActivityResult only if
            // MainActivity passes it on.
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        SendConditionActivity.class);
                intent.putExtra("1", isSelect_1);
                intent.putExtra("2", isSelect_2);
                intent.putExtra("3", isSelect_3);
                intent.putExtra("4", isSelect_4);
                intent.putExtra("5", isSelect_5);
                intent.putExtra("6", isSelect_6);
                intent.putExtra("pageType", "" + pageType);
                if (TextUtils.isEmpty(price)) {
                    intent.putExtra("price", "");
                } else {
                    intent.putExtra("price", price);
                }

                getActivity().startActivityForResult(intent, CODE4);

            }
        });

        // 点击备注
        voice_note_layout.setOnClickListener(new OnClickListener() {

            // Same launch as the condition row. This row replaces that one once a remark or goods
            // price is set, so both open the same editor with the current state.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SendConditionActivity.class);
                intent.putExtra("1", isSelect_1);
                intent.putExtra("2", isSelect_2);
                intent.putExtra("3", isSelect_3);
                intent.putExtra("4", isSelect_4);
                intent.putExtra("5", isSelect_5);
                intent.putExtra("6", isSelect_6);
                intent.putExtra("pageType", "" + pageType);
                if (TextUtils.isEmpty(price)) {
                    intent.putExtra("price", "");
                } else {
                    intent.putExtra("price", price);
                }
                getActivity().startActivityForResult(intent, CODE4);
            }
        });

        // 打开费用说明
        add_insurance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Chooses the fee explanation page by the exact city name on MainActivity's
                // location label. For the three names listed a page opens; any other name,
                // including an empty one, shows a prompt and returns without starting the web
                // view.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title_txt", "费用说明");
                if (MainActivity.home_location_text.getText().toString().equals("郑州市")) {
                    intent.putExtra("url", "http://www.errand.example/views/webview/pirce.html");
                } else if (MainActivity.home_location_text.getText().toString().equals("北京市")) {
                    intent.putExtra("url", "http://www.errand.example/views/webview/bpirce.html");
                } else if (MainActivity.home_location_text.getText().toString().equals("苏州市")) {
                    intent.putExtra("url", "http://www.errand.example/views/webview/suzhou.html");
                } else {
                    Ts.showShort(getActivity(), "请选择城市");
                    return;
                }
                startActivity(intent);
            }
        });

        // Three-level picker of day, hour and minute, with lists filled by initData. Linked mode
        // makes the hour list follow the selected day and the minute list follow the selected
        // hour, which matches the nested layout of optionsHour and optionsMinute.
        pvOptions = new OptionsPickerView<ProvinceBean>(getActivity());
        initData();
        pvOptions.setPicker(optionsDay, optionsHour, optionsMinute, true);
        pvOptions.setLabels("", "时", "分"); //设置选择的三级单位
        pvOptions.setTitle("选择时间");
        //设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);

        //监听消失
        pvOptions.setOnDismissListener(new OnDismissListener() {
            // clickIndex is 1 only after the select listener ran. Dismissing the picker otherwise
            // while an appointment is active (sendType 2) drops it: yysj is cleared, sendType
            // returns to 1 and the row shows its default label. The flag is then reset to 0 for
            // the next opening.
            @Override
            public void onDismiss(Object o) {
                if (clickIndex == 0) {
                    if (sendType == 2) {
                        yysj = "";
                        sendType = 1;
                        make_a_appointment_text.setText("预约时间");
                    }
                }

                clickIndex = 0;


            }
        });
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // options1 indexes the day, option2 the hour within that day's list, and options3 the
            // minute within that hour's list. Example: "今天", "15" and "30" give tx "今天15点30分". The
            // order becomes scheduled, and doFy asks for the fee again with a takeAt built from
            // selectday, hours and minutes.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                selectday = optionsDay.get(options1).getPickerViewText();
                hours = optionsHour.get(options1).get(option2);
                minutes = optionsMinute.get(options1).get(option2).get(options3);
                clickIndex = 1;
                tx = selectday + hours + "点" + minutes + "分";

                yysj = tx;
                make_a_appointment_text.setText(tx);
                sendType = 2;
                doFy();
            }
        });

        // 打开预约列表
        make_a_appointment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker lists were built once in initClick, so the hours offered come from
                // the clock reading taken when the view was set up, not from when the picker
                // opens.
                pvOptions.show();

            }
        });

        // 发件人点击输入框
        set_send_num.setOnClickListener(new OnClickListener() {

            // EnterUserNumDialog receives the current number; its "phone" extra comes back with
            // CODE2 and replaces the sender field on RESULT_OK.
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        EnterUserNumDialog.class);
                intent.putExtra("Number", set_send_num.getText().toString());
                startActivityForResult(intent, CODE2);
            }
        });

        // 收件人点击输入框
        set_receive_num.setOnClickListener(new OnClickListener() {

            // Same as the sender field, with CODE3 writing the result into the receiver field.
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        EnterUserNumDialog.class);
                intent.putExtra("Number", set_receive_num.getText().toString());
                startActivityForResult(intent, CODE3);
            }
        });

        // 重新定位
        request_position.setOnClickListener(new OnClickListener() {

            // Builds a point from BaiduLBSService's latest location and animates the map there
            // when a map is attached. The address is not updated here; that comes from the map
            // status callbacks.
            @Override
            public void onClick(View v) {
                LatLng currentPoint = null;
                if (currentPoint == null) {

                    if (BaiduLBSService.getmLoation() != null) {
                        currentPoint = new LatLng(BaiduLBSService.getmLoation()
                                .getLatitude(), BaiduLBSService.getmLoation()
                                .getLongitude());
                    }
                    Log.e("FragmentSendAddr", "currentPoint" + currentPoint);
                }

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(currentPoint);
                if (mBaiduMap != null) {
                    mBaiduMap.animateMapStatus(u);
                }

            }
        });

        // 点击发货人地址，跳转到地址搜索页面
        addressView.send_addr.setOnClickListener(new OnClickListener() {

            // A real start address without detail text opens SiteAddTwoActivity with CONTACTS1 to
            // add details. A placeholder, or an address that already has details, opens
            // SiteMapActivity with CONTACTS2 to search again. site_state 0 makes the result update
            // the start. Both branches call mActivity.getStep1(), so setmActivity must have been
            // called.
            @Override
            public void onClick(View arg0) {
                // 判断 是否有地址，有地址，还是重新搜索
                boolean isNUll = false;
                String address = addressView.send_address.getText().toString();
                // These are the placeholder texts for an unset start; isNUll marks them so they
                // are not treated as an address.
                if (address.equals("未选择 发货地址...")
                        || address.equals("未选择 取货地址...")
                        || address.equals("未选择 购买地址...")
                        || address.equals("未选择起点")) {
                    isNUll = true;
                }
                if (TextUtils.isEmpty(addressView.send_info.getText()
                        .toString())
                        && !isNUll) {
                    // This local start holds the row's text and shadows the field start, which the
                    // other branch sends.
                    String start = addressView.send_address.getText().toString();
                    site_state = 0;
                    Intent intent = new Intent(getActivity(),
                            SiteAddTwoActivity.class);
                    intent.putExtra("startLatitude", startLatitude);
                    intent.putExtra("startLongitude", startLongitude);
                    intent.putExtra("start", start);
                    intent.putExtra("startAddr2", startAddr2);
                    intent.putExtra("step1", mActivity.getStep1());
                    intent.putExtra("site_state", site_state);
                    getActivity().startActivityForResult(intent, CONTACTS1);

                } else {
                    site_state = 0;
                    Intent intent = new Intent(getActivity(),
                            SiteMapActivity.class);
                    intent.putExtra("startLatitude", startLatitude);
                    intent.putExtra("startLongitude", startLongitude);
                    intent.putExtra("start", start);
                    intent.putExtra("startAddr2", startAddr2);
                    intent.putExtra("step1", mActivity.getStep1());
                    intent.putExtra("site_state", site_state);
                    getActivity().startActivityForResult(intent, CONTACTS2);
                }

            }
        });

        // 点击收货人地址，跳转到地址搜索页面
        addressView.receive_addr.setOnClickListener(new OnClickListener() {

            // Mirror of the start row for the end. site_state is 1, the static address takes the
            // row text, and the same placeholder test chooses between adding details and searching
            // again; in the details branch the field end is refreshed from the row as well.
            @Override
            public void onClick(View arg0) {

                // 判断 是否有地址，有地址，还是重新搜索
                boolean isNUll = false;
                address = addressView.receive_address.getText().toString();
                if (address.equals("未选择 收货地址...")
                        || address.equals("未选择终点")) {
                    isNUll = true;
                }

                if (TextUtils.isEmpty(addressView.receive_info.getText()
                        .toString())
                        && !isNUll) {
                    site_state = 1;// 终点

                    Intent intent = new Intent(getActivity(),
                            SiteAddTwoActivity.class);
                    end = addressView.receive_address.getText().toString();
                    intent.putExtra("endLatitude", endLatitude);
                    intent.putExtra("endLongitude", endLongitude);
                    intent.putExtra("end", end);
                    intent.putExtra("endAddr2", endAddr2);
                    intent.putExtra("step1", mActivity.getStep1());
                    intent.putExtra("site_state", site_state);
                    getActivity().startActivityForResult(intent, CONTACTS1);

                } else {
                    site_state = 1;
                    Intent intent = new Intent(getActivity(),
                            SiteMapActivity.class);
                    intent.putExtra("endLatitude", endLatitude);
                    intent.putExtra("endLongitude", endLongitude);
                    intent.putExtra("end", end);
                    intent.putExtra("endAddr2", endAddr2);
                    intent.putExtra("step1", mActivity.getStep1());
                    intent.putExtra("site_state", site_state);
                    getActivity().startActivityForResult(intent, CONTACTS2);
                }

            }
        });

        // 切换地址
        addressView.changeAddrView
                .setOnClickListener(new View.OnClickListener() {

                    // site_state 2 makes the SiteAddTwoActivity result replace the start, move the
                    // map there and reload the couriers, instead of only updating a row.
                    @Override
                    public void onClick(View v) {

                        site_state = 2;
                        Intent intent = new Intent(getActivity(),
                                SiteAddTwoActivity.class);

                        intent.putExtra("startLatitude", startLatitude);
                        intent.putExtra("startLongitude", startLongitude);
                        intent.putExtra("start", start);
                        intent.putExtra("startAddr2", startAddr2);
                        intent.putExtra("step1", mActivity.getStep1());
                        intent.putExtra("site_state", site_state);// 切换 2
                        getActivity().startActivityForResult(intent, CONTACTS1);
                    }
                });

        // 提交订单
        submit_order.setOnClickListener(new OnClickListener() {
            // doPay only validates and opens a dialog; the order is created after the pay dialog's
            // confirm button, through makesure.
            @Override
            public void onClick(View arg0) {
                doPay();
            }
        });
        // 订单金额
        cost_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow becomes visible on a successful doFy, so the price detail opens once a
                // fee exists; the getRunMan handler hides the arrow again.
                if (arrow.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(),
                            PriceDetailActivity.class);

                    // Without a red packet the detail screen gets money. With one it shows now,
                    // which has the packet already taken off, and keeps the total before it.
                    if (redEnvelope == null) {

                        if (price != null) {
                            Log.v(TAG, "--------------->" + String.valueOf(now));
                            Double shipping1 = Double.parseDouble(shipping);
                            Double shiping2 = Double.parseDouble(price);
                            Double money1 = shipping1 + shiping2;
                            intent.putExtra("payMoney", "￥" + money);
                            intent.putExtra("payMoney1", money);
                        } else {

                            intent.putExtra("payMoney", "￥" + shipping);
                            intent.putExtra("payMoney1", shipping);
                        }
                        intent.putExtra("redAmount", "0.00元");


                    } else {

                        intent.putExtra("payMoney1", shipping);
                        intent.putExtra("payMoney", "￥" + String.valueOf(now));
                        intent.putExtra("redAmount", redAmount);


                    }
                    // doFy sets startingPrice, startExplain and overPrice only for pageType 0 to
                    // 2, so in ride mode they hold null or values from an earlier fee.
                    intent.putExtra("miles", mileage + "公里");
                    intent.putExtra("shiping", shipping + "元");
                    intent.putExtra("pageType", "" + pageType);

                    if (price == null) {
                        intent.putExtra("commodityPrice", "");
                    } else {
                        intent.putExtra("commodityPrice", price);
                    }

                    // 起步价，起步说明，超出价， 总价
                    intent.putExtra("startingPrice", startingPrice);
                    intent.putExtra("startExplain", startExplain);
                    intent.putExtra("overPrice", overPrice);
                    intent.putExtra("totalPrice", shipping + "元");
                    intent.putExtra("shipping1", shipping);

                    // 起点 startlat startlong
                    intent.putExtra("startlat", startLatitude);
                    intent.putExtra("startlong", startLongitude);
                    intent.putExtra("endlat", endLatitude);
                    intent.putExtra("endlong", endLongitude);
                    // Started from the fragment with CODE, so whatever PriceDetailActivity returns
                    // goes through the CODE branch of onActivityResult, the branch that reads a
                    // red-packet "result".
                    startActivityForResult(intent, CODE);
                }
            }
        });

    }

    /**
     * 起点，起点详址 终点，终点详址
     */
    private String start, end;
    private String startAddr2, endAddr2;

    /**
     * 支付
     */
    private void doPay() {
        String cost = cost_txt.getText().toString();
        if (cost.equals("未选择收货地址")) {
            Ts.showShort(getActivity(), "未选择收货地址");
        } else if (cost.equals("未选择发货地址")) {
            Ts.showShort(getActivity(), "未选择发货地址");
        } else if (cost.equals("未选择取货地址")) {
            Ts.showShort(getActivity(), "未选择取货地址");
        } else if (cost.equals("未选择购买地址")) {
            Ts.showShort(getActivity(), "未选择购买地址");
        } else if (cost.equals("未选择起点")) {
            Ts.showShort(getActivity(), "未选择起点");
        } else if (cost.equals("未选择终点")) {
            Ts.showShort(getActivity(), "未选择终点");
        } else if (TextUtils.isEmpty(set_receive_num.getText().toString())) {
            Ts.showShort(getActivity(), "请完善电话号码");
        } else if (pageType == 1) {
            if (TextUtils.isEmpty(set_send_num.getText().toString())) {
                Ts.showShort(getActivity(), "请完善电话号码");
            } else {
                if (sendType == 1) {
                    dialog.show();
                } else {

                    // A new confirmation dialog is built on each submit, and back presses and
                    // outside taps do not cancel it. The left button only closes it; the right one
                    // closes it and opens the pay dialog.
                    dialogs = new NormalDialog(getActivity());

                    dialogs.content(
                            "您预约的时间为：" + tx + ",我们将提前20分钟安排跑客为您服务，请耐心等待。")
                            .style(1)
                            .title("小蜂速送提醒您：").btnText("取消", "确定").titleTextSize(23)
                            .show();

                    dialogs.setCancelable(false);
                    dialogs.setCanceledOnTouchOutside(false);

                    dialogs.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogs.dismiss();
                            dialogs.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogs.dismiss();
                            dialog.show();
                        }
                    });

                }

            }
        } else if (pageType == 2) {
            // With no goods price, a bubble pointing at whichever condition row is visible asks
            // for one, and nothing else happens. The price comes back from SendConditionActivity
            // as "shangpinprice".
            if (TextUtils.isEmpty(price)) {
                // 提示商品价格
                if (other_condition_layout.getVisibility() == View.VISIBLE) {
                    new EasyDialog(getActivity())
                            .setLayoutResourceId(
                                    R.layout.layout_tip_price_horizontal)
                            .setBackgroundColor(
                                    getActivity().getResources()
                                            .getColor(
                                                    R.color.background_color_brown))
                            .setLocationByAttachedView(other_condition_layout)
                            .setAnimationTranslationShow(
                                    1, 1000, -800, 100,
                                    -50, 50, 0)
                            // 退场特效
                            .setAnimationTranslationDismiss(
                                    1, 500, 0, -800)
                            .setGravity(0)
                            .setTouchOutsideDismiss(true).setMatchParent(false)
                            .setMarginLeftAndRight(24, 24)
                            .setOutsideColor(
                                    getActivity().getResources().getColor(
                                            R.color.outside_color_gray)).show();
                } else if (voice_note_layout.getVisibility() == View.VISIBLE) {
                    new EasyDialog(getActivity())
                            .setLayoutResourceId(
                                    R.layout.layout_tip_price_horizontal)
                            .setBackgroundColor(
                                    getActivity().getResources()
                                            .getColor(
                                                    R.color.background_color_brown))
                            .setLocationByAttachedView(voice_note_layout)
                            .setAnimationTranslationShow(
                                    1, 1000, -800, 100,
                                    -50, 50, 0)
                            // 退场特效
                            .setAnimationTranslationDismiss(
                                    1, 500, 0, -800)
                            .setGravity(0)
                            .setTouchOutsideDismiss(true).setMatchParent(false)
                            .setMarginLeftAndRight(24, 24)
                            .setOutsideColor(
                                    getActivity().getResources().getColor(
                                            R.color.outside_color_gray)).show();
                }

            } else {

                if (sendType == 1) {
                    dialog.show();
                } else {

                    dialogs = new NormalDialog(getActivity());

                    dialogs.content(
                            "您预约的时间为：" + tx + ",我们将提前20分钟安排跑客为您服务，请耐心等待。")
                            .style(1)
                            .title("小蜂速送提醒您：").btnText("取消", "确定").titleTextSize(23)
                            .show();

                    dialogs.setCancelable(false);
                    dialogs.setCanceledOnTouchOutside(false);

                    dialogs.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogs.dismiss();
                            dialogs.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogs.dismiss();
                            dialog.show();
                        }
                    });

                }

                // 购买 余额支付不可见
                balancepaid.setVisibility(View.GONE);

            }
        } else {
            if (sendType == 1) {
                dialog.show();
            } else {

                dialogs = new NormalDialog(getActivity());

                dialogs.content(
                        "您预约的时间为：" + tx + ",我们将提前20分钟安排跑客为您服务，请耐心等待。")
                        .style(1)
                        .title("小蜂速送提醒您：").btnText("取消", "确定").titleTextSize(23)
                        .show();

                dialogs.setCancelable(false);
                dialogs.setCanceledOnTouchOutside(false);

                dialogs.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                        dialogs.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogs.dismiss();
                        dialog.show();
                    }
                });

            }
        }

    }

    /**
     * Latest confirmation dialog; its button listeners read this field, so they act on the dialog
     * built by the most recent doPay call.
     */
    private NormalDialog dialogs;

    /**
     * 跳转到红包使用界面
     */
    private void redClick() {
        // Opens AffirmRedActivity from the pay dialog's red-packet row with the current shipping
        // fee and number. It is started from the activity with CODE1, which equals CODE, so the
        // result is handled by the CODE branch of onActivityResult if MainActivity passes it on.
        activity_affirmorder_relayout_red.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(),
                        AffirmRedActivity.class);
                intent.putExtra("shipping", shipping);
                intent.putExtra("number", number);
                getActivity().startActivityForResult(intent, CODE1);
            }
        });
    }

    /**
     * 确认支付
     */
    private void makesure() {
        // Closes the pay dialog, then builds and posts the order; the payment method chosen in the
        // dialog stays in payType for doPayMoney.
        mButtonMakesurepay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                doSubmitOrder();
            }

        });
    }

    /**
     * City code sent with the fee and order requests. It is looked up from MainActivity.mycityZone
     * by city name or taken from a site result's "cityCode", and is null until one of these runs.
     */
    private String cityCode;

    /**
     * 提交订单
     */
    private void doSubmitOrder() {

        // Builds the OrderWrite request: position with cityCode and mapType 2; order with type,
        // addresses, coordinates, phones, remark, goods price and takeAt; photo with the fileMaps
        // entries. It saves both addresses through FmPtUtils and posts to user/order/create. On
        // state "0" the returned order becomes an Order and payment starts; any other state, or a
        // failed request, leaves the screen as it is.
        try {

            String city = MainActivity.home_location_text.getText().toString();
            if (TextUtils.isEmpty(city)) {
                Ts.showShort(getActivity(), "请选择要下单的城市");
                return;
            }
            List<openCity.ZonesBean> mycityZone = MainActivity.mycityZone;

            // The last zone whose name equals the city wins, and with no match cityCode keeps its
            // earlier value. mycityZone must be non-null here.
            for (int i = 0; i < mycityZone.size(); i++) {
                openCity.ZonesBean bean = mycityZone.get(i);
                if (city.equals(bean.getName())) {
                    cityCode = bean.getBaidu();
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "OrderWrite");

            // 地图位置
            JSONObject position = new JSONObject();
            position.put("cityCode", cityCode);
            position.put("mapType", 2);// 1腾 2百
            jsonObject.put("position", position);

            // 订单
            JSONObject order = new JSONObject();
            // Service type mapping from pageType to order type: 0→1, 1→3, 2→2, 3→4, the same
            // numbers doFy sends as srvType.
            if (pageType == 0) {
                order.put("type", 1); // 1送！2买，3取，4送帮
            } else if (pageType == 1) {
                order.put("type", 3);
            } else if (pageType == 2) {
                order.put("type", 2);
            } else if (pageType == 3) {
                order.put("type", 4);
            }

            // 起点
            order.put("start", addressView.send_address.getText().toString());
            // 起点详址
            order.put("startAddr2", startAddr2);

            order.put("startLongitude", startLongitude);
            order.put("startLatitude", startLatitude);

            // 终点
            order.put("end", addressView.receive_address.getText().toString());
            // 终点详址
            order.put("endAddr2", endAddr2);

            order.put("endLongitude", endLongitude);
            order.put("endLatitude", endLatitude);

            // 商品名
            order.put("name", "");

            // 用户电话
            if (pageType == 0 || pageType == 1) {
                // 发件人电话
                order.put("fromPhone", set_send_num.getText().toString());
                // 收件人电话
                order.put("phone", set_receive_num.getText().toString());
            } else if (pageType == 2) {
                // 收件人电话
                order.put("phone", set_receive_num.getText().toString());
                // 发件人电话
                order.put("fromPhone", "");
            } else if (pageType == 3) {

                // 联系电话
                order.put("phone", set_receive_num.getText().toString());
                // 发件人电话
                order.put("fromPhone", "");
            }

            // 备注
            order.put("remark", beizhu.getText().toString());

            // 服务费
            order.put("tip", "");

            // 商品金额
            if (pageType == 0 || pageType == 1) {
                // Only buy orders carry the goods price; the other types send an empty string.
                order.put("price", "");
            } else if (pageType == 2) {
                order.put("price", price);
            } else if (pageType == 3) {
                order.put("price", "");
            }

            // An immediate order takes the current time as "yyyy-MM-dd HH:mm:ss". A scheduled one
            // sends sendType and the takeAts that doFy built, then sendType returns to 1 so the
            // next order starts out immediate.
            if (sendType == 1) {

                order.put("takeAt", dateFormat.format(new Date()));

            } else {
                order.put("sendType", sendType);
                order.put("takeAt", takeAts);
                sendType = 1;
            }

            jsonObject.put("order", order);

            // 图片列表
            JSONObject photo = new JSONObject();
            // count is the map's size, and list holds one url and createAt object per entry, in
            // HashMap iteration order.
            photo.put("count", fileMaps.size());
            JSONArray photoUrls = new JSONArray();
            for (Map.Entry<Integer, FileHolder> property : fileMaps.entrySet()) {
                JSONObject url = new JSONObject();
                FileHolder fileHolder = property.getValue();
                url.put("url", fileHolder.url);
                url.put("createAt", fileHolder.createAt);
                photoUrls.put(url);
            }
            photo.put("list", photoUrls);

            jsonObject.put("photo", photo);

            // 保存地址
            FmPtUtils.saveJsonPositionx(getActivity(), cityCode, start, startAddr2, startLongitude, startLatitude);
            FmPtUtils.saveJsonPositionx(getActivity(), cityCode, end, endAddr2, endLongitude, endLatitude);

            Log.v(TAG, "提交订单上传数据" + jsonObject.toString());

            // 网络
            HttpAsyncUtils.post(true, getActivity(), "user/order/create",
                    jsonObject.toString(), new OnHttpListener() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonb = responseInfo.result
                                        .toString();
                                JSONObject json = new JSONObject(jsonb);
                                String state = json.getString("state");
                                // State "0" means success; the returned order is kept in orderBack
                                // and passed on, so payment begins only after the server has
                                // created the order.
                                if (state != null && state.equals("0")) {
                                    Ts.showShort(getActivity(), "订单已生成");
                                    orderBack = json.getJSONObject("order");
                                    Order order = new Gson().fromJson(orderBack.toString(), Order.class);

                                    doPayMoney(order);
                                }

                            } catch (Exception e) {
                                Ts.showShort(getActivity(), "下单失败！");
                                L.e(TAG, e.getLocalizedMessage(), e);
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

                        }
                    });

        } catch (JSONException e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }

    }

    private void doPayMoney(Order order) {
        // Clears the flags of the other payment screens and sets isOrder before paying. The
        // request carries the order sku, payType, payFrom, an empty openid and return_url, and the
        // red packet's sku as coupon, or an empty string when there is no packet.
        ServicePayActivity.isFw = false;
        BatchOrdersActivity.isBatch = false;
        FragmentSendAddr.isOrder = true;
        ServiceDetailNextActivity.isFWSpay = false;

        try {

            String openid = "";
            int payFrom = 0; // 来源：0：APP支付，1：APP微信支付 2：微信公众号支付
            // payFrom becomes 2 only for payType 3; payType 1 and 2 send 0.
            if (payType == 3) {
                payFrom = 2;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "OrderPay");
            jsonObject.put("sku", order.getSku());
            jsonObject.put("clientIp", "8.8.8.8");
            jsonObject.put("payType", payType);
            jsonObject.put("payFrom", payFrom);
            jsonObject.put("openid", openid);// openid

            if (redEnvelope != null) {
                jsonObject.put("coupon", redEnvelope.getSku());
            } else {
                jsonObject.put("coupon", "");
            }

            jsonObject.put("return_url", "");

            String json = jsonObject.toString();
            L.d(TAG, "doPay:" + json);
            // On state "0" the whole response goes to doResult, which needs it for payType 2
            // (payTask) and payType 3 (handed to WxPay.doPay).
            HttpAsyncUtils.post(true, getActivity(), "user/pay", json, new HttpAsyncUtils.OnHttpListener() {

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {

                    try {
                        String jsonb = responseInfo.result.toString();
                        L.d(TAG, "onSuccess:" + jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        if (jsonObject == null) {
                            return;
                        }
                        String state = jsonObject.getString("state");
                        if (state.equals("0")) {
                            doResult(payType, jsonObject, order);
                        }
                    } catch (Exception e) {
                        Ts.showLong(getActivity(), "支付异常");
                        L.e(TAG, e.getLocalizedMessage(), e);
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
                }
            });

        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
            Ts.showLong(getActivity(), "支付异常");
        }

    }

    /**
     * Acts on a successful pay response by payType. 1 refreshes the user, opens
     * OrderDetailActivity with the order and calls mActivity.onkeyback. 2 parses payTask into a
     * ZfbInfo and hands it to ZfbPay.doPay. 3 stores the sku and the activity in the static fields
     * and hands the response to WxPay.doPay. Other values do nothing.
     */
    private void doResult(int payType, JSONObject jobj, Order order) {
        switch (payType) {
            case 1://余额

                FmPtUtils.upDateUser(getActivity());
                Ts.showShort(getActivity(), "[余额]支付成功");
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderSku", order.getSku());
                intent.putExtra("order", order);
                startActivity(intent);
                mActivity.onkeyback();
                break;
            case 2://支付宝
                try {
                    int state = jobj.getInt("state");
                    if (state == 0) {
                        ZfbInfo zfbInfo = new Gson().fromJson(jobj.getString("payTask"), ZfbInfo.class);
                        ZfbPay.doPay(getActivity(), zfbInfo, order.getSku(), this.mActivity);
                    } else {
                        Ts.showLong(getActivity(), "[支付宝]支付失败 ：");
                    }
                } catch (Exception e) {
                    Ts.showLong(getActivity(), "[支付宝]支付异常 ：");
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
                break;
            case 3://微信
                try {
                    wxSku = order.getSku();
                    wxThis = mActivity;
                    boolean isOK = WxPay.doPay(getActivity(), jobj);
                    L.d(TAG, "doWxPay:" + isOK);
                } catch (Exception e) {
                    Ts.showLong(getActivity(), "[微信]支付异常 ：" + e);
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
                break;
        }


    }

    /**
     * 选择支付方式
     */
    private void imageListener() {

        // Icon taps here and row taps in relativeListener set the same payType values and leave
        // the selected image on exactly one icon, so either can be used.
        rdbt_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 1; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);

            }
        });
        rdbt_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 2; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);

            }
        });
        rdbt_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 3; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);

            }
        });

    }

    /**
     * Chosen payment method, 3 by default and after setBack; doPayMoney reads it for payType and
     * payFrom, and doResult switches on it.
     */
    private int payType = 3; // 支付方式1：余额，2：支付宝，3：微信

    /**
     * 选择支付方式---整个布局点击切换图标
     */
    private void relativeListener() {

        // 余额布局点击事件
        balancepaid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 1; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);

            }
        });

        // 支付宝
        alipaid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 2; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);

            }
        });

        wxpaid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                payType = 3; // 支付方式1：余额，2：支付宝，3：微信

                rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
                rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);

            }
        });

    }

    /**
     * 确认支付的dialog
     */
    private Dialog dialog;

    /**
     * Builds the pay dialog from paydialog_red. Setting y to the display height pushes the window
     * down, and width MATCH_PARENT makes it span the screen. It then looks up the payment icons,
     * fee text, confirm button and red-packet row and wires their listeners. Because it runs on
     * every onCreateView, each call replaces the previous dialog and these view fields.
     */
    private void initDailog() {

        // 提示 下单 dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.paydialog_red, null);
        dialog = new Dialog(getActivity(), R.style.theme_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        rdbt_1 = (ImageView) view.findViewById(R.id.paydialog_rdbt_1);
        rdbt_2 = (ImageView) view.findViewById(R.id.paydialog_rdbt_2);
        rdbt_3 = (ImageView) view.findViewById(R.id.paydialog_rdbt_3);
        ddsm_tstv = (TextView) view.findViewById(R.id.paydialog_ddsm_tstv);
        mButtonMakesurepay = (Button) view.findViewById(R.id.paydialog_btn_makesurepay);
        balancepaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
        alipaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_alipaid);
        wxpaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_wxpaid);
        activity_affirmorder_relayout_red = (RelativeLayout) view.findViewById(R.id.activity_affirmorder_relayout_red);
        mTextViewRed = (TextView) view.findViewById(R.id.activity_affirmorder_tv_red);

        // 支付方式布局监听
        relativeListener();
        // imagelistener
        imageListener();
        // dialog确认支付
        makesure();
        // 跳转到红包使用界面
        redClick();

    }

    /**
     * Nested picker data: optionsHour.get(d) lists the hours for day d, and
     * optionsMinute.get(d).get(h) the minutes for hour h of that day; initData keeps the three
     * lists in this shape.
     */
    private ArrayList<ProvinceBean> optionsDay = new ArrayList<>();
    private ArrayList<ArrayList<String>> optionsHour = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> optionsMinute = new ArrayList<>();
    int timeLng = 0;

    private TextView tvOptions;

    /**
     * Format of the immediate takeAt in doSubmitOrder.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Fills the picker from the current clock. At hour 23 only "明天" is offered, with hours 1 to
     * 23. Otherwise "今天" offers the hours after the current one up to 23, and "明天" offers 0 up to
     * the current hour. Minutes run 0 to 50 in steps of ten, except in the first hour of the first
     * day, which starts at the current minute rounded down. Example at 14:37: today has hours 15
     * to 23, tomorrow 0 to 14, and hour 15 offers 30, 40 and 50.
     */
    private void initData() {
        optionsDay.clear();
        optionsHour.clear();
        optionsMinute.clear();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if (hour > 22) {
            optionsDay.add((new ProvinceBean(0, "明天", "", "")));
        } else {
            optionsDay.add((new ProvinceBean(0, "今天", "", "")));
            optionsDay.add((new ProvinceBean(0, "明天", "", "")));
        }

        if (optionsDay.size() == 1) {
            ArrayList<String> hourTemp = new ArrayList<>();
            for (int i = 1; i < 24; i++) {
                hourTemp.add(String.valueOf(i));
            }
            optionsHour.add(hourTemp);
        } else {
            ArrayList<String> hourTemp = new ArrayList<>();
            for (int i = hour + 1; i < 24; i++) {
                hourTemp.add(String.valueOf(i));

            }
            ArrayList<String> hourTemp2 = new ArrayList<>();
            for (int i = 0; i <= hour; i++) {
                hourTemp2.add(String.valueOf(i));
            }
            optionsHour.add(hourTemp);
            optionsHour.add(hourTemp2);

        }
        // Integer division floors to a multiple of ten, so 37 becomes 30 and 5 becomes 0.
        int currMinute = minute / 10 * 10;
        for (int x = 0; x < optionsDay.size(); x++) {//每天的选项
            ArrayList<String> tempHours = optionsHour.get(x);
            ArrayList<ArrayList<String>> hourMinutes = new ArrayList<>();
            for (int y = 0; y < tempHours.size(); y++) {
                ArrayList<String> minutes = new ArrayList<>();
                if (x == 0 && y == 0) {
                    for (int a = currMinute; a < 60; a += 10) {
                        minutes.add(String.valueOf(a));
                    }
                } else {
                    for (int a = 0; a < 6; a++) {
                        minutes.add(String.valueOf(a * 10));
                    }
                }
                hourMinutes.add(minutes);
            }

            optionsMinute.add(hourMinutes);
        }

    }

    /**
     * Values picked in the time picker; doFy turns them into takeAts and uses selectday to add one
     * day for "明天".
     */
    private String selectday, hours, minutes;

    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用


    /**
     * Formats as "MM-dd HH:mm" with a new formatter per call; getTimes below does the same with
     * the year.
     */
    public static String getTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Returns 100 for any position.
     */
    public int getRadius(LatLng position) {
        Point mPoint = new Point(0, 0);
        if (mBaiduMap != null) {
            if (mBaiduMap.getProjection() != null) {
                mBaiduMap.getProjection().fromScreenLocation(mPoint);
            }
        }
        return 100;
    }

    /**
     * Asks near/postman for up to 10 couriers around the map center, sending "0.0" for both
     * coordinates when no map is attached. On state "0" it fills the count and time labels and
     * replaces them with a not-open message when the city is not in MainActivity.mycityZone. It
     * then swaps the loading panel for the address view and call button, re-enables drag geocoding
     * and adds one marker per returned courier. onMapStatusChangeStart's clear removes these
     * markers.
     */
    private void doNet() {
        try {


            String geoLat = "0.0";
            String geoLng = "0.0";

            if (mBaiduMap != null) {
                LatLng latLng = mBaiduMap.getMapStatus().target;
                geoLat = "" + latLng.latitude;
                geoLng = "" + latLng.longitude;
            }

            HashMap<String, String> propertys = new HashMap<String, String>();
            propertys.put("page", "1");
            propertys.put("limit", "10");
            propertys.put("longitude", geoLng);
            propertys.put("latitude", geoLat);
            Log.v(TAG, geoLat);
            Log.v(TAG, geoLng);

            HttpAsyncUtils.get(false, mActivity, "near/postman", propertys,
                    new OnHttpListener() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonS = responseInfo.result.toString();
                                Log.d(TAG, "jsonS ==" + jsonS);

                                JSONObject jsonb = new JSONObject(jsonS);
                                String state = jsonb.getString("state");
                                if (state != null && state.equals("0")) {
                                    JSONArray postmans = jsonb.getJSONArray("postmans");

                                    String minutes = jsonb.getString("minutes");
                                    String people = jsonb.getString("people");
                                    aroundNumberTextView.setText("附近有" + people
                                            + "位跑客");
                                    aroundTimeTextView.setText("最快" + minutes
                                            + "分钟可上门取货");


                                    scan_success.setVisibility(View.VISIBLE);
                                    // The courier count stays visible only for that one city name;
                                    // for a city not in the zone list it is shown again below with
                                    // the not-open message.
                                    if (MainActivity.home_location_text.getText().toString().equals("郑州市")) {
                                        aroundNumberTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        aroundNumberTextView.setVisibility(View.GONE);
                                    }
                                    List<openCity.ZonesBean> mycityZone = MainActivity.mycityZone;

                                    boolean isshow = false;
                                    if (mycityZone != null) {
                                        for (int i = 0; i < mycityZone.size(); i++) {

                                            if (MainActivity.home_location_text.getText().toString().equals(mycityZone.get(i).getName())) {
                                                isshow = true;
                                            }

                                        }
                                    }

                                    if (isshow) {
                                        Log.e(TAG, "------------------------------------》1111111111");
                                    } else {
                                        aroundNumberTextView.setText("该地区暂未开通服务");
                                        aroundNumberTextView.setVisibility(View.VISIBLE);
                                        aroundTimeTextView.setText("敬请期待");
                                    }

                                    scan_location.setVisibility(View.GONE);
                                    getRunMan.setVisibility(View.VISIBLE);
                                    addressView.setVisibility(View.VISIBLE);

                                    isNeedFinish = true;
                                    // Each courier's latitude and longitude strings must parse as
                                    // numbers; a parse error drops into the catch, and markers
                                    // already added stay while the rest are not drawn.
                                    for (int i = 0; i < postmans.length(); i++) {
                                        JSONObject postman = postmans
                                                .getJSONObject(i);
                                        String latitude = postman
                                                .getString("latitude");
                                        String longitude = postman
                                                .getString("longitude");
                                        LatLng point = new LatLng(Double.parseDouble(latitude),
                                                Double.parseDouble(longitude));
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                                .fromResource(R.drawable.paoke_icon);
                                        OverlayOptions option = new MarkerOptions()
                                                .position(point).icon(bitmap);
                                        mBaiduMap.addOverlay(option);
                                    }
                                }
                            } catch (Exception e) {
                                L.e(TAG, e.getLocalizedMessage(), e);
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

                        }
                    });
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Location of the first POI from the last reverse geocode, null until one succeeds; the slide
     * bar listener copies it into the start or the end.
     */
    private LatLng latLng;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Turns the map center into an address: the first POI's name becomes the start text and the
     * field start, and its location goes into latLng and into the coordinates chosen by pageType.
     * Send and ride fill the start, pickup fills the end, and buy fills the end unless a shop
     * address exists, in which case the shop coordinates become the start. A result without POIs
     * changes nothing and skips the courier lookup; an error shows a toast while attached.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 未找到结果
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
            }
            return;
        } else {
            if (result != null) {
                List<PoiInfo> poiInfos = result.getPoiList();
                if (poiInfos != null && poiInfos.size() != 0) {
                    addressView.setSendAddress(poiInfos.get(0).name, "");
                    Log.e("xxx", poiInfos.get(0).name);
                    start = poiInfos.get(0).name;
                    latLng = poiInfos.get(0).location;
                    if (latLng != null) {

                        if (pageType == 0) {
                            // 发货
                            startLatitude = "" + latLng.latitude;
                            startLongitude = "" + latLng.longitude;

                        } else if (pageType == 1) {
                            // 取货
                            endLongitude = "" + latLng.longitude;
                            endLatitude = "" + latLng.latitude;

                        } else if (pageType == 2) {
                            // 购买

                            // 默认
                            if (addresss == null) {
                                Log.e(TAG, "默认···");
                                endLatitude = "" + latLng.latitude;
                                endLongitude = "" + latLng.longitude;
                            } else {

                                // 传入店铺的经纬度

                                Log.e(TAG, addresss);
                                Log.e(TAG, "传入店铺的经纬度···");
                                startLatitude = shoplatitude;
                                startLongitude = shoplongtitude;
                                if (isFirst) {
                                    addressView.setSendAddress(
                                            addresss, "");
                                    isFirst = false;
                                }

                                L.d(TAG, "传入店铺的经纬度startLongitude="
                                        + startLongitude + "     startLatitude="
                                        + startLatitude);
                            }


                        } else if (pageType == 3) {
                            // 叫摩的
                            startLatitude = "" + latLng.latitude;
                            startLongitude = "" + latLng.longitude;

                        }
                    }

                    // doNet reads the map center itself rather than the location passed here.
                    getSurroundingRuningMen(result.getLocation());

                }
            }
        }
    }

    /**
     * Attaches the map and registers this fragment for its status changes, which starts the drag,
     * geocode and courier cycle; setmMapView attaches the map without registering.
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    public void onResume() {
        // Shows the stored search result's title and note, if there is one, each time the fragment
        // resumes, before the superclass call.
        UpdateAddress();
        Log.e("vvv", "zhixingle onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // mGeoSearch is released when present; the GeoCoder in mSearch created in onCreate is a
        // separate object.
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(getRunMan)) {
            NextStep();
        }
    }

    private void NextStep() {

    }

    MapView mMapView;
    BaiduMap mBaiduMap;
    FGeoCoder mGeoSearch;

    /**
     * A drag start hides the address view and call button, shows the loading text and clears all
     * overlays, so old courier markers disappear until doNet draws new ones.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
        WaitRunManCount();
        scan_location.setVisibility(View.VISIBLE);
        mBaiduMap.clear();


    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
        WaitRunManCount();
    }

    /**
     * When a drag ends, the new center is reverse geocoded, which leads to
     * onGetReverseGeoCodeResult and doNet. If isNeedFinish was false after a map move for a
     * switched start, this one geocode is skipped and the flag is restored.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        if (isNeedFinish) {
            if (mBaiduMap != null) {

                LatLng position = mBaiduMap.getMapStatus().target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(position));

            }
        } else {
            isNeedFinish = true;
        }

    }

    /**
     * Seek steps use the same numbers as slide bar positions, so they set pageType directly
     * through setType.
     */
    @Override
    public void onSeekChange(int step) {

        setType(step);
    }

    /**
     * 接收传过来的MapView
     *
     * @param map
     */
    public void setmMapView(MapView map) {
        mMapView = map;
        mBaiduMap = mMapView.getMap();

    }

    /**
     * Entry point for the courier lookup; doNet reads the map center itself rather than geoResult.
     */
    public void getSurroundingRuningMen(LatLng geoResult) {
        doNet();
    }

    /**
     * Shows a failure text in the loading area and hides the address view, call button and result
     * panel.
     */
    public void FailGetRunManCount() {
        addressView.setVisibility(View.GONE);
        getRunMan.setVisibility(View.GONE);
        scan_location.setVisibility(View.VISIBLE);
        scan_location_tips.setText("获取跑男信息失败");
        scan_success.setVisibility(View.GONE);

    }

    public void HideRunManCount() {
        addressView.setVisibility(View.GONE);
        getRunMan.setVisibility(View.GONE);
        scan_location.setVisibility(View.GONE);
        scan_success.setVisibility(View.GONE);
    }

    /**
     * Shows address_str through refreshInfo(1, ...) and puts the address view, call button and
     * result panel in place of the loading area.
     */
    void showTopAddress(String address_str) {
        addressView.refreshInfo(1, address_str);
        addressView.setVisibility(View.VISIBLE);
        getRunMan.setVisibility(View.VISIBLE);
        scan_location.setVisibility(View.GONE);
        scan_success.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the loading area for the result panel and writes the styled count and time.
     */
    public void ShowRunManCount(String runmenCount, int runMen_freeTime) {
        scan_location.setVisibility(View.GONE);
        scan_success.setVisibility(View.VISIBLE);
        setRunManTimeAndNumber(runmenCount, runMen_freeTime);
    }

    /**
     * Loading state used while the map moves and after UpdatePosition: the address view and call
     * button are hidden and the loading text is shown.
     */
    public void WaitRunManCount() {
        addressView.setVisibility(View.GONE);
        getRunMan.setVisibility(View.GONE);
        scan_location.setVisibility(View.VISIBLE);
        scan_location_tips.setText("数据加载中，请稍候");
        scan_success.setVisibility(View.GONE);
    }

    /**
     * Sets pageType and the address title. Type 4 leaves the order flow: ServiceFirstActivity
     * starts and the host activity finishes.
     */
    public void setType(int type) {
        pageType = type;
        addressView.setTitle(type);

        if (type == 2) {
            if (mActivity instanceof MainActivity) {

            }
        }

        if (type == 4) {
            Intent intent = new Intent(getActivity(),
                    ServiceFirstActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }

    }

    /**
     * Styles the number in bold with R.color.orange at btn_txt_big size. numString has no "有", so
     * indexOf gives -1 and the span starts at 0. For "5" the text is "5位跑男", and the span runs
     * from 0 to the "位" at index 1, covering the digit. A count of "0" shows a try-your-luck text
     * instead of a time.
     */
    private void setRunManTimeAndNumber(String number, int minute) {
        String numString = number + "位跑男";

        int smallTextSize = getResources().getDimensionPixelSize(R.dimen.btn_txt_big);
        ColorStateList blueColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.orange));
        SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(numString);
        TextAppearanceSpan TextAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, smallTextSize, blueColor, ColorStateList.valueOf(Color.TRANSPARENT));
        textSpanBuilder.setSpan(TextAppearanceSpan, numString.indexOf("有") + 1, numString.indexOf("位"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        aroundNumberTextView.setText(textSpanBuilder);

        if ("0".equals(number)) {
            aroundTimeTextView.setText("试试运气，也许有人接单");
        } else {
            // Same pattern: "8分钟可上门取货" has no "快", so the span runs from 0 to the "分" at index 1
            // and styles the minutes.
            String strTime = minute + "分钟可上门取货";
            SpannableStringBuilder textSpanBuilder2 = new SpannableStringBuilder(
                    strTime);
            TextAppearanceSpan TextAppearanceSpan2 = new TextAppearanceSpan(
                    null, Typeface.BOLD, smallTextSize, blueColor,
                    ColorStateList.valueOf(Color.TRANSPARENT));
            textSpanBuilder2.setSpan(
                    TextAppearanceSpan2,
                    strTime.indexOf("快") + 1,
                    strTime.indexOf("分"),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            aroundTimeTextView.setText(textSpanBuilder2);
        }
    }

    /**
     * Opens LoginActivity with addressType 1 under CODE; its result enters the CODE branch of
     * onActivityResult.
     */
    public void chooseAddr() {
        Intent intent_prefer = new Intent(getActivity(), LoginActivity.class);
        intent_prefer.putExtra("addressType", 1);
        startActivityForResult(intent_prefer, CODE);
    }

    /**
     * Host activity set by setmActivity; it must be set before the address rows are tapped,
     * because their handlers call getStep1 on it, and doNet, doResult and the getRunMan handler
     * use it too.
     */
    MainActivity mActivity;

    public void setmActivity(MainActivity mainActivity) {
        mActivity = mainActivity;
    }

    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data == null) {
            return;
        }
        if (requestCode == CODE4) {// 选取特殊要求

            isSelect_1 = data.getBooleanExtra("1", false);
            isSelect_2 = data.getBooleanExtra("2", false);
            isSelect_3 = data.getBooleanExtra("3", false);
            isSelect_4 = data.getBooleanExtra("4", false);
            isSelect_5 = data.getBooleanExtra("5", false);
            isSelect_6 = data.getBooleanExtra("6", false);
            remark = data.getStringExtra("remark");// 备注
            // A non-empty remark swaps the condition row for the remark row, which shows the
            // remark; an empty one swaps back and clears the text.
            if (!TextUtils.isEmpty(remark)) {
                other_condition_layout.setVisibility(View.GONE);
                voice_note_layout.setVisibility(View.VISIBLE);
                beizhu.setText(remark);

            } else {
                other_condition_layout.setVisibility(View.VISIBLE);
                voice_note_layout.setVisibility(View.GONE);
                beizhu.setText("");

            }

            // In buy mode the goods price is shown in the remark row in both cases, and the fee is
            // recomputed from shipping, which already holds the old goods price.
            if (pageType == 2) {
                String oldPrice = price;
                price = data.getStringExtra("shangpinprice");// 商品的价格

                if (!TextUtils.isEmpty(remark)) {
                    other_condition_layout.setVisibility(View.GONE);
                    voice_note_layout.setVisibility(View.VISIBLE);
                    beizhu.setText("商品价格" + price + "元  " + remark);
                } else {
                    other_condition_layout.setVisibility(View.GONE);
                    voice_note_layout.setVisibility(View.VISIBLE);
                    beizhu.setText("商品价格" + price + "元");
                }

                // shipping holds the fee plus the goods price in use, so the old price is taken
                // out before the new one is added.
                if (redEnvelope == null && shipping != null && mileage != null) {
                    // Example without a red packet: shipping "15.0" is a fee of 5 plus an old
                    // price of 10, and the new price is "20". The base becomes 15 − 10 = 5, now
                    // and shipping become 25.0, and the fee text reads 25.0. A parse failure stops
                    // before any fee field changes.
                    try {
                        double price1 = Double.parseDouble(price);
                        double yuanlai = Double.parseDouble(shipping) - (oldPrice == null ? 0 : Double.parseDouble(oldPrice));
                        now = price1 + yuanlai;
                        shipping = now + "";
                        cost_txt.setText("费用" + now + "元，里程" + mileage + "公里");
                        cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_middle));
                        cost_txt.setTextColor(getResources().getColor(R.color.comment_text_color));
                        money = now + "";
                        ddsm_tstv.setText(now + "元");
                    } catch (Exception e) {

                    }
                } else if (redEnvelope != null && shipping != null && mileage != null) {
                    // Example with a red packet of 3: shipping 15.0, old price 10 and new price 20
                    // give shipping 25.0 and now 22.0; money and the texts show the amount after
                    // the packet.
                    try {
                        double price1 = Double.parseDouble(price);
                        double yuanlai = Double.parseDouble(shipping) - (oldPrice == null ? 0 : Double.parseDouble(oldPrice));
                        // With a red packet active, the packet is taken off the new total.
                        shipping = (price1 + yuanlai) + "";
                        now = price1 + yuanlai - Double.parseDouble(redAmount);
                        cost_txt.setText("费用" + now + "元，里程" + mileage + "公里");
                        ddsm_tstv.setText(now + "元");
                        money = now + "";
                        cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_middle));
                        cost_txt.setTextColor(getResources().getColor(R.color.comment_text_color));
                    } catch (Exception e) {

                    }
                }

            }

        } else if (requestCode == CODE) {// 选取 红包
            // Only a "result" of "evealutionOk" applies a packet. The first packet is taken off
            // money; a replacement first adds the old amount back to money and then takes off the
            // new one.
            String result = data.getStringExtra("result");
            if (result.equals("evealutionOk")) {

                mTextViewRed.setVisibility(View.VISIBLE);
                if (redEnvelope == null) {

                    redEnvelope = (RedEnvelope) data.getSerializableExtra("redEnvelope");

                    String type = redEnvelope.getType();
                    String type1 = null;

                    if (type.equals("1")) {
                        type1 = "订单红包";
                    } else if (type.equals("2")) {
                        type1 = "分享红包";
                    } else if (type.equals("3")) {
                        type1 = "线下活动红包";
                    } else if (type.equals("4")) {
                        type1 = "注册红包";
                    }

                    mTextViewRed.setText(redEnvelope.getAmount() + "元" + type1);
                    redAmount = redEnvelope.getAmount();

                    // Example: money "25.0" and a packet of 3 give now 22.0, which becomes the new
                    // money. An empty money counts as 0, so the total becomes negative.
                    Double redMoney = Double.parseDouble(redEnvelope.getAmount());
                    Double yuanlai = 0.0;
                    if (!TextUtils.isEmpty(money)) {
                        yuanlai = Double.parseDouble(money);
                    }
                    now = yuanlai - redMoney;
                    cost_txt.setText("费用" + now + "元，里程" + mileage + "公里");

                    money = now + "";
                    ddsm_tstv.setText(now + "元");
                    cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_middle));
                    cost_txt.setTextColor(getResources().getColor(R.color.comment_text_color));
                } else {
                    // Example: money "22.0" after a packet of 3, new packet 5: 22 + 3 = 25, then
                    // 25 − 5 = 20. When money is empty, nothing changes and the old packet stays.
                    Double cost1 = 0.0;
                    if (!TextUtils.isEmpty(money)) {
                        // 先加回原红包金额，再减去新红包
                        Double yuanlai = Double.parseDouble(money) + Double.parseDouble(redEnvelope.getAmount());
                        redEnvelope = (RedEnvelope) data.getSerializableExtra("redEnvelope");
                        String type = redEnvelope.getType();
                        String type1 = null;
                        if (type.equals("1")) {
                            type1 = "订单红包";
                        } else if (type.equals("2")) {
                            type1 = "分享红包";
                        } else if (type.equals("3")) {
                            type1 = "线下活动红包";
                        } else if (type.equals("4")) {
                            type1 = "注册红包";
                        }
                        mTextViewRed.setText(redEnvelope.getAmount() + "元" + type1);
                        redAmount = redEnvelope.getAmount();
                        Double redMoney = Double.parseDouble(redEnvelope.getAmount());
                        now = yuanlai - redMoney;
                        cost_txt.setText("费用" + now + "元，里程" + mileage + "公里");

                        money = now + "";
                        ddsm_tstv.setText(now + "元");
                        cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_middle));
                        cost_txt.setTextColor(getResources().getColor(R.color.comment_text_color));
                    }

                }

            }
        } else if (data != null && requestCode == resultCode) {
            // 选取站点
            String site_info = data.getStringExtra("site_info"); // 站点名称
            // Site screens return their request code as the result code. The site name, the detail
            // (empty when missing), the coordinates and an optional city code come back, and
            // site_state decides which address they fill.
            String site_add_info = data.getStringExtra("site_add_info");// 站点详址
            if (site_add_info == null) {
                site_add_info = "";
            }
            String longitude = data.getStringExtra("longitude"); // longitude
            String latitude = data.getStringExtra("latitude"); // latitude
            String cityCodex = data.getStringExtra("cityCode");

            L.d(TAG, "site_info ==" + site_info);
            L.d(TAG, "site_add_info ==" + site_add_info);
            L.d(TAG, "longitude ==" + longitude);
            L.d(TAG, "latitude ==" + latitude);
            L.d(TAG, "cityCodex ==" + cityCodex);

            // Start row: name, details and coordinates replace the start, and the map does not
            // move.
            if (site_state == 0) {
                // 起点 站点
                L.d(TAG, "cityCodex ==" + cityCodex);
                addressView.send_address.setText(site_info);
                addressView.send_info.setText(site_add_info);

                addressView.send_info.setVisibility(View.VISIBLE);
                // 起点 详址 及其它数据
                start = site_info;// 站点名称
                startAddr2 = site_add_info; // 详址

                startLongitude = longitude;
                startLatitude = latitude;

            } else if (site_state == 1) {
                // 终点 站点
                addressView.receive_address.setText(site_info);
                addressView.receive_info.setText(site_add_info);
                addressView.receive_info.setVisibility(View.VISIBLE);

                // 终点 详址 及其它数据
                end = site_info;
                endAddr2 = site_add_info;

                endLongitude = longitude;
                endLatitude = latitude;

            } else if (site_state == 2) {
                // 切换 站点
                // 起点 详址 及其它数据
                addressView.setSendAddress(site_info, site_add_info);
                addressView.setEditText(site_add_info);

                start = site_info;
                startAddr2 = site_add_info;

                startLongitude = longitude;
                startLatitude = latitude;
                isNeedFinish = false;
                // The coordinates must parse as numbers. isNeedFinish was cleared before the map
                // moves, so the move's finish callback does not reverse geocode and overwrite the
                // start just picked; the couriers are then reloaded around it.
                LatLng position = new LatLng(Double.parseDouble(startLatitude), Double.parseDouble(startLongitude));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
                getSurroundingRuningMen(position);

            }


            // A returned city code replaces cityCode, but doFy resolves it again from the city
            // label when a zone name matches.
            if (cityCodex != null) {
                cityCode = cityCodex;
                Log.d(TAG, "cityCodex====" + cityCodex);
            }

            // The fee is requested only when start and end both have coordinates; doFy checks the
            // city itself as well.
            isOK = !TextUtils.isEmpty(startLongitude)
                    && !TextUtils.isEmpty(startLatitude)
                    && !TextUtils.isEmpty(endLongitude)
                    && !TextUtils.isEmpty(endLatitude);

            L.d(TAG, "isok1111111111" + isOK);


            L.d(TAG, "startLongitude111    " + startLongitude + "     " +
                    "startLatitude222   " + startLatitude +
                    "    endLongitude333  " + endLongitude + "     " +
                    "endLatitude444     " + endLatitude);
            if (isOK) {
                doFy();
            }

        } else if (requestCode == CODE && resultCode == Activity.RESULT_OK) {
            // 返回首页
            if (data != null) {
                mResultItem = (SearchResultItem) data.getSerializableExtra("SearchResultItem");
                UpdatePosition();
                Log.e("vvv", "执行了UpdateAddress()");
                UpdateAddress();
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Both contact results go through FmPtUtils.getPhoneNumber and
                // PhoneNumberUtils.formatPhone; a null number leaves the field unchanged, and
                // errors are logged.
                if (requestCode == CONTACTS) {
                    try {

                        String num = FmPtUtils.getPhoneNumber(getActivity(), data);
                        L.d(TAG, ">>>> 手机号:" + num);

                        if (num != null) {
                            num = PhoneNumberUtils.formatPhone(num);
                            set_send_num.setText(num + "");
                        }

                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }

                } else if (requestCode == CONTACTS1) {
                    try {
                        String num = FmPtUtils.getPhoneNumber(getActivity(), data);
                        L.d(TAG, ">>>> 手机号:" + num);

                        if (num != null) {
                            num = PhoneNumberUtils.formatPhone(num);
                            set_receive_num.setText(num + "");
                        }

                    } catch (Exception e) {
                        L.e(TAG, e.getLocalizedMessage(), e);
                    }


                } else if (requestCode == CODE2 && resultCode == Activity.RESULT_OK) {

                    set_send_num.setText(data.getStringExtra("phone"));
                } else if (requestCode == CODE3 && resultCode == Activity.RESULT_OK) {

                    set_receive_num.setText(data.getStringExtra("phone"));
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Centers the map at zoom 17 on the search result, shows the loading state and reloads the
     * couriers; mBaiduMap must be attached.
     */
    private void UpdatePosition() {
        LatLng location = new LatLng(mResultItem.getLat(), mResultItem.getLng());
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(location, 17);
        mBaiduMap.setMapStatus(u);
        WaitRunManCount();

        getSurroundingRuningMen(location);
    }

    /**
     * Shows the stored search result's title and note; the toast duration 0 is the value of
     * Toast.LENGTH_SHORT. Nothing happens until a result has been stored.
     */
    public void UpdateAddress() {
        if (mResultItem != null) {
            Log.e("vvv", "执行了mResultItem.getAddressTitle()=" + mResultItem.getAddressTitle());
            showTopAddress(mResultItem.getAddressTitle());
            addressView.setEditText(mResultItem.getUserNote());
            Toast.makeText(getActivity(), mResultItem.getUserNote(), 0).show();
        }

    }

    /**
     * Step 3 leaves for ServiceFirstActivity, while setType does that for type 4; other steps
     * become pageType. mDragView is moved first, so it must be set.
     */
    public void setStep(int mStep) {
        mDragView.setSeekIndex(mStep);
        if (mStep == 3) {
            Intent intent = new Intent(getActivity(),
                    ServiceFirstActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            setType(mStep);
        }

    }

    /**
     * shipping is the fee string from doFy, with the goods price added in buy mode; mileage keeps
     * one digit after the point; price is the goods price from the condition screen, null until
     * set.
     */
    private String shipping, mileage, price;
    /**
     * Amount after the red packet, set by the goods-price and red-packet results and by doFy while
     * a packet is in use; null until then and 0.00 after setBack.
     */
    private Double now; // 当前费用

    /**
     * Red packet in use, null when none; while it is set, doFy and the goods-price path take
     * redAmount off the total, and doPayMoney sends its sku.
     */
    private RedEnvelope redEnvelope;

    TimePickerView pvTime;

    private Date mDate;


    /**
     * Amount of the packet in use, as a string, parsed whenever a fee is recomputed with a packet;
     * setBack empties it.
     */
    private String redAmount;

    /**
     * Order object from the create response; doPayMoney gets the copy parsed with Gson.
     */
    private JSONObject orderBack;

    private String orderBackStr;
    /**
     * Fee that is shown and sent to the price detail screen: shipping, minus redAmount while a
     * packet is in use.
     */
    private String money;


    /*--------------- 保存添加地址---------------*/
    @Override
    public void onPause() {
        // Copies the address view's note into the stored search result so UpdateAddress can show
        // it again on resume; an empty note keeps the old one.
        if (addressView != null) {
            try {
                // 保存备注
                if (mResultItem != null && !TextUtils.isEmpty(addressView.getEditText())) {
                    mResultItem.setUserNote(addressView.getEditText());
                }

            } catch (Exception e) {

            }

        }
        super.onPause();
    }

    /**
     * Passed to AffirmRedActivity as "number"; nothing here changes it from 1.
     */
    private int number = 1;// 红包

    public static String getTimes(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Price breakdown for the price detail screen, computed by doFy for pageType 0 to 2.
     */
    private String startingPrice, overPrice, startExplain;

    /**
     * 1 after the picker's select listener ran and 0 otherwise; onDismiss reads it and resets it.
     */
    private int clickIndex = 0;// 选择时间标记

    /**
     * True when all four coordinates are non-empty after a site result; it gates the call to doFy
     * there.
     */
    private boolean isOK;


    /**
     * Requests the fee for the current route. It fills cityCode from the city label if empty,
     * refuses codes outside the four listed, resolves cityCode again from the label, then posts
     * the start and end coordinates, cityCode, mapType, srvType and, when scheduled, sendType and
     * takeAt to shipping. The response sets shipping, mileage, money and the fee texts, shows the
     * detail arrow, and for pageType 0 to 2 computes the starting-price breakdown.
     */
    private void doFy() {
        try {
            // An empty label stops here with a prompt; with no matching zone, cityCode stays null
            // and the check below throws, which the outer catch reports.
            if (cityCode == null || cityCode.equals("")) {
                String citys = MainActivity.home_location_text.getText().toString();
                if (citys.equals("")) {
                    Ts.showShort(getActivity(), "请选择要下单的城市");
                    return;

                }

                List<openCity.ZonesBean> mycityZone = MainActivity.mycityZone;
                for (int i = 0; i < mycityZone.size(); i++) {
                    openCity.ZonesBean bean = mycityZone.get(i);
                    if (citys.equals(bean.getName())) {
                        cityCode = bean.getBaidu();
                    }

                }
                Log.d(TAG, "citycode....." + cityCode);

            }

            // 已开通服务的城市编码
            boolean isOk;
            // Only these four codes are treated as served; any other shows the not-open prompt and
            // sends no request.
            if (cityCode.equals("131") || cityCode.equals("268") || cityCode.equals("176") || cityCode.equals("224")) {
                isOk = true;
            } else {
                isOk = false;
            }

            if (!isOk) {
                Ts.showShort(getActivity(), "该地区暂未开通服务");
                return;
            }
            // The city is looked up again after the check, so a code from a site result is
            // replaced by the label's zone code when one matches; with no match the checked code
            // stays.
            city = MainActivity.home_location_text.getText().toString();
            if (city.equals("")) {
                Ts.showShort(getActivity(), "请选择要下单的城市");
                return;

            }
            List<openCity.ZonesBean> mycityZone = MainActivity.mycityZone;
            for (int i = 0; i < mycityZone.size(); i++) {
                openCity.ZonesBean bean = mycityZone.get(i);
                if (city.equals(bean.getName())) {
                    cityCode = bean.getBaidu();
                }

            }
            Log.d(TAG, "-------->" + cityCode);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("startLongitude", startLongitude);
            jsonObject.put("startLatitude", startLatitude);
            jsonObject.put("endLongitude", endLongitude);
            jsonObject.put("endLatitude", endLatitude);

            jsonObject.put("cityCode", cityCode);
            jsonObject.put("mapType", "2");// 1腾 2百


            // For a scheduled order the date is today, or for "明天" today plus one day through
            // Calendar, so the last day of a month rolls to the first of the next. Month, day,
            // hour and minute are not zero-padded, so hour 9 and minute 0 give "9:0:00".
            if (sendType == 2) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);
                Log.e(TAG, "year===" + year + "day===" + day + "month===" + month);
                if (selectday != null && selectday.equals("明天")) {
                    // 日期加一天，跨月跨年由Calendar处理
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                    month = cal.get(Calendar.MONTH) + 1;
                    year = cal.get(Calendar.YEAR);
                }
                String years = year + "";
                String months = month + "";
                String days = day + "";
                takeAts = years + "-" + months + "-" + days + " " + hours + ":" + minutes + ":" + "00";
                jsonObject.put("sendType", sendType);
                jsonObject.put("takeAt", takeAts);
                Log.e(TAG, "hhhhhhh" + takeAts);
            }

            // srvType uses the same pageType mapping as the order type in doSubmitOrder.
            if (pageType == 0) {
                // 送
                jsonObject.put("srvType", "1");
            } else if (pageType == 1) {
                // 取
                jsonObject.put("srvType", "3");
            } else if (pageType == 2) {
                // 购买
                jsonObject.put("srvType", "2");
            } else if (pageType == 3) {
                // 叫摩的
                jsonObject.put("srvType", "4");
            }

            String json = jsonObject.toString();
            L.d(TAG, "doFy:" + json);
            HttpAsyncUtils.post(true, getActivity(), "shipping", json,
                    new HttpAsyncUtils.OnHttpListener() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<Object> responseInfo) {
                            try {
                                String jsonb = responseInfo.result.toString();
                                L.d(TAG, "onSuccess:" + jsonb);

                                JSONObject jsonObject = new JSONObject(jsonb);
                                if (jsonObject == null) {
                                    return;
                                }

                                String state = jsonObject.getString("state");
                                if (state.equals("0")) {
                                    shipping = jsonObject.getString("shipping");
                                    mileage = jsonObject.getString("mileage");
                                    // Keeps everything up to one digit after the first '.', e.g.
                                    // "12.345" becomes "12.3". A mileage string with no '.' is
                                    // kept whole.
                                    if (mileage.indexOf(".") >= 0) {
                                        mileage = mileage.substring(0, mileage.indexOf(".") + 2);
                                    }
                                    // In buy mode the goods price is added, so shipping holds the
                                    // total: price "20" and a fee of "5" give "25.0". The
                                    // goods-price result in onActivityResult relies on this when
                                    // it subtracts the old price.
                                    if (price != null) {
                                        shipping = (Double.parseDouble(price) + Double.parseDouble(shipping)) + "";
                                    }
                                    money = shipping;
                                    if (redEnvelope != null) {
                                        // A red packet in use stays taken off the new fee.
                                        now = Double.parseDouble(shipping) - Double.parseDouble(redAmount);
                                        money = now + "";
                                    }
                                    cost_txt.setText("费用" + money + "元，里程" + mileage + "公里");
                                    cost_txt.setTextSize(0, getResources().getDimension(R.dimen.content_txt_middle));
                                    cost_txt.setTextColor(getResources().getColor(R.color.comment_text_color));
                                    ddsm_tstv.setText(money + "元");
                                    arrow.setVisibility(View.VISIBLE);
                                    // mileage must parse as a number here; the breakdown below
                                    // compares it with each price tier's low bound.
                                    double mile1 = Double.parseDouble(mileage);
                                    if (pageType == 0 || pageType == 1 || pageType == 2) {

                                        Gson mGson = new Gson();
                                        ArrayList<CurrentPrice> acp = new ArrayList<CurrentPrice>();
                                        JSONObject plan;
                                        plan = jsonObject.getJSONObject("plan");

                                        JSONArray currentPrices = plan.getJSONArray("currentPrices");
                                        for (int i = 0; i < currentPrices.length(); i++) {
                                            CurrentPrice cp = new CurrentPrice();
                                            cp = mGson.fromJson(currentPrices.get(i).toString(), CurrentPrice.class);
                                            acp.add(cp);
                                        }

                                        double qbprice = 0.00;
                                        String qbpricetips = "";
                                        // Sums the price of each type-1 tier whose low bound is
                                        // below the mileage and takes the explanation from the
                                        // last such tier. Example: mileage 6.2 with type-1 tiers
                                        // (low 0, price 8) and (low 3, price 4) gives 12.0.
                                        // overPrice is shipping minus that, cut to one decimal, so
                                        // shipping 15.0 gives "3.0元". In buy mode shipping
                                        // includes the goods price, so overPrice does too.
                                        for (int i = 0; i < acp.size(); i++) {
                                            CurrentPrice cp = acp.get(i);
                                            if (cp.getLow() < mile1 && cp.getType() == 1) {
                                                qbpricetips = "起步价(含" + cp.getHigh() + "公里)";
                                                qbprice += cp.getPrice();
                                            }
                                        }
                                        startingPrice = qbprice + "元";
                                        startExplain = qbpricetips;
                                        overPrice = (Double.parseDouble(shipping) - qbprice) + "";
                                        overPrice = overPrice.substring(0, overPrice.indexOf(".") + 2);
                                        overPrice = overPrice + "元";
                                    }
                                    Log.v(TAG, "shipping=" + jsonObject.getString("shipping"));
                                    Log.v(TAG, "mileage=" + jsonObject.getString("mileage"));

                                }
                            } catch (Exception e) {
                                Ts.showLong(getActivity(), "费用计算异常：" + e.getLocalizedMessage());
                                L.e(TAG, e.getLocalizedMessage(), e);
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
                            // A failed request is only logged; the fee text keeps its previous
                            // value.
                            L.e(TAG, "````````````````````");
                        }
                    });

        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
            Ts.showLong(getActivity(), "费用计算异常");
        }

    }

    /**
     * City label text read by doFy for the zone lookup.
     */
    private String city;


}

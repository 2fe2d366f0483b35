/*
 * Collects the details for ordering one service and sends the order. onCreate fills the title and
 * service id from SerActivity's extras, then prefills the start address from shared address state
 * and the phone from saved user info. Taps go through onClick to a map picker, a contacts picker
 * and a phone entry dialog. Their replies come back in onActivityResult and overwrite the address,
 * coordinates, city code or phone. Submitting runs commiteFw's login, address, phone and
 * coordinate checks. findService then builds the request JSON from these fields, posts it, and
 * opens ServiceDetailNextActivity on success.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.PhoneNumberUtils;
import com.gartavia.client.view.EnterUserNumDialog;
import com.gartavia.client.view.OrdeTopAddressView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailActivity extends BaseActivity {

    private static final String LOG_TAG = "ServiceDetailActivity";
    /**
     * Request code for EnterUserNumDialog. Its reply is read in the last branch of
     * onActivityResult.
     */
    private static final int CODE2 = 1003;
    @Bind(R.id.activity_service_detail_btn_back)
    ImageView activityServiceDetailBtnBack;
    @Bind(R.id.activity_service_detail_relative_title)
    RelativeLayout activityServiceDetailRelativeTitle;
    @Bind(R.id.activity_service_detail_tv_s_tstv)
    TextView activityServiceDetailTvSTstv;
    @Bind(R.id.activity_service_detail_tv_s_add_tstv)
    TextView activityServiceDetailTvSAddTstv;
    @Bind(R.id.activity_service_detail_tv_phoneNumXz)
    TextView activityServiceDetailTvPhoneNumXz;
    @Bind(R.id.activity_service_detail_et_phoneNumEdtv)
    TextView activityServiceDetailEtPhoneNumEdtv;
    @Bind(R.id.activity_service_detail_et_remarkEdtv)
    EditText activityServiceDetailEtRemarkEdtv;
    @Bind(R.id.activity_service_detail_tv_number)
    TextView activityServiceDetailTvNumber;
    @Bind(R.id.activity_service_detail_btn_commitorder)
    Button activityServiceDetailBtnCommitorder;
    private Intent mIntent;
    @Bind(R.id.activity_service_detail_tv_title)
    TextView activityServiceDetailTvTitle;
    @Bind(R.id.activity_service_detail_linear_site_s)
    LinearLayout activityServiceDetailLinearSiteS;

    private String id;
    private JSONObject json;
    /**
     * Request code for the contacts picker, matched in the second branch of onActivityResult.
     */
    private static final int CONTACTS = 1000;
    /**
     * Selects which address a map result applies to. onActivityResult updates the start address
     * only when it is 0, and onClick sets it to 0 before opening the map.
     */
    private int site_state = 0;

    private String start;//起始位置
    /**
     * Second address line, sent as addr1.
     */
    private String startAddr2;
    private String cityCode;//城市码
    private String startLongitude;//起点经度
    private String startLatitude;//起点纬度
    private BDLocation mBDLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        // Must follow setContentView so the lookups find the views. The bound fields are null
        // before this call.
        ButterKnife.bind(this);
        mIntent = getIntent();
        String name = mIntent.getStringExtra("name");
        // Service id from SerActivity, sent as the order's category.
        id = mIntent.getStringExtra("id");
        activityServiceDetailTvTitle.setText(name);
        remarkListener();

        Log.e(LOG_TAG, "--------------------------->外面的执行了");
        // Prefills the start address from the top address view created or shown last, with
        // coordinates read from FragmentSendAddr, so the user need not pick it again.
        if (!TextUtils.isEmpty(OrdeTopAddressView.shown.address_title.getText().toString())) {
            Log.e(LOG_TAG, "------------------------>执行了");
            activityServiceDetailTvSTstv.setVisibility(View.VISIBLE);
            activityServiceDetailTvSTstv.setText(OrdeTopAddressView.shown.address_title.getText().toString());
            if (!TextUtils.isEmpty(OrdeTopAddressView.shown.subAddrTextView.getText().toString())) {
                activityServiceDetailTvSAddTstv.setVisibility(View.VISIBLE);
                activityServiceDetailTvSAddTstv.setText(OrdeTopAddressView.shown.subAddrTextView.getText().toString());
                // Set only when a sub-address is shown. Otherwise startAddr2 keeps its earlier
                // value, null on first creation, and org.json's put drops a null addr1 from the
                // request.
                startAddr2 = OrdeTopAddressView.shown.subAddrTextView.getText().toString();
            } else {
                activityServiceDetailTvSAddTstv.setVisibility(View.GONE);
                activityServiceDetailTvSAddTstv.setText("");
            }
            start = OrdeTopAddressView.shown.address_title.getText().toString();
            // These stay null if FragmentSendAddr has not set them, and commiteFw then asks for an
            // address.
            startLongitude = FragmentSendAddr.startLongitude;
            startLatitude = FragmentSendAddr.startLatitude;
            Log.e(LOG_TAG, "startLongitude=" + startLongitude);
            Log.e(LOG_TAG, "startLatitude=" + startLatitude);

        }
        // A saved user's phone becomes the default number. A contacts or dialog result can replace
        // it later.
        UserCInfo userinfo = FmPtUtils.getUserInfo(this);
        if (userinfo != null) {
            activityServiceDetailEtPhoneNumEdtv.setText(userinfo.getPhone());
        }
    }

    /**
     * One handler covers the five ids wired by the view binder, and the view id selects the
     * branch.
     */
    @OnClick({R.id.activity_service_detail_btn_back, R.id.activity_service_detail_linear_site_s, R.id.activity_service_detail_tv_phoneNumXz, R.id.activity_service_detail_et_phoneNumEdtv, R.id.activity_service_detail_btn_commitorder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_service_detail_btn_back:
                ac.finish();

                break;
            case R.id.activity_service_detail_linear_site_s:
                site_state = 0;
                // The map picker must reply with result code 1002, equal to this request code, to
                // pass the first check in onActivityResult.
                startActivityForResult(new Intent(ac, SiteMapActivity.class), 1002);
                break;
            case R.id.activity_service_detail_tv_phoneNumXz:
                //选择通讯录
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACTS);
                break;
            case R.id.activity_service_detail_et_phoneNumEdtv:
                //输入手机号码
                Intent intent1 = new Intent(ac, EnterUserNumDialog.class);
                // Passes the current number as "Number". The dialog's reply arrives under CODE2.
                intent1.putExtra("Number", activityServiceDetailEtPhoneNumEdtv.getText().toString());
                startActivityForResult(intent1, CODE2);
                break;
            case R.id.activity_service_detail_btn_commitorder:
                //判断是否登陆
                commiteFw();
                break;
        }

    }

    /**
     * 提交服务订单--判空
     */
    private void commiteFw() {
        // Without saved user info, the login screen opens with "isBack" true and nothing is
        // submitted. The user has to tap submit again afterwards.
        UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
        if (userinfo == null || userinfo.equals("")) {
            Intent intentL = new Intent(ac, LoginActivity.class);
            intentL.putExtra("isBack", true);
            startActivity(intentL);
        } else {
            // Stops the order while the sub-address view still shows its prompt text, which means
            // no place was chosen.
            if (activityServiceDetailTvSAddTstv.getText().toString().equals("请选择服务地点")) {
                Toast.makeText(ac, "请输入地址", Toast.LENGTH_SHORT).show();
                return;
            }
            String phoneNumber = activityServiceDetailEtPhoneNumEdtv.getText().toString();
            // The pattern must match the whole string: 11 digits, a 1 and then 3, 5, 8, 7 or 4.
            // For example, "13812345678" passes, "12812345678" fails on the second digit, and
            // "+8613812345678" fails on its leading characters.
            String telRegex = "[1][35874]\\d{9}";// "[1]"代表第1位为数字1，"[35874]"代表第二位可以为3/5/8/7/4，"\\d{9}"代表后面是可以是0～9的数字
            boolean isPhoneOK = phoneNumber.matches(telRegex);
            // The empty check comes before the pattern result so that an empty field gets its own
            // message, even though "" would also fail the pattern.
            if (phoneNumber.equals("")) {
                Toast.makeText(ac, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isPhoneOK) {
                Toast.makeText(ac, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isOK = true;
            // Coordinates come from the prefill in onCreate or from a map result. If either one is
            // missing, the order stops.
            if (startLongitude == null || startLatitude == null) {
                isOK = false;
            }
            if (!isOK) {
                Ts.showShort(ac, "请完成选择地址");
            } else {
                findService();
            }
        }
    }

    /**
     * 服务类的-下单
     */
    protected void findService() {
        try {
            // The city is read from MainActivity's location text, not from the address chosen
            // here. Two known names map to fixed codes, and an empty name stops with a prompt. Any
            // other name keeps cityCode as a map result set it, or null.
            String city = MainActivity.home_location_text.getText().toString();
            if (city.equals("郑州市")) {
                cityCode = "268";
            } else if (city.equals("北京市")) {
                cityCode = "131";
            } else if (city.equals("")) {
                Ts.showShort(ac, "请选择要下单的城市");
                return;
            }

            JSONObject object = new JSONObject();
            object.put("action", "businessWrite");
            JSONObject business = new JSONObject();
            business.put("category", id);
            business.put("addr", start);//起点
            business.put("addr1", startAddr2);//起点
            business.put("longitude", startLongitude);//经度
            business.put("latitude", startLatitude);//纬度
            business.put("cityCode", cityCode);//城市码 268为郑州市
            business.put("mapType", "2");//地图类型
            business.put("name", "");//姓名
            business.put("phone", activityServiceDetailEtPhoneNumEdtv.getText().toString());//手机号码
            business.put("remark", activityServiceDetailEtRemarkEdtv.getText().toString());//备注
            object.put("business", business);
            Log.v(LOG_TAG, "business=" + business.toString());

            // The start point is saved before the request goes out, so it is kept whether or not
            // the order succeeds.
            FmPtUtils.saveJsonPositionx(ac, cityCode, start, startAddr2, startLongitude, startLatitude);//保存起点
            // Posts the JSON body to "user/business/create". Only onSuccess acts, so a failed
            // request changes nothing on screen.
            HttpAsyncUtils.post(true, this, "user/business/create", object.toString(), new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    String jsonb = responseInfo.result.toString();
                    JSONObject json;
                    try {
                        json = new JSONObject(jsonb);
                        Log.v(LOG_TAG, "json=" + json.toString());
                        // getString throws when "state" is missing. That lands in the catch below
                        // and shows no message.
                        String state = json.getString("state");
                        // A state of "0" means the order was accepted, and the full response JSON
                        // is passed on as the "json" extra.
                        if (state != null && state.equals("0")) {
                            Ts.showShort(ac, "下单成功");
                            Intent intent = new Intent(ac, ServiceDetailNextActivity.class);
                            intent.putExtra("json", json.toString());
                            startActivity(intent);
                        } else {
                            Ts.showShort(ac, "下单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * EditText编辑框的字数统计
     */
    private void remarkListener() {

        activityServiceDetailEtRemarkEdtv.addTextChangedListener(new TextWatcher() {
            /*输入时调用*/
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the count against 50 on each change, e.g. "12/50" after twelve characters.
                // Any change that leaves 50 or more also shows a toast.
                activityServiceDetailTvNumber.setText(s.length() + "/" + "50");
                if (s.length() >= 50) {
                    Toast.makeText(ac, "最多输入50个字符", Toast.LENGTH_SHORT).show();
                }
            }

            /*输入前调用*/
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /*输入结束时*/
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch takes any result whose result code equals its request code, which is how the
        // map picker's reply is told apart. The branches below are reached only when the codes
        // differ, e.g. a contacts reply with RESULT_OK (-1) against request 1000.
        if (data != null && requestCode == resultCode) {
            String site_info = data.getStringExtra("site_info");
            String site_add_info = data.getStringExtra("site_add_info");
            // A missing sub-address becomes "", so the view shows blank text and startAddr2 is not
            // null.
            if (site_add_info == null) {
                site_add_info = "";
            }
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String cityCodex = data.getStringExtra("cityCode");
            if (site_state == 0) {
                activityServiceDetailTvSTstv.setVisibility(View.VISIBLE);
                activityServiceDetailTvSTstv.setText(site_info);
                activityServiceDetailTvSAddTstv.setText(site_add_info);
                activityServiceDetailTvSAddTstv.setVisibility(View.VISIBLE);
                start = site_info;
                startAddr2 = site_add_info;
                startLongitude = longitude;
                Log.v(LOG_TAG, "startLongitude=" + startLongitude);
                startLatitude = latitude;
                Log.v(LOG_TAG, "startLatitude=" + startLatitude);
            }
            // A city code from the picker replaces the current one, but findService may still
            // overwrite it from MainActivity's city name.
            if (cityCodex != null) {
                cityCode = cityCodex;
            }
        } else if (requestCode == CONTACTS && data != null) {
            try {
                // Any exception while reading the picked contact is logged and leaves the number
                // unchanged.
                String num = FmPtUtils.getPhoneNumber(this, data);
                L.d(LOG_TAG, ">>>> 手机号:" + num);
                if (num != null) {
                    // A found number is reformatted before display, and the pattern check in
                    // commiteFw later sees this formatted text.
                    num = PhoneNumberUtils.formatPhone(num);
                    activityServiceDetailEtPhoneNumEdtv.setText("" + num);
                }
            } catch (Exception e) {
                L.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
        } else if (requestCode == CODE2) {
            if (resultCode == Activity.RESULT_OK &&
                    data != null) {
                String phone = data.getStringExtra("phone");
                activityServiceDetailEtPhoneNumEdtv.setText(phone);
            }
        }
        // Passes the result on to the superclass after this class has used it.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Runs the phone-number login screen. The user requests an SMS code, the code field can be filled
 * from the newest inbox message, and a login request carrying the number, the code and the last
 * known location is posted. A user already stored in preferences is sent on to MainActivity. An
 * SMS content observer posts an empty message to the handler han, whose handleMessage reads the
 * inbox through getsmsyzm and getyzm, and onDestroy removes that observer. Both network calls
 * report back through HttpAsyncUtils callbacks, and a successful code request starts a background
 * countdown that locks the request button for about a minute, sharing the count field with the UI
 * updates.
 */
package com.gartavia.client;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.gartavia.client.jsonbean.LoginTo;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    /**
     * Registered on the SMS provider in onCreate and unregistered in onDestroy; both calls use
     * this same instance.
     */
    private ContentObserver smsObserver;
    /**
     * Holds the code typed in when the login button was pressed; doLogin reads it afterwards.
     */
    private String codeSMS;
    /**
     * Set from the isBack intent extra, defaulting to false. When true, back skips the logout
     * cleanup, and a successful login only finishes this screen instead of also opening
     * MainActivity.
     */
    boolean isBack = false;
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.x_title)
    TextView xTitle;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.line_1)
    TextView line1;
    @Bind(R.id.phonenum_edtv)
    EditText phonenumEdtv;
    @Bind(R.id.code_sms)
    EditText codeSms;
    @Bind(R.id.get_Code)
    TextView getCode;
    @Bind(R.id.to_login_btn)
    Button toLoginBtn;

    /**
     * Private and only read, so the shortcut in onCreate that opens MainActivity never runs.
     */
    private boolean isTest = false;
    @Bind(R.id.server_protocol)
    LinearLayout serverProtocol;
    @Bind(R.id.server_protocol_url)
    TextView serverProtocolUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        isBack = getIntent().getBooleanExtra("isBack",false);

        // A stored user sends the screen straight on to MainActivity and finishes it. onCreate
        // still continues below, so the SMS observer is registered on this path too and is removed
        // in onDestroy.
        UserCInfo info = FmPtUtils.getUserInfo(ac);
        if (info != null && !info.equals("")) {
            Log.v("LoginActivity","执行了");
            Log.v("LoginActivity",info.getShop());
            Intent intent = new Intent(ac, MainActivity.class);
            startActivity(intent);
            ac.finish();
        }
        if (isTest) {
            try {
                Intent intent = new Intent(ac, MainActivity.class);
                startActivity(intent);
            } catch (Exception e) {

            } finally {
                ac.finish();
            }
        }

        // onChange reads the field han when it fires, not when the observer is built, so it posts
        // to the handler assigned below. Message 0x00 only means that the inbox should be read
        // again.
        smsObserver = new ContentObserver(han) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                han.sendEmptyMessage(0x00);
            }
        };

        // The true flag also reports changes to descendant URIs such as the inbox, so any new
        // message leads to a re-read.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);

        // Every message re-reads the newest inbox SMS, whatever its what value. The code field is
        // written only when a code was found, so anything already typed stays otherwise.
        han = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                String codestr = null;
                try {
                    codestr = getsmsyzm();
                    if (codestr != null) {
                        codeSms.setText(codestr);
                    }
                } catch (Exception e) {
                    Log.e("yung", "验证码提取失败:" + codestr);
                }

            }
        };
        // Starts with the terms accepted; the server_protocol click toggles this state and the
        // login button checks it.
        serverProtocol.setSelected(true);
    }

    Handler han = null;

    /**
     * Length of the code that getyzm searches for: a standalone run of exactly four letters or
     * digits.
     */
    private static final int YZMLENGTH = 4;
    private String phoneNum = null;

    private static final String LOG_TAG = "LoginActivity";
    /**
     * Seconds left on the resend countdown. Each countdown thread resets it to 60, and the UI
     * runnables it posts read it.
     */
    private int count = 60;

    @OnClick({R.id.title_back, R.id.get_Code, R.id.to_login_btn, R.id.server_protocol, R.id.server_protocol_url})
    public void onClick(View view) {
        // Read before the switch on every click, so getCode and doLogin use whatever number is in
        // the field at that click.
        phoneNum = phonenumEdtv.getText().toString();
        switch (view.getId()) {
            case R.id.title_back:
                try {
                    // Unless the screen was opened with isBack, leaving it clears the stored user
                    // and cookie and asks the application to exit. finish runs in the finally
                    // block whether or not that succeeds.
                    if (!isBack) {
                        SPUtils.put(ac, "user_info", "");
                        SPUtils.put(ac, "cookie", "");
                        IApplication application = (IApplication) ac.getApplication();
                        boolean isExit = application.exit();
                        L.d(LOG_TAG, ">>>> to_exit isExit =" + isExit);
                    }
                } catch (Exception e) {
                    L.e(LOG_TAG,e.getLocalizedMessage(),e);
                } finally {
                    ac.finish();
                }
                break;
            case R.id.get_Code:
                getCode(phoneNum);
                break;
            case R.id.to_login_btn:
                try{
                    codeSMS = codeSms.getText().toString();
                    // Two checks must pass before doLogin runs: the code must be non-empty, then
                    // the terms must be selected. Each failure shows its own toast and sends
                    // nothing.
                    if (codeSMS != null && !codeSMS.equals("")) {
                        if (!serverProtocol.isSelected()){
                            Ts.showShort(ac,"需要同意服务条款哦");
                        }else {

                            doLogin();
                        }
                    } else {
                        Ts.showShort(ac,"请输入短信验证码");
                    }
                }catch (Exception e) {
                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                }
                break;
            case R.id.server_protocol:
                if (serverProtocol.isSelected()){
                    serverProtocol.setSelected(false);
                }else {
                    serverProtocol.setSelected(true);
                }
                break;
            case R.id.server_protocol_url:
                Intent intent = new Intent(ac,WebViewActivity.class);
                intent.putExtra("title_txt","服务条款");
                intent.putExtra("url","http://www.errand-service.example/views/weixin/service.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a LoginTo request, serialises it with Gson and posts it as the login action. With no
     * location from BaiduLBSService, the position falls back to city code 268 and coordinates 0.0,
     * 0.0. With a location, latitude 30.5 and longitude 114.3 become the strings "30.5" and
     * "114.3" through string concatenation.
     */
    private void doLogin() {
        try{
            BDLocation location = BaiduLBSService.getmLoation();
            LoginTo loginTo = new LoginTo();
            loginTo.setAction("Login");
            loginTo.setLoginInfo(loginTo.new LoginInfo(phoneNum, "1", codeSMS, "", "1"));
            String cityCode = "268";
            Double geoLat = 0.0;
            Double geoLng = 0.0;

            if(location != null){
                cityCode = location.getCityCode();
                geoLat = location.getLatitude();
                geoLng = location.getLongitude();
            }

            // Position takes the longitude first, then the latitude.
            loginTo.setPosition(loginTo.new Position(geoLng+"", geoLat+"", cityCode, "1"));
            Gson gson = new Gson();
            String json = gson.toJson(loginTo);
            L.d(LOG_TAG, "loginTo:"+json);

            //提交登录
            HttpAsyncUtils.post(true, ac, "login", json, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    //登录回调
                    try{
                        String jsonb = responseInfo.result.toString();
                        L.d(LOG_TAG, "onSuccess:"+jsonb);
                        JSONObject jsonObject = new JSONObject(jsonb);
                        // getString and getJSONObject throw JSONException when the key is absent.
                        // A reply without state or user therefore ends in the outer catch with the
                        // exception toast, not the failure toast.
                        if (jsonObject != null && jsonObject.getString("state").equals("0")) {
                            JSONObject jobjUser = jsonObject.getJSONObject("user");
                            L.d(LOG_TAG, "jobjUser:"+jobjUser);
                            if (jobjUser != null) {
                                try {
                                    String id= jobjUser.getString("id");
                                    // The user JSON and the login flag are saved before the two
                                    // service logins, so they stay stored even if a later step
                                    // throws.
                                    SPUtils.put(ac, "user_info",
                                            jobjUser.toString());
                                    SPUtils.put(ac, "login", "first");

                                   // loginHX receives the user id with a u prefix, so id 42
                                   // becomes "u42".
                                   FmPtUtils.loginHX(ac,"u"+id);

                                    FmPtUtils.loginJPush(ac);

                                    if (!isBack){
                                        Intent intent = new Intent(ac,
                                                MainActivity.class);
                                        ac.startActivity(intent);
                                    }
                                    ac.finish();
                                } catch (Exception e) {
                                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                }
                            } else {
                                Ts.showLong(ac, "登录失败！");
                            }
                        } else {
                            Ts.showLong(ac, "登录失败！");
                        }
                    }catch (Exception e){
                        Ts.showLong(ac, "登录异常！");
                        L.e(LOG_TAG, e.getLocalizedMessage(), e);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }catch (Exception e){
            Ts.showLong(ac, "登录异常！");
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }

    }

    /**
     * Requests an SMS code for the number over GET, with type 0. Only a reply whose state is "0"
     * shows the success toast and starts the countdown; other states change nothing visible.
     */
    private void getCode(String phoneNum) {
        try{
            HashMap<String,String> propertys = new HashMap<>();
            propertys.put("phone", phoneNum);
            propertys.put("type","0");
            HttpAsyncUtils.get(true, ac, "code", propertys, new HttpAsyncUtils.OnHttpListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    //请求验证码回调
                    try {
                        //获取字符串
                        String jsonS = responseInfo.result.toString();
                        Log.d(LOG_TAG,"jsonS =="+jsonS);
                        //获取json对象
                        JSONObject jsonObject = new JSONObject(jsonS);
                        String state = jsonObject.getString("state");
                        if (state != null && state.equals("0")) {
                            Ts.showLong(ac, "请求验证码成功");


                            // Countdown trace: count starts at 60, and each pass sleeps one
                            // second. While count is above 1, the pass posts a disabled "retry
                            // (n)" label and decrements, so the labels run from 60 down to 2. When
                            // count reaches 1, the button is re-enabled with its original label
                            // and the thread returns, about 60 seconds after it started. The
                            // button stays enabled during the first second.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    count = 60;
                                    while (count > 0) {
                                        try {

                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            // an interrupted sleep just continues the countdown
                                        } finally {
                                            if (count > 1) {
                                                ac.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getCode.setTextColor(0xff00ff00);
                                                        getCode.setEnabled(false);
                                                        getCode.setText("重新获取(" + count + ")");
                                                    }
                                                });
                                            } else {
                                                ac.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getCode.setTextColor(0xff000000);
                                                        getCode.setEnabled(true);
                                                        getCode.setText("获取验证码");
                                                    }
                                                });
                                                // Returning from inside finally ends the loop, so
                                                // the count-- below is skipped on this last pass.
                                                return;
                                            }
                                        }

                                        count--;
                                    }
                                }
                            });
                            thread.start();

                        }
                    } catch (JSONException e) {
                        Ts.showLong(ac, "验证码失败");
                        L.e(LOG_TAG, e.getLocalizedMessage(), e);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {

                }
            });
        }catch (Exception e){
            L.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Queries the inbox sorted by _ID descending, so the first row is the newest message. Its
     * body, with newlines turned into spaces, goes to getyzm. A null cursor or an empty inbox
     * gives null.
     */
    public String getsmsyzm() {
        String yzm = null;
        Cursor cur = managedQuery(Uri.parse("content://sms/inbox"), new String[]{
                        BaseColumns._ID, "address", "read", "body"}, null, null,
                BaseColumns._ID + " desc");
        if (null == cur)
            return null;
        // 历史短信 中 最新 一条短信
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            String smsbody = cur.getString(cur.getColumnIndex("body"));
            smsbody = smsbody.replaceAll("\n", " ");
            // managedQuery ties the cursor to the activity; the code closes the cursor itself only
            // on SDK levels below 14.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                cur.close();
            }

            yzm = getyzm(smsbody, YZMLENGTH);
        } else {
            if (android.os.Build.VERSION.SDK_INT < 14) {
                cur.close();
            }
        }
        return yzm;
    }

    /**
     * Only bodies that contain the fixed marker text are searched. The lookarounds require the run
     * of YZMLENGTH2 letters or digits to have no letter or digit on either side. With length 4,
     * "code 4821, valid" yields "4821", while "48213" yields nothing. The first such run is
     * returned, whether letters or digits, and group(0) equals that run because the lookarounds
     * consume no characters.
     */
    public String getyzm(String smsbody, int YZMLENGTH2) {
        if (smsbody.contains("快捷帮手")) {
            Pattern p = null;
            p = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + YZMLENGTH2
                    + "})(?![a-zA-Z0-9])");
            Matcher m = p.matcher(smsbody);
            if (m.find()) {
                return m.group(0);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration that every onCreate performs, including the path that
        // forwards to MainActivity.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }
}

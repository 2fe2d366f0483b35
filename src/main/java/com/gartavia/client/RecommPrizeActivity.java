/*
 * Shows a referral screen with a QR code of a referral link for the current user, a rules page in
 * two web views, tabs that switch between panels, and a form that sends a phone number to the
 * server. Views are bound in onCreate before doErwm or onClick can touch them. The QR code is
 * encoded on a worker thread and posted back to the UI thread. The phone submission reports the
 * server's reply in a toast.
 */
package com.gartavia.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.QRCodeUtil;
import com.x.utils.Ts;

import java.util.HashMap;

import org.json.JSONObject;

public class RecommPrizeActivity extends  BaseActivity {


    private static final String TAG = "RecommPrizeActivity";
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.order_title_v)
    RelativeLayout orderTitleV;
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.tab_v)
    LinearLayout tabV;
    @Bind(R.id.erwm_t)
    TextView erwmT;
    @Bind(R.id.erwm_sm)
    TextView erwmSm;
    @Bind(R.id.tab_c_1)
    RelativeLayout tabC1;
    @Bind(R.id.phone_num)
    EditText phoneNum1;
    @Bind(R.id.to_tj)
    TextView toTj;
    @Bind(R.id.dx_v)
    LinearLayout dxV;
    @Bind(R.id.tab_c_2)
    RelativeLayout tabC2;
    @Bind(R.id.online_webview)
    WebView online_webview;
    @Bind(R.id.online_webview2)
    WebView online_webview2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomm_prize);
        // Binding has to follow setContentView, because the ids are looked up in the layout that
        // call inflated.
        ButterKnife.bind(this);

        UserCInfo postmanInfo = FmPtUtils.getUserInfo(ac);

        String host = System.getProperty("pages.url", "http://www.app.example/");
        String url = host + "refer?userId=" + postmanInfo.getId();

        doErwm(url);


        online_webview.loadUrl(host + "views/webview/rule.html");
        online_webview2.loadUrl(host + "views/webview/rule.html");
    }


    /**
     * Decodes the launcher icon on the calling thread, then on a new thread encodes content as a
     * 250×250 QR bitmap with that icon as its logo. The result is posted to the UI thread, where
     * views must be changed. A null bitmap leaves erwmT unchanged.
     */
    private void doErwm(final String content) {

        final Bitmap  logoBm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        new Thread(new Runnable() {
            @Override
            public void run() {


                final Bitmap bitmap = QRCodeUtil.createQRImage(content, 250, 250, logoBm);

                if (bitmap != null) {
                    ac.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            erwmT.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Dispatches by view id. An id other than these four falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.title_back, R.id.tab1, R.id.tab2, R.id.to_tj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.tab1:
                // Selecting a tab gives it the t_bg background and the other tab t_bg_w, and shows
                // only the matching panel, so exactly one of tabC1 and tabC2 stays visible.
                tab1.setBackgroundResource(R.drawable.t_bg);
                tab2.setBackgroundResource(R.drawable.t_bg_w);
                tabC1.setVisibility(View.VISIBLE);
                tabC2.setVisibility(View.GONE);
                break;
            case R.id.tab2:
                tab2.setBackgroundResource(R.drawable.t_bg);
                tab1.setBackgroundResource(R.drawable.t_bg_w);
                tabC2.setVisibility(View.VISIBLE);
                tabC1.setVisibility(View.GONE);
                break;
            case R.id.to_tj:
                doTj();
                break;
        }
    }


    private void doTj() {

        // The text is not trimmed, so input made only of spaces passes the empty check and is
        // sent.
        String phoneNum = phoneNum1.getText().toString();
        if (phoneNum != null && !phoneNum.equals("")) {

            try {

                HashMap<String, String> propertys = new HashMap<String, String>();
                propertys.put("phone", phoneNum);


                // Only onSuccess acts on the reply. The start, progress and failure callbacks are
                // empty, so a failed request shows nothing.
                HttpAsyncUtils.get(true, ac, "refer/phone", propertys, new HttpAsyncUtils.OnHttpListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {

                        try {

                            String jsonS = responseInfo.result.toString();

                            Log.d(TAG, "jsonS ==" + jsonS);

                            JSONObject jsonb = new JSONObject(jsonS);

                            String state = jsonb.getString("state");
                            // State "0" marks a handled request, and any other state shows no
                            // toast at all. A missing state or result key throws and is caught
                            // below.
                            if (state != null && state.equals("0")) {

                                boolean isOk = jsonb.getBoolean("result");

                                if (isOk) {
                                    Ts.showShort(ac, "推荐发送成功");
                                } else {
                                    Ts.showShort(ac, "推荐发送失败");
                                }

                            }



                        } catch (Exception e) {
                            Ts.showShort(ac, "推荐发送异常");
                            L.e(TAG, e.getLocalizedMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });




            } catch (Exception e) {
                // Errors raised while building or starting the request are only logged, and the
                // user sees no toast.
                L.e(TAG, e.getLocalizedMessage(), e);
            }



        } else {
            Ts.showShort(ac, "请输入手机号码");
        }


    }

}

/*
 * Settings screen that shows the app version and opens two web pages, the FAQ and the about page,
 * in WebViewActivity. It also asks the server for a newer build, and either logs the user out or
 * sends them to LoginActivity. onCreate binds the views and prepares one reusable web Intent, and
 * onResume reloads the stored user. onClick routes every tap by view id, and its exit branch
 * depends on the userinfo that onResume last loaded.
 */
package com.gartavia.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.AppUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;
import com.x.utils.Ts;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity {

    private static final String TAG = "SetActivity";

    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.set_title_v)
    RelativeLayout setTitleV;
    @Bind(R.id.cjwt_v)
    RelativeLayout cjwtV;
    @Bind(R.id.gywm_v)
    RelativeLayout gywmV;
    @Bind(R.id.verson_v)
    TextView versonV;
    @Bind(R.id.bbgx_v)
    RelativeLayout bbgxV;
    @Bind(R.id.to_exit)
    Button toExit;
    /**
     * Created once in onCreate and reused for both web pages; each click overwrites the title_txt
     * and url extras, so the last tapped entry decides what WebViewActivity receives.
     */
    private Intent intentweb;
    /**
     * Base address for the web pages, read from the pages.url system property when it is set. The
     * paths appended in onClick have no leading slash, so a configured value needs a trailing one,
     * for example host/ plus views/webview/abs.html.
     */
    private final String pageHost = System.getProperty("pages.url", "http://www.errands.example/");
    private UserCInfo userinfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding must follow setContentView, since the binder finds the fields among the views of
        // the layout just set.
        ButterKnife.bind(this);
        intentweb = new Intent(ac, WebViewActivity.class);
        try {
            // Shows the version name with a V prefix, so 2.1.0 becomes V2.1.0; on failure the
            // error is only logged and the label keeps its layout text.
            versonV.setText("V" + AppUtils.getVersionName(ac));
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume so that the button label and the to_exit branch follow the
            // currently stored user.
            userinfo = FmPtUtils.getUserInfo(ac);
            if (userinfo == null) {
                // Without a user the exit button is relabelled as a quick-login button; a non-null
                // user leaves the layout's text unchanged.
                toExit.setText("快速登录");
            }
        } catch (Exception e) {
            L.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    @OnClick({R.id.title_back, R.id.cjwt_v, R.id.gywm_v, R.id.bbgx_v, R.id.to_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.cjwt_v:
                intentweb.putExtra("title_txt", "常见问题");
                intentweb.putExtra("url", pageHost + "views/webview/faqcustomer.html");
                startActivity(intentweb);
                break;
            case R.id.gywm_v:
                intentweb.putExtra("title_txt", "关于我们");
                intentweb.putExtra("url", pageHost + "views/webview/abs.html");
                startActivity(intentweb);
                break;
            case R.id.bbgx_v:
                checkVersion();
                break;
            case R.id.to_exit:
                try {
                    if (userinfo == null) {
                        // With no user the button acts as login: it opens LoginActivity and closes
                        // this screen.
                        startActivity(new Intent(ac, LoginActivity.class));
                        finish();
                    } else {
                        final NormalDialog dialog = new NormalDialog(ac);
                        dialog.content("确定要退出此账号吗？")//
                                .style(1).btnText("取消", "确定")//
                                .titleTextSize(23)//
                                .show();
                        // The confirmation can only be closed with one of its two buttons; neither
                        // the back key nor a touch outside dismisses it.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {//left btn click listener
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {//right btn click listener
                                    @Override
                                    public void onBtnClick() {
                                        try {
                                            // Logout order is: dismiss the dialog, overwrite the
                                            // stored user_info and cookie with empty strings, call
                                            // the application's exit, then open LoginActivity and
                                            // finish. An exception at any step is logged and skips
                                            // the remaining steps.
                                            dialog.dismiss();
                                            // 清除登录认证
                                            SPUtils.put(ac, "user_info", "");
                                            SPUtils.put(ac, "cookie", "");
                                            // The cast requires the Application object to be an
                                            // IApplication; any other class throws
                                            // ClassCastException, which the catch below logs.
                                            IApplication application = (IApplication) ac.getApplication();
                                            boolean isExit = application.exit();
                                            L.d(TAG, ">>>> to_exit isExit =" + isExit);
                                            startActivity(new Intent(ac, LoginActivity.class));
                                            ac.finish();
                                        } catch (Exception e) {
                                            L.e(TAG, e.getLocalizedMessage(), e);
                                        }
                                    }
                                });

                    }
                } catch (Exception e) {
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
                break;
        }
    }

    /**
     * Sends the local version code as id, together with type 1, to android/check. The reply is
     * handled asynchronously in onSuccess, and a failed request leaves the screen unchanged
     * because onFailure has an empty body.
     */
    private void checkVersion() {
        // 获取本地版本号
        int current_version = AppUtils.getVersionCode(ac);
        HashMap<String, String> propertys = new HashMap<>();
        propertys.put("id", "" + current_version);
        propertys.put("type", "1");
        HttpAsyncUtils.get(true, ac, "android/check", propertys, new HttpAsyncUtils.OnHttpListener() {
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
                    // Only state 0 leads to the upgrade dialog; any other state returns without
                    // feedback.
                    if (state != null && state.equals("0")) {
                        // getString throws JSONException when version, version.version or
                        // version.apk is absent; that lands in the catch below instead of showing
                        // the dialog.
                        JSONObject versionJs = jsonb.getJSONObject("version");
                        String version_name = versionJs.getString("name");
                        final String version_num = versionJs.getString("version");
                        final String url = versionJs.getString("apk");
                        final NormalDialog dialog = new NormalDialog(ac);
                        dialog.content("发现最新版本" + version_num + ",建议立即升级！")//
                                .style(1).btnText("取消", "立即升级")//
                                .titleTextSize(23)//
                                .show();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {//left btn click listener
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {//right btn click listener
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                        try {
                                            // ACTION_VIEW with the apk address hands the download
                                            // to whatever app handles that URI; if none does, the
                                            // exception is logged.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url)); // url为apk下载地址
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            L.e(TAG, e.getLocalizedMessage(), e);
                                        }
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing field shows a long toast and logs the error.
                    Ts.showLong(ac, "请求验证码失败");
                    L.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}

/*
 * Collects user feedback from four checkboxes and a free-text field. onClick sends back-button
 * taps to finish and send taps to toSendfk. toSendfk turns each checkbox into "1" or "0", packs
 * the flags and the text into a JSON object and posts it to user/suggestion. A reply with state
 * "0" shows a toast and closes the screen.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONException;
import org.json.JSONObject;

public class XAddFBActivity extends BaseActivity {
    private static final String TAG = "XAddFBActivity";
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.to_sendfk)
    TextView toSendfk;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.btn1)
    CheckBox btn1;
    @Bind(R.id.btn2)
    CheckBox btn2;
    @Bind(R.id.btn3)
    CheckBox btn3;
    @Bind(R.id.btn4)
    CheckBox btn4;
    @Bind(R.id.proposal)
    EditText proposal;
    @Bind(R.id.scroll_v)
    ScrollView scrollV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xadd_fb);
        // No further setup happens here; all work starts from the click handler.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.title_back, R.id.to_sendfk})
    public void onClick(View view) {
        // Both bound views share this handler, so the view id decides the action; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.title_back:
                ac.finish();
                break;
            case R.id.to_sendfk:
                toSendfk();
                break;

        }
    }

    private void toSendfk() {
        try {
            String proposalStr = proposal.getText().toString();
            // Only an exactly empty string is rejected, in which case no request is made; text
            // made only of spaces is still sent.
            if ((proposalStr != null) && (proposalStr.equals(""))) {
                Ts.showShort(ac, "请输入意见内容");
            } else {
                String damage;
                // Each checked box becomes "1" and each unchecked box becomes "0".
                if (btn1.isChecked()) {
                    damage = "1";
                } else {
                    damage = "0";
                }
                String overtime;
                if (btn2.isChecked()) {
                    overtime = "1";
                } else {
                    overtime = "0";
                }
                String badly;
                if (btn3.isChecked()) {
                    badly = "1";
                } else {
                    badly = "0";
                }
                String other;
                if (btn4.isChecked()) {
                    other = "1";
                } else {
                    other = "0";
                }
                // With btn1 and btn3 checked and the text "late", the body is
                // {"damage":"1","overtime":"0","badly":"1","other":"0","proposal":"late"}.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("damage", damage);
                jsonObject.addProperty("overtime", overtime);
                jsonObject.addProperty("badly", badly);
                jsonObject.addProperty("other", other);
                jsonObject.addProperty("proposal", proposalStr);
                String json = jsonObject.toString();
                HttpAsyncUtils.post(true, ac, "user/suggestion", json,
                        new HttpAsyncUtils.OnHttpListener() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                try {
                                    String jsonb = responseInfo.result.toString();
                                    L.d(TAG, "onSuccess:" + jsonb);
                                    JSONObject jsonObject = new JSONObject(jsonb);
                                    // A state other than "0" leaves the screen open with no
                                    // message. A reply that is not JSON or lacks a state key is
                                    // caught below and shows the failure toast.
                                    if ((jsonObject != null) && (jsonObject.getString("state").equals("0"))) {
                                        Ts.showShort(ac, "发送成功");
                                        ac.finish();
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, e.getLocalizedMessage(), e);
                                    Ts.showLong(ac, "发送失败");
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
            }

        } catch (Exception e) {
            // Errors while reading the form or starting the request are shown as a long toast and
            // logged.
            Ts.showLong(ac, "发送异常");
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

    }

}

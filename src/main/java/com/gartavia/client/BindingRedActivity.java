/*
 * Lets the user bind a red-packet serial number. The bind button reads an eight-character serial
 * from the text field and sends it, with the stored user's phone, to the "coupon" endpoint through
 * HttpAsyncUtils.get. A state of "0" in the JSON reply opens a dialog offering to bind another.
 * Views are looked up by hand in onCreate, and the back and bind listeners are attached there
 * once.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.view.CustomDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 红包绑定
 */
public class BindingRedActivity extends BaseActivity {

    /**
     * Tag passed to Log.v and L.e for this screen's messages.
     */
    private final static String LOG_TAG = "BindingRedActivity";

    /** 返回按钮 */
    private ImageView mBack;
    /** 序列号 */
    private EditText mEditText;
    /** 绑定 */
    private Button mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_red);

        mBack = (ImageView) this.findViewById(R.id.title_back);
        mEditText = (EditText) this
                .findViewById(R.id.activity_binding_red_et_xuliehao);
        mBinding = (Button) this
                .findViewById(R.id.activity_binding_red_btn_binding);

        // Both listeners need the views found just above, so these calls must stay after the
        // findViewById lines.
        back();
        binding();
    }

    private void binding() {
        mBinding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindingNet();
            }
        });
    }

    /**
     * 绑定网络
     */
    protected void bindingNet() {
        // The phone comes from the locally stored user info, not from anything typed on this
        // screen.
        UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
        final String phone = userinfo.getPhone();// 手机号
        final String no = mEditText.getText().toString();// 序列号
        if (no == null || no.equals("")) {
            Toast.makeText(ac, "请输入序列号", Toast.LENGTH_SHORT).show();
        } else {
            // Length counts characters without trimming: "1234567" is rejected, while " 1234567"
            // with a leading space has length 8 and is sent.
            if (no.length() != 8) {
                Toast.makeText(ac, "您输入的序列号不正确", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    HashMap<String, String> propertys = new HashMap<String, String>();
                    propertys.put("phone", phone);
                    propertys.put("no", no);
                    // The request runs asynchronously, so bindingNet returns before any reply;
                    // results arrive only through the listener below.
                    HttpAsyncUtils.get(true, ac, "coupon", propertys,
                            new HttpAsyncUtils.OnHttpListener() {

                                @Override
                                public void onSuccess(
                                        ResponseInfo<Object> responseInfo) {
                                    String jsonb = responseInfo.result
                                            .toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                jsonb);
                                        Log.v(LOG_TAG, "jsonObject="
                                                + jsonObject.toString());

                                        // A reply without a state key makes getString throw, which
                                        // lands in the catch and shows nothing; any state other
                                        // than "0" shows the failure toast.
                                        if (jsonObject != null
                                                && jsonObject.getString("state")
                                                .equals("0")) {
                                            alertDialog();
                                        } else {
                                            Toast.makeText(ac, "绑定失败",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                    } catch (Exception e) {
                                        L.e(LOG_TAG, e.getLocalizedMessage(), e);
                                    }
                                };

                                // onStart, onLoading and onFailure are empty, so only a reply that
                                // reaches onSuccess changes the screen.
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {

                                }

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {

                                }

                            });
                } catch (Exception e) {
                    L.e(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * 弹框
     */
    protected void alertDialog() {
        // The message asks whether to keep binding after a success.
        CustomDialog dialog = new CustomDialog(ac, "恭喜你！绑定红包成功！是否继续绑定？");
        dialog.show();
        // With both cancel paths off, the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnPositiveButtonListener("确定", new CustomDialog.OnPositiveButtonListener() {

            @Override
            public void setPositiveButton() {
                // Clearing the field readies the screen for the next serial while staying on it.
                mEditText.setText("");
            }
        });
        dialog.setOnNegativeButtonListener("取消", new CustomDialog.OnNegativeButtonListener() {

            @Override
            public void setNegativeButton() {
                ac.finish();
            }
        });
    }

    /**
     * Wires title_back so that a tap calls finish on ac.
     */
    private void back() {
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ac.finish();
            }
        });
    }
}

/*
 * Runs the first step of batch ordering: the user picks a sender address on a map screen and a
 * sender phone number, typed or taken from contacts, then moves on to BatchOrdersActivity. Both
 * picks come back through onActivityResult. It stores the address text and coordinates in fields,
 * then writes start, startAddr2, the coordinates and cityCode to the batchInformation preferences
 * after every result. The confirm button checks that an address was picked, the phone matches the
 * mobile pattern and both coordinates are set, then passes them on as extras. The same preferences
 * hold an isFirst flag, so the phone-format tip appears only on the first launch.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gartavia.client.utils.FmPtUtils;
import com.x.utils.L;
import com.x.utils.Ts;

/**
 * Description: 批量订单-地址选择
 */
public class BatchOrderFirstActivity extends BaseActivity {

    private static final String LOG_TAG = "BatchOrderFirstActivity";
    /**
     * Request code for the contacts picker. The map screen uses 1002, and onActivityResult tells
     * the two apart by these values.
     */
    private static final int CONTACTS = 1000;
    private String start;//出发地址
    private TextView site_j_tstv, site_j_add_tstv;
    private LinearLayout mAdressBox;//整个地址栏
    /**
     * 0 makes onActivityResult treat a map result as the start address; any other value makes it
     * read only cityCode. The address box always sets it to 0 before launching the map.
     */
    private int site_state = 0;
    private String startAddr2;
    private String startLongitude;
    private String startLatitude;
    private String cityCode;
    private TextView mSelectPhoneNumber;
    private EditText phoneNumEdtv;

    private ImageView mButtonBack;//返回按钮
    private Button mButtonMakeSure;//确定按钮

    private SharedPreferences mSharedPreferences;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_order_first);

        mAdressBox = (LinearLayout) findViewById(R.id.activity_my_adress_linearbox_adress);
        site_j_tstv = (TextView) findViewById(R.id.activity_my_adress_site_j_tstv_view);
        site_j_add_tstv = (TextView) findViewById(R.id.activity_my_adress_site_j_add_tstv_view);

        phoneNumEdtv = (EditText) findViewById(R.id.activity_main_adress_phoneNumEdtv_view);
        mSelectPhoneNumber = (TextView) findViewById(R.id.activity_my_adress_tv_phonenumber);

        mButtonBack = (ImageView) findViewById(R.id.activity_my_adress_btn_back);
        mButtonMakeSure = (Button) findViewById(R.id.activity_my_adress_btn_makesure);

        mSharedPreferences = getSharedPreferences("batchInformation", Context.MODE_PRIVATE);
        // Defaults to true, so the first launch shows the tip. The flag is stored as false right
        // after the dialog opens, so later launches skip it.
        isFirst = mSharedPreferences.getBoolean("isFirst", true);

        addressListener();//地址选择
        selectPhoneNumber();//选择手机号码
        buttonBack();
        buttonMakeSure();

        if(isFirst){
            alert();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("isFirst", false);
            editor.commit();
        }
    }

    private void alert() {
        final MaterialDialog dialog = new MaterialDialog(ac);
        dialog.btnNum(1).title("友情提示").content("请将手机号码中的 +86 - 等去除,\n建议使用十一位纯数字")
                .btnText("确定");
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 确定按钮点击事件
     */
    private void buttonMakeSure() {
        mButtonMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOK = false;

                // The label keeps this placeholder until a map result replaces it, so matching the
                // placeholder means no address has been chosen yet.
                if (site_j_add_tstv.getText().toString().equals("请选择发货地址")) {
                    Toast.makeText(ac, "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    String senderPhone = phoneNumEdtv.getText().toString();//手机号码
                    // Needs exactly 11 digits: a 1, then one of 3, 5, 8, 7 or 4, then nine more
                    // digits. matches() tests the whole string, so "13" followed by nine digits
                    // passes, while the same number with "+86" in front or with dashes fails.
                    String reg = "[1][35874]\\d{9}";
                    boolean isRigth = senderPhone.matches(reg);

                    if (senderPhone.equals("")) {
                        //手机号码不可以为空
                        Toast.makeText(ac, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (!isRigth) {
                        //正则表达式验证手机号码是否符合规则
                        Toast.makeText(ac, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        // Coordinates come only from a map result, so if either one is null the
                        // user is sent back to pick an address.
                        if (!(startLongitude == null || startLatitude == null)) {
                            isOK = true;
                        }

                        if (isOK) {
                            Intent intent = new Intent(ac, BatchOrdersActivity.class);
                            intent.putExtra("senderAdressAdd", site_j_add_tstv.getText().toString());
                            intent.putExtra("senderAdress", site_j_tstv.getText().toString());
                            intent.putExtra("senderPhone", senderPhone);
                            intent.putExtra("startLongitude", startLongitude);
                            intent.putExtra("startLatitude", startLatitude);
                            // This screen is not finished, so returning from BatchOrdersActivity
                            // shows it again with its fields intact.
                            ac.startActivity(intent);
                        } else {
                            Ts.showShort(ac, "请完成选择地址");
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回按钮监听
     */
    private void buttonBack() {
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.finish();
            }
        });
    }

    //选择手机号
    private void selectPhoneNumber() {
        mSelectPhoneNumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The chosen contact comes back to onActivityResult under CONTACTS, where
                // FmPtUtils reads its number.
                startActivityForResult(intent, CONTACTS);
            }
        });
    }

    //选择地址
    private void addressListener() {
        mAdressBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site_state = 0;
                Intent intent_map_site = new Intent(ac, SiteMapActivity.class);
                intent_map_site.putExtra("isBatch", true);
                // onActivityResult accepts an address only when the result code equals the request
                // code, so the map screen has to answer with 1002.
                startActivityForResult(intent_map_site, 1002);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(LOG_TAG, ">>>> resultCode:" + resultCode);
        L.d(LOG_TAG, ">>>> requestCode:" + requestCode);
        // A map result is recognised by non-null data together with a result code that equals its
        // request code. Anything else falls through to the contacts check.
        if (data != null && requestCode == resultCode) { // 选完地址或区域后返回
            // 获取传过来的数据
            String site_info = data.getStringExtra("site_info");

            String site_add_info = data.getStringExtra("site_add_info");
            // Replaced with empty text so the second address line, and the value saved below,
            // never hold null from this extra.
            if (site_add_info == null) site_add_info = "";

            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String cityCodex = data.getStringExtra("cityCode");
            if (site_state == 0) {
                site_j_tstv.setVisibility(View.VISIBLE);
                site_j_tstv.setText(site_info);
                site_j_add_tstv.setText(site_add_info);
                start = site_info;
                startAddr2 = site_add_info;
                startLongitude = longitude;
                Log.v(LOG_TAG, "startLongitude=" + startLongitude);
                startLatitude = latitude;
                Log.v(LOG_TAG, "startLatitude=" + startLatitude);
            } else { // 城市
                if (null != cityCodex) {
                    cityCode = cityCodex;
                }
            }
        } else if (requestCode == CONTACTS) { //选择的手机号码
            try {
                String num = FmPtUtils.getPhoneNumber(this, data);
                L.d(LOG_TAG, ">>>> 手机号:" + num);
                if (num != null) {
                    phoneNumEdtv.setText("" + num);
                }
            } catch (Exception e) {
                L.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
        }

        // Runs after every result, cancelled ones included, and saves the fields' current values,
        // which stay null until an address has been picked.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("start", start);
        editor.putString("startAddr2", startAddr2);
        editor.putString("startLongitude", startLongitude);
        editor.putString("startLatitude", startLatitude);
        editor.putString("cityCode", cityCode);
        editor.commit();

        super.onActivityResult(requestCode, resultCode, data);
    }
}

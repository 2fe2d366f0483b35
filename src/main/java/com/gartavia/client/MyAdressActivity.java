/*
 * Collects a sender address and phone number before moving on to batch ordering. The address comes
 * back as a result from SiteActivity. The phone is typed or picked from contacts. The confirm
 * button checks the address label, the phone format and the coordinates, then starts
 * BatchOrdersActivity with them as extras. Every activity result also writes the current address
 * fields to the "batchInformation" preferences, which hold the one-time tip flag as well.
 */
package com.gartavia.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.utils.FmPtUtils;
import com.x.utils.L;
import com.x.utils.Ts;

public class MyAdressActivity extends Activity {
	private static final String LOG_TAG = "MyAdressActivity";

	private LinearLayout mAdressBox;
	private TextView mSelectPhoneNumber;
	private Button mButtonBack;
	private Button mButtonMakeSure;
	private EditText phoneNumEdtv;
	
	private TextView site_j_tstv;
	private SharedPreferences mSharedPreferences;

	private TextView site_j_add_tstv;
	/**
	 * Decides which fields a site result fills: 0, set before opening SiteActivity, fills the
	 * start address and coordinates, and any other value only updates cityCode.
	 */
	private int site_state = 0;
	private String start;
	private String startAddr2;
	private String startLongitude;
	private String startLatitude;
	private String cityCode;
	/**
	 * Request code for the contact picker. It is checked in onActivityResult only when the site
	 * branch does not match.
	 */
	private static final int CONTACTS = 100010;
	
	private boolean isFirst = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_adress);
		
		mAdressBox = (LinearLayout) findViewById(R.id.activity_my_adress_linearbox_adress);
		site_j_tstv = (TextView) findViewById(R.id.activity_my_adress_site_j_tstv_view);
		site_j_add_tstv = (TextView) findViewById(R.id.activity_my_adress_site_j_add_tstv_view);
		phoneNumEdtv = (EditText) findViewById(R.id.activity_main_adress_phoneNumEdtv_view);
		mSelectPhoneNumber = (TextView) findViewById(R.id.activity_my_adress_tv_phonenumber);
		mButtonBack = (Button) findViewById(R.id.activity_my_adress_btn_back);
		mButtonMakeSure = (Button) findViewById(R.id.activity_my_adress_btn_makesure);
		
		mSharedPreferences = this.getSharedPreferences("batchInformation", Context.MODE_PRIVATE);
		// The tip dialog is shown only while "isFirst" is absent or true. The flag is committed as
		// false right after showing it, so later launches skip it.
		isFirst = mSharedPreferences.getBoolean("isFirst", true);
		
		addressListener();
		selectPhoneNumber();
		buttonBack();
		buttonMakeSure();
		
		//显示温馨提示
		if(isFirst){
			alert();
			//不是第一次打开应用  修改
			SharedPreferences.Editor editor = mSharedPreferences.edit();
	        editor.putBoolean("isFirst", false);
	        editor.commit();
		}
		
	}
	//温馨提示
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请将手机号码中的 +86 - 等去除,\n建议使用十一位纯数字"); // 内容
		builder.setTitle("友情提示"); // 标题
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		AlertDialog ad = builder.create();
		ad.show();
	}

	
	private void buttonMakeSure() {
		mButtonMakeSure.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The label still holding its placeholder text is the only signal that no address
				// has been chosen yet.
				if(site_j_add_tstv.getText().toString().equals("请选择发货地址")){
					Toast.makeText(MyAdressActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
				}else{
				
					String phoneNumber = phoneNumEdtv.getText().toString();
					// Requires exactly 11 digits, starting with 1 and then 3, 5, 8, 7 or 4. For
					// example "13812345678" passes, while "+86 138..." fails, which is what the
					// first-run tip warns about.
					String telRegex = "[1][35874]\\d{9}";
	                boolean isPhoneOK = phoneNumber.matches(telRegex);
	                if(phoneNumber.equals("")){
	                	Toast.makeText(MyAdressActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
	                	
	                }else if(!isPhoneOK){
	            		Toast.makeText(MyAdressActivity.this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
						
					}else{
					
						boolean isOK = false;
						// Both coordinates come only from a SiteActivity result, so a label filled
						// some other way still blocks navigation until a site is picked.
						if (startLongitude != null && startLatitude != null) {
							isOK = true;
						}
						if (!isOK) {
							Ts.showShort(MyAdressActivity.this, "请完成选择地址");
							return;
						}
						
						Intent intent = new Intent(MyAdressActivity.this,BatchOrdersActivity.class);
						intent.putExtra("senderAdressAdd", site_j_add_tstv.getText().toString());
						intent.putExtra("senderAdress", site_j_tstv.getText().toString());
						
						intent.putExtra("senderPhone",phoneNumber);
						intent.putExtra("startLongitude",startLongitude);
						intent.putExtra("startLatitude", startLatitude);
						
						startActivity(intent);
					}
				}
			}
		});
	}

	private void buttonBack() {
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void selectPhoneNumber() {
		mSelectPhoneNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, CONTACTS);
			}
		});
	}

	private void addressListener() {
		mAdressBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				site_state = 0;
				startActivityForResult(
						new Intent(MyAdressActivity.this, SiteActivity.class), 100001);// 地址列表
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.d(LOG_TAG, ">>>> resultCode:"+resultCode);
		L.d(LOG_TAG, ">>>> requestCode:"+requestCode);
		// A site result is recognised only when it carries data and its result code equals the
		// request code, e.g. 100001 back for request 100001. Missing extras become null fields,
		// except site_add_info, which falls back to "".
		if(data!=null&&requestCode == resultCode){
			String site_info = data.getStringExtra("site_info");
			String site_add_info = data.getStringExtra("site_add_info");
			if (site_add_info == null) {
				site_add_info = "";
			}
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
				Log.v("MyAdressActivity", "startLongitude="+startLongitude);
				startLatitude = latitude;
				Log.v("MyAdressActivity", "startLatitude="+startLatitude);
			} else {
				if (cityCodex != null) {
					cityCode = cityCodex;
				}
			}
		}else if(requestCode == CONTACTS){
			try {
				// The contact lookup is delegated to FmPtUtils with the returned intent. A null
				// number leaves the field unchanged, and any failure is only logged.
				String num = FmPtUtils.getPhoneNumber(this, data);
				L.d(LOG_TAG, ">>>> 手机号:"+num);
				if (num != null) {
					phoneNumEdtv.setText(new StringBuilder().append(num).toString());
				}
			} catch (Exception e) {
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
		}
		// Runs for every result, including cancelled ones, and rewrites all five keys from the
		// current fields. A null field removes its key, since putString with null acts as remove.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("start",start);
        editor.putString("startAddr2",startAddr2);
        editor.putString("startLongitude",startLongitude);
        editor.putString("startLatitude",startLatitude);
        editor.putString("cityCode",cityCode);
        editor.commit();
		super.onActivityResult(requestCode, resultCode, data);
	}


}

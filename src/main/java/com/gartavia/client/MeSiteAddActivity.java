/*
 * Lets the user add a new address or edit an existing one, made of a map-picked location plus a
 * contact name and phone, and posts it to "user/address". onCreate picks the mode from the
 * starting intent. onActivityResult fills the location fields from the picker screen. doOK checks
 * those fields and the two text inputs before sending JSON, and a reply with state "0" closes the
 * screen. The location fields are state shared by these three paths.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONObject;

public class MeSiteAddActivity extends BaseActivity {
	protected static final String TAG = "MeSiteAddActivity";


	@Bind(R.id.siteadd_titleV)
	TextView siteaddTitleV;
	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.title_v)
	RelativeLayout titleV;
	@Bind(R.id.site_tstv)
	TextView siteTstv;// 地址
	@Bind(R.id.site_add_tstv)
	TextView siteAddTstv;// 地址2
	@Bind(R.id.me_to_site)
	LinearLayout meToSite;// 去定位页面选择地址
	@Bind(R.id.principal_name)
	EditText principalName;// 负责人姓名
	@Bind(R.id.nv_RadioGroup)
	RadioGroup nvRadioGroup;
	@Bind(R.id.principal_phone)
	EditText principalPhone;// 负责人电话
	@Bind(R.id.title_save)
	Button titleSave;

	/**
	 * The mode is sent unchanged as the request's "mode" value.
	 */
	private String mode="1";//1添加; 2修改
	/**
	 * In add mode these stay null until the picker returns. doOK refuses to save while latitude,
	 * longitude or site_info is null.
	 */
	private String site_info;
	private String site_add_info;
	private String longitude;
	private String latitude;
	private String cityCode;
	/**
	 * sort is filled only in edit mode. In add mode it stays null, and org.json's put with a null
	 * value leaves the "sort" key out of the request.
	 */
	private String sort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_site_add);
		ButterKnife.bind(this);
		Intent intent = getIntent();

		// These locals shadow the fields of the same names. Only the edit branch copies them into
		// the fields, so in add mode any partial extras are dropped.
		String site_info = intent.getStringExtra("site_info");
		String site_add_info = intent.getStringExtra("site_add_info");
		String longitude = intent.getStringExtra("longitude");
		String latitude = intent.getStringExtra("latitude");
		String cityCode = intent.getStringExtra("cityCode");
		String sort = intent.getStringExtra("sort");
		String principal_name = intent.getStringExtra("principal_name");
		String principal_phone = intent.getStringExtra("principal_phone");

		boolean bool = false;
		if (latitude != null && longitude != null && site_info != null)
			bool = true;
		// Edit mode needs latitude, longitude, site_info and principal_name all present. For
		// example, an intent with coordinates and an address but no name falls back to add mode. A
		// null site_add_info or principal_phone is shown as empty text.
		if (bool && principal_name != null) {
			this.mode = "2";
			siteaddTitleV.setText("编辑地址");
			siteTstv.setVisibility(View.VISIBLE);
			siteTstv.setText(site_info);
			siteAddTstv.setText(site_add_info == null ? "" : site_add_info);
			principalName.setText(principal_name == null ? "" : principal_name);
			principalPhone.setText(principal_phone == null ? "" : principal_phone);

			this.site_info = site_info;
			this.site_add_info = site_add_info;
			this.longitude = longitude;
			this.latitude = latitude;
			this.cityCode = cityCode;
			this.sort = sort;
		} else {
			this.mode = "1";
			siteaddTitleV.setText("新增地址");
		}
	}

	@OnClick({ R.id.title_back, R.id.me_to_site, R.id.title_save })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.me_to_site:// 去定位页面选择地址
			try {
				Intent intent = new Intent(ac, SiteMapActivity.class);
				// Request code 1002. onActivityResult reads the returned data only when resultCode
				// equals the request code.
				startActivityForResult(intent, 1002);
			} catch (Exception e) {
				// ignored
			}
			break;
		case R.id.title_save:
			doOK();
			break;
		}

	}

	/**
	 * 保存
	 */
	private void doOK() {
		try {

			nvRadioGroup.getCheckedRadioButtonId();
			String name = principalName.getText().toString();
			String phone = principalPhone.getText().toString();

			// This is the same three-field location test as in onCreate. The checks run in the
			// order address, name, phone, so only the first missing item is shown in a toast.
			boolean b = false;
			if (latitude != null && longitude != null && site_info != null)
				b = true;
			if (!b)
				Ts.showShort(ac, "请选择地址 ");
			else if (name == null || name.equals(""))
				Ts.showShort(ac, "请输入联系人姓名 ");
			else if (phone == null || phone.equals(""))
				Ts.showShort(ac, "请输入联系电话 ");
			else {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("action", "address");
				jsonObject.put("mode", mode);// 1添加; 2修改
				
				JSONObject location=new JSONObject();
				location.put("sort", sort);
				location.put("name", name);// 名称
				location.put("phone", phone);// 联系方式
				location.put("address", site_info);// 地址
				location.put("address2", site_add_info);// 详细地址
				location.put("longitude", longitude);// longitude
				location.put("latitude", latitude);// latitude
				location.put("cityCode", cityCode);// cityCode
				// mapType is always sent as "1", whatever the picker returned.
				location.put("mapType", "1");// mapType
				jsonObject.put("location", location);
				String json = jsonObject.toString(); 
				L.d(TAG, "doOK:" + json);
				// The first argument and ac are passed straight to HttpAsyncUtils.post. The reply
				// is handled only in onSuccess.
				HttpAsyncUtils.post(true, ac, "user/address", json, new HttpAsyncUtils.OnHttpListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String responseText = responseInfo.result.toString();
							L.d(TAG, "onSuccess:" + responseText);
							JSONObject json = new JSONObject(responseText);
							
							// Only state "0" shows the toast and closes the screen. Any other
							// state leaves it open with no message. A reply with no "state" key
							// throws a JSONException, which the catch below reports.
							if (json != null && json.getString("state").equals("0")) {
								Ts.showShort(ac, "添加地址成功 ");
								ac.finish();
							}
						} catch (Exception e) {
							Ts.showLong(ac, "添加地址异常 ：" + e);
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}
				});
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
			Ts.showLong(ac, "添加地址异常：" + e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Data is applied only when the two codes match, for example both 1002. A null
			// site_add_info becomes "", so the detail field is never null afterwards. The other
			// values are stored exactly as returned, so a null coordinate still blocks saving.
			if (requestCode == resultCode) {
				site_info = data.getStringExtra("site_info");
				site_add_info = data.getStringExtra("site_add_info");
				site_add_info = site_add_info == null ? "" : site_add_info;
				longitude = data.getStringExtra("longitude");
				latitude = data.getStringExtra("latitude");
				cityCode = data.getStringExtra("cityCode");
				
				L.d(TAG, " onActivityResult >>> site_info =" + site_info);
				L.d(TAG, " onActivityResult >>> site_add_info =" + site_add_info);
				L.d(TAG, " onActivityResult >>> longitude =" + longitude);
				L.d(TAG, " onActivityResult >>> latitude =" + latitude);
				L.d(TAG, " onActivityResult >>> cityCode =" + cityCode); 

				// The address label is made visible here because in add mode it is shown for the
				// first time once a location has been picked.
				siteTstv.setVisibility(View.VISIBLE);
				siteTstv.setText(site_info);
				siteAddTstv.setText(site_add_info);
			}
		}

	}

}

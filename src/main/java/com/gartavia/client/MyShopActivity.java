/*
 * Shows a merchant's phone, account, balance and zone. onCreate reads the saved user info and
 * calls ac.finish() unless its shop field is "1". onResume asks "profile" for the user with type
 * "1". On state "0" it saves the returned user object under "user_info" and shows the info again,
 * read back through FmPtUtils.getUserInfo.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.SPUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 我的小店：只给商家用户（user.shop == "1"）看，先显示保存的用户信息，每次回到本页从 profile 刷新。
 */
public class MyShopActivity extends BaseActivity {

	private TextView shopPhone;
	private TextView shopAccount;
	private TextView shopBalance;
	private TextView shopZone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ac.finish();
			}
		});
		shopPhone = (TextView) findViewById(R.id.myshop_phone);
		shopAccount = (TextView) findViewById(R.id.myshop_account);
		shopBalance = (TextView) findViewById(R.id.myshop_balance);
		shopZone = (TextView) findViewById(R.id.myshop_zone);

		UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
		// A missing user info or any shop value other than "1" shows the message and ends the
		// screen before the views are filled.
		if (userinfo == null || !"1".equals(userinfo.getShop())) {
			Toast.makeText(ac, "您还不是商家用户", Toast.LENGTH_SHORT).show();
			ac.finish();
			return;
		}
		show(userinfo);
	}

	private void show(UserCInfo userinfo) {
		shopPhone.setText(show(userinfo.getPhone()));
		shopAccount.setText(show(userinfo.getAccount()));
		// An empty balance shows as "--元".
		shopBalance.setText(show(userinfo.getBalance()) + "元");
		shopZone.setText(show(userinfo.getZone()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		String id = FmPtUtils.getUserID(ac);
		// Skips the request when onCreate already rejected the user, or when no user id is stored.
		if (isFinishing() || id == null) {
			return;
		}
		HashMap<String, String> propertys = new HashMap<String, String>();
		propertys.put("id", id);
		propertys.put("type", "1");
		HttpAsyncUtils.get(false, ac, "profile", propertys, new HttpAsyncUtils.OnHttpListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					// Other states, errors and failures leave the values already on screen.
					if ("0".equals(jsonObject.getString("state"))) {
						SPUtils.put(ac, "user_info", jsonObject.getJSONObject("user").toString());
						show(FmPtUtils.getUserInfo(ac));
					}
				} catch (Exception e) {
					L.e("MyShopActivity", e.getLocalizedMessage(), e);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Null and empty values both show as "--".
	 */
	private String show(String s) {
		return s == null || s.equals("") ? "--" : s;
	}
}

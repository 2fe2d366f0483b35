package com.gartavia.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;

/**
 * 我的小店：只给商家用户（user.shop == "1"）看，显示登录时保存的用户信息，不请求后台。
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
		if (userinfo == null || !"1".equals(userinfo.getShop())) {
			Toast.makeText(ac, "您还不是商家用户", Toast.LENGTH_SHORT).show();
			ac.finish();
			return;
		}
		shopPhone.setText(show(userinfo.getPhone()));
		shopAccount.setText(show(userinfo.getAccount()));
		shopBalance.setText(show(userinfo.getBalance()) + "元");
		shopZone.setText(show(userinfo.getZone()));
	}

	private String show(String s) {
		return s == null || s.equals("") ? "--" : s;
	}
}

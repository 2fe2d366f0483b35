/*
 * Shows the logged-in user's wallet balance and links to top-up and to the balance history.
 * onCreate shows the balance from FmPtUtils.getUserInfo at once. Each onResume requests the
 * profile from the server, saves the returned user JSON under "user_info", then reads the profile
 * back through FmPtUtils.getUserInfo to refresh the text. Because the refresh runs on every
 * resume, returning from the top-up screen updates the figure.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.x.utils.SPUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class WBalanceActivity extends BaseActivity {
	private static final String LOG_TAG = "WBalanceActivity";

	@Bind(R.id.title_back)
	ImageView      titleBack;
	@Bind(R.id.set_title_v)
	RelativeLayout setTitleV;
	@Bind(R.id.to_cz)
	Button         toCz;
	@Bind(R.id.balance_tstv)
	TextView       balanceTstv;
	@Bind(R.id.w_mxBalance)
	RelativeLayout wMxBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wbalance);
		ButterKnife.bind(this);

		// With no stored profile the label keeps its layout text until the refresh in onResume
		// succeeds.
		UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
		if (null != userinfo) {
			// The balance is shown as returned, with the yuan sign 元 appended and no number
			// formatting.
			balanceTstv.setText(userinfo.getBalance() + "元");
		}
	}

	@OnClick({R.id.title_back, R.id.to_cz, R.id.w_mxBalance})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.to_cz:
			startActivity(new Intent(ac, WBalanceCZActivity.class));
			break;
		case R.id.w_mxBalance://查看余额明细
			startActivity(new Intent(ac,WalletDetailActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first display makes both a local read and a
		// server request.
		upDateUser();
	}

	/**
	 * Reloads the user profile, stores it and refreshes the shown balance.
	 */
	private void upDateUser() {
		try {
			String id = FmPtUtils.getUserID(ac);
			// Without a user id no request is sent, and the balance keeps its last shown value.
			if (null != id) {

				HashMap<String, String> propertys = new HashMap<String, String>();
				propertys.put("id", id);
				// The id and a fixed type "1" are the only parameters sent with the "profile"
				// request.
				propertys.put("type", "1");

				HttpAsyncUtils.get(false, ac, "profile", propertys,
						new HttpAsyncUtils.OnHttpListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								try {
									String jsonb = responseInfo.result.toString();
									L.d(LOG_TAG, "onSuccess:" + jsonb);
									JSONObject jsonObject = new JSONObject(jsonb);
									String state = jsonObject.getString("state");
									// Only state "0" counts as success; any other value leaves the
									// display unchanged. A response without a state key throws,
									// and the outer catch logs it.
									if (null != state && state.equals("0")) {
										JSONObject jobjUser = jsonObject.getJSONObject("user");
										if (null != jobjUser) {
											try {
												// The raw user JSON is saved first, and the balance
												// is then taken from FmPtUtils.getUserInfo rather
												// than from jobjUser.
												SPUtils.put(ac, "user_info", jobjUser.toString());
												UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
												if (null != userinfo) {
													balanceTstv.setText(userinfo.getBalance()+"元");
												}
											} catch (Exception e) {
												L.e(LOG_TAG, e.getLocalizedMessage(), e);
											}
										}
									}
								} catch (Exception e) {
									L.e(LOG_TAG, e.getLocalizedMessage(), e);
								}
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
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}
}

/*
 * Receives callbacks from the WeChat SDK. onCreate creates an IWXAPI for APP_ID and passes the
 * launching intent to it, with this activity as handler, so the SDK can call onReq or onResp.
 */
package com.gartavia.client.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.x.utils.L;

public class WXEntryActivity extends WXCallbackActivity {

	private IWXAPI api;
	
	public static final String APP_ID = "";
	
	private static final String TAG = "WXEntryActivity";
	
	private static final String WX_PAY_BACK_OK_ACTION_FW = "fmpt_wx_pay_back_ok_action_fw";
	
	public static final String WX_PAY_BACK_OK_ACTION = "fmpt_wx_pay_back_ok_action";
	
	private WXEntryActivity ac;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.d(TAG, ">>>>onCreate ");

		api = WXAPIFactory.createWXAPI(this, APP_ID);
		
		Intent intent = getIntent();
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only an errCode of 0 closes the activity. Any other code is only logged, and the
		// activity stays open.
		if (resp.errCode == 0) {
			finish();
		}

		L.d(TAG, ">>>>onResp resp.errCode:" + resp.errCode);
	}

}

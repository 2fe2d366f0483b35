/*
 * Receives WeChat payment results and routes the app after a successful payment. onCreate and
 * onNewIntent pass each incoming intent to the IWXAPI, which reports the outcome through onResp.
 * On success it broadcasts WX_PAY_BACK_OK_ACTION, then picks a follow-up from static flags set
 * elsewhere: ServicePayActivity.isFw, then FragmentSendAddr.isOrder, ServiceListActivity.isFWSpay,
 * BatchOrdersActivity.isBatch and ServiceDetailNextActivity.isFWSpay, where the first true flag
 * wins. Every result ends by finishing this activity.
 */
package com.gartavia.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gartavia.client.BatchOrdersActivity;
import com.gartavia.client.OrderDetailActivity;
import com.gartavia.client.R;
import com.gartavia.client.ServiceDetailNextActivity;
import com.gartavia.client.ServiceListActivity;
import com.gartavia.client.ServicePayActivity;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.x.utils.Ts;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static final String APP_ID = "";
	
	private IWXAPI api;
	
	private static final String TAG = "WXPayEntryActivity";
	
	private static final String WX_PAY_BACK_OK_ACTION_FW = "fmpt_wx_pay_back_ok_action_fw";
	
	public static final String WX_PAY_BACK_OK_ACTION = "fmpt_wx_pay_back_ok_action";
	
	private WXPayEntryActivity ac;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aactivity_wxb);
		Log.d(TAG, ">>> onCreate ");
		ac = this;
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		
		Intent intent = getIntent();
		
		api.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls return the new one, then handles it
		// the way onCreate does. api is already set because onCreate has run.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "XX>>> onReq, req = " + req.toString());
		Log.d(TAG, "XX>>> onReq, transaction = " + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + " errStr = " + resp.errStr);
		Log.d(TAG, "onPayFinish, transaction = " + resp.transaction);

		if (resp.errCode == 0) {
			Ts.showShort(this, "微信支付成功");
			
			//广播通知主页面
			Intent intent = new Intent();
			intent.putExtra("respCode", resp.errCode);
			intent.setAction(WX_PAY_BACK_OK_ACTION);
			ac.sendBroadcast(intent);
			
			// The service-payment path also sends WX_PAY_BACK_OK_ACTION_FW and opens
			// ServiceDetailNextActivity with ServicePayActivity.json as a string extra. That
			// static json must be non-null at this point.
			if(ServicePayActivity.isFw){
				Log.e(TAG, "");
				Intent intentFW = new Intent();
				intentFW.putExtra("respCode", resp.errCode);
				intentFW.setAction(WX_PAY_BACK_OK_ACTION_FW);
				ac.sendBroadcast(intentFW);
				
				Intent serviceIntentSuccess = new Intent(this,ServiceDetailNextActivity.class);
				serviceIntentSuccess.putExtra("json", ServicePayActivity.json.toString());
				startActivity(serviceIntentSuccess);
				ac.finish();
			}else{
				if(FragmentSendAddr.isOrder){
					// Order details open only when a sku was recorded. A null or empty sku skips
					// both the screen and onkeyback.
					if(!TextUtils.isEmpty(FragmentSendAddr.wxSku)){
						Intent intentOrder = new Intent(ac,OrderDetailActivity.class);
						intentOrder.putExtra("orderSku", FragmentSendAddr.wxSku);
						ac.startActivity(intentOrder);
						
						FragmentSendAddr.wxThis.onkeyback();
					}
				}else if(ServiceListActivity.isFWSpay){
					ServiceListActivity.serviceFinish();
				}else if(BatchOrdersActivity.isBatch){
					if(!TextUtils.isEmpty(BatchOrdersActivity.wxSku)){
						Intent intentBatch = new Intent(ac,OrderDetailActivity.class);
						intentBatch.putExtra("orderSku", BatchOrdersActivity.wxSku);
						ac.startActivity(intentBatch);
					}
				}else if(ServiceDetailNextActivity.isFWSpay){
					ServiceDetailNextActivity.serviceFinish();
				}
			}
			ac.finish();
		} else if(resp.errCode == -1){
			Ts.showShort(this, "");
			ac.finish();
		} else if(resp.errCode == -2){
			Ts.showShort(this, "");
			ac.finish();
		} else {
			Ts.showShort(this, "");
			ac.finish();
		}
	}
}

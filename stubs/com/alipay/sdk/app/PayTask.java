// Stand-in for the Alipay SDK's PayTask. There is no Alipay: pay() answers "not paid" (resultStatus 6001,
// cancelled; 4000 for an order string without the fields a payment needs).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask";

	/**
	 * The activity is ignored and no payment screen is shown, unlike the SDK.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks like the real payment screen would; call it off the main thread. */
	public String pay(String payInfo) {
		String status;
		String memo;
		if (payInfo == null || !payInfo.contains("out_trade_no=") || !payInfo.contains("total_fee=")
				|| !payInfo.contains("sign=")) {
			status = "4000";
			memo = "订单支付失败";
		} else {
			status = "6001";
			memo = "用户中途取消";
		}
		Log.d(TAG, "pay " + payInfo + " -> resultStatus " + status);
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}

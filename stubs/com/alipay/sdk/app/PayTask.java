// Stand-in for the Alipay SDK's PayTask. There is no Alipay: pay() answers "not paid" (resultStatus 6001,
// cancelled; 4000 for an order string without the fields a payment needs). Only a test's own call to
// answerPaymentsWith makes it give another resultStatus (e.g. "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask";

	/** resultStatus a test asked for; null = no Alipay. */
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus of the following payments; null restores "not paid". */
	public static void answerPaymentsWith(String resultStatus) {
		testResultStatus = resultStatus;
	}

	/** Blocks like the real payment screen would; call it off the main thread. */
	public String pay(String payInfo) {
		String status;
		String memo;
		if (payInfo == null || !payInfo.contains("out_trade_no=") || !payInfo.contains("total_fee=")
				|| !payInfo.contains("sign=")) {
			status = "4000";
			memo = "订单支付失败";
		} else if (testResultStatus != null) {
			status = testResultStatus;
			memo = "";
		} else {
			status = "6001";
			memo = "用户中途取消";
		}
		Log.d(TAG, "pay -> resultStatus " + status);
		String result = "9000".equals(status) ? payInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}

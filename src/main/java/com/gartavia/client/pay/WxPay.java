/*
 * Starts a WeChat payment from server JSON. It checks the state, registers the app id, copies the
 * prepay fields into a PayReq and sends it, calling Ts.showShort on either failure.
 */
package com.gartavia.client.pay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONObject;

/**
 * 微信支付：用服务器返回的预支付信息构造PayReq，调起微信。
 * 支付结果由 wxapi.WXPayEntryActivity 接收。
 * 
 * 
 */
public class WxPay {
	private static final String TAG = "WxPay";

	/**
	 * 调用微信支付
	 * 
	 * @param context
	 * @param json
	 *            服务器返回数据：state, appid, partnerid, prepayid, package, noncestr,
	 *            timestamp, sign
	 * @return 是否已发送给微信
	 */
	public static boolean doPay(Context context, JSONObject json) {
		// Only state "0" goes ahead; any other value, a missing state or a null json stops before
		// WeChat is touched.
		if (json == null || !"0".equals(json.optString("state"))) {
			Ts.showShort(context, "[微信]支付失败");
			return false;
		}
		String appId = json.optString("appid");
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);

		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		// Each field is copied with optString, so a missing key becomes an empty string and the
		// request is still sent.
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		req.sign = json.optString("sign");
		L.d(TAG, "prepayId:" + req.prepayId);

		// The return value only tells whether sendReq accepted the request; on false, the caller
		// gets false with no retry.
		boolean isOK = api.sendReq(req);
		if (!isOK) {
			Ts.showShort(context, "[微信]支付失败，请确认已安装微信");
		}
		return isOK;
	}
}

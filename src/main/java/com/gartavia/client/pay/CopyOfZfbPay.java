package com.gartavia.client.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.x.utils.Ts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付
 * 
 * 
 */
public class CopyOfZfbPay {
	private static final String TAG = "FmptPay";

	/**
	 * 调用支付宝支付
	 * 
	 * @param ac
	 * @param zfbInfo
	 */
	public static void doPay(final Activity ac, final ZfbInfo zfbInfo) {
		final String orderInfo = getOrderInfo(zfbInfo);
		String sign = zfbInfo.getSign();
		try {
			// The sign is URL-encoded so characters such as "+", "/" and "=" survive inside the
			// query-style string. If encoding throws, the raw sign is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Builds the string passed to PayTask: quoted key="value" pairs joined by "&", then the
		// URL-encoded sign, then the sign type last.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ac);
				// 调用支付接口
				final String result = alipay.pay(payInfo);
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						doResult(ac, result);
					}
				});
			}
		};
		// PayTask.pay blocks until the payment UI returns, so it runs on a worker thread. The
		// result is posted back with runOnUiThread because toasts and finish() need the UI thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	static void doResult(final Activity ac, String result) {
		// 处理支付交易返回的结果
		PayResult paySuccess = new PayResult(result);
		paySuccess.getResult();
		String resultInfo = paySuccess.getResultStatus();
		// Only "9000" closes the activity. "8000" means the result is still being confirmed, so
		// the activity stays open. Any other status shows a failure toast with that code.
		if (TextUtils.equals(resultInfo, "9000")) {
			Ts.showShort(ac, "支付成功");

			ac.finish();
		} else if (TextUtils.equals(resultInfo, "8000")) {
			Ts.showShort(ac, "支付结果确认中");

		} else {
			Ts.showShort(ac, "支付失败：" + resultInfo);
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private static String getOrderInfo(ZfbInfo zfbInfo) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + zfbInfo.getPartner() + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + zfbInfo.getSeller_id() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + zfbInfo.getOut_trade_no() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + zfbInfo.getSubject() + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + zfbInfo.getBody() + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + zfbInfo.getTotal_fee() + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + zfbInfo.getNotify_url() + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}

/*
 * Pays an order through Alipay. The ZfbInfo fields are joined into a quoted key="value" string,
 * followed by the URL-encoded sign from the server and the RSA sign type. PayTask.pay then runs on
 * a new thread, and its result is handed back on the UI thread. The two-argument doPay reports
 * through doResult and finishes the activity on success. The other doPay overloads and doPay2 go
 * through pay, which runs a success action chosen by each caller. Only status "9000" counts as
 * success; "8000" and every other status just show a toast.
 */
package com.gartavia.client.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gartavia.client.MainActivity;
import com.gartavia.client.OrderDetailActivity;
import com.gartavia.client.ServiceDetailNextActivity;
import com.gartavia.client.ServiceListActivity;
import com.x.utils.L;
import com.x.utils.Ts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付
 * 
 * 
 */
public class ZfbPay {
	private static final String TAG = "FmptPay";

	/**
	 * 调用支付宝支付
	 * 
	 * @param ac
	 * @param zfbInfo
	 */
	public static void doPay(final Activity ac, final ZfbInfo zfbInfo) {
		// The sign comes from zfbInfo and is not computed here, so the order fields are sent
		// exactly as received.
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

	/**
	 * Turns the raw PayTask result into a status through PayResult. It must run on the UI thread
	 * because it shows toasts and may call finish().
	 */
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

		// Server fields come first in a fixed order, then the five fixed keys, ending with
		// return_url; the caller appends &sign and sign_type after this.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		// Appended after the sign, so it is always the last pair of payInfo.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 支付宝支付订单（单个/批量订单、小费、充值），成功后打开订单详情并关闭当前页面
	 * 
	 * @param ac
	 * @param zfbInfo
	 * @param sku
	 *            订单号，为空时（充值）只关闭当前页面
	 */
	public static void doPay(final Activity ac, final ZfbInfo zfbInfo,
			final String sku) {
		// On success, opens OrderDetailActivity with sku as the orderSku extra when sku is
		// non-empty, then always finishes ac. A null or empty sku (recharge) only finishes ac.
		pay(ac, zfbInfo, new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(sku)) {
					Intent intent = new Intent(ac, OrderDetailActivity.class);
					intent.putExtra("orderSku", sku);
					ac.startActivity(intent);
				}
				ac.finish();
			}
		});
	}

	/**
	 * 首页下单后支付宝支付，成功后打开订单详情，首页返回初始状态
	 * 
	 * @param ac
	 * @param zfbInfo
	 * @param sku
	 * @param mainActivity
	 */
	public static void doPay(final Activity ac, final ZfbInfo zfbInfo,
			final String sku, final MainActivity mainActivity) {
		// Unlike the overload above, ac is never finished; the home page is reset through
		// onkeyback() instead, which is skipped when mainActivity is null.
		pay(ac, zfbInfo, new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(sku)) {
					Intent intent = new Intent(ac, OrderDetailActivity.class);
					intent.putExtra("orderSku", sku);
					ac.startActivity(intent);
				}
				if (mainActivity != null) {
					mainActivity.onkeyback();
				}
			}
		});
	}

	/**
	 * 服务订单详情页支付宝付款
	 * 
	 * @param ac
	 * @param zfbInfo
	 * @param sku
	 * @param type
	 *            1：付款成功后结束服务
	 */
	public static void doPay(final Activity ac, final ZfbInfo zfbInfo,
			final String sku, final int type) {
		L.d(TAG, "doPay sku:" + sku);
		// Only type 1 has a success action; any other type just shows the success toast. sku is
		// only logged.
		pay(ac, zfbInfo, new Runnable() {
			@Override
			public void run() {
				if (type == 1) {
					ServiceDetailNextActivity.serviceFinish();
				}
			}
		});
	}

	/**
	 * 服务订单列表支付宝付款
	 * 
	 * @param ac
	 * @param zfbInfo
	 * @param sku
	 * @param type
	 *            1：付款成功后结束服务
	 */
	public static void doPay2(final Activity ac, final ZfbInfo zfbInfo,
			final String sku, final int type) {
		L.d(TAG, "doPay2 sku:" + sku);
		// Same as the int-type doPay, except type 1 calls ServiceListActivity.serviceFinish().
		pay(ac, zfbInfo, new Runnable() {
			@Override
			public void run() {
				if (type == 1) {
					ServiceListActivity.serviceFinish();
				}
			}
		});
	}

	/**
	 * 调起支付宝，支付成功（9000）时在UI线程执行onSuccess
	 */
	private static void pay(final Activity ac, final ZfbInfo zfbInfo,
			final Runnable onSuccess) {
		String sign = zfbInfo.getSign();
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Builds the same payInfo layout as the two-argument doPay, so both paths send an
		// identical sign position and sign type.
		final String payInfo = getOrderInfo(zfbInfo) + "&sign=\"" + sign
				+ "\"&" + getSignType();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ac);
				final String result = alipay.pay(payInfo);
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayResult payResult = new PayResult(result);
						String resultStatus = payResult.getResultStatus();
						L.d(TAG, "pay result:" + result);
						// Only 9000 runs onSuccess. It runs inside runOnUiThread, so its
						// startActivity, finish and static calls happen on the UI thread.
						if (TextUtils.equals(resultStatus, "9000")) {
							Ts.showShort(ac, "支付成功");
							onSuccess.run();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Ts.showShort(ac, "支付结果确认中");
						} else {
							Ts.showShort(ac, "支付失败：" + resultStatus);
						}
					}
				});
			}
		}).start();
	}

}

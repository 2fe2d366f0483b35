/*
 * Pays for a service order. onCreate reads the order from the intent's "json" extra and shows it.
 * The pay button checks the amount and opens a bottom dialog with two choices, 2 and 3. Confirming
 * posts a "businessPay" request to "user/business/spay". On state "0", type 2 passes the returned
 * payTask to ZfbPay; otherwise the static json and isFw are set and the response goes to WxPay. A
 * broadcast with WX_PAY_BACK_OK_ACTION_FW closes the screen.
 */
package com.gartavia.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.pay.WxPay;
import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import org.json.JSONObject;

/****************
 * 服务订单待支付：从服务清单“待付款”打开，选择支付方式付款
 *
 * @path com.gartavia.client.ServicePayActivity
 *
 ****************/
public class ServicePayActivity extends BaseActivity {

	private static final String LOG_TAG = "ServicePayActivity";

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private static final String WX_PAY_BACK_OK_ACTION_FW = "fmpt_wx_pay_back_ok_action_fw";

	/** 微信支付由本页发起时为 true，WXPayEntryActivity 据此打开服务详情 */
	public static boolean isFw = false;

	/** 本页的服务订单，形如 {"business":{...}}，WXPayEntryActivity 把它交给 ServiceDetailNextActivity */
	public static JSONObject json;

	private JSONObject business;

	private EditText mMoney; // 支付金额

	private Dialog dialog;
	private RelativeLayout balancepaid, alipaid, wxpaid;
	private ImageView rdbt_1, rdbt_2, rdbt_3;
	/**
	 * 2 selects the ZfbPay path; any other value takes the WxPay path in doResult.
	 */
	private int payType = 3;

	private WxPayBackReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_pay);

		ImageView back = (ImageView) findViewById(R.id.activity_service_pay_btn_back);
		TextView category = (TextView) findViewById(R.id.activity_service_pay_tv_category);
		TextView addr = (TextView) findViewById(R.id.activity_service_pay_tv_addr);
		TextView phone = (TextView) findViewById(R.id.activity_service_pay_tv_phone);
		TextView createAt = (TextView) findViewById(R.id.activity_service_pay_tv_creattime);
		mMoney = (EditText) findViewById(R.id.activity_service_pay_et_money);
		Button toPay = (Button) findViewById(R.id.activity_service_pay_btn_topay);

		try {
			// isFrom "1"：服务清单传来的就是订单本身；否则是带 business 的下单结果
			String isFrom = getIntent().getStringExtra("isFrom");
			// A missing or malformed extra, or a missing business object, throws. The catch then
			// closes the screen before any listener or receiver is set.
			JSONObject in = new JSONObject(getIntent().getStringExtra("json"));
			business = "1".equals(isFrom) ? in : in.getJSONObject("business");
			category.setText(business.optString("pCategoryName") + " " + business.optString("categoryName"));
			addr.setText(business.optString("addr") + business.optString("addr1"));
			phone.setText(business.optString("phone"));
			createAt.setText(business.optString("createAt"));
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
			Ts.showShort(this, "订单信息有误");
			finish();
			return;
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ac.finish();
			}
		});
		toPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount must parse to a value above 0. "0", "-5" and "abc" are refused, while
				// "12.5" is accepted and passed on as the trimmed string typed.
				String money = mMoney.getText().toString().trim();
				double value = 0;
				try {
					value = Double.parseDouble(money);
				} catch (NumberFormatException e) {
					// not a number, such as a lone decimal point: value stays 0 and is refused
				}
				if (TextUtils.isEmpty(money) || value <= 0) {
					Ts.showShort(ac, "请输入支付金额");
				} else {
					payDialog(money);
				}
			}
		});

		// 微信支付成功后 WXPayEntryActivity 已打开服务详情，本页关闭
		receiver = new WxPayBackReceiver();
		registerReceiver(receiver, new IntentFilter(WX_PAY_BACK_OK_ACTION_FW));
	}

	private void payDialog(final String money) {
		View view = LayoutInflater.from(this).inflate(R.layout.paydialog, null);
		balancepaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
		// Balance payment is never offered here, and rdbt_1 is always shown unselected.
		balancepaid.setVisibility(View.GONE);
		alipaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_alipaid);
		wxpaid = (RelativeLayout) view.findViewById(R.id.paydialog_relative_wxpaid);
		rdbt_1 = (ImageView) view.findViewById(R.id.paydialog_rdbt_1);
		rdbt_2 = (ImageView) view.findViewById(R.id.paydialog_rdbt_2);
		rdbt_3 = (ImageView) view.findViewById(R.id.paydialog_rdbt_3);
		((TextView) view.findViewById(R.id.paydialog_ddsm_tstv)).setText(money);
		dialog = new Dialog(this, R.style.theme_dialog);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The y offset of the full display height, with full width and wrap-content height, is
		// meant to push the dialog toward the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// Each new dialog starts at type 3, so an earlier choice does not carry over.
		payType = 3;
		choose(3);

		View.OnClickListener ali = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(2);
			}
		};
		View.OnClickListener wx = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(3);
			}
		};
		alipaid.setOnClickListener(ali);
		rdbt_2.setOnClickListener(ali);
		wxpaid.setOnClickListener(wx);
		rdbt_3.setOnClickListener(wx);
		((Button) view.findViewById(R.id.paydialog_btn_makesurepay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent.
				dialog.cancel();
				doPay(money);
			}
		});
	}

	private void choose(int type) {
		// Every dialog has its own image views, so choose only updates the ones of the dialog last
		// built.
		payType = type;
		rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
		rdbt_2.setImageResource(type == 2 ? R.drawable.zhifu_xuanzhong_icon_xxh : R.drawable.zhifu_moren_xxh);
		rdbt_3.setImageResource(type == 3 ? R.drawable.zhifu_xuanzhong_icon_xxh : R.drawable.zhifu_moren_xxh);
	}

	/*****************
	 * 进行"支付"请求
	 *****************/
	private void doPay(String money) {
		// Clears static flags of this and other screens before every payment; isFw becomes true
		// again only on the WxPay path.
		isFw = false;
		FragmentSendAddr.isOrder = false;
		BatchOrdersActivity.isBatch = false;
		ServiceListActivity.isFWSpay = false;
		ServiceDetailNextActivity.isFWSpay = false;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "businessPay");
			jsonObject.put("id", business.getString("id"));
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("payType", payType);
			// payFrom is 2 for type 3 and 0 for type 2.
			jsonObject.put("payFrom", payType == 3 ? 2 : 0);
			jsonObject.put("openid", "");
			jsonObject.put("spay", money);
			L.d(LOG_TAG, "doPay:" + jsonObject.toString());

			HttpAsyncUtils.post(true, ac, "user/business/spay", jsonObject.toString(), new HttpAsyncUtils.OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb = responseInfo.result.toString();
						L.d(LOG_TAG, "onSuccess:" + jsonb);
						JSONObject res = new JSONObject(jsonb);
						// Other states are ignored without a message.
						if (res.getString("state").equals("0")) {
							doResult(res);
						}
					} catch (Exception e) {
						Ts.showLong(ac, "支付异常 ：" + e);
						L.e(LOG_TAG, e.getLocalizedMessage(), e);
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
			Ts.showLong(ac, "支付异常：" + e);
		}
	}

	private void doResult(JSONObject res) throws Exception {
		if (payType == 2) {
			// 支付成功时关闭本页
			ZfbInfo zfbInfo = new Gson().fromJson(res.getString("payTask"), ZfbInfo.class);
			ZfbPay.doPay(this, zfbInfo);
		} else {
			// Set before WxPay.doPay so that the static order and flag are in place when the
			// payment result is handled.
			json = new JSONObject().put("business", business);
			isFw = true;
			// The result is only logged; nothing else depends on it.
			boolean isOK = WxPay.doPay(ac, res);
			L.d(LOG_TAG, "doWxPay:" + isOK);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate returned early, so nothing is unregistered then.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	class WxPayBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the registered action closes the screen.
			if (WX_PAY_BACK_OK_ACTION_FW.equals(intent.getAction())) {
				ac.finish();
			}
		}
	}
}

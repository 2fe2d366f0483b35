/*
 * Shows a confirmation screen for one order received as JSON, lets the user pick a payment method
 * with three radio buttons, and sends a pay or tip request to the server. onCreate registers a
 * broadcast receiver, parses the order, fills the views through initV and starts the first-order
 * reduction check. The chosen method is held in payType, which onClick passes to doPay or doTip; a
 * reply with state "0" reaches doResult. doResult opens the order detail screen at once for
 * balance, or hands off to the Alipay or WeChat helpers; for WeChat the detail screen opens later,
 * when the receiver gets respCode 0.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalTipDialog;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.pay.WxPay;
import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;
import com.gartavia.client.view.CustomEditDialog;

import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so the three radio buttons can be kept mutually exclusive by
 * hand in onCheckedChanged and unChecked.
 */
public class AffirmOrderActivity extends IActivity implements CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "AffirmOrderActivity";
	@ViewInject(R.id.rdbt_1)
	private RadioButton rdbt_1;
	@ViewInject(R.id.rdbt_2)
	private RadioButton rdbt_2;
	@ViewInject(R.id.rdbt_3)
	private RadioButton rdbt_3;
	@ViewInject(R.id.balancev)
	private TextView balancev;
	@ViewInject(R.id.sdyh_tstv)
	private TextView sdyh_tstv;
	@ViewInject(R.id.amountpayable)
	private TextView amountpayable;

	@ViewInject(R.id.start_tstv)
	private TextView start_tstv;
	@ViewInject(R.id.end_tstv)
	private TextView end_tstv;
	@ViewInject(R.id.ddsm_tstv)
	private TextView ddsm_tstv;
	@ViewInject(R.id.remark_tstv)
	private TextView remark_tstv;
	@ViewInject(R.id.phone_tstv)
	private TextView phone_tstv;

	private Activity ac = null;
	/**
	 * Parsed from the "orderBack" extra in onCreate and read by nearly every later method; if the
	 * extra is missing, Gson returns null and those reads throw inside their try blocks.
	 */
	private Order order = null;
	/**
	 * When true the screen pays only the order's tip: the amount shows the tip, the pay button
	 * calls doTip, and the back dialog's right button just finishes instead of cancelling the
	 * order.
	 */
	private boolean isTip = false;
	// 1: balance, 2: Alipay, 3: WeChat
	int payType = 1;

	private IntentFilter mIntentFilter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affirmorder);
		ac = this;
		ViewUtils.inject(this);

		try {
			// The receiver is registered before anything that can throw, so the unregister in
			// onDestroy normally has a matching registration.
			mIntentFilter = new IntentFilter("fmpt_wx_pay_back_ok_action");
			ac.registerReceiver(receiver, mIntentFilter);

			Intent intent1 = getIntent();
			String orderBackStr = intent1.getStringExtra("orderBack");
			order = new Gson().fromJson(orderBackStr, Order.class);
			isTip = intent1.getBooleanExtra("isTip", false);

			initV();
			// The check is asynchronous; its label appears only when the reply arrives, after
			// initV has already filled the other views.
			doCheck();
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, including the first one right after onCreate, and again
			// whenever the user returns from another screen or app.
			FmPtUtils.upDateUser(ac);
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver was never
			// registered, so the call is wrapped to keep super.onDestroy reachable.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		super.onDestroy();
	}

	private void initV() {

		rdbt_1.setOnCheckedChangeListener(this);
		rdbt_2.setOnCheckedChangeListener(this);
		rdbt_3.setOnCheckedChangeListener(this);

		UserCInfo userCInfo = FmPtUtils.getUserInfo(ac);
		if (userCInfo != null) {
			// A null balance is shown as "0.0"; if there is no user info at all, the label keeps
			// its layout text.
			balancev.setText(userCInfo.getBalance() == null ? "0.0" : userCInfo.getBalance());
		}

		start_tstv.setText(order.getStart() + "" + order.getStartAddr2());
		end_tstv.setText(order.getEnd() + "" + order.getEndAddr2());
		remark_tstv.setText(order.getRemark());
		phone_tstv.setText(order.getPhone());

		// The eight values fill the s_ddsm format string in this exact order; reordering them here
		// needs the same change in the string resource.
		String ddsmStr = getResources().getString(R.string.s_ddsm, order.getSku(), order.getCreateAt(),
				order.getRemark(), order.getMileage(), order.getPrice(), order.getShipping(), order.getTip(),
				order.getTotal());
		ddsm_tstv.setText(ddsmStr);

		// For example a tip of "5" shows "￥5" in tip mode, while a normal order shows its total
		// the same way.
		if (isTip) {
			amountpayable.setText("￥" + order.getTip());
		} else {
			amountpayable.setText("￥" + order.getTotal());
		}
	}

	/**
	 * 首单立减检查
	 */
	private void doCheck() {
		try {
			// GET with no parameters; the label is made visible only when state is "0" and result
			// is false, e.g. concPlan.amount "10" gives the text 首次立减10元.
			HttpAsyncUtils.get(false, ac, "user/order/exists", null, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb = responseInfo.result.toString();
						L.d(TAG, "onSuccess:" + jsonb);
						JSONObject jsonObject = new JSONObject(jsonb);
						if (jsonObject != null) {
							String state = jsonObject.getString("state");
							if (state.equals("0")) {
								boolean result = jsonObject.getBoolean("result");
								if (!result) {
									sdyh_tstv.setVisibility(View.VISIBLE);
									String amount = jsonObject.getJSONObject("concPlan").getString("amount");
									sdyh_tstv.setText("首次立减" + amount + "元");
								}
							}
						}
					} catch (Exception e) {
						L.e(TAG, e.getLocalizedMessage(), e);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
			});
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@OnClick({ R.id.title_back, R.id.send_to_pay })
	public void onClick(View v) {
		// Back asks whether to keep paying; the left button only closes the dialog, the right one
		// finishes (tip mode) or goes on to the cancel confirmation.
		switch (v.getId()) {
		case R.id.title_back:
			String dismissTs = "取消订单";
			if (isTip) {
				dismissTs = "取消支付";
			}
			final NormalDialog dialog = new NormalDialog(ac);
			dialog.content("您有未完成订单，是否继续支付？").style(1).btnText("继续支付 ", dismissTs).titleTextSize(23).show();
			// Not cancelable and not closable by touching outside, so the user must choose one of
			// the two buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
				@Override
				public void onBtnLeftClick() {
					dialog.dismiss();
				}
			});
			dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
				@Override
				public void onBtnRightClick() {
					dialog.dismiss();
					if (isTip) {
						ac.finish();
					} else {
						doTocancel();
					}
				}
			});
			break;
		case R.id.send_to_pay:
			if (payType == 4) {
				Ts.showShort(ac, "暂不支持");
				return;
			}
			if (isTip) {
				String tip = order.getTip();
				// Guards against sending a tip request with no amount; null and empty both stop
				// here.
				if (tip == null || tip.equals("")) {
					Ts.showShort(ac, "小费金额为空");
				} else {
					doTip(payType, tip);
				}
			} else {
				doPay(payType);
			}
			break;
		default:
			break;
		}
	}

	private void doTip(final int payType, String tip) {
		// payFrom is 0 unless payType is 3, so WeChat sends payType 3 and payFrom 2, while Alipay
		// sends 2 and 0.
		int payFrom = 0;
		if (payType == 3) {
			payFrom = 2;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "OrderPay");
			jsonObject.put("sku", order.getSku());
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("payType", payType);
			jsonObject.put("payFrom", payFrom);
			jsonObject.put("tip", tip);
			String json = jsonObject.toString();
			L.d(TAG, "doTip:" + json);
			// Only a reply whose state string is "0" continues to doResult; any other state ends
			// the call with no further action.
			HttpAsyncUtils.post(true, ac, "user/tip", json, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb = responseInfo.result.toString();
						L.d(TAG, "onSuccess:" + jsonb);
						JSONObject jsonObject = new JSONObject(jsonb);
						if (jsonObject != null) {
							String state = jsonObject.getString("state");
							if (state.equals("0")) {
								doResult(payType, jsonObject);
							}
						}
					} catch (Exception e) {
						Ts.showLong(ac, "支付异常 ：" + e);
						L.e(TAG, e.getLocalizedMessage(), e);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
			});
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
			Ts.showLong(ac, "支付异常：" + e);
		}
	}

	/**
	 * Builds the same request as doTip but without a tip field and with an openid field, and posts
	 * it to user/pay instead of user/tip.
	 */
	private void doPay(final int payType) {
		try {
			String openid = "";
			int payFrom = 0;
			if (payType == 3) {
				payFrom = 2;
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "OrderPay");
			jsonObject.put("sku", order.getSku());
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("payType", payType);
			jsonObject.put("payFrom", payFrom);
			jsonObject.put("openid", openid);

			String json = jsonObject.toString();
			L.d(TAG, "doPay:" + json);
			HttpAsyncUtils.post(true, ac, "user/pay", json, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb = responseInfo.result.toString();
						L.d(TAG, "onSuccess:" + jsonb);
						JSONObject jsonObject = new JSONObject(jsonb);
						if (jsonObject != null) {
							String state = jsonObject.getString("state");
							if (state.equals("0")) {
								doResult(payType, jsonObject);
							}
						}
					} catch (Exception e) {
						Ts.showLong(ac, "支付异常 ：" + e);
						L.e(TAG, e.getLocalizedMessage(), e);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
			});
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
			Ts.showLong(ac, "支付异常：" + e);
		}
	}

	/**
	 * Called only after the server reply had state "0"; payType chooses how the reply is used.
	 */
	private void doResult(final int payType, JSONObject jsonObject) {
		switch (payType) {
		case 1:
			// Balance payment has no third-party step, so the detail screen opens straight away
			// with the sku and order, and finish stops back navigation returning here.
			FmPtUtils.upDateUser(ac);
			Ts.showShort(ac, "[余额]支付成功");
			Intent intent = new Intent(ac, OrderDetailActivity.class);
			intent.putExtra("orderSku", order.getSku());
			intent.putExtra("order", order);
			startActivity(intent);
			ac.finish();
			break;
		case 2:
			try {
				// Read as an int here although the callers compared it as a string; org.json
				// converts the string "0" to 0.
				int state = jsonObject.getInt("state");
				if (state == 0) {
					// App支付
					ZfbInfo zfbInfo = new Gson().fromJson(jsonObject.getString("payTask"), ZfbInfo.class);
					ZfbPay.doPay(ac, zfbInfo, order.getSku());
				} else {
					Ts.showLong(ac, "[支付宝]支付失败 ：" + state);
				}
			} catch (Exception e) {
				Ts.showLong(ac, "[支付宝]支付异常 ：" + e);
				L.e(TAG, e.getLocalizedMessage(), e);
			}
			break;
		case 3:
			try {
				// The whole reply goes to WxPay.doPay and its result is only passed to L.d; moving
				// on waits for the broadcast handled by receiver.
				boolean isOK = WxPay.doPay(ac, jsonObject);
				L.d(TAG, "doWxPay:" + isOK);

			} catch (Exception e) {
				Ts.showLong(ac, "[微信]支付异常 ：" + e);
				L.e(TAG, e.getLocalizedMessage(), e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled: the previous one is unchecked first, which
		// calls this listener again with isChecked false and is ignored. For example, with payType
		// 1 and rdbt_3 tapped, rdbt_1 is cleared and payType becomes 3.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rdbt_1:
				if (payType != 1)
					unChecked(payType);
				payType = 1;
				break;
			case R.id.rdbt_2:
				if (payType != 2)
					unChecked(payType);
				payType = 2;
				break;
			case R.id.rdbt_3:
				if (payType != 3)
					unChecked(payType);
				payType = 3;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Second confirmation before cancelling; its left button finishes the activity without
	 * contacting the server, the right one posts the cancel with an empty reason.
	 */
	private void doTocancel() {
		final NormalDialog dialog = new NormalDialog(ac);
		dialog.content("您确定取消此订单吗？").style(1).btnText("取消", "确定").titleTextSize(23).show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				dialog.dismiss();
				ac.finish();
			}
		});
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				dialog.dismiss();
				try {
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("id", order.getId());
					jsonObject.addProperty("reason", "");
					String json = jsonObject.toString();
					HttpAsyncUtils.post(true, ac, "user/order/cancel", json, new HttpAsyncUtils.OnHttpListener() {
						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result.toString();
								L.d(TAG, "onSuccess:" + jsonb);
								JSONObject jsonObject = new JSONObject(jsonb);
								if (jsonObject != null) {
									String state = jsonObject.getString("state");
									// On success a tip dialog is shown; after its button,
									// MainActivity is started 1000 ms later, and this activity is
									// not finished here.
									if (state.equals("0")) {
										BaseAnimatorSet bas_in = new FlipVerticalSwingEnter();
										BaseAnimatorSet bas_out = new FadeExit();
										final NormalTipDialog dialog = new NormalTipDialog(ac);
										dialog.content("提交取消订单成功~").btnText("完成").showAnim(bas_in).dismissAnim(bas_out).show();
										dialog.setCancelable(false);
										dialog.setCanceledOnTouchOutside(false);
										dialog.setOnBtnClickL(new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												// The no-argument Handler is bound to the calling
												// thread's looper; onBtnClick runs on the UI thread,
												// so the delayed start does too.
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														Intent intent = new Intent(ac, MainActivity.class);
														ac.startActivity(intent);
													}
												}, 1000);
											}
										});
									}
								}
							} catch (Exception e) {
								L.e(TAG, e.getLocalizedMessage(), e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}
					});
				} catch (Exception e) {
					L.e(TAG, e.getLocalizedMessage(), e);
				}
			}
		});
	}

	/**
	 * Variant of the cancel flow that asks the user for a reason in an edit dialog and posts it
	 * with the order id.
	 */
	private void doTocancel2() {
		final CustomEditDialog editDialog = new CustomEditDialog(ac);
		editDialog.show();
		final EditText dialog_editv = editDialog.getDialogEditv();
		dialog_editv.setHint("请输入取消订单原因");
		dialog_editv.setLines(5);
		editDialog.setCancelable(false);
		editDialog.setCanceledOnTouchOutside(false);
		editDialog.setOnPositiveButtonListener("提交", new CustomEditDialog.OnPositiveButtonListener() {
			@Override
			public void setPositiveButton() {
				String reason = dialog_editv.getText().toString();
				// A blank reason is rejected with a prompt and no request is sent.
				if (reason == null || reason.equals("")) {
					Ts.showShort(ac, "请输入取消订单原因");
				} else {
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("id", order.getId());
					jsonObject.addProperty("reason", reason);
					String json = jsonObject.toString();
					HttpAsyncUtils.post(true, ac, "user/order/cancel", json, new HttpAsyncUtils.OnHttpListener() {
						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result.toString();
								L.d(TAG, "onSuccess:" + jsonb);
								JSONObject jsonObject = new JSONObject(jsonb);
								if (jsonObject != null) {
									String state = jsonObject.getString("state");
									if (state.equals("0")) {
										BaseAnimatorSet bas_in = new FlipVerticalSwingEnter();
										BaseAnimatorSet bas_out = new FadeExit();
										final NormalTipDialog dialog = new NormalTipDialog(ac);
										dialog.content("提交取消订单成功~").btnText("完成").showAnim(bas_in).dismissAnim(bas_out).show();
										dialog.setCancelable(false);
										dialog.setCanceledOnTouchOutside(false);
										dialog.setOnBtnClickL(new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														Intent intent = new Intent(ac, MainActivity.class);
														ac.startActivity(intent);
													}
												}, 1000);
											}
										});
									}
								}
							} catch (Exception e) {
								L.e(TAG, e.getLocalizedMessage(), e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}
					});
				}
			}
		});
	}

	/**
	 * Clears the button that matches the previous payType; values outside 1 to 3 leave every
	 * button unchanged.
	 */
	private void unChecked(int before) {
		switch (before) {
		case 1:
			rdbt_1.setChecked(false);
			break;
		case 2:
			rdbt_2.setChecked(false);
			break;
		case 3:
			rdbt_3.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts to the broadcast registered in onCreate; it opens the detail screen just as the
	 * balance path in doResult does.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			try {
				// A missing respCode extra yields -11, which, like every value other than 0,
				// leaves the screen unchanged.
				int respCode = intent.getIntExtra("respCode", -11);
				if (respCode == 0) {
					Intent intentTo = new Intent(ac, OrderDetailActivity.class);
					intentTo.putExtra("orderSku", order.getSku());
					intentTo.putExtra("order", order);
					ac.startActivity(intentTo);
					ac.finish();
				}
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	};

}

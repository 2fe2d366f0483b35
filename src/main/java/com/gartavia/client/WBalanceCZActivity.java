/*
 * Lets a user top up a balance. They pick an amount by tapping one of four tiles, which set je to
 * 100, 300, 500 or 1000, or, when the account's shop flag is "1", by typing it. Two radio buttons
 * keep payType at 2 or 3. The pay button checks the amount and calls doCz, which posts a recharge
 * request; when the reply's state is "0", doResult hands it to ZfbPay or WxPay according to
 * payType. A receiver registered in onCreate and dropped in onDestroy calls ac.finish() when a
 * payment result with respCode 0 arrives.
 */
package com.gartavia.client;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import com.gartavia.client.pay.WxPay;

import org.json.JSONObject;

import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;

/**
 * 余额充值
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WBalanceCZActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private static final String LOG_TAG = "WBalanceCZActivity";

	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.set_title_v)
	RelativeLayout setTitleV;
	@Bind(R.id.to_zf)
	Button toZf;
	@Bind(R.id.activity_wbalancecz_tv_explain)
	TextView activityWbalanceczTvExplain;// 充值说明
	@Bind(R.id.x100_v)
	RelativeLayout x100V;
	@Bind(R.id.x300_v)
	RelativeLayout x300V;
	@Bind(R.id.x500_v)
	RelativeLayout x500V;
	@Bind(R.id.x1000_v)
	RelativeLayout x1000V;
	@Bind(R.id.activity_wbalancecz_edittext_view)
	EditText mEditText;
	@Bind(R.id.activity_wbalancecz_tv_money)
	TextView activityWbalanceczTvMoney;
	@Bind(R.id.rdbt_2)
	RadioButton rdbt2;
	@Bind(R.id.rdbt_3)
	RadioButton rdbt3;
	@Bind(R.id.activity_wblancecz_relayout_view)
	RelativeLayout activityWblanceczRelayoutView;

	private View relativeLayout;
	// Starts at 2, so paying works before either radio button is touched; onCheckedChanged only
	// ever writes 2 or 3.
	private int payType = 2;
	// Amount to pay, where 0 means none is chosen. Tile taps set it; typing or tapping the chosen
	// tile again zeroes it; typed text overwrites it when the pay button is pressed.
	private int je = 0;
	private IntentFilter mIntentFilter = null;
	private int chosenTile = 0;// 选中的金额块id，0为未选
	private UserCInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wbalance_cz);
		ButterKnife.bind(this);

		userinfo = FmPtUtils.getUserInfo(ac);
		// The typed-amount box is shown only when user info exists and its shop flag is "1";
		// otherwise only the tiles can set the amount.
		if (userinfo != null) {
			if (userinfo != null && userinfo.getShop().equals("1")) {
				mEditText.setVisibility(View.VISIBLE);
			} else {
				mEditText.setVisibility(View.GONE);
			}
		} else {
			mEditText.setVisibility(View.GONE);
		}

		mIntentFilter = new IntentFilter("fmpt_wx_pay_back_ok_action");
		// Registered here and unregistered in onDestroy, so payment results reach this screen only
		// while it exists.
		ac.registerReceiver(receiver, mIntentFilter);

		relativeLayout = x100V;

		rdbt2.setOnCheckedChangeListener(this);
		rdbt3.setOnCheckedChangeListener(this);

		explain();

		editTextListener();

		UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
		if (userinfo != null && !userinfo.equals("")) {
			if (userinfo.getShop().equals("1")) {
				activityWbalanceczTvExplain.setVisibility(View.GONE);
				activityWbalanceczTvMoney.setVisibility(View.GONE);
			} else {
				activityWbalanceczTvExplain.setVisibility(View.VISIBLE);
				activityWbalanceczTvMoney.setVisibility(View.VISIBLE);
			}
		} else {
			activityWbalanceczTvExplain.setVisibility(View.GONE);
			activityWbalanceczTvMoney.setVisibility(View.GONE);
		}
		// Always hides the cashback line after the branches above, so it is visible only after a
		// tile is chosen.
		activityWbalanceczTvMoney.setVisibility(View.GONE);

	}

	/*
	 * 输入框输入的价格进行监听事件
	 */
	private void editTextListener() {
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = mEditText.getText().toString();
				// Typing clears the tile choice so the typed amount is the one that gets paid.
				// Text that is not an int, such as a value beyond int range, hides the cashback line.
				if (!text.equals("")) {
					je = 0;
					x100V.setBackgroundResource(R.drawable.bg_gv);// 回复初始状态
					activityWbalanceczTvMoney.setVisibility(View.VISIBLE);// 显示金额充值返现
					int number;
					try {
						number = Integer.parseInt(text);
					} catch (NumberFormatException e) {
						activityWbalanceczTvMoney.setVisibility(View.GONE);
						return;
					}
					// Cashback is 20% from 100 to 499 and 50% from 500 up, built as a double: 200
					// gives "40.0" and 600 gives "300.0". Below 100, the previous text is kept.
					if (number >= 100 && number < 500) {
						activityWbalanceczTvMoney.setText("本次充值返现"
								+ number * 0.2 + "元");
					} else if (number >= 500) {
						activityWbalanceczTvMoney.setText("本次充值返现"
								+ number * 0.5 + "元");
					}
					activityWbalanceczTvMoney.setVisibility(View.GONE);
				}
			}
		});
	}

	// 充值说明WebViewActivity
	private void explain() {
		// The explanation text opens WebViewActivity with a title extra and a url extra. The url
		// is built from the pages.url system property, falling back to a fixed base when that
		// property is unset.
		activityWbalanceczTvExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ac, WebViewActivity.class);
				intent.putExtra("title_txt", "充值说明");
				intent.putExtra("url", System.getProperty("pages.url",
						"http://www.errand-service.example/") + "views/webview/rec.html");
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.title_back, R.id.x100_v, R.id.x300_v, R.id.x500_v,
			R.id.x1000_v, R.id.to_zf })
	public void onClick(View v) {
		// One handler serves every bound click. The tile cases set the cashback text and je before
		// doJe, which decides whether the tile ends up chosen or cleared.
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.x100_v:
			activityWbalanceczTvMoney.setText("本次充值返现10元");
			activityWbalanceczTvMoney.setVisibility(View.VISIBLE);
			je = 100;
			doJe(v);
			break;
		case R.id.x300_v:
			activityWbalanceczTvMoney.setText("本次充值返现60元");
			je = 300;
			doJe(v);
			break;
		case R.id.x500_v:
			activityWbalanceczTvMoney.setText("本次充值返现100元");
			je = 500;
			doJe(v);
			break;
		case R.id.x1000_v:
			activityWbalanceczTvMoney.setText("本次充值返现500元");
			je = 1000;
			doJe(v);
			break;
		case R.id.to_zf:
			if (payType != 2 && payType != 3) {
				Ts.showShort(ac, "请选择支付方式");
				return;
			}

			// Typed text, when present, replaces the tile amount; for example, typing 250 after
			// any tile makes je 250.
			String money = mEditText.getText().toString();
			if (!TextUtils.isEmpty(money)) {
				je = Integer.parseInt(money);
			}

			// Catches both a cleared tile (je 0) and typed amounts below 100, such as 80.
			if (je < 100) {
				Ts.showShort(ac, "充值金额不能小于100元");
				return;
			}

			doCz(payType, "" + je);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checks are handled. unChecked clears the previous button, which fires this listener
		// again with isChecked false, and that call is ignored. For example, with payType 2,
		// checking rdbt3 clears rdbt2, then payType becomes 3.
		if (isChecked) {
			switch (buttonView.getId()) {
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

	private void unChecked(int before) {
		switch (before) {
		case 2:
			rdbt2.setChecked(false);
			break;
		case 3:
			rdbt3.setChecked(false);
			break;
		default:
			break;
		}
	}

	// payType is final because the response callback reads it later. The three static flags on
	// other classes are reset to false first, even when the validation below then returns early.
	private void doCz(final int payType, String amount) {
		ServicePayActivity.isFw = false;
		FragmentSendAddr.isOrder = false;
		BatchOrdersActivity.isBatch = false;
		try {
			String userId = FmPtUtils.getUserID(ac);

			// Typed amounts must be at least 100 and a multiple of 50: 150 passes, while 120 fails
			// since 120 % 50 is 20. Tile amounts skip this check because doJe empties the box.
			if (!mEditText.getText().toString().equals("")) {
				amount = mEditText.getText().toString();
				String text = mEditText.getText().toString();
				int number = Integer.parseInt(text);
				if (number < 100 || number % 50 != 0) {
					Toast.makeText(ac, "充值金额必须大于100且为50的倍数", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("amount", amount);// 总金额 100起
			jsonObject.put("payType", payType);// 2支付宝，3微信
			jsonObject.put("payFrom", "2");// 客户端
			jsonObject.put("payTo", 1);// 目的地
			jsonObject.put("userId", userId);// 用户id
			String json = jsonObject.toString();

			L.d(LOG_TAG, "doCz:" + json);

			// Only onSuccess acts. A reply whose state is "0" goes to doResult, any other state
			// does nothing, and a body that is not JSON or lacks state throws into the catch
			// below.
			HttpAsyncUtils.post(true, ac, "recharge", json,
					new HttpAsyncUtils.OnHttpListener() {
						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result.toString();
								L.d(LOG_TAG, "onSuccess:" + jsonb);

								JSONObject jsonObject = new JSONObject(jsonb);
								if (jsonObject != null
										&& jsonObject.getString("state")
												.equals("0")) {
									doResult(payType, jsonObject);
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
						public void onLoading(long total, long current,
								boolean isUploading) {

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

	// doCz calls this only after state was "0". For type 2, the payTask string is parsed with Gson
	// into a ZfbInfo for ZfbPay; for type 3, the whole reply goes to WxPay.
	private void doResult(int payType, JSONObject jsonObject) {
		switch (payType) {
		case 2:// 支付宝支付
			try {
				int state = jsonObject.getInt("state");
				if (state == 0) {
					Gson gson = new Gson();
					ZfbInfo info = gson.fromJson(
							jsonObject.getString("payTask"), ZfbInfo.class);
					ZfbPay.doPay(ac, info, null);
				} else {
					Ts.showLong(ac, "[支付宝]支付失败 ：" + state);
				}
			} catch (Exception e) {
				Ts.showLong(ac, "[支付宝]支付异常 ：" + e);
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
			break;
		case 3:// 微信支付
			try {
				boolean isOK = WxPay.doPay(ac, jsonObject);
				L.d(LOG_TAG, "doWxPay:" + isOK);
			} catch (Exception e) {
				Ts.showLong(ac, "[微信]支付异常 ：" + e);
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, so the call is guarded to let super.onDestroy still run.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing respCode reads as -11, so only an explicit 0 leads to ac.finish().
				int respCode = intent.getIntExtra("respCode", -11);
				if (respCode == 0) {
					ac.finish();
				}
			} catch (Exception e) {
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d(LOG_TAG, "onActivityResult: requestCode =" + requestCode);
		L.d(LOG_TAG, "onActivityResult: resultCode =" + resultCode);
		L.d(LOG_TAG, "onActivityResult: data =" + data);

	}

	/*
	 * 选择金额点击
	 */
	private void doJe(View v) {
		// A tap chooses the tapped tile alone and shows its cashback; a tap on the chosen tile
		// clears its mark and je. The text box is emptied either way.
		chosenTile = chosenTile == v.getId() ? 0 : v.getId();
		// Resetting all four tiles first keeps at most one marked.
		for (View tile : new View[] { x100V, x300V, x500V, x1000V }) {
			tile.setBackgroundResource(R.drawable.bg_gv);
		}
		if (chosenTile != 0) {
			v.setBackgroundResource(R.drawable.t_bg);
			activityWbalanceczTvMoney.setVisibility(View.VISIBLE);
		} else {
			activityWbalanceczTvMoney.setVisibility(View.GONE);
			je = 0;
		}
		// Emptying the box fires afterTextChanged with empty text, which skips its branch, so the
		// je just set by the tile survives.
		mEditText.setText("");
	}
}

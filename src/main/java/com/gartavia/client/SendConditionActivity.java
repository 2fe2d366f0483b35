/*
 * Screen where the user picks delivery requirements, writes a remark and, on one page type, enters
 * an item price, then hands all of it back to the calling screen. onCreate reads the caller's
 * extras (page type, six option flags, a price), binds views, fills the remark with a #tag# for
 * each preset flag, and shows or hides rows for the page type. Each option tap toggles its flag,
 * its selected state and its tag in the remark text, all kept in step through the shared text
 * field. The confirm tap checks the price, packs the remark and flags into an Intent, and finishes
 * with result code CODE.
 */
package com.gartavia.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.x.utils.Ts;

/**
 * 寄件要求
 */
public class SendConditionActivity extends BaseActivity {
	private static final String LOG_TAG = SendConditionActivity.class.getSimpleName();
	
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.title_relayout)
	RelativeLayout titleRelayout;
	@Bind(R.id.shangpin)
	TextView shangpin;
	@Bind(R.id.yuan)
	TextView yuan;
	@Bind(R.id.activity_evealution_et_remarkEdtv)
	EditText activityEvealutionEtRemarkEdtv;
	@Bind(R.id.activity_evealution_et_remarkEdtv2)
	EditText activityEvealutionEtRemarkEdtv2;
	@Bind(R.id.activity_evealution_tv_number)
	TextView activityEvealutionTvNumber;
	
	@Bind(R.id.recommend_tip_ll)
	RelativeLayout recommendTipLl;
	@Bind(R.id.rb_line1)
	TextView rbLine1;
	@Bind(R.id.rb_line2)
	TextView rbLine2;
	@Bind(R.id.rb_line3)
	TextView rbLine3;
	@Bind(R.id.rb_line4)
	TextView rbLine4;
	@Bind(R.id.rb_line5)
	TextView rbLine5;
	@Bind(R.id.rb_line6)
	TextView rbLine6;
	@Bind(R.id.activity_send_condition_btn_makesure)
	Button activitySendConditionBtnMakesure;//确定按钮
	@Bind(R.id.shangpin_linear)
	LinearLayout shangpinLinear;//商品父容器
	
	@Bind(R.id.shangpin_relayout)
	RelativeLayout shangpinRelayout;//商品父容器
	@Bind(R.id.activity_send_condition_et_shangpin)
	EditText activitySendConditionEtShangpin;//商品价格输入
	private Intent mIntent;
	/**
	 * Page type from the caller: "2" shows the item-price row, "3" switches to the alternate
	 * remark box and hides the option rows, "0" and "1" hide the price row.
	 */
	private String pageType;
	/**
	 * Price passed in by the caller, used only to pre-fill the price box.
	 */
	private String price;
	/**
	 * The six isSelect flags mirror the selected state of rbLine1 to rbLine6 and are returned
	 * under extras "1" to "6".
	 */
	private boolean isSelect_1 = false;//是否选中蛋糕
	private boolean isSelect_2 = false;//是否选中鲜花
	private boolean isSelect_3 = false;//是否选中体积比较大
	private boolean isSelect_4 = false;//是否选中物品易碎，轻拿轻放
	private boolean isSelect_5 = false;//是否选中带保温箱
	private boolean isSelect_6 = false;//是否选取货免打扰
	/**
	 * Result code passed to setResult on confirm; the caller has to check for this value rather
	 * than a standard result code.
	 */
	private final static int CODE = 1100;
	private NormalDialog dialog;
	/**
	 * Working copy of the remark text; doSelect uses its length for the cursor, so it must be
	 * updated before each setText on the remark box.
	 */
	private String text = "";

	@Bind(R.id.ll_content1)
	LinearLayout ll_content1;
	@Bind(R.id.ll_content2)
	LinearLayout ll_content2;
	@Bind(R.id.ll_content3)
	LinearLayout ll_content3;

	/**
	 * Order matters here: views are bound before any of them are touched, and the counter watcher
	 * is attached before initData writes the preset tags, so the count shows their length from the
	 * start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_condition);
		// Binding needs the inflated layout, so it must follow setContentView.
		ButterKnife.bind(this);
		mIntent = getIntent();
		pageType = mIntent.getStringExtra("pageType");
		isSelect_1 = mIntent.getBooleanExtra("1", false);
		isSelect_2 = mIntent.getBooleanExtra("2", false);
		isSelect_3 = mIntent.getBooleanExtra("3", false);
		isSelect_4 = mIntent.getBooleanExtra("4", false);
		isSelect_5 = mIntent.getBooleanExtra("5", false);
		isSelect_6 = mIntent.getBooleanExtra("6", false);
		price = mIntent.getStringExtra("price");
		// An absent or empty price leaves the box blank; otherwise the cursor goes to the end of
		// the pre-filled value, e.g. "25" puts it at index 2.
		if(TextUtils.isEmpty(price)) {
			activitySendConditionEtShangpin.setText("");
		} else {
			activitySendConditionEtShangpin.setText(price);
			activitySendConditionEtShangpin.setSelection(price.length());
		}
		editTextListener();
		initData();
		// A page type matching none of these values leaves every row as the layout defines it.
		if (pageType.equals("2")) {
			shangpinRelayout.setVisibility(View.VISIBLE);
		} else if(pageType.equals("3")) {
			title.setText("叫摩的要求");
			activityEvealutionEtRemarkEdtv.setVisibility(View.GONE);
			activityEvealutionEtRemarkEdtv2.setVisibility(View.VISIBLE);
			recommendTipLl.setVisibility(View.GONE);
			ll_content1.setVisibility(View.GONE);
			ll_content2.setVisibility(View.GONE);
			ll_content3.setVisibility(View.GONE);
			shangpinRelayout.setVisibility(View.GONE);
		} else if(pageType.equals("0") || pageType.equals("1")) {
			shangpinRelayout.setVisibility(View.GONE);
		}
		if (shangpinRelayout.getVisibility() == View.VISIBLE) {
		}
	}

	/**
	 * Applies the incoming flags: each option row's selected state is set, and the remark gets one
	 * #tag# per true flag in fixed order 1 to 6, e.g. flags 2 and 5 give "#…#" for option 2
	 * followed by option 5.
	 */
	private void initData() {
		rbLine1.setSelected(isSelect_1);
		rbLine2.setSelected(isSelect_2);
		rbLine3.setSelected(isSelect_3);
		rbLine4.setSelected(isSelect_4);
		rbLine5.setSelected(isSelect_5);
		rbLine6.setSelected(isSelect_6);
		if (isSelect_1) text += "#蛋糕#";
		if (isSelect_2) text += "#鲜花#";
		if (isSelect_3) text += "#体积比较大#";
		if (isSelect_4) text += "#物品易碎，轻拿轻放#";
		if (isSelect_5) text += "#带保温箱#";
		if (isSelect_6) text += "#取货免打扰#";
		activityEvealutionEtRemarkEdtv.setText(text);
		doSelect();
		// Watches the price box and strips a leading zero whenever more than one character is
		// present.
		activitySendConditionEtShangpin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = activitySendConditionEtShangpin.getText().toString();
				// Setting the text fires this watcher again, so "007" becomes "07" and then "7"; a
				// lone "0" is left in place because the length check fails.
				if(!TextUtils.isEmpty(text) && text.substring(0, 1).equals("0") && text.length() > 1) {
					activitySendConditionEtShangpin.setText(text.substring(1));
					activitySendConditionEtShangpin.setSelection(activitySendConditionEtShangpin.getText().toString().length());
				}
			}
		});
	}

	/**
	 * Moves the remark cursor to the end of the current text, so new typing continues after the
	 * last tag.
	 */
	private void doSelect() {
		activityEvealutionEtRemarkEdtv.setSelection(text.length());
	}

	/**
	 * 留言框输入字数的监听
	 */
	private void editTextListener() {
		// Keeps the counter label in step with the remark box as "length/50"; programmatic setText
		// calls from the option toggles update it too.
		activityEvealutionEtRemarkEdtv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				activityEvealutionTvNumber.setText(s.length() + "/" + 50);
				// Reaching 50 characters only shows a toast message; nothing here trims the text.
				if (s.length() >= 50) {
					Toast.makeText(ac, "最多输入50个字符", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * One dispatcher for back, the six option rows and confirm, chosen by the clicked view's id.
	 * Back finishes without calling setResult, so the caller receives the platform's default
	 * cancelled result and none of the extras.
	 */
	@OnClick({R.id.back, R.id.rb_line1, R.id.rb_line2, R.id.rb_line3,R.id.rb_line4, R.id.rb_line5, R.id.rb_line6, R.id.activity_send_condition_btn_makesure})
	public void onClick(View view) {
		switch (view.getId()) {
			//返回按钮
			case R.id.back:
				ac.finish();
				break;
			// Every option case follows one pattern: read the current remark, then either remove
			// that option's tag or append it at the end, write it back, update the flag and move
			// the cursor. Tapping option 1 and then option 3 on an empty remark gives the option 1
			// tag followed by the option 3 tag; tapping option 1 again removes only its tag.
			case R.id.rb_line1:
				if (rbLine1.isSelected()) {//取消蛋糕
					rbLine1.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					// replace removes every copy of the tag; if the user has already deleted it by
					// hand, the text is written back unchanged while the flag is still cleared.
					if (text.contains("#蛋糕#")) text = text.replace("#蛋糕#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_1 = false;
					doSelect();
				} else {//蛋糕
					rbLine1.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#蛋糕#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_1 = true;
					doSelect();
				}
				break;
			case R.id.rb_line2:
				if (rbLine2.isSelected()) {//取消鲜花
					rbLine2.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					if (text.contains("#鲜花#")) text = text.replace("#鲜花#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_2 = false;
					doSelect();
				} else {//鲜花
					rbLine2.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#鲜花#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_2 = true;
					doSelect();
				}
				break;
			case R.id.rb_line3:
				if (rbLine3.isSelected()) {//取消体积比较大
					rbLine3.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					if (text.contains("#体积比较大#")) text = text.replace("#体积比较大#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_3 = false;
					doSelect();
				} else {//体积比较大
					// Selecting option 3 first opens the notice dialog, then marks the row and
					// appends its tag; the dialog does not wait for its button before the tag is
					// added.
					showDialogs();
					rbLine3.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#体积比较大#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_3 = true;
					doSelect();
				}
				break;
			case R.id.rb_line4:
				if (rbLine4.isSelected()) {//取消物品易碎
					rbLine4.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					if (text.contains("#物品易碎，轻拿轻放#")) text = text.replace("#物品易碎，轻拿轻放#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_4 = false;
					doSelect();
				} else {//物品易碎
					rbLine4.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#物品易碎，轻拿轻放#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_4 = true;
					doSelect();
				}
				break;
			case R.id.rb_line5:
				if (rbLine5.isSelected()) {//取消带保温箱
					rbLine5.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					if (text.contains("#带保温箱#")) text = text.replace("#带保温箱#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_5 = false;
					doSelect();
				} else {//带保温箱
					rbLine5.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#带保温箱#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_5 = true;
					doSelect();
				}
				break;
			case R.id.rb_line6:
				if (rbLine6.isSelected()) {//取消取货免打扰
					rbLine6.setSelected(false);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					if (text.contains("#取货免打扰#")) text = text.replace("#取货免打扰#", "");
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_6 = false;
					doSelect();
				} else {//取货免打扰
					rbLine6.setSelected(true);
					text = activityEvealutionEtRemarkEdtv.getText().toString();
					text += "#取货免打扰#";
					activityEvealutionEtRemarkEdtv.setText(text);
					isSelect_6 = true;
					doSelect();
				}
				break;
				//确定
			case R.id.activity_send_condition_btn_makesure:
				Intent intent = new Intent();
				if (pageType.equals("2")) {
					// The price check runs only for page type "2": an empty box or a bare "0" is
					// rejected before the format check.
					if(TextUtils.isEmpty(activitySendConditionEtShangpin.getText().toString()) || activitySendConditionEtShangpin.getText().toString().equals("0")) {
						Ts.showShort(ac, "请输入商品价格");
						return;
					}
					// Accepts digits only, so "120" passes but "12.5" or "-3" fails and the screen
					// stays open.
					String telRegex = "^[0-9]*$";
					boolean isPriceOk = activitySendConditionEtShangpin.getText().toString().matches(telRegex);
					if(!isPriceOk) {
						Ts.showShort(ac, "您输入的价格格式不正确");
						return;
					}
					intent.putExtra("shangpinprice", activitySendConditionEtShangpin.getText().toString());
				}
				//取货要求
				if(pageType.equals("3")) {
					intent.putExtra("remark", activityEvealutionEtRemarkEdtv2.getText().toString());
				} else {
					intent.putExtra("remark", activityEvealutionEtRemarkEdtv.getText().toString());//获取编辑框的内容
				}
				// The six flags are returned under the same keys "1" to "6" that onCreate reads,
				// so the caller can pass them straight back in on the next visit.
				intent.putExtra("1", isSelect_1);
				intent.putExtra("2", isSelect_2);
				intent.putExtra("3", isSelect_3);
				intent.putExtra("4", isSelect_4);
				intent.putExtra("5", isSelect_5);
				intent.putExtra("6", isSelect_6);
				ac.setResult(CODE, intent);//返回码
				ac.finish();
				break;
		}
	}

	@OnClick(R.id.shangpin_relayout)
	public void onClick() {
	}

	/**
	 * Shows a one-button notice about how deliveries are carried whenever option 3 is turned on;
	 * it replaces the dialog field each time.
	 */
	private void showDialogs() {
		dialog = new NormalDialog(ac);
		dialog.content("本平台配送人员运输工具为电瓶车，请确认所发货品能够携带或分多单配送。"
				+ "请详细描述物品大小或货品名称，以免耽误您的配送时间.")
				.style(0).btnText("确定")
				.titleTextSize(23).show();
		// The dialog can be closed only by its button, whose listener dismisses it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
	}
}

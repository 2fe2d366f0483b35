/*
 * Shows the signed-in user's red envelopes in two tabs, filled from the same "user/coupon/list"
 * request. netMyRed fills the current list and count, and netOVerRed fills the past list; the two
 * differ only in the "state" parameter. Each successful response replaces the shared envelopes
 * list and is bound to a fresh adapter, and the layout visibilities are switched. The flag field
 * links the binding screen to onResume, so that returning from it reloads the current envelopes.
 */
package com.gartavia.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavia.client.jsonbean.RedEnvelope;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的红包详情
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class MyRedEnvelopeActivity extends BaseActivity {
	private static final String LOG_TAG = "MyRedEnvelopeActivity";
	private ImageView mBack;
	private TextView mBinding;
	private TextView tab1, tab2;
	private TextView mRedNumber;// 红包数量：
	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearExplain;
	private ListView mListViewOver;
	private ListView mListViewRed;
	private RelativeLayout mRelayout;
	private ImageView mImageNullItem;
	/**
	 * Set to 1 only when the binding screen is opened, and reset to 0 by either tab click. While
	 * it is 1, onResume reloads the current envelopes.
	 */
	private int flag = 0;
	/**
	 * Replaced with a new list on every non-empty successful load of either tab. The adapter built
	 * from it keeps that same list instance.
	 */
	private ArrayList<RedEnvelope> envelopes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_envelope);
		mBack = (ImageView) findViewById(R.id.title_back);
		mBinding = (TextView) findViewById(R.id.activity_my_red_envelope_tv_binding);
		mImageNullItem = (ImageView) findViewById(R.id.activity_my_red_envelope_iv_nullitem);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		mRedNumber = (TextView) findViewById(R.id.activity_my_red_envelope_tv_redNumber);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.activity_my_red_envelope_linearlayout_box1);
		mLinearExplain = (LinearLayout) findViewById(R.id.redenvelopeexplain);
		mListViewRed = (ListView) findViewById(R.id.activity_my_red_evealope_mylistView_view);
		mListViewOver = (ListView) findViewById(R.id.activity_my_red_evealope_overlistView_view);
		mRelayout = (RelativeLayout) findViewById(R.id.relayout1);

		// The views must all be looked up above before these listeners are wired. The
		// current-envelope tab is loaded first.
		binding();
		back();
		textListener();
		redExplain();
		netMyRed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but flag starts at 0, so the first load is not
		// repeated here.
		if (flag == 1) {
			netMyRed();
		}
	}

	private void redExplain() {
		mLinearExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(ac, WebViewActivity.class);
				intent1.putExtra("title_txt", "红包说明");
				// The base address comes from the "pages.url" system property, or from the fixed
				// default when that property is not set, with the page path appended.
				intent1.putExtra("url", System.getProperty("pages.url",
						"http://www.errands.example/") + "views/webview/red.html");
				startActivity(intent1);
			}
		});
	}

	/**
	 * 文本的点击监听
	 */
	private void textListener() {
		// Each tab swaps the two background drawables so that only the tapped tab looks selected,
		// then reloads its own list.
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.t_bg);
				tab2.setBackgroundResource(R.drawable.t_bg_w);
				netMyRed();
				flag = 0;
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tab2.setBackgroundResource(R.drawable.t_bg);
				tab1.setBackgroundResource(R.drawable.t_bg_w);
				netOVerRed();
				flag = 0;
			}
		});
	}

	/**
	 * 过去红包
	 */
	protected void netOVerRed() {
		// The try only covers building and sending the request. Errors in parsing the response are
		// caught inside onSuccess.
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			// The only difference from netMyRed's parameters is this state value: "-1" here and
			// "2" there. page, limit and over are the same in both.
			propertys.put("state", "-1");
			propertys.put("over", "-1");
			HttpAsyncUtils.get(true, ac, "user/coupon/list",
					propertys, new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String jsonb = responseInfo.result.toString();
							try {
								JSONObject jsonObject = new JSONObject(jsonb);
								Log.v("MyRedEnvelopeActivity", "jsonObject="
										+ jsonObject.toString());
								// getString throws JSONException when "state" is missing, so that
								// case ends in the catch below. Any state other than "0" leaves
								// every view unchanged.
								if (jsonObject != null
										&& jsonObject.getString("state").equals(
												"0")) {

									JSONArray coupons = jsonObject
											.optJSONArray("coupons");
									// A missing or empty "coupons" array takes the else branch,
									// which shows the empty-state image.
									if (coupons != null && coupons.length() > 0) {
										Gson gson;
										JSONObject object;
										envelopes = new ArrayList<RedEnvelope>();
										for (int i = 0; i < coupons.length(); i++) {
											object = coupons.getJSONObject(i);
											gson = new Gson();
											RedEnvelope envelope = gson
													.fromJson(object
															.toString(),
															RedEnvelope.class);
											envelopes.add(envelope);
										}
										// This hides mLinearLayout1 and shows the past list.
										// mListViewRed's own visibility is not touched here.
										mLinearLayout1.setVisibility(View.GONE);
										mListViewOver.setVisibility(View.VISIBLE);
										mImageNullItem.setVisibility(View.GONE);
										OverListViewAdapter adapter = new OverListViewAdapter(
												envelopes, ac);
										mListViewOver.setAdapter(adapter);
									} else {
										mLinearLayout1.setVisibility(View.GONE);
										mListViewOver.setVisibility(View.GONE);
										mImageNullItem
												.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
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

						// An empty callback, so a failed request leaves the views as the last
						// successful load set them.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});

		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 我的红包
	 */
	protected void netMyRed() {
		// The same flow as netOVerRed, except that it also sets the count text and binds to
		// mListViewRed.
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			// The value "2" selects the current envelopes for this tab.
			propertys.put("state", "2");
			propertys.put("over", "-1");
			HttpAsyncUtils.get(true, ac, "user/coupon/list",
					propertys, new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							String jsonb = responseInfo.result.toString();
							try {
								JSONObject jsonObject = new JSONObject(jsonb);
								Log.v("MyRedEnvelopeActivity", "jsonObject="
										+ jsonObject.toString());
								if (jsonObject != null
										&& jsonObject.getString("state").equals(
												"0")) {

									JSONArray coupons = jsonObject
											.optJSONArray("coupons");
									if (coupons != null && coupons.length() > 0) {
										// The count is only written when the array is non-empty.
										// In the empty branch the text keeps its previous value.
										mRedNumber.setText(coupons.length()
												+ "");
										Gson gson;
										JSONObject object;
										envelopes = new ArrayList<RedEnvelope>();
										for (int i = 0; i < coupons.length(); i++) {
											object = coupons.getJSONObject(i);
											gson = new Gson();
											RedEnvelope envelope = gson
													.fromJson(object
															.toString(),
															RedEnvelope.class);
											envelopes.add(envelope);
										}
										// This shows mLinearLayout1 and hides the past list and
										// the empty image, reversing what netOVerRed set.
										mLinearLayout1
												.setVisibility(View.VISIBLE);
										mListViewOver.setVisibility(View.GONE);
										mImageNullItem.setVisibility(View.GONE);
										RedListViewAdapter adapter = new RedListViewAdapter(
												envelopes, ac);
										mListViewRed.setAdapter(adapter);
									} else {
										// These are the same empty-state visibilities that
										// netOVerRed uses.
										mLinearLayout1.setVisibility(View.GONE);
										mListViewOver.setVisibility(View.GONE);
										mImageNullItem
												.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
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
		}

	}

	private void binding() {
		mBinding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ac, BindingRedActivity.class));
				// This is set after startActivity, so onResume sees 1 when this activity comes
				// back to the foreground.
				flag = 1;
			}
		});
	}

	/**
	 * 返回键
	 */
	private void back() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ac is the activity reference that this class inherits. The Intents elsewhere use
				// it as their Context too.
				ac.finish();
			}
		});
	}

	/**
	 * Binds past envelopes to R.layout.over_red_item rows. It has no days-left field.
	 */
	class OverListViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<RedEnvelope> items = new ArrayList<RedEnvelope>();

		public OverListViewAdapter(ArrayList<RedEnvelope> items, Context context) {
			// This keeps the caller's list rather than a copy, so the field's initial empty list
			// is discarded.
			this.items = items;
			this.context = context;

			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// The row position is used as the id, so ids are not stable if the list changes.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RedEnvelope item = items.get(position);
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is no recycled view. The ViewHolder in its tag
			// saves the findViewById calls on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.over_red_item, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.red_type = (TextView) convertView
						.findViewById(R.id.red_type);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.money);
				viewHolder.bianhao = (TextView) convertView
						.findViewById(R.id.bianhao);
				viewHolder.overmoney = (TextView) convertView
						.findViewById(R.id.overmoney);
				viewHolder.overtime = (TextView) convertView
						.findViewById(R.id.overtime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Types "1" to "4" map to fixed labels. Any other value sets no text, so a recycled
			// row keeps the label it showed last.
			String type = item.getType();
			if (type.equals("1")) {
				viewHolder.red_type.setText("订单红包");
			} else if (type.equals("2")) {
				viewHolder.red_type.setText("分享红包");
			} else if (type.equals("3")) {
				viewHolder.red_type.setText("线下活动");
			} else if (type.equals("4")) {
				viewHolder.red_type.setText("注册红包");
			}
			viewHolder.money.setText(item.getAmount());
			viewHolder.bianhao.setText(item.getSku());
			// The value from getOver is placed between fixed prefix and suffix text, forming the
			// minimum-spend line.
			viewHolder.overmoney.setText("跑腿费满" + item.getOver() + "元可用");
			String expireAt = item.getExpireAt();
			// This keeps everything up to and including the first space, dropping the time of day.
			// If there is no space, indexOf gives -1 and the result is an empty string.
			String substring = expireAt.substring(0,
					expireAt.indexOf(" ") + 1);// 去掉时分秒
			viewHolder.overtime.setText("有效期至" + substring);
			return convertView;
		}

		class ViewHolder {
			TextView red_type;
			TextView money;
			TextView bianhao;
			TextView overmoney;
			TextView overtime;
		}
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	class RedListViewAdapter extends BaseAdapter {

		/**
		 * Binds current envelopes to R.layout.my_red_item rows. It does the same work as
		 * OverListViewAdapter, plus a days-remaining field.
		 */
		private Context context;
		private ArrayList<RedEnvelope> items = new ArrayList<RedEnvelope>();
		private LayoutInflater inflater;

		public RedListViewAdapter(ArrayList<RedEnvelope> items, Context context) {
			this.items = items;
			this.context = context;

			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RedEnvelope item = items.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_red_item, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.red_type = (TextView) convertView
						.findViewById(R.id.red_type);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.money);
				viewHolder.bianhao = (TextView) convertView
						.findViewById(R.id.bianhao);
				viewHolder.overmoney = (TextView) convertView
						.findViewById(R.id.overmoney);
				viewHolder.overtime = (TextView) convertView
						.findViewById(R.id.overtime);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String type = item.getType();
			if (type.equals("1")) {
				viewHolder.red_type.setText("订单红包");
			} else if (type.equals("2")) {
				viewHolder.red_type.setText("分享红包");
			} else if (type.equals("3")) {
				viewHolder.red_type.setText("线下活动");
			} else if (type.equals("4")) {
				viewHolder.red_type.setText("注册红包");
			}
			viewHolder.money.setText(item.getAmount());
			viewHolder.bianhao.setText(item.getSku());
			viewHolder.overmoney.setText("跑腿费满" + item.getOver() + "元可用");
			String expireAt = item.getExpireAt();
			String substring = expireAt.substring(0,
					expireAt.indexOf(" ") + 1);// 去掉时分秒
			viewHolder.overtime.setText("有效期至" + substring);
			// A new formatter is made for every row. The whole expireAt string must match this
			// pattern to parse.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			long time = date.getTime();
			// If parsing fails, time2 stays 0, and the computed day count becomes a large negative
			// number.
			long time2 = 0;
			try {
				time2 = formatter.parse(item.getExpireAt()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The difference in milliseconds is divided by 86,400,000 using long arithmetic, and
			// the integer division truncates toward zero. For example, 216,000,000 ms left gives 2
			// days. Anything under one day, including up to a day past expiry, shows 0.
			Log.v("MyRedEnvelopeActivity", time2 +"");
			// 两个时间相差距离多少天
			String num = (time2 - time) / (1000 * 3600 * 24) + "";
			viewHolder.date.setText(num + "");

			return convertView;
		}

		/**
		 * Holds the row's TextViews, including date for the days count, and is stored as the row
		 * view's tag.
		 */
		class ViewHolder {
			TextView red_type;
			TextView money;
			TextView bianhao;
			TextView overmoney;
			TextView overtime;
			TextView date;
		}
	}

}

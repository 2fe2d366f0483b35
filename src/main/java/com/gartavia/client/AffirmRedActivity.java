/*
 * Lets the user pick one coupon (red envelope) for an order and returns that choice to the calling
 * activity. onCreate binds the views, reads the shipping extra, wires the listeners and fires one
 * coupon-list request. The request's success callback turns each JSON coupon into a RedEnvelope
 * with Gson and hands the list to the inner adapter, which shows type label, amount, minimum fee,
 * expiry date and whole days left. Every exit calls setResult with code 1 and a result extra. A
 * row tap or the confirm button also send the chosen RedEnvelope; the back key, the title back
 * icon and the dialog's negative button send the no-selection marker.
 */
package com.gartavia.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.RedEnvelope;
import com.gartavia.client.view.CustomDialog;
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

public class AffirmRedActivity extends BaseActivity {
	private static final String LOG_TAG = "AffirmRedActivity";
	private ImageView mBack;
	private RelativeLayout mRelayout;
	private LinearLayout mLinearLayout;
	private TextView mTextViewNumber;
	private LinearLayout mLinearLayoutExplain;//红包说明
	private ListView mListView;
	private Button mButtonMakesure;
	private ImageView mNullItem; 
	private String shipping;
	private RedListViewAdapter adapter;
	private boolean [] isOk;
	private ArrayList<RedEnvelope> envelopes;
	private Order order = null;
	private String redNumber;
	/**
	 * Set only by a list-row tap, which also finishes the activity; the confirm button reads it to
	 * choose between returning it and opening the reminder dialog.
	 */
	private RedEnvelope redEnvelope1;
	private int position =-1; //当前选择的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affirm_red);
		mBack = (ImageView) findViewById(R.id.title_back);
		mNullItem = (ImageView) findViewById(R.id.activity_my_red_envelope_iv_nullitem);
		mLinearLayout = (LinearLayout) findViewById(R.id.activity_my_red_envelope_linearlayout_box1);
		mTextViewNumber = (TextView) findViewById(R.id.activity_my_red_envelope_tv_redNumber);
		mLinearLayoutExplain = (LinearLayout) findViewById(R.id.redenvelopeexplain);
		mListView = (ListView) findViewById(R.id.activity_my_red_evealope_mylistView_view);
		mButtonMakesure = (Button) findViewById(R.id.activity_binding_red_btn_makesure);
		mRelayout = (RelativeLayout) findViewById(R.id.activity_affirm_red_relayout);
		// Read before netMyRed runs because the request sends it as the over parameter; it is null
		// if the caller supplied no such extra.
		shipping = getIntent().getStringExtra("shipping");
		back();
		redExplain();
		makeSure();
		netMyRed();
		listListener();
		
	}
	
	private void listListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The row index matches envelopes because the adapter was built from that same
					// list. A tap returns at once without going through the confirm button.
					redEnvelope1 = envelopes.get(position);
					Intent intent = new Intent();
					intent.putExtra("result", "evealutionOk"); // "evealutionOk" 表示选中了红包
					intent.putExtra("redEnvelope", redEnvelope1);
					// Every exit path uses result code 1, so the caller tells the outcomes apart
					// only by the result extra.
					ac.setResult(1, intent);
					ac.finish();
				} catch (Exception e) {
					L.e(LOG_TAG, e.getLocalizedMessage(), e);
				}
			}
		});
		
	}
	
	protected void netMyRed() {
		try {
			//封装请求参数
			HashMap<String, String> propertys = new HashMap<String, String>();
			// Asks for page 1 with limit -1 and state 2, plus the caller's shipping value as over;
			// the listener below fills the screen from the reply.
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			propertys.put("state", "2");
			propertys.put("over", shipping);
			HttpAsyncUtils.get(true, ac, "user/coupon/list", propertys, new HttpAsyncUtils.OnHttpListener() {
				
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					// 请求成功
					String jsonb = responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						// Only a reply whose state is "0" changes the screen. Any other state
						// leaves the layout as inflated, and a missing state key throws into the
						// catch below, where it is logged. onFailure is empty, so a failed request
						// changes nothing.
						if (jsonObject != null && jsonObject.getString("state").equals("0")) {
							JSONArray coupons = jsonObject.optJSONArray("coupons");
							if (null != coupons && coupons.length() > 0) {
								// The counter shows how many coupons arrived, for example 3
								// coupons displays "3".
								mTextViewNumber.setText(coupons.length() + "");
								// A new list is built for each reply and must be assigned before
								// the adapter is created, because the adapter sizes its flag array
								// from envelopes.
								envelopes = new ArrayList<RedEnvelope>();
								for (int i = 0; i < coupons.length(); i++) {
									JSONObject object = coupons.getJSONObject(i);
									//将一个json数据封装到对象中
									RedEnvelope envelope = new Gson().fromJson(object.toString(), RedEnvelope.class);
									envelopes.add(envelope);
								}
								mLinearLayout.setVisibility(View.VISIBLE);
								mNullItem.setVisibility(View.GONE);
								adapter = new RedListViewAdapter(envelopes, ac);
								mListView.setAdapter(adapter);
							} else {
								// With no coupons the confirm button is hidden too, so the user
								// can leave only through the back paths, which return no
								// selection.
								mLinearLayout.setVisibility(View.GONE);
								mButtonMakesure.setVisibility(View.GONE);
								mNullItem.setVisibility(View.VISIBLE);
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
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}

	}

	private void makeSure() {
		mButtonMakesure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming with nothing chosen opens a non-cancelable dialog instead of
				// returning, so the user must answer one of its two buttons.
				if (redEnvelope1==null) {
					final CustomDialog dialog = new CustomDialog(ac, "还没有选择红包哦！是否继续选择？");
					dialog.show();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					// The positive button only closes the dialog and keeps the user on the list;
					// the negative button leaves with the no-selection result.
					dialog.setOnPositiveButtonListener("确定", new CustomDialog.OnPositiveButtonListener() {
						public void setPositiveButton() {
							dialog.dismiss();
						}
					});
					dialog.setOnNegativeButtonListener("取消", new CustomDialog.OnNegativeButtonListener() {
						public void setNegativeButton() {
							Intent intent = new Intent();
							intent.putExtra("result", "evealutionNo"); //"evealutionNo" 表示没有选择红包
							ac.setResult(1, intent);
							ac.finish();
						}
					});

				} else {
					Intent intent = new Intent();
					intent.putExtra("result", "evealutionOk"); //"evealutionOk" 表示选中了红包
					intent.putExtra("redEnvelope", redEnvelope1);
					ac.setResult(1, intent);
					ac.finish();
				}
			}
		});

	}

	@Override

	public void onBackPressed() {
		// Sends the same no-selection result as the title back icon; it is set before finish so
		// the caller receives it.
		Intent intent = new Intent();
		intent.putExtra("result", "evealutionNo"); //"evealutionNo"表示没有选择红包
		ac.setResult(1, intent);
		ac.finish();
		super.onBackPressed();
	}
	
	private  void redExplain(){
		mLinearLayoutExplain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ac,WebViewActivity.class);
				intent.putExtra("title_txt", "红包说明");
				intent.putExtra("url", "http://www.errand-app.example/views/webview/red.html");
				startActivity(intent);
				
			}
		});
		
	}
	

	private void back() {
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "evealutionNo"); //"evealutionNo" 表示没有选择红包
				ac.setResult(1, intent);
				ac.finish();
			}
		});

	}

	class RedListViewAdapter extends BaseAdapter {
		private ArrayList<RedEnvelope> items = new ArrayList<RedEnvelope>();
		private LayoutInflater inflater;
		private Context context;
		private int selectedIndex;
		/**
		 * Sized from the outer envelopes field when the adapter is constructed, so creating the
		 * adapter while envelopes is still null throws NullPointerException.
		 */
		private boolean[] isOK = new boolean[envelopes.size()];

		public RedListViewAdapter(ArrayList<RedEnvelope> items, Context context) {
			this.items = items;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedIndex(int position) {
			this.selectedIndex = position;
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			RedEnvelope item = items.get(position);
			// Rows are inflated only when the ListView has none to reuse. Otherwise the ViewHolder
			// stored in the tag skips the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.affirm_red_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.red_type = (TextView) convertView.findViewById(R.id.red_type);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
				viewHolder.overmoney = (TextView) convertView.findViewById(R.id.overmoney);
				viewHolder.overtime = (TextView) convertView.findViewById(R.id.overtime);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				viewHolder.textViewOk = (TextView) convertView.findViewById(R.id.gridview_item2_tv_xuanzhong);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String type = item.getType();
			// Types other than "1" to "4" set no text, so a reused row keeps whatever label it
			// showed before.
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

			//有效期
			String expireAt = item.getExpireAt();
			// Keeps everything up to and including the first space, so a "yyyy-MM-dd HH:mm:ss"
			// value yields just its date part plus a space. With no space, indexOf gives -1, the
			// end index becomes 0 and the text is empty.
			String expireAt1 = expireAt.substring(0, expireAt.indexOf(" ") + 1);
			viewHolder.overtime.setText("有效期至" + expireAt1);

			//距离到期时间相隔天数
			SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long current = new Date().getTime();
			long got= 0;
			try {
				got = mFormatter.parse(item.getExpireAt()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Log.v(LOG_TAG, got + "");
			long chazhi = got - current;
			// Integer division by 86,400,000 ms drops any partial day, so 36 hours left shows 1
			// and 20 hours left shows 0.
			long days = chazhi / (1000 * 60 * 60 * 24);
			viewHolder.date.setText(days + "");

			return convertView;
		}

		class ViewHolder {
			TextView red_type;
			TextView money;
			TextView bianhao;
			TextView overmoney;
			TextView overtime;
			TextView date;
			TextView textViewOk;
		}
	}
}

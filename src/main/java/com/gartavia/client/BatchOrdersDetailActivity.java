/*
 * Shows one batch order, passed in through the intent as "order", as a list of its member orders
 * plus one status panel. onCreate binds the views, then net() fetches the batch by its batch id,
 * fills the list through ListViewAdapter, and shows one of four panels based on the passed order's
 * state. The waiting panel starts countTime, a background loop that refreshes the elapsed time
 * every second until the state is no longer "2" or onDestroy clears isRun. The other panels
 * (initview1 to initview3) load the courier avatar, turn postmanRate into stars and wire the call,
 * track, share and evaluate buttons.
 */
package com.gartavia.client;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.utils.FmptShare;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量订单详情
 */
public class BatchOrdersDetailActivity extends BaseActivity {
	// ListView
	private ListView mListView;
	/**
	 * Filled by net() in server order; this same list instance is handed to the adapter, so the
	 * activity and the adapter share it.
	 */
	private ArrayList<Order> items;// ListView的数据源
	private ListViewAdapter adapter;// ListView的配置器

	/**
	 * Parses createAt in countTime; if the server text does not match this pattern, parse throws
	 * and the elapsed-time label is simply not updated.
	 */
	private SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Intent intent;
	/**
	 * The order from the intent. It decides which panel shows, drives the timer, supplies every
	 * list row's status label and is what the call, track and evaluate buttons use.
	 */
	private Order order;
	private TextView mTime;
	// 联系客服
	private TextView mTextConnectKefu;
	/**
	 * Batch id taken from the intent order; sent as "id" to both the detail and the cancel
	 * request.
	 */
	private String id;
	// 初始状态的订单取消
	private TextView mTextOrderCancel;
	/**
	 * Waiting panel, shown when the state is "2" (the adapter labels this 待接单).
	 */
	private RelativeLayout mRelayout1;
	// 接单的订单布局
	private RelativeLayout mRelayout2;
	// 完成之后的布局
	private RelativeLayout mRelayout3;
	/**
	 * Panel for a delivered order that already has an evaluation.
	 */
	private RelativeLayout mRelayout4;
	// 匹配完成的头像
	private ImageView mTouxiang;
	// 匹配完成的跑腿人名字
	private TextView mPostmanName;
	// 星级展示条
	private RatingBar mRatingBar;
	// 星级展示数字
	private TextView mRatingNumber;
	// 联系跑腿人电话(接单成功的)
	private TextView mPostmanTelephone;
	// 跟踪订单
	private TextView mDingdanGenzong;
	// 联系跑腿人
	private TextView mConnectPostman;
	// 匹配完成的头像3
	private ImageView mTouxiang2;
	// 匹配完成的跑腿人名字3
	private TextView mPostmanName2;
	// 星级展示条3
	private RatingBar mRatingBar2;
	// 星级展示数字3
	private TextView mRatingNumber2;
	// 联系跑腿人电话3
	private TextView mPostmanTelphone2;
	// 分享(送达后)
	private TextView mTextShare;
	// 评价(送达后)
	private TextView mTextEvealution;
	// 匹配完成的头像4
	private ImageView mTouxiang3;
	// 匹配完成的跑腿人名字4
	private TextView mPostmanName3;
	// 星级展示条4
	private RatingBar mRatingBar3;
	// 星级展示数字4
	private TextView mRatingNumber3;
	// 联系跑腿人电话4
	private TextView mPostmanTelphone3;
	// 分享有红包(分享)
	private TextView mTextShare2;
	// 查看评价
	private TextView mTextEvealutionDone;
	private BitmapUtils bitmapUtils = null;

	/**
	 * Raw postmanRate text from the batch JSON. It is set in net() before any initview method
	 * runs, and those methods divide it by 20.
	 */
	private String rate;
	private static final String LOG_TAG = "BatchOrdersDetailActivity";
	/**
	 * Loop flag for the countTime thread; cleared by onDestroy or by the thread itself once the
	 * state leaves "2".
	 */
	private boolean isRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_orders_detail);
		intent = getIntent();
		// The extra must hold an Order; if it is missing, order is null and the next line throws.
		order = (Order) intent.getSerializableExtra("order");
		id = order.getBatchId();
		mListView = (ListView) findViewById(R.id.activity_batch_orders_detail_listview_view);
		items = new ArrayList<Order>();

		mRelayout1 = (RelativeLayout) findViewById(R.id.activity_batch_orders_detail_relayout);
		mRelayout2 = (RelativeLayout) findViewById(R.id.activity_service_detail_relativelayout_view);
		mRelayout3 = (RelativeLayout) findViewById(R.id.activity_service_detail_relativelayout_view3);
		mTime = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_time);
		mTextConnectKefu = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_connectkefu);
		mTextOrderCancel = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_cancelorder);

		mTouxiang = (ImageView) findViewById(R.id.fragment_matching_done_iv_touxiang);
		mPostmanName = (TextView) findViewById(R.id.fragment_matching_done_tv_name);
		mRatingBar = (RatingBar) findViewById(R.id.fragment_matching_done_ratingbar_level);
		mRatingNumber = (TextView) findViewById(R.id.fragment_matching_done_tv_levelnumber);
		mPostmanTelephone = (TextView) findViewById(R.id.fragment_matching_done_tv_dianhua);
		mDingdanGenzong = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_ordertrack);
		mConnectPostman = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_connectpostman);

		mTouxiang2 = (ImageView) findViewById(R.id.fragment_matching_done_iv_touxiang3);
		mPostmanName2 = (TextView) findViewById(R.id.fragment_matching_done_tv_name3);
		mRatingBar2 = (RatingBar) findViewById(R.id.fragment_matching_done_ratingbar_level3);
		mRatingNumber2 = (TextView) findViewById(R.id.fragment_matching_done_tv_levelnumber3);
		mPostmanTelphone2 = (TextView) findViewById(R.id.fragment_matching_done_tv_dianhua3);
		mTextShare = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_share);
		mTextEvealution = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_evealution);
		mRelayout4 = (RelativeLayout) findViewById(R.id.activity_service_detail_relativelayout_view4);

		mTouxiang3 = (ImageView) findViewById(R.id.fragment_matching_done_iv_touxiang4);
		mPostmanName3 = (TextView) findViewById(R.id.fragment_matching_done_tv_name4);
		mRatingBar3 = (RatingBar) findViewById(R.id.fragment_matching_done_ratingbar_level4);
		mRatingNumber3 = (TextView) findViewById(R.id.fragment_matching_done_tv_levelnumber4);
		mPostmanTelphone3 = (TextView) findViewById(R.id.fragment_matching_done_tv_dianhua4);
		mTextShare2 = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_share4);
		mTextEvealutionDone = (TextView) findViewById(R.id.activity_batch_orders_detail_tv_evealutiondone);
		// Created here because the initview methods use it later, once the network response
		// arrives.
		bitmapUtils = new BitmapUtils(this);

		/**
		 * 联网操作
		 */
		net();
		// The click handler reads adapter only when an item is tapped; adapter stays null until
		// net() succeeds, but the list has no rows before then.
		listviewListener();
		/**
		 * 联系客服
		 */
		connectKefu();
		// Registered before the detail arrives, so cancelling does not depend on the fetch
		// succeeding.
		orderCancel();
	}

	private void orderCancel() {
		mTextOrderCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancle();
			}
		});
	}

	/**
	 * 订单取消的联网
	 */
	protected void cancle() {
		try {
			HashMap<String, String> propertys = new HashMap<>();
			// Cancels the whole batch by its batch id, not an individual member order.
			propertys.put("id", id);
			HttpAsyncUtils.get(true, ac, "user/order/batch/cancel", propertys, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb = responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						// Only state "0" counts as success; any other state, a parse error or a
						// failed request leaves the screen open with no message.
						if (jsonObject != null && jsonObject.getString("state").equals("0")) {
							Toast.makeText(ac, "订单取消成功", 0).show();
							// Closes this screen so the user does not keep looking at a cancelled
							// batch.
							ac.finish();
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

	/**
	 * 联系客服
	 */
	private void connectKefu() {
		mTextConnectKefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
				// If CALL_PHONE has not been granted, the tap does nothing; the permission is not
				// requested here.
				if (ActivityCompat.checkSelfPermission(ac, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					ac.startActivity(intent);
				}
			}
		});
	}

	/**
	 * item监听
	 */
	private void listviewListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, which indexes the same list the adapter was
				// built from.
				Order order = adapter.getItems().get(arg2);
				Intent intent = new Intent(ac, OrderDetailActivity.class);
				// Marks the tapped item with isWhere "1" before it is passed to the detail screen.
				order.setIsWhere("1");
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
	}

	/**
	 * 把毫秒差转换为"X分X秒"
	 */
	private static String getDifDate(long d) {
		// Example: d = 125000 ms gives f = 2 and s = (125000 - 120000) / 1000 = 5, so the result
		// is "2分5秒".
		String dif = "";
		try {
			long f = d / (60 * 1000);
			// A negative difference, such as a createAt slightly ahead of the device clock, is
			// clamped. For example, -70000 gives f = 0 and s = -70, and both end as "0分0秒".
			if (f < 0) {
				f = 0;
			}
			dif += f + "分";
			long s = (d - f * 60 * 1000) / 1000;
			if (s < 0) {
				s = 0;
			}
			dif += s + "秒";
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		return dif;
	}

	/**
	 * 每秒刷新已等待的时间
	 */
	private void countTime() {
		new Thread(new Runnable() {
			public void run() {
				try {
					while (isRun) {
						try {
							// Re-reads the order field on every pass; once the state is not "2",
							// the loop ends after the next sleep.
							if (order.getState().equals("2")) {
								// The label can only be changed on the UI thread, so each tick
								// posts its work there.
								ac.runOnUiThread(new Runnable() {
									public void run() {
										String ddsj = "";
										try {
											long cAt = dateFormatTime.parse(order.getCreateAt()).getTime();
											// Elapsed time runs from createAt to the device clock,
											// so a wrong device clock shifts the shown wait.
											long d = (System.currentTimeMillis() - cAt);
											String dif = getDifDate(d);
											if (dif != null) {
												ddsj = "已等待  " + dif + ",";
											}
										} catch (Exception e) {
											L.e(LOG_TAG, e.getLocalizedMessage(), e);
										}
										// Keeps the previous text when parsing failed and ddsj
										// stayed empty.
										if (ddsj != null && !ddsj.equals("")) {
											mTime.setText(ddsj);
										}
									}
								});
							} else {
								isRun = false;
							}
							Thread.sleep(1000);
						} catch (Exception e1) {
							Log.e(LOG_TAG, e1.getLocalizedMessage(), e1);
						}
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				}
			}
		}).start();
	}

	private void net() {
		try {
			HashMap<String, String> propertys = new HashMap<>();
			propertys.put("id", id);
			// Asks for the batch detail by batch id. Both the list and the panels are built only
			// from a successful response.
			HttpAsyncUtils.get(true, ac, "order/batch/detail", propertys, new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb = responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						// Anything other than state "0" leaves the list empty and every panel
						// hidden.
						if (jsonObject != null && jsonObject.getString("state").equals("0")) {
							JSONObject batch = jsonObject.getJSONObject("batch");
							// optString returns an empty string when postmanRate is absent; the
							// initview methods then fail at parseFloat, and the catch below logs
							// it.
							rate = batch.optString("postmanRate");
							JSONArray orders = batch.getJSONArray("orders");
							for (int i = 0; i < orders.length(); i++) {
								JSONObject object = orders.getJSONObject(i);
								// 实例化一个Gson对象
								Gson gson = new Gson();
								// 解析当前元素
								Order order = gson.fromJson(object.toString(), Order.class);
								// For batch "2", the first row (i == 0) gets type1 "1", which is
								// the title layout, and the later rows get "2"; batch "1" rows get
								// "3". getItemViewType maps these to FIRST, SECOND and THIRD.
								if (order.getBatch().equals("2")) {
									if (i == 0) {
										order.setType1("1");
									} else {
										order.setType1("2");
									}
								} else if (order.getBatch().equals("1")) {
									order.setType1("3");
								}
								items.add(order);
							}
							// The adapter is created only after every row has its type1, because
							// getItemViewType reads it.
							adapter = new ListViewAdapter(items, ac);
							mListView.setAdapter(adapter);
							// Here order is the activity field from the intent again, since the
							// loop's local order is out of scope; the panel is chosen by the
							// passed order's state, not by the response.
							if (order.getState().equals("2")) {
								mRelayout1.setVisibility(View.VISIBLE);
								// The timer is started only for the waiting state, so the other
								// panels never run the background loop.
								countTime();

							} else if (order.getState().equals("3") || order.getState().equals("4")) {
								mRelayout2.setVisibility(View.VISIBLE);
								initview1();
							} else if (order.getState().equals("5") && order.getEvaluation().equals("0")) {
								mRelayout3.setVisibility(View.VISIBLE);
								initview2();

							} else if (order.getState().equals("5") && !order.getEvaluation().equals("0")) {
								mRelayout4.setVisibility(View.VISIBLE);
								initview3();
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

	/**
	 * 订单送达且已评价
	 */
	protected void initview3() {
		String iconurl = order.getPostmanIcon();
		if (iconurl != null && !iconurl.equals("")) {
			// Backslashes are replaced with forward slashes so the icon path forms a usable URL.
			String imgUrl = iconurl.replace("\\", "/");
			L.d(LOG_TAG, "imgUrl ==" + imgUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			// If the download fails, the avatar falls back to the bundled touxiang image.
			displayConfig.setLoadFailedDrawable(
					new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.touxiang)));
			bitmapUtils.display(mTouxiang3, imgUrl, displayConfig);
		}
		mPostmanName3.setText(order.getPostmanName());
		// The rating divided by 20 gives stars. For example, a rate of "90" gives 4.5 stars and
		// the text "4.5".
		mRatingBar3.setRating(Float.parseFloat(rate) / 20);
		mRatingNumber3.setText(Float.parseFloat(rate) / 20 + "");
		/**
		 * 给跑腿打电话
		 */
		mPostmanTelphone3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls only when the order has a non-empty phone number; otherwise it shows a
				// short toast (duration 0 is Toast.LENGTH_SHORT).
				if (order.getPostmanPhone() != null && !order.getPostmanPhone().equals("")) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + order.getPostmanPhone()));
					if (ActivityCompat.checkSelfPermission(ac, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				} else {
					Toast.makeText(ac, "还没有跑客电话", 0).show();
				}

			}
		});
		/**
		 * 分享
		 */
		mTextShare2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FmptShare.ymToShare(ac);
			}
		});
	}

	/**
	 * 订单送达且未评价
	 */
	protected void initview2() {
		String iconurl = order.getPostmanIcon();
		if (iconurl != null && !iconurl.equals("")) {
			String imgUrl = iconurl.replace("\\", "/");
			L.d(LOG_TAG, "imgUrl ==" + imgUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(
					new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.touxiang)));
			// Uses the same avatar handling as initview3, but on the not-yet-evaluated panel's
			// views.
			bitmapUtils.display(mTouxiang2, imgUrl, displayConfig);
		}
		mPostmanName2.setText(order.getPostmanName());
		// Same conversion as initview3: the rate divided by 20 gives both the stars and the number
		// text.
		mRatingBar2.setRating(Float.parseFloat(rate) / 20);
		mRatingNumber2.setText(Float.parseFloat(rate) / 20 + "");
		/**
		 * 给跑腿打电话
		 */
		mPostmanTelphone2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order.getPostmanPhone() != null && !order.getPostmanPhone().equals("")) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + order.getPostmanPhone()));
					if (ActivityCompat.checkSelfPermission(ac, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				} else {
					Toast.makeText(ac, "还没有跑客电话", 0).show();
				}

			}
		});

		mTextShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FmptShare.ymToShare(ac);
			}
		});
		/**
		 * 评价
		 */
		mTextEvealution.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the evaluation screen with the passed order, marked with isWhere "1".
				Intent intent = new Intent(ac, EvaluateActivity.class);
				intent.putExtra("order", order);
				order.setIsWhere("1");
				ac.startActivity(intent);
			}
		});

	}

	/**
	 * 在接单或配送中调取的方法
	 */
	protected void initview1() {
		String iconurl = order.getPostmanIcon();
		if (iconurl != null && !iconurl.equals("")) {

			String imgUrl = iconurl.replace("\\", "/");
			L.d(LOG_TAG, "imgUrl ==" + imgUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(
					new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.touxiang)));
			// Uses the same avatar handling as initview3, but on the accepted or delivering panel.
			bitmapUtils.display(mTouxiang, imgUrl, displayConfig);
		}
		mPostmanName.setText(order.getPostmanName());
		mRatingBar.setRating(Float.parseFloat(rate) / 20);
		mRatingNumber.setText(Float.parseFloat(rate) / 20 + "");
		/**
		 * 给跑腿打电话
		 */
		mPostmanTelephone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order.getPostmanPhone() != null && !order.getPostmanPhone().equals("")) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + order.getPostmanPhone()));
					if (ActivityCompat.checkSelfPermission(ac, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				} else {
					Toast.makeText(ac, "还没有跑客电话", 0).show();
				}
			}
		});

		/**
		 * 跟踪订单
		 */
		mDingdanGenzong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 跳转到地图
				 */
				Intent intent = new Intent(ac, OrderTraceMapActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});

		/**
		 * 联系跑腿人
		 */
		mConnectPostman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same phone check as the phone-number button, so both call buttons behave the
				// same when the number is missing.
				if (order.getPostmanPhone() != null && !order.getPostmanPhone().equals("")) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + order.getPostmanPhone()));
					if (ActivityCompat.checkSelfPermission(ac, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				} else {
					Toast.makeText(ac, "还没有跑客电话", 0).show();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag makes the countTime loop exit after its current sleep instead of
		// posting to a destroyed screen.
		isRun = false;
	}

	/**
	 * Shows the batch's member orders in three row layouts chosen by each item's type1.
	 */
	class ListViewAdapter extends BaseAdapter {
		private ArrayList<Order> items;
		private Context context;
		private LayoutInflater inflater;

		public ArrayList<Order> getItems() {
			return items;
		}

		public void setItems(ArrayList<Order> items) {
			this.items = items;
		}

		// 第一种布局
		private static final int FIRST = 0;
		// 第二种布局
		private static final int SECOND = 1;
		// 第三种布局
		private static final int THIRD = 2;

		@Override
		public int getItemViewType(int position) {// 根据位置进行返回不同的布局样式
			// "1" maps to FIRST and "2" to SECOND; any other value, including "3", maps to THIRD.
			return items.get(position).getType1().equals("1") ? FIRST
					: (items.get(position).getType1().equals("2") ? SECOND : THIRD);
		}

		@Override
		public int getViewTypeCount() {// 返回布局的总数

			// Must match the three values getItemViewType can return, so a recycled view is always
			// reused with the same layout.
			return 3;
		}

		public ListViewAdapter(ArrayList<Order> items, Context context) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; a recycled view keeps its
			// holder in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				if (getItemViewType(position) == FIRST) {

					convertView = inflater.inflate(R.layout.batch_shunfengordertitle_detail_item, parent, false);
				} else if (getItemViewType(position) == SECOND) {
					convertView = inflater.inflate(R.layout.batch_shunfengorder_detail_item, parent, false);
				} else if (getItemViewType(position) == THIRD) {
					convertView = inflater.inflate(R.layout.batch_piliangorder_detail_item, parent, false);
				}

				// All three layouts must contain these same ids, because the holder looks them up
				// the same way whatever layout was inflated.
				viewHolder.creatTime = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_time);
				viewHolder.recepitAdress = (TextView) convertView
						.findViewById(R.id.dingdanlist_piliangdan_item_tv_receiptAdress);// 收件地址
				viewHolder.acceptAdress = (TextView) convertView
						.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttAdress);// 送货地址
				viewHolder.acceptTel = (TextView) convertView
						.findViewById(R.id.dingdanlist_piliangdan_item_tv_accepttTel);// 送货人电话
				viewHolder.remark = (TextView) convertView.findViewById(R.id.dingdanlist_piliangdan_item_tv_remark);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// This order is the activity's field, not the row's item, so every row shows the same
			// status label.
			String state = order.getState();
			String time = "";
			if (state.equals("2")) {
				state = "待接单";
				time = "下单时间：" + order.getCreateAt();
			} else if (state.equals("3")) {
				state = "已接单";
				time = "接单时间：" + order.getCatchAt();
			} else if (state.equals("4")) {
				state = "配送中...";
				time = "取货时间：" + order.getTakeAt();
			} else if (state.equals("5")) {
				state = "已送达";
				time = "送达时间：" + order.getSendAt();
			}
			viewHolder.creatTime.setText(state);

			// The address, phone and remark come from this row's own item.
			Order order = items.get(position);
			viewHolder.recepitAdress.setText(order.getStart() + "\n" + order.getStartAddr2());
			viewHolder.acceptAdress.setText(order.getEnd() + "\n" + order.getEndAddr2());
			viewHolder.acceptTel.setText(order.getPhone());
			viewHolder.remark.setText(order.getRemark());

			return convertView;
		}

		class ViewHolder {
			TextView creatTime;// 订单状态
			TextView recepitAdress;// 收取地址
			TextView acceptAdress;// 送货地址
			TextView acceptTel;// 收款人电话
			TextView remark;// 备注
		}
	}
}

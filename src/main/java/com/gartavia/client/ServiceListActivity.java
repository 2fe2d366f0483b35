/*
 * Shows the user's service orders in four tabs (to pay, awaiting visit, in service, finished),
 * each a pull-to-refresh list filled from "user/business/list" with type 1 to 4. Every load
 * overwrites the shared business array, and row and button handlers index into it by adapter
 * position, so those indices match only the tab that loaded last. The in-service tab starts a
 * final-payment chain: serviceOk asks for the amount, payDialog picks payType, doTip posts to
 * "user/business/spay", and doResult hands off to balance, ZfbPay or WxPay. serviceFinish then
 * reports completion through static fields (activity, selectItem, currentordernewIdx,
 * makeSureDoneAdapter). flag records which child screen was opened so onResume reloads only the
 * matching tab.
 */
package com.gartavia.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.ToMakesureInformation;
import com.gartavia.client.jsonbean.ToPayInformation;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.view.ServiceCustomEditDialog;
import com.gartavia.client.view.ServiceCustomEditDialog.OnNegativeButtonListener;
import com.gartavia.client.view.ServiceCustomEditDialog.OnPositiveButtonListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.async.utils.HttpAsyncUtils.OnHttpListener;
import com.x.utils.L;
import com.x.utils.Ts;
import com.x.utils.ViewFindUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import com.gartavia.client.pay.WxPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;

/**
 * 服务清单
 *
 */
public class ServiceListActivity extends BaseActivity{
	/**
	 * Tag for the activity's own log lines; the inner adapters log under their own TAG constant.
	 */
	private static final String LOG_TAG = "ServiceListActivity";
	/**
	 * 返回
	 */
	private ImageView mBack;
	/**
	 * 待支付
	 */
	private TextView mTopay;
	/**
	 * 待上门
	 */
	private TextView mToMakesure;
	/**
	 * 服务中
	 */
	private TextView mMakesureDone;
	/**
	 * 已完成
	 */
	private TextView mFinishDone;
	/**
	 * 所显示的view
	 */
	private PullToRefreshListView mListView1,mListView2,mListView3,mListView4;
	/**
	 * Placeholder image that each loader makes visible when its tab's response holds an empty
	 * business array.
	 */
	private ImageView mImageView;
	/**
	 * One loader shared by the three adapters that show postman avatars, created in onCreate
	 * before any list is bound.
	 */
	private BitmapUtils bitmapUtils = null;
	private ToPayAdapter payAdapter;
	private ToMakesureAdapter makeSureAdapter;
	/**
	 * Static so that the static serviceFinish can remove the finished row from the in-service list
	 * without an instance reference.
	 */
	private static MakeSureDoneAdapter makeSureDoneAdapter;
	private ToFinishAdapter finishAdapter;
	/**
	 * Raw business array from the most recent list response, whichever tab it came from; row
	 * clicks and the pay and complete buttons read element N for row N.
	 */
	private JSONArray business;
	/**
	 * Built in the same loop as the in-service rows, so orders.get(i) is the order shown in row i
	 * of the third list.
	 */
	private ArrayList<Order> orders;
	private Button mButtonMakesurepay;
	private TextView ddsm_tstv;
	/**
	 * Raw JSON text of each finished row, index-matched to the fourth list and passed to the
	 * evaluation screen.
	 */
	private ArrayList<String> postmans;
	/**
	 * 1 means nothing to reload; before a child screen starts it is set to 2 (finished), 3 (to
	 * pay), 4 (awaiting visit) or 5 (in service), and onResume reloads that tab and resets it to
	 * 1.
	 */
	private int flag=1;//如果是评价一条，调用刷新代码
	private  RelativeLayout activity_affirmorder_relayout_red;
	/**
	 * Selected payment method, per doResult's cases: 1 balance, 2 Alipay, 3 WeChat; it is a field,
	 * so it keeps the last choice until payDialog sets it back to 3.
	 */
	private int payType = 3;
	/**
	 * Bottom payment-method sheet built by payDialog; the pay button cancels it before sending the
	 * request.
	 */
	private Dialog dialog;
	/**
	 * Row whose completion is being paid for; set when the complete button is pressed and removed
	 * from makeSureDoneAdapter once serviceFinish succeeds.
	 */
	static ToMakesureInformation selectItem;
	private RelativeLayout balancepaid;
	private RelativeLayout alipaid;
	private RelativeLayout wxpaid;
	private ImageView rdbt_1;
	private ImageView rdbt_2;
	private ImageView rdbt_3;
	/**
	 * Static reference to the most recently created instance; serviceFinish uses it as the request
	 * context, for toasts and to reload the in-service tab.
	 */
	private static Activity activity;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	/**
	 * Set to true just before a WeChat payment starts in doResult; public and static so other
	 * classes can read it.
	 */
	public static boolean isFWSpay = false;
	/**
	 * Order id saved by doResult and sent by serviceFinish as the "id" parameter.
	 */
	static String currentordernewIdx="";

	
	/**
	 * Binds the tab headers and the four lists, hides all lists until data arrives, and loads only
	 * the to-pay tab; the other tabs load when their header is clicked or pulled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any payment can finish, because serviceFinish reads this static
		// field.
		activity=this;
		setContentView(R.layout.activity_service_list);
		mBack = (ImageView) findViewById(R.id.activity_service_list_btn_back);
		mTopay = (TextView) findViewById(R.id.activity_service_list_tv_topay);
		mToMakesure = (TextView) findViewById(R.id.activity_service_list_tv_tomakesure);
		mMakesureDone = (TextView) findViewById(R.id.activity_service_list_tv_makesuredone);
		mFinishDone = (TextView) findViewById(R.id.activity_service_list_tv_finishdone);
		// Same yellow that paint(tv, true) uses, so the to-pay header starts out looking selected.
		mTopay.setBackgroundColor(Color.rgb(255, 211, 7));
		mListView1 = (PullToRefreshListView) findViewById(R.id.activity_service_list_lsitview_view1);
		mListView2 = (PullToRefreshListView) findViewById(R.id.activity_service_list_lsitview_view2);
		mListView3 = (PullToRefreshListView) findViewById(R.id.activity_service_list_lsitview_view3);
		mListView4 = (PullToRefreshListView) findViewById(R.id.activity_service_list_lsitview_view4);
		// Each list stays hidden until its loader gets a non-empty array, which keeps an empty
		// list from showing before the response.
		mListView1.setVisibility(View.GONE);
		mListView2.setVisibility(View.GONE);
		mListView3.setVisibility(View.GONE);
		mListView4.setVisibility(View.GONE);
		mImageView =(ImageView) findViewById(R.id.activity_service_list_iv_view);
		bitmapUtils = new BitmapUtils(this);
		textViewListener();
		back();//点击返回
		// Only tab 1 is fetched here; business therefore first holds to-pay data.
		toPayNet();
		listViewListener();
		listviewItemClick();
	}
	/**
	 * Every row click reads business with the row's id, which the adapters' getItemId sets to the
	 * data index. The id is used instead of position because the list view's position can count
	 * the pull-to-refresh header rows.
	 */
	private void listviewItemClick() {
		mListView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row click and the to-pay button in ToPayAdapter open the same screen with the
				// same extras.
				Intent intent =new Intent(ac,ServicePayActivity.class);
				try {
					JSONObject json = business.getJSONObject((int)id);
					intent.putExtra("json", json.toString());
					// isFrom is put as a String here but as an int in the other three lists, so
					// the receiving screen must read it with the matching getter.
					intent.putExtra("isFrom", "1");
					Log.v(LOG_TAG, json.toString());
					// Set before startActivity so that returning to this screen reloads the to-pay
					// tab in onResume.
					flag=3;
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});

		// Awaiting-visit rows open the detail screen; flag 4 makes onResume reload this tab.
		mListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(ac,ServiceDetailNextActivity.class);
				try {
					JSONObject json = business.getJSONObject((int)id);
					Log.e(LOG_TAG, json.toString());
					intent.putExtra("json", json.toString());
					// Int extra, unlike the String "1" sent from the to-pay list.
					intent.putExtra("isFrom", 1);
					flag=4;
					Log.v(LOG_TAG, json.toString());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
		
		mListView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(ac,ServiceDetailNextActivity.class);
				try {
					JSONObject json = business.getJSONObject((int)id);
					Log.e(LOG_TAG, json.toString());
					intent.putExtra("json", json.toString());
					intent.putExtra("isFrom", 1);
					// Extra ischange 3 is sent only for in-service rows; it is the one extra that
					// sets them apart from awaiting-visit rows.
					intent.putExtra("ischange", 3);
					flag=5;
					Log.v(LOG_TAG, json.toString());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
		
		mListView4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(ac,ServiceDetailNextActivity.class);
				try {
					JSONObject json = business.getJSONObject((int)id);
					Log.e(LOG_TAG, json.toString());
					intent.putExtra("json", json.toString());
					intent.putExtra("isFrom", 1);
					// Extra isOk 2 is sent only for finished rows, and flag 2 reloads the finished
					// tab on return.
					intent.putExtra("isOk", 2);
					flag=2;
					Log.v(LOG_TAG, json.toString());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
		
	}
	/**
	 * Each list reloads its own tab at the moment a downward pull passes the release threshold
	 * (RELEASE_TO_REFRESH). The other states and upward pulls have empty branches.
	 */
	private void listViewListener() {
		mListView1.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state, Mode direction) {

				if (direction.equals(Mode.PULL_FROM_START)) {// 下拉
					if (state.equals(State.PULL_TO_REFRESH)) {
						
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {// 放开刷新
						// The load starts as soon as the state reaches release-to-refresh, before
						// the user lets go.
						toPayNet();
					} else if (state.equals(State.REFRESHING)) {// 刷新中

					} else if (state.equals(State.RESET)) {// 一次刷新结束

					}
				}
			}
		});
		mListView2.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state, Mode direction) {

				if (direction.equals(Mode.PULL_FROM_START)) {// 下拉
					if (state.equals(State.PULL_TO_REFRESH)) {
						
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {// 放开刷新
						toMakesureNet();
					} else if (state.equals(State.REFRESHING)) {// 刷新中

					} else if (state.equals(State.RESET)) {// 一次刷新结束

					}
				}
			}
		});
		mListView3.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state, Mode direction) {

				if (direction.equals(Mode.PULL_FROM_START)) {// 下拉
					if (state.equals(State.PULL_TO_REFRESH)) {
						
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {// 放开刷新
						mMakesureDoneNet();
					} else if (state.equals(State.REFRESHING)) {// 刷新中

					} else if (state.equals(State.RESET)) {// 一次刷新结束

					}
				}
			}
		});
		mListView4.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state, Mode direction) {

				if (direction.equals(Mode.PULL_FROM_START)) {// 下拉
					if (state.equals(State.PULL_TO_REFRESH)) {
						
					} else if (state.equals(State.RELEASE_TO_REFRESH)) {// 放开刷新
						mFinishDoneNet();
					} else if (state.equals(State.REFRESHING)) {// 刷新中

					} else if (state.equals(State.RESET)) {// 一次刷新结束

					}
				}
			}
		});
	}
	/**
	 * Loads tab 1 as ToPayInformation rows and replaces business with that response. Only a state
	 * of "0" changes the screen; a failure callback or any other state leaves the current list as
	 * it is.
	 */
	private void toPayNet() {
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			// All four loaders send page 1 and limit -1; only the type value (1 to 4) differs
			// between tabs.
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			propertys.put("type", "1");
			HttpAsyncUtils.get(true, ac, "user/business/list", propertys, new OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					// The response body is parsed as JSON; a parse error falls into the catch
					// below and is only logged.
					String jsonb=responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						// State is compared as the string "0"; a numeric 0 in the JSON also
						// passes, because getString converts the value to text.
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							ArrayList<ToPayInformation> mToPayInformations=
									new ArrayList<ToPayInformation>();
							// getJSONArray throws when the key is missing, which ends this load in
							// the catch without touching the list.
							business = jsonObject.getJSONArray("business");
							if (business!=null&&business.length() > 0) {
								for (int i = 0; i <business .length(); i++) {
									JSONObject object = business.getJSONObject(i);
									ToPayInformation information = new ToPayInformation();
									information.setpName(object.optString("pCategoryName"));
									information.setChildName(object.optString("categoryName"));
									information.setCreatAt(object.optString("createAt"));
									mToPayInformations.add(information);
								}
								// A new adapter is built on every load rather than refreshing the
								// old one, so the list always shows exactly this response.
								mListView1.setVisibility(View.VISIBLE);
								payAdapter = new ToPayAdapter(ac,mToPayInformations);
								mListView1.setAdapter(payAdapter);
							}else{
								// Empty result: the list is hidden and the placeholder image
								// shown.
								mListView1.setVisibility(View.GONE);
								mImageView.setVisibility(View.VISIBLE);
							}
						}
						
					} catch (Exception e) {
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onStart() {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Loads tab 2; each row keeps state and id because ToMakesureAdapter picks its layout from
	 * state and sends id to the confirm call.
	 */
	private void toMakesureNet() {
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			// Type 2 selects the awaiting-visit orders.
			propertys.put("type", "2");
			HttpAsyncUtils.get(true, ac, "user/business/list", propertys, new OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb=responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							ArrayList<ToMakesureInformation> mToMakesureInformations=new ArrayList<ToMakesureInformation>();
							// Overwrites business with the tab 2 array, so row clicks in this list
							// read these objects.
							business = jsonObject.getJSONArray("business");
							if (business!=null&&business.length()>0) {
								for (int i = 0; i < business.length(); i++) {
									JSONObject object = business.getJSONObject(i);
									ToMakesureInformation information = new ToMakesureInformation();
									information.setpName(object.optString("pCategoryName"));
									information.setTouxiang(object.optString("postmanIcon"));
									information.setPostmanName(object.optString("postmanName"));
									information.setName(object.optString("categoryName"));
									information.setCreatTime(object.optString("createAt"));
									// A state of "2" makes the adapter draw the row with the plain
									// to_pay_item layout; any other value gives the postman
									// layout.
									information.setState(object.optString("state"));
									information.setId(object.optString("id"));
									mToMakesureInformations.add(information);
								}
								mListView2.setVisibility(View.VISIBLE);
								makeSureAdapter = new ToMakesureAdapter(ac,mToMakesureInformations);
								mListView2.setAdapter(makeSureAdapter);
							}else{
								mListView2.setVisibility(View.GONE);
								mImageView.setVisibility(View.VISIBLE);
							}
						}
							
					} catch (Exception e) {
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onStart() {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Loads tab 3 and builds two parallel lists from the same array: display rows for
	 * MakeSureDoneAdapter and Order objects for the trace-map button.
	 */
	private void mMakesureDoneNet() {
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			propertys.put("type", "3");
			HttpAsyncUtils.get(true, ac, "user/business/list", propertys, new OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb=responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=------------>" + jsonObject.toString());
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							ArrayList<ToMakesureInformation> mToMakesureDoneInformations=new ArrayList<ToMakesureInformation>();
							// orders is replaced before the loop, so after a reload it matches
							// only the new response.
							orders = new ArrayList<Order>();
							business = jsonObject.getJSONArray("business");
							if (business!=null&&business.length() > 0) {
								for (int i = 0; i < business.length(); i++) {
									JSONObject object = business.getJSONObject(i);
									ToMakesureInformation information = new ToMakesureInformation();
									information.setpName(object.optString("pCategoryName"));
									information.setTouxiang(object.optString("postmanIcon"));
									information.setPostmanName(object.optString("postmanName"));
									information.setName(object.optString("categoryName"));
									information.setCreatTime(object.optString("createAt"));
									information.setState(object.optString("state"));
									information.setId(object.optString("id"));
									information.setLongitude(object.optString("longitude"));
									information.setLatitude(object.optString("latitude"));
									// Each element is also deserialized whole into Order with
									// Gson, so Order takes its fields from the same JSON keys.
									Gson gson = new Gson();
									Order order = gson.fromJson(object.toString(), Order.class);
									// getString, not optString: a row without postmanId throws and
									// ends the whole load in the catch, leaving the previous
									// adapter in place.
									order.setPostman(object.getString("postmanId"));
									orders.add(order);
									mToMakesureDoneInformations.add(information);
								}
								mListView3.setVisibility(View.VISIBLE);
								makeSureDoneAdapter = new MakeSureDoneAdapter(ac,mToMakesureDoneInformations);
								mListView3.setAdapter(makeSureDoneAdapter);
							}else{
								mListView3.setVisibility(View.GONE);
								mImageView.setVisibility(View.VISIBLE);
							}
						}
						
					} catch (Exception e) {
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onStart() {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Loads tab 4; evaluation decides each row's layout, and postmans keeps each element's raw
	 * JSON text for the evaluation screen.
	 */
	private void mFinishDoneNet() {
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("page", "1");
			propertys.put("limit", "-1");
			propertys.put("type", "4");
			HttpAsyncUtils.get(true, ac, "user/business/list", propertys, new OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb=responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							ArrayList<ToMakesureInformation> mToFinshInformations=new ArrayList<ToMakesureInformation>();
							// Replaced on each load so postmans.get(i) refers to row i of this
							// response.
							postmans=new ArrayList<String>();
							business = jsonObject.getJSONArray("business");
							if (business!=null&&business.length()>0) {
								for (int i = 0; i < business.length(); i++) {
									JSONObject object = business.getJSONObject(i);
									ToMakesureInformation information = new ToMakesureInformation();
									information.setpName(object.optString("pCategoryName"));
									information.setTouxiang(object.optString("postmanIcon"));
									information.setPostmanName(object.optString("postmanName"));
									information.setName(object.optString("categoryName"));
									information.setCreatTime(object.optString("createAt"));
									information.setState(object.optString("state"));
									information.setId(object.optString("id"));
									// optString gives "" when evaluation is missing, and
									// ToFinishAdapter treats anything other than "0" as already
									// evaluated.
									information.setEvaluation(object.optString("evaluation"));
									mToFinshInformations.add(information);
									// Stores the whole object as text, which
									// ServiceEvealutionActivity receives as its json extra.
									postmans.add(object.toString());
								}
								mListView4.setVisibility(View.VISIBLE);
								finishAdapter = new ToFinishAdapter(ac,mToFinshInformations);
								mListView4.setAdapter(finishAdapter);
							}else{
								mListView4.setVisibility(View.GONE);
								mImageView.setVisibility(View.VISIBLE);
							}
						}
						
					} catch (Exception e) {
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,	boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onStart() {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Each header repaints all four headers, starts its tab's load, then shows its list at once.
	 * Until the response arrives the list shows whatever adapter it last had.
	 */
	private void textViewListener() {
		mTopay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				paint(mTopay, true);
				paint(mToMakesure, false);
				paint(mMakesureDone, false);
				paint(mFinishDone, false);
				// The request is asynchronous, so the visibility changes below run first; an empty
				// response then hides the list again in the callback.
				toPayNet();
				// The other three lists are hidden so only the selected tab shows, whatever they
				// held before.
				mListView1.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.GONE);
				mListView4.setVisibility(View.GONE);
			}});
		mToMakesure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				paint(mTopay, false);
				paint(mToMakesure, true);
				paint(mMakesureDone, false);
				paint(mFinishDone, false);
				toMakesureNet();
				mListView1.setVisibility(View.GONE);
				mListView2.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.GONE);
				mListView4.setVisibility(View.GONE);
			}});
		mMakesureDone.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				paint(mTopay, false);
				paint(mToMakesure, false);
				paint(mMakesureDone, true);
				paint(mFinishDone, false);
				mMakesureDoneNet();
				mListView1.setVisibility(View.GONE);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.VISIBLE);
				mListView4.setVisibility(View.GONE);
			}});
		mFinishDone.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				paint(mTopay, false);
				paint(mToMakesure, false);
				paint(mMakesureDone, false);
				paint(mFinishDone, true);
				mFinishDoneNet();
				mListView1.setVisibility(View.GONE);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.GONE);
				mListView4.setVisibility(View.VISIBLE);
			}});
	}
	/**
	 * Header highlight: yellow (255, 211, 7) when isWhat is true, white otherwise.
	 */
	protected void paint(TextView tv, boolean isWhat) {
		if (isWhat) {
			tv.setBackgroundColor(Color.rgb(255, 211, 7));
		}else {
			tv.setBackgroundColor(Color.rgb(255, 255, 255));
		}
	}
	/**
	 * The back button closes this screen.
	 */
	private void back() {
		mBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ac.finish();
			}});
	}
	
	/**
	 * Awaiting-visit adapter with two row types chosen by state. State "2" uses to_pay_item
	 * relabelled as matching; any other state uses tomakesure_item with the postman's avatar and
	 * name and a confirm-visit button.
	 */
	class ToMakesureAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<ToMakesureInformation> items = null;
		private static final String TAG = "FmptListAdapter";
		private static final int FIRST = 0;
		private static final int SECOND = 1;
		public ToMakesureAdapter(Context context,ArrayList<ToMakesureInformation> items) {
			super();
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}
		public ArrayList<ToMakesureInformation> getItems() {
			return items;
		}
		public void setItems(ArrayList<ToMakesureInformation> items) {
			this.items = items;
		}
		public void delete(ToMakesureInformation information){
			items.remove(information);
			notifyDataSetChanged();
		}
		public void remove(int i) {
			items.remove(i);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Returns the list size for a loaded list.
			return items == null ? 10 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which the list's row-click handler uses as the index
			// into business.
			return position;
		}
		
		/**
		 * Declaring two types makes the list recycle a convertView only into a row of the same
		 * type, so the holder always has the fields that type needs.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// getState comes from optString and is "" when the key is missing, so such rows fall
			// into SECOND.
			if (items.get(position).getState().equals("2")) {
				return FIRST;
			}else {
				return SECOND;
			}
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				// Final so the confirm listener created below refers to this exact row when it
				// calls delete.
				final ToMakesureInformation item = items.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					// The layout is chosen only when a row is first inflated; a recycled view
					// keeps its layout and holder because it is of the same view type.
					if (getItemViewType(position)==0) {
						convertView = mInflater.inflate(R.layout.to_pay_item, null);
						viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_first);
						viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_second);
						viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_creattime);
						viewHolder.toMakesureShangmen = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_topay);
						// The matching label and white background are set once at inflation and
						// stay on recycled type-0 views.
						viewHolder.toMakesureShangmen.setText("匹配中");
						viewHolder.toMakesureShangmen.setBackgroundColor(Color.WHITE);
					} else if (getItemViewType(position)==1) {
						convertView = mInflater.inflate(R.layout.tomakesure_item, null);
						viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.tomakesure_item_tv_first);
						viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.tomakesure_item_tv_second);
						viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.tomakesure_item_tv_creattime);
						viewHolder.touxiang = (ImageView) ViewFindUtils.find(convertView, R.id.tomakesure_item_iv_touxiang);
						viewHolder.postName = (TextView) ViewFindUtils.find(convertView, R.id.tomakesure_item_tv_name);
						viewHolder.tomakesure_item_relative_view=(RelativeLayout) ViewFindUtils.find(convertView,R.id.tomakesure_item_relative_view);
					}
					
					// The holder is stored on the view so later binds skip the findViewById
					// lookups.
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.pName.setText(item.getpName());
				viewHolder.childName.setText(item.getName());
				viewHolder.creatTime.setText(item.getCreatTime());
				// Only type-1 rows have postName, touxiang and the confirm button, so binding them
				// for type 0 would fail on null holder fields.
				if (getItemViewType(position)==1) {
					viewHolder.postName.setText(item.getPostmanName());
					String iconurl = item.getTouxiang();
					if (iconurl != null&& !(iconurl.equals(""))) {
						// Backslashes in the icon path become forward slashes; e.g. "a\b.png"
						// becomes "a/b.png" before loading.
						String imgUrl = iconurl.replace("\\", "/");
						L.d(LOG_TAG, "imgUrl ==" + imgUrl);
						// If loading fails, the bundled touxiang drawable is shown in place of the
						// avatar.
						BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
						displayConfig.setLoadFailedDrawable(new BitmapDrawable(
								BitmapFactory.decodeResource(
										getResources(),
										R.drawable.touxiang)));
						bitmapUtils.display(viewHolder.touxiang, imgUrl,displayConfig);
					}
					
					// A new listener is attached on every bind, replacing the one from the row
					// this view showed before, so it always refers to the current item.
					final TextView toMakesureShangmen = (TextView) convertView.findViewById(R.id.tomakesure_item_tv_toshangmen);
					toMakesureShangmen.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							// The action depends on the button's current text, so a button showing
							// any label other than the confirm text does nothing.
							final String type=toMakesureShangmen.getText().toString();
							if (type.equals("确认上门")) {
								try {
									HashMap<String, String> propertys = new HashMap<String, String>();
									propertys.put("id", item.getId());
									// Confirms the visit for this order by sending its id to
									// user/business/confirm.
									HttpAsyncUtils.get(true, ac, "user/business/confirm", propertys, new OnHttpListener() {

										@Override
										public void onSuccess(ResponseInfo<Object> responseInfo) {
											String jsonb=responseInfo.result.toString();
											try {
												JSONObject jsonObject = new JSONObject(jsonb);
												Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
												if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
													Toast.makeText(ac, "确认成功", Toast.LENGTH_SHORT).show();
													// After the server confirms, the row is removed
													// locally and the list is reloaded so rows and
													// business keep the same indices.
													delete(item);
													toMakesureNet();
												}
											} catch (Exception e) {
												L.e(LOG_TAG,e.getLocalizedMessage(),e);
											}
										}
										
										@Override
										public void onLoading(long total, long current,boolean isUploading) {
										}
										
										@Override
										public void onFailure(HttpException error, String msg) {
										}
										
										@Override
										public void onStart() {
										}
									});
								} catch (Exception e) {
									L.e(LOG_TAG,e.getLocalizedMessage(),e);
								}
							}
						}
					});
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}
		public class ViewHolder {
			TextView pName;
			TextView childName;
			RelativeLayout tomakesure_item_relative_view;
			TextView creatTime;
			ImageView touxiang;
			TextView postName;
			TextView toMakesureShangmen;
		}
	}
	/**
	 * In-service adapter with a single layout. The trace button opens OrderTraceMapActivity with
	 * orders.get(position); the complete button reads business at the same position and opens the
	 * final-payment dialog through serviceOk.
	 */
	class MakeSureDoneAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<ToMakesureInformation> items = null;
		private static final String TAG = "FmptListAdapter";
		public MakeSureDoneAdapter(Context context,ArrayList<ToMakesureInformation> items) {
			super();
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}
		public ArrayList<ToMakesureInformation> getItems() {
			return items;
		}
		public void setItems(ArrayList<ToMakesureInformation> items) {
			this.items = items;
		}
		public void delete(ToMakesureInformation information){
			items.remove(information);
			notifyDataSetChanged();
		}
		public void remove(int i) {
			items.remove(i);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Returns the number of loaded rows.
			return items == null ? 10 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				// Captured as final so the complete button can store it in selectItem for later
				// removal.
				final ToMakesureInformation item = items.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.to_makesure_done_item, null);
					viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.to_makesure_done_item_tv_first);
					viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.to_makesure_done_item_tv_second);
					viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.to_makesure_done_item_tv_creattime);
					viewHolder.touxiang = (ImageView) ViewFindUtils.find(convertView, R.id.to_makesure_done_item_iv_touxiang);
					viewHolder.postName = (TextView) ViewFindUtils.find(convertView, R.id.to_makesure_done_item_tv_name);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.pName.setText(item.getpName());
				viewHolder.childName.setText(item.getName());
				viewHolder.creatTime.setText(item.getCreatTime());
				viewHolder.postName.setText(item.getPostmanName());
				
				String iconurl = item.getTouxiang();
				if (iconurl != null&& !(iconurl.equals(""))) {
					String imgUrl = iconurl.replace("\\", "/");
					L.d(LOG_TAG, "imgUrl ==" + imgUrl);
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					displayConfig.setLoadFailedDrawable(new BitmapDrawable(
							BitmapFactory.decodeResource(
									getResources(),
									R.drawable.touxiang)));
					bitmapUtils.display(viewHolder.touxiang, imgUrl,displayConfig);
				}
				
				
				// Looked up on every bind rather than kept in the holder; the listeners below are
				// also re-attached each time.
				final TextView toMakesureDone = (TextView) convertView.findViewById(R.id.to_makesure_done_item_tv_makesuredone);
				final TextView toSerchSite = (TextView) convertView.findViewById(R.id.to_makesure_done_item_tv_serchsite);
				toSerchSite.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
							// Valid because orders and the rows are built in the same loop of
							// mMakesureDoneNet.
							Order order = orders.get(position);
							Intent intent = new Intent(ac,OrderTraceMapActivity.class);
							Log.v(LOG_TAG, order.getCreateAt());
							Log.v(LOG_TAG, order.getPostman());
							intent.putExtra("order", order);
							startActivity(intent);
					}
				});
				toMakesureDone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final String type=toMakesureDone.getText().toString();
						// Acts only when the button shows the service-complete label.
						if (type.equals("服务完成")) {
							try {
								// Uses business at this row's position, which matches this row
								// only while the last list load was the in-service tab.
								JSONObject jobs = business.getJSONObject(position);
								selectItem = item;
								String sku = jobs.getString("sku");
								String id = jobs.getString("id");
								String pay = jobs.getString("pay");
								// The same "id" value is passed both as the business id and as the
								// order id that serviceFinish later sends.
								String ordernewIdx = jobs.getString("id");
								// getString throws when sku, id or pay is missing, which skips the
								// dialog and only logs the error.
								serviceOk(pay,id,ordernewIdx,sku);
								
							} catch (Exception e) {
								L.e(LOG_TAG,e.getLocalizedMessage(),e);
							}
						}
					}
				});
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}
		public class ViewHolder {
			TextView pName;
			TextView childName;
			TextView creatTime;
			ImageView touxiang;
			TextView postName;
			TextView toMakesureShangmen;
		}
	}
	/**
	 * 服务完成
	 * @param pay 已支付金额
	 * @param id 上户id
	 * @param ordernewIdx 订单id
	 * @param sku 编码
	 */
	protected void serviceOk(final String pay, final String id,final String ordernewIdx, final String sku) {
			// Asks for the final payment amount in a non-cancellable dialog whose tip shows the
			// amount already paid. A valid amount is passed on to payDialog together with id,
			// ordernewIdx and sku.
			final ServiceCustomEditDialog dialog = new ServiceCustomEditDialog(ac);
			dialog.show();
			dialog.setCancelable(false);
			// pay is inserted as received, e.g. "50" gives a tip that says 50 yuan has been paid.
			dialog.tip.setText("您已支付"+pay+"元，支付尾款将享受7日质保，请输入尾款");
			final EditText dialog_editv = dialog.getDialogEditv();
			dialog_editv.setHint("请输入服务尾款金额");
			dialog_editv.setLines(1);
			// Number input limits the keyboard to digits, so the amount is a whole number string.
			dialog_editv.setInputType(InputType.TYPE_CLASS_NUMBER);
			dialog_editv.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Removes a leading zero whenever more than one character is present.
					String text = dialog_editv.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						// Example: "05" becomes "5" with the cursor at the end; a lone "0" is kept
						// here and rejected on submit.
						if (text.substring(0, 1).equals("0") && text.length() > 1) {
							// setText fires this watcher again, so "007" becomes "07" and then
							// "7"; it stops once the first character is not 0 or only one
							// character is left.
							dialog_editv.setText(text.substring(1));
							dialog_editv.setSelection(dialog_editv.getText().toString().length());
						}
					}
				}
			});
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnPositiveButtonListener("提交",
					new OnPositiveButtonListener() {
						@Override
						public void setPositiveButton() {
							final String tip=dialog_editv.getText().toString();
							// getText().toString() is not null, so this rejects an empty field or
							// "0"; "00" has already been reduced to "0" by the watcher.
							if (tip==null||tip.equals("")||tip.equals("0")) {
								Ts.showShort(ac, "请输入服务尾款金额");
							}else {
								// The entered amount, as a string, goes on as tip and becomes the
								// spay value in doTip.
								payDialog(tip,id,ordernewIdx,sku);
							}
						}
					});
			dialog.setOnNegativeButtonListener("取消",
					new OnNegativeButtonListener() {
						@Override
						public void setNegativeButton() {
							dialog.dismiss();
						}
					});
	}
	
	/**
	 * Builds the bottom payment sheet with the amount shown and WeChat preselected. Each call
	 * inflates a fresh view and rebinds the shared fields (rdbt_1..3, ddsm_tstv, the option rows
	 * and the pay button) to it.
	 */
	private void payDialog(String tip,String id, String ordernewIdx,String sku) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.paydialog, null);
		((RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid)).setVisibility(View.GONE);
		dialog = new Dialog(this, R.style.theme_dialog);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the screen height, with full width and wrapped height, places the
		// sheet against the bottom edge.
		wl.y =  getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// The modified attributes are applied through onWindowAttributesChanged after show.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		rdbt_1 = (ImageView) view.findViewById(R.id.paydialog_rdbt_1);
		rdbt_2 = (ImageView) view.findViewById(R.id.paydialog_rdbt_2);
		rdbt_3 = (ImageView) view.findViewById(R.id.paydialog_rdbt_3);
		ddsm_tstv = (TextView) view.findViewById(R.id.paydialog_ddsm_tstv);
		// Shows WeChat as preselected and sets payType to match.
		payType = 3;
		// Only the WeChat icon is set selected here; the other two show whatever the freshly
		// inflated layout declares.
		rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
		ddsm_tstv.setText(tip);
		mButtonMakesurepay = (Button) view.findViewById(R.id.paydialog_btn_makesurepay);
		balancepaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
		alipaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_alipaid);
		wxpaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_wxpaid);
		// Both the option rows and their radio icons get listeners, so tapping either sets the
		// same payType.
		relativeListener();
		imageListener();
		makesure(tip,id,ordernewIdx,sku);
	}
	/**
	 * Wires the pay button; payType is read when the button is pressed, not when this method runs.
	 */
	private void makesure(final String tip,final String id,final String ordernewIdx,final String sku) {
		mButtonMakesurepay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The sheet is cancelled before the request so it cannot be pressed twice during
				// the same payment.
				dialog.cancel();
				doTip(tip,id,ordernewIdx,sku);
			}
		});
	}
	/**
	 * Each option row sets payType and shows the selected icon on its own radio image and the
	 * default icon on the other two, so exactly one appears selected.
	 */
	private void relativeListener() {
		balancepaid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					payType = 1;
					rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
					rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
					rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		alipaid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					payType = 2;
					rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
					rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
					rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		wxpaid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					payType = 3;
					rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
					rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
					rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
			}
		});
	}
	/**
	 * Same three selections as relativeListener, attached to the radio images so a tap on the icon
	 * itself also works.
	 */
	private void imageListener() {
		rdbt_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				payType = 1;
				rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				payType = 2;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				payType = 3;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
			}
		});
	}
	/**
	 * Sends the final-payment request for this order. Before sending, it clears static flags owned
	 * by ServicePayActivity, FragmentSendAddr and BatchOrdersActivity.
	 */
	private void doTip(final String tip,final String id, final String ordernewIdx,final String sku) {
		ServicePayActivity.isFw=false;
		FragmentSendAddr.isOrder=false;
		BatchOrdersActivity.isBatch=false;
		// payFrom is 2 only for payType 3 and 0 for every other choice.
		int payFrom = 0;
		try {
			// Example: WeChat selected gives payType 3 and payFrom 2; Alipay gives payType 2 and
			// payFrom 0.
			if (payType == 3) {
				payFrom = 2;
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "businessPay");
			jsonObject.put("id", id);
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("payType", payType);
			jsonObject.put("payFrom", payFrom);
			jsonObject.put("openid","");
			// spay carries the amount string entered in serviceOk, unchanged.
			jsonObject.put("spay", tip);
			String json = jsonObject.toString();
			L.d(LOG_TAG,"doTip:" + json);
			// The body is the JSON text built above, posted to user/business/spay.
			HttpAsyncUtils.post(true, ac, "user/business/spay",json, new OnHttpListener() {
				
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb=responseInfo.result.toString();
						L.d(LOG_TAG, "onSuccess:" + jsonb);
						JSONObject jsonObject = new JSONObject(jsonb);
						// Only a state of "0" moves on to doResult; any other state or a failure
						// callback gives the user no message.
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							doResult(payType,jsonObject,ordernewIdx,sku);
						}
					} catch (Exception e) {
						Ts.showLong(ac, "支付异常 ："+e);
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,	boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onStart() {
				}
			});
			
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
			Ts.showLong(ac, "支付异常：" + e);
		}
	}
	/**
	 * Finishes the payment according to payType. Balance payment reports completion straight away
	 * through serviceFinish; Alipay and WeChat hand the server response to ZfbPay and WxPay, and
	 * serviceFinish is not called in those two branches.
	 */
	private void doResult(int payType, JSONObject jsonObject,String ordernewIdx,String sku) {
		// Stored before the switch so serviceFinish, which takes no arguments, sends this order
		// id.
		currentordernewIdx=ordernewIdx;
		switch (payType) {
		case 1: // 余额支付
			// Refreshes the user's data before reporting the service as finished.
			FmPtUtils.upDateUser(ac);
			serviceFinish();
			break;
		case 2: // 支付宝支付
			try {
				int state = jsonObject.getInt("state");
				if (state == 0) {
					Gson gson = new Gson();
					// The payTask field of the response is read as JSON text and mapped onto
					// ZfbInfo with Gson.
					ZfbInfo zfbInfo = gson.fromJson(jsonObject.getString("payTask"), ZfbInfo.class);
					// Starts the Alipay payment with this activity, the parsed task, the order's
					// sku and the constant 1.
					ZfbPay.doPay2(this, zfbInfo, sku, 1);
				} else {
					Ts.showLong(ac, "[支付宝]支付失败 ："+state);
				}
			} catch (Exception e) {
				Ts.showLong(ac, "[支付宝]支付异常 ："+e);
				L.e(LOG_TAG,e.getLocalizedMessage(),e);
			}
			break;
		case 3: // 微信支付
			try {
				FragmentSendAddr.isOrder=false;
				BatchOrdersActivity.isBatch=false;
				ServicePayActivity.isFw=false;
				// Set before WxPay.doPay starts, so any code that reads it during the payment
				// already sees true.
				isFWSpay = true;
				// The whole server response is passed to WxPay.doPay; its boolean result is only
				// logged.
				boolean isOK=WxPay.doPay(ac, jsonObject);
				L.d(LOG_TAG, "doWxPay:"+isOK);
			} catch (Exception e) {
				Ts.showLong(ac, "[微信]支付异常 ："+e);
				L.e(LOG_TAG,e.getLocalizedMessage(),e);
			}
			break;
		}
	}
	
	/**
	 * 服务完成上传服务器
	 */
	public static void serviceFinish() {
		// Tells the server that the order in currentordernewIdx is finished. On a state of "0" it
		// removes selectItem from the in-service list and reloads that tab; any other state or a
		// failure shows a toast asking the user to confirm again.
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			propertys.put("id", currentordernewIdx);
			// Uses the static activity as context, so it works without an instance, but only after
			// onCreate has set that field.
			HttpAsyncUtils.get(false, activity, "user/business/finish", propertys, new OnHttpListener() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String jsonb=responseInfo.result.toString();
					try {
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
						if (jsonObject != null&& jsonObject.getString("state").equals("0")) {
							Toast.makeText(activity, "服务已完成", Toast.LENGTH_SHORT).show();
							// Removes the row at once, and the reload on the next line then
							// rebuilds the tab from the server.
							makeSureDoneAdapter.delete(selectItem);
							((ServiceListActivity) activity).mMakesureDoneNet();
						}else{
							// Reached for any state other than "0"; the row stays in the list.
							Toast.makeText(activity, "失败,请再次确认", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						L.e(LOG_TAG,e.getLocalizedMessage(),e);
					}
				}
				
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failure shows the same retry toast as a rejected request.
					Toast.makeText(activity, "失败,请再次确认", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {
				}
			});
		} catch (Exception e) {
			L.e(LOG_TAG,e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Reloads the tab that the last opened child screen belongs to, then resets flag to 1 so a
	 * later resume without a child screen triggers no request. On the first resume after onCreate
	 * flag is already 1, so nothing extra loads.
	 */
	@Override
	protected void onResume() {
		super.onResume();
			// Example: after evaluating a finished order flag is 2, so the finished tab reloads
			// and flag goes back to 1.
			if (flag==2) {
				mFinishDoneNet();
			}else if (flag==3) {
				toPayNet();
			}
			if (flag==4) {
				toMakesureNet();
			}
			if (flag==5) {
				mMakesureDoneNet();
			}
			// Reset after the checks, so each child screen causes exactly one reload.
			flag=1;
	}
	
	
	
	/**
	 * To-pay adapter with one layout; its pay button opens ServicePayActivity with the same extras
	 * as a row click in the first list.
	 */
	class ToPayAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<ToPayInformation> items = null;
		private static final String TAG = "FmptListAdapter";
		public ToPayAdapter(Context context,ArrayList<ToPayInformation> items) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.items = items;
		}
		public ArrayList<ToPayInformation> getItems() {
			return items;
		}
		public void setItems(ArrayList<ToPayInformation> items) {
			this.items = items;
		}
		@Override
		public int getCount() {
			// Returns the number of to-pay rows.
			return items == null ? 10 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			// The position is returned as the id, which the first list's click handler uses to
			// index business.
			return position;
		}
		
		public void remove(int i) {
			items.remove(i);
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				// Not final; the pay button below reads business by position and does not use this
				// object.
				ToPayInformation item = items.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.to_pay_item, null);
						viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_first);
						viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_second);
						viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.to_pay_item_tv_creattime);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.pName.setText(item.getpName());
				viewHolder.childName.setText(item.getChildName());
				viewHolder.creatTime.setText(item.getCreatAt());
					// The pay button is looked up and given a new listener on every bind, so it
					// always uses this row's position.
					TextView textViewTopay = (TextView) convertView.findViewById(R.id.to_pay_item_tv_topay);
					textViewTopay.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent =new Intent(ac,ServicePayActivity.class);
							try {
								// Matches this row only while business still holds the to-pay
								// response.
								JSONObject json = business.getJSONObject(position);
								intent.putExtra("json", json.toString());
								intent.putExtra("isFrom", "1");
								Log.v(LOG_TAG, json.toString());
								flag=3;
								startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}});
					
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}
		public class ViewHolder {
			TextView pName;
			TextView childName;
			TextView creatTime;
		}
	}
	/**
	 * Finished-orders adapter. An evaluation other than "0" selects the evealution_finish_item
	 * layout; "0" selects to_finish_item, the only layout whose button opens the evaluation
	 * screen.
	 */
	class ToFinishAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<ToMakesureInformation> items = null;
		private static final String TAG = "FmptListAdapter";
		private static final int FIRST = 0;
		private static final int SECOND = 1;
		public ToFinishAdapter(Context context,ArrayList<ToMakesureInformation> items) {
			super();
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items;
		}
		public ArrayList<ToMakesureInformation> getItems() {
			return items;
		}
		public void setItems(ArrayList<ToMakesureInformation> items) {
			this.items = items;
		}
		public void delete(ToMakesureInformation information){
			items.remove(information);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items == null ? 10 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// Example: evaluation "0" gives SECOND, while "" (missing key) or "5" gives FIRST, the
			// already-evaluated layout.
			if (!(items.get(position).getEvaluation().equals("0"))) {
				return FIRST;
			}else {
				return SECOND;
			}
		}
		public void remove(int i) {
			items.remove(i);
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);
			try {
				final ToMakesureInformation item = items.get(position);
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					// Layout is picked at inflation; both layouts fill the same five holder
					// fields, so the shared binding below works for either.
					if (getItemViewType(position)==0) {
						convertView = mInflater.inflate(R.layout.evealution_finish_item, null);
						viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.evealution_finish_item_tv_first);
						viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.evealution_finish_item_tv_second);
						viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.evealution_finish_item_tv_creattime);
						viewHolder.touxiang = (ImageView) ViewFindUtils.find(convertView, R.id.evealution_finish_item_iv_touxiang);
						viewHolder.postName = (TextView) ViewFindUtils.find(convertView, R.id.evealution_finish_item_tv_name);
					} else if (getItemViewType(position)==1) {
						convertView = mInflater.inflate(R.layout.to_finish_item, null);
						viewHolder.pName = (TextView) ViewFindUtils.find(convertView, R.id.to_finish_item_tv_first);
						viewHolder.childName = (TextView) ViewFindUtils.find(convertView, R.id.to_finish_item_tv_second);
						viewHolder.creatTime = (TextView) ViewFindUtils.find(convertView, R.id.to_finish_item_tv_creattime);
						viewHolder.touxiang = (ImageView) ViewFindUtils.find(convertView, R.id.to_finish_item_iv_touxiang);
						viewHolder.postName = (TextView) ViewFindUtils.find(convertView, R.id.to_finish_item_tv_name);
					}
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.pName.setText(item.getpName());
				viewHolder.childName.setText(item.getName());
				viewHolder.creatTime.setText(item.getCreatTime());
				viewHolder.postName.setText(item.getPostmanName());
				String iconurl = item.getTouxiang();
				if (iconurl != null&& !(iconurl.equals(""))) {
					String imgUrl = iconurl.replace("\\", "/");
					L.d(LOG_TAG, "imgUrl ==" + imgUrl);
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					displayConfig.setLoadFailedDrawable(new BitmapDrawable(
							BitmapFactory.decodeResource(
									getResources(),
									R.drawable.touxiang)));
					bitmapUtils.display(viewHolder.touxiang, imgUrl,displayConfig);
				}
				
				// Only unevaluated rows get the evaluate listener.
				if (getItemViewType(position)==1) {
					final TextView toEvealution = (TextView) convertView.findViewById(R.id.to_finish_item_tv_evaluation);
					toEvealution.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Acts only when the button shows the evaluate label.
							if (toEvealution.getText().toString().equals("我要评价")) {
								Intent intent = new Intent(ac,ServiceEvealutionActivity.class);
								intent.putExtra("isWhere", "servicelist");
								// Passes the raw JSON of this row, which postmans stores at the
								// same index as the row.
								intent.putExtra("json", postmans.get(position));
								// Set before starting the screen so onResume reloads the finished
								// tab and the evaluated row changes layout.
								flag=2;
								ac.startActivity(intent);
							}
						}
					});
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return convertView;
		}
		public class ViewHolder {
			TextView pName;
			TextView childName;
			TextView creatTime;
			ImageView touxiang;
			TextView postName;
			TextView toMakesureShangmen;
		}
	}
	
	
	
}

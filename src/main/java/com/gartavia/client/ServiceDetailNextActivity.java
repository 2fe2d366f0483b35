/*
 * Shows one booked service order and drives its follow-up steps. The order JSON from the launching
 * intent fills the header; for orders whose state is neither "1" nor "2", the assigned provider is
 * fetched and shown with action buttons. The texts of mMakeSure, mAgain and mCancelOrder act as
 * the order's state: click handlers compare the current text, and each successful server reply
 * rewrites it, so the flow runs confirm, service done, pay or finish, then evaluate and share.
 * Paying the balance goes through serviceOk, payDialog, doTip and doResult, ending in
 * serviceFinish. A "fwguangbo" broadcast can switch the screen to another order id and reload it.
 */
package com.gartavia.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.PostmanInformation;
import com.gartavia.client.utils.FmPtUtils;
import com.gartavia.client.utils.FmptShare;
import com.gartavia.client.view.CustomDialog;
import com.gartavia.client.view.CustomEditDialog;
import com.gartavia.client.view.ServiceCustomEditDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.romainpiel.titanic.library.Titanic;
import com.x.async.utils.HttpAsyncUtils;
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

/****************
 * 预约成功之后的界面
 * 
 * @path com.gartavia.client.ServiceDetailNextActivity
 *
 ****************/
public class ServiceDetailNextActivity extends BaseActivity {
	
	/**
	 * Request code for ServiceEvealutionActivity; onActivityResult matches on it to mark the order
	 * as evaluated.
	 */
	private static final int CODE = 10000;
	
	private static final String LOG_TAG = "ServiceDetailNextActivity" ;
	
	private TextView activity_service_detail_next_tv_title ; // 服务种类
	
	private TextView tv_s_tstv; // 头部取点
	
	private TextView tv_s_add_tstv; // 头部地址
	
	private TextView phoneNumber; // 手机号码
	
	private TextView remark;
	
	private GridView mBusinessArea; // 网格布局
	
	private Intent mIntent;
	
	private BitmapUtils bitmapUtils = null;
	
	/**
	 * These are static so the static serviceFinish can relabel the buttons. Each new instance
	 * overwrites them in onCreate, so they point at the most recently created screen.
	 */
	private static TextView mMakeSure ; // 确认
	
	private static TextView mAgain ; // 重新匹配
	
	private static Button mCancelOrder ; //  取消订单
	
	private LinearLayout mLinearLayout ; // 界面布局
	
	private RelativeLayout mRelativeLayout ; // 封装
	
	private RelativeLayout activity_affirmorder_relayout_red;
	
	/**
	 * Context used by serviceFinish for its request and toasts; set in onCreate.
	 */
	private static Activity activity ;
	
	private ImageView mTouxiang; // 图像
	private TextView mName; // 名字
	
	private RatingBar mRatingBar; // 等级
	
	private TextView mTextViewNumber; // 等级下面数字
	
	private TextView mWorkLife; // 工作年限
	private TextView mWorkDone;
	
	private TextView mPhoneNumber;
	private TextView mDistance;
	
	private TextView mLookMore; // 查看更多
	
	private IntentFilter mIntentFilter = null;

	/**
	 * Order id sent by the confirm, change and finish requests. onCreate sets it from business
	 * "id" when the state is neither "1" nor "2", and a matching broadcast sets it from its "id"
	 * extra. Being static, it is shared by all instances.
	 */
	private static String ordernewIdx  ; // 点击再来一单传过来的值
	
	/**
	 * Kept as strings from the intent's business JSON and parsed to floats only in doChangeView,
	 * for the distance.
	 */
	private String endlongitude ; // 用户的经度
	private String endlatitude ; // 用户的纬度
	
	/**
	 * Built by catchPostman from the fetched provider. It stays null until then, and the 查看位置
	 * button does nothing while it is null.
	 */
	private Order order = null ;
	
	private ImageView mButtonBack ;
	
	
	private JSONObject json ;
	/**
	 * Value of the "ischange" extra, default 1. A value of 3 makes doChangeView start from the
	 * 服务完成 / 查看位置 labels.
	 */
	private int isChange ;
	
	public static boolean isFWSpay = false;

	/**
	 * Passed unchanged to ServiceEvealutionActivity as the "number" extra.
	 */
	private int number = 1;
	
	/**
	 * Order JSON from the intent: either the whole "json" extra or its nested "business" object.
	 * serviceOk and doTip read "pay", "id" and "sku" from it.
	 */
	private JSONObject business;
	
	
	private FWCatchBroadCastReceiver receiver ;
	
	/**
	 * Value of the "isOk" extra, default 3. A value of 2 makes doChangeView show the
	 * finished-order labels.
	 */
	private int isOk ; // 订单流程
	
	private String sku;
	private String id;
	
	Typeface type= null;
	
	private Button mButtonMakesurepay ;
	
	/**
	 * Taken from business "evaluation". Any value other than "0" counts as already evaluated,
	 * including the empty string that optString returns for a missing key.
	 */
	private String isEvealuation = "0";
	
	/**
	 * Balance amount typed in serviceOk's dialog. It is shown in the pay dialog and sent as "spay"
	 * by doTip.
	 */
	private String tip ; // 提交的值
	
	private Titanic titanic;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Pay sheet and its views, rebuilt by each payDialog call. payType is 1, 2 or 3 for the
	 * balance, ZfbPay and WxPay rows, and doResult branches on it.
	 */
	private Dialog dialog;
	private RelativeLayout balancepaid,alipaid,wxpaid;
	private int payType = 3;
	private ImageView rdbt_1,rdbt_2,rdbt_3;
	private TextView ddsm_tstv;
	
	
	/**
	 * Binds the views and wires the back and cancel buttons. It then reads the order and chooses
	 * between the plain layout and the provider panel, and finally registers the broadcast
	 * receiver that onDestroy unregisters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail_next);
		
		mIntent = this.getIntent();
		
		activity  = this ;
		
		
		activity_service_detail_next_tv_title = (TextView) findViewById(R.id.activity_service_detail_next_tv_title);
		
		tv_s_tstv = (TextView) findViewById(R.id.activity_service_detail_next_tv_s_tstv); // 头部取点
		
		tv_s_add_tstv = (TextView) findViewById(R.id.activity_service_detail_next_tv_s_add_tstv);
		
		phoneNumber = (TextView) findViewById(R.id.activity_service_detail_next_tv_phonenumber);
		
		remark = (TextView) findViewById(R.id.activity_service_detail_next_tv_remark);
		
		mTouxiang = (ImageView)findViewById(R.id.fragment_matching_done_iv_touxiang);
		mName = (TextView) findViewById(R.id.fragment_matching_done_tv_name);
		mRatingBar = (RatingBar) findViewById(R.id.fragment_matching_done_ratingbar_level);
		mTextViewNumber = (TextView)findViewById(R.id.fragment_matching_done_tv_levelnumber);
		mBusinessArea = (GridView) findViewById(R.id.fragment_matching_done_gridview_businessarea);
		mPhoneNumber = (TextView) findViewById(R.id.fragment_matching_done_tv_dianhua);
		mWorkLife = (TextView)findViewById(R.id.fragment_matching_done_tv_worklife);
		mWorkDone = (TextView) findViewById(R.id.fragment_matching_done_tv_done);
		mDistance = (TextView) findViewById(R.id.fragment_matching_done_tv_distance);
		mLookMore = (TextView) findViewById(R.id.fragment_matching_done_tv_lookmore);
		
		mMakeSure = (TextView) findViewById(R.id.fragment_matching_done_tv_makesure);
		mAgain = (TextView) findViewById(R.id.fragment_matching_done_tv_again);
		
		mLinearLayout = (LinearLayout) findViewById(R.id.activity_service_detail_next_linearlayout_view);
		
		mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_service_detail_relativelayout_view);
		
		bitmapUtils = new BitmapUtils(this);
		
		
		mCancelOrder = (Button) findViewById(R.id.activity_service_detail_next_btn_cancelorder);
		
		mButtonBack = (ImageView) findViewById(R.id.activity_service_detail_next_btn_back);
		
		
		back();
		
		cnacelBtn();
		
		
		// getString on "sku", "id", "longitude", "latitude" and "state" throws JSONException when
		// a key is missing. The catch only prints the error, so later fields keep their defaults
		// and no provider fetch starts, while the receiver below is still registered.
		try {
			
			json = new JSONObject(mIntent.getStringExtra("json")) ;
			
			isChange = mIntent.getIntExtra("ischange", 1);
			
			isOk = mIntent.getIntExtra("isOk", 3);
			
			Log.v(LOG_TAG, "json=" +json.toString());
			
			int isFrom = mIntent.getIntExtra("isFrom", 2);
			
			// isFrom 1 means the extra is the order itself. Any other value, including the default
			// 2, expects the order wrapped under "business".
			if(isFrom == 1){
				
				Log.v(LOG_TAG , "执行了3");
				business = json;
			}else{
				
				Log.v(LOG_TAG , "执行了4");
				business = json.getJSONObject("business");
				
			}
			
			
			isEvealuation = business.optString("evaluation");
			
			
			String title = business.optString("categoryName");
			
			if(!TextUtils.isEmpty(title)){
				
				activity_service_detail_next_tv_title.setText(title);
				
			}
			
			tv_s_tstv.setText(business.optString("addr")); 
			
			tv_s_add_tstv.setText(business.optString("addr1"));
			
			phoneNumber.setText(business.optString("phone"));
			
			remark.setText(business.optString("remark"));
			
			sku = business.getString("sku");
			
			id = business.getString("id");
			
			endlongitude = business.getString("longitude");
			
			endlatitude = business.getString("latitude");
			
			String state = business.getString("state");
			
			// States "1" and "2" leave the layout as inflated and fetch nothing. Any other state
			// swaps to the provider panel, records the id in ordernewIdx and loads that order's
			// provider.
			if(state.equals("2")||state.equals("1")){
				
				Log.v(LOG_TAG, "执行了2");
				
				
			}else{
				Log.v(LOG_TAG, "执行了1");
				String businessId = business.getString("id");
				
				mLinearLayout.setVisibility(View.GONE);
				mRelativeLayout.setVisibility(View.VISIBLE);
				
				ordernewIdx = businessId  ;
				
				catchPostman(businessId);
				
				
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		// Only the "fwguangbo" action is registered. The receiver stays registered for the
		// screen's lifetime until onDestroy.
		receiver = new FWCatchBroadCastReceiver() ;
		
		mIntentFilter= new IntentFilter();
		
		mIntentFilter.addAction("fwguangbo");
		
		receiver= new FWCatchBroadCastReceiver();
		
		this.registerReceiver(receiver, mIntentFilter);
		
	}
	
	
	private void back(){
		
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ac.finish();
			}
		});
		
	}
	
	
	/**
	 * The cancel button acts on its own text. For 取消订单 it asks for a reason through netCancel,
	 * first showing a yes/no CustomDialog when mMakeSure already reads 服务完成. For 完成, which is set
	 * once the service is finished, it closes the screen.
	 */
	private void cnacelBtn(){
			
		mCancelOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mCancelOrder.getText().toString().equals("取消订单"))
				{
					
					if(mMakeSure.getText().equals("服务完成")){
						alertDialog();
					}else{
						netCancel() ;
					}
					
				}else if(mCancelOrder.getText().toString().equals("完成"))
				{
					
					ac.finish();
					
				}
				
			}

		});
		
		
	}
	
	
	/**
	 * Yes/no guard before cancelling: only 确定 goes on to netCancel, and 取消 just closes the dialog.
	 */
	protected void alertDialog(){
		
		CustomDialog dialog = new CustomDialog(ac);
		
		dialog.show();
		
		dialog.setCancelable(false);
		
		dialog.setCanceledOnTouchOutside(false);
	
		
		dialog.setOnPositiveButtonListener("确定",
				new CustomDialog.OnPositiveButtonListener() {
					
					@Override
					public void setPositiveButton() {
						
						netCancel() ;
						
					}
				});

		dialog.setOnNegativeButtonListener("取消",new CustomDialog.OnNegativeButtonListener() {
					
					@Override
					public void setNegativeButton() {
						
						dialog.dismiss();
						
					}
				});
		
		
	}
	
	
	/**
	 * Asks for a cancellation reason and posts id, reason and action "businessCancel" to
	 * user/business/cancel. An empty reason only shows a toast. On reply state "0" a one-button
	 * MaterialDialog appears, and its button closes the screen one second later. Other states and
	 * network failures change nothing.
	 */
	protected void netCancel(){
		
		
		
		final CustomEditDialog dialog = new CustomEditDialog(ac);
		
		dialog.show();
		
		final EditText dialog_editv = dialog.getDialogEditv();
		dialog_editv.setHint("请输入取消服务原因");
		dialog_editv.setLines(5);
		dialog.setCancelable(false);
		
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnPositiveButtonListener("提交",
				new CustomEditDialog.OnPositiveButtonListener() {
					
					@Override
					public void setPositiveButton() {
						String reason=dialog_editv.getText().toString();
						
						if(reason!=null&&!reason.equals("")){
							
							JsonObject jsonObject = new JsonObject();
							
							
							jsonObject.addProperty("id", id);
							jsonObject.addProperty("reason", reason);
							jsonObject.addProperty("action", "businessCancel");
							
							
							String json = jsonObject.toString() ;
							
							HttpAsyncUtils.post(true, ac, "user/business/cancel", json, new HttpAsyncUtils.OnHttpListener() {
								
								@Override
								public void onSuccess(ResponseInfo<Object> responseInfo) {
									
									try{
										String jsonb=responseInfo.result.toString();
										L.d(LOG_TAG, "onSuccess:"+jsonb);
										
										JSONObject jsonObject=new JSONObject(jsonb);
										
										if(jsonObject!=null){
											if(jsonObject.getString("state").equals("0")){
												
												
												BaseAnimatorSet bas_in = new FlipVerticalSwingEnter();
												BaseAnimatorSet bas_out = new FadeExit();
												
												final MaterialDialog dialog =new MaterialDialog(ac);
												((((dialog.content("提交取消订单成功")
														.btnNum(1)
														.title("提示")
														.btnText("完成"))
														.titleTextSize(23))
														.showAnim(bas_in))
														.dismissAnim(bas_out))
														.show();	
												
												dialog.setCancelable(false);
												
												dialog.setCanceledOnTouchOutside(false);
												
												dialog.setOnBtnClickL(
														new OnBtnClickL() {
															@Override
															public void onBtnClick() {
																
																
																dialog.dismiss();   //完成
																// The 1000 ms delay leaves the dialog's FadeExit
																// animation time to run before the screen closes.
																new Handler().postDelayed(new Runnable() {

																    @Override
																    public void run() {
																    	ac.finish();
																    }
																}, 1*1000);
																
																
															}
														}
														);
												
												
											}
										}
										
									}catch (Exception e) {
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
							
							
						}else{
							
							Ts.showShort(ac,"请输入取消订单原因");
							
						}
						
						
						
					}
				});
		
		
	}
	
	
	
	/**
	 * Fetches business/detailWithPostman for the id. On state "0" it turns the nested "postman"
	 * object into an Order, for the map screen, and a PostmanInformation, for the panel, then
	 * hands both to doChangeView. Any exception, including ones thrown inside doChangeView, stops
	 * the update where it happened and is only logged. Network failures are ignored.
	 */
	protected void catchPostman(String businessID){
		
		
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();
			
			propertys.put("id", businessID);
			
			HttpAsyncUtils.get(false,ac, "business/detailWithPostman", propertys, new HttpAsyncUtils.OnHttpListener() {
				
				@Override
				public void onSuccess(ResponseInfo<Object> resldInfo) {
					
					String responseStr =resldInfo.result.toString();
					
					try{
						
						JSONObject jsonObject = new JSONObject(responseStr);
						
						Log.v(LOG_TAG , "jsonObject="+jsonObject.toString());
						
						if(jsonObject != null && jsonObject.getString("state").equals("0")){
							
							// This local business is the fetched object and shadows the field.
							// doChangeView gets it for the comment-list and evaluation intents,
							// while serviceOk and doTip still use the field from the intent.
							JSONObject business = jsonObject.getJSONObject("business");
							
							JSONObject postman = business.getJSONObject("postman");
							
							// Gson fills what it can from the postman JSON. The business-level
							// createAt and postman fields are then set on top, each as "" when
							// absent because of optString.
							order = new Gson().fromJson(postman.toString(), Order.class);
							
							order.setCreateAt(business.optString("createAt"));
							order.setPostman(business.optString("postmanId"));
							order.setPostmanName(business.optString("postmanName"));
							order.setPostmanPhone(business.optString("postmanPhone"));
							order.setPostmanIcon(business.optString("postmanIcon"));
							
							// Every field except latitude uses getString. A provider missing id,
							// name, icon, phone, rate, workLife, orders or longitude therefore
							// aborts the whole update.
							PostmanInformation information = new PostmanInformation() ;
							information.setId(postman.getString("id"));
							information.setName(postman.getString("name"));
							information.setIconUrl(postman.getString("icon"));
							information.setPhone(postman.getString("phone"));
							information.setLevel(postman.getString("rate"));
							information.setYear(postman.getString("workLife"));
							information.setDone(postman.getString("orders"));
							information.setLongitude(postman.getString("longitude"));
							information.setLatitude(postman.optString("latitude"));
							
							// categories is optional. Each entry must carry a "name", which
							// becomes one grid cell.
							JSONArray categories = postman.optJSONArray("categories");
							
							if(categories != null){
								
								int categoriesLength = categories.length();
								
								for (int i = 0; i < categories.length(); i++) {
									JSONObject jsonobject = categories.getJSONObject(i);
									
									information.businessArea.add(jsonobject.getString("name"));
									
								}
								
								
							}
							
							doChangeView(information , business) ;
						}
						
					}catch (Exception e) {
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
			}) ;
			
		} catch (Exception e) {
			L.e(LOG_TAG , e.getLocalizedMessage() ,e);
		}
			
	}
	
	
	
	/*****************
	 * 改变界面展示
	 * @param information
	 * @param business 
	 *****************/
	protected void doChangeView(final PostmanInformation information , final JSONObject business) {
		
		mLinearLayout.setVisibility(View.GONE);
		
		// The isOk == 2 branch is checked second, so it overrides the 服务完成 labels when both apply.
		// These texts are what the click handlers below compare against.
		if(isChange==3){
			
			mMakeSure.setText("服务完成");
			
			mAgain.setText("查看位置");
			
		}

		// isOk 2 marks a finished order: the cancel button becomes 完成, and mMakeSure offers
		// evaluation unless it was already done, in which case it is greyed with alpha 50. The
		// spaces around 评价 and 分享 are part of the texts matched later.
		if(isOk == 2){
			if(!isEvealuation.equals("0")){
				mMakeSure.setText("已评价");
				mMakeSure.setBackgroundColor(Color.argb(50, 80, 80, 80));
				mAgain.setText("   分享   ");
				mCancelOrder.setText("完成");
			}
			else{
				
				mMakeSure.setText("   评价   ");
				mAgain.setText("   分享   ");
				mCancelOrder.setText("完成");
			}
		}
		
		
		mRelativeLayout.setVisibility(View.VISIBLE);
		
		String iconurl = information.getIconUrl();
		
		
		// Backslashes in the icon URL are turned into slashes before loading. A failed load shows
		// the touxiang drawable, and a null or empty URL leaves the image unchanged.
		if(iconurl!=null&&!iconurl.equals("")){
			String imgUrl= iconurl.replace("\\", "/");
			
			L.d(LOG_TAG, "imgUrl =="+imgUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory
					.decodeResource(getResources(), R.drawable.touxiang)));
			bitmapUtils.display(mTouxiang, imgUrl, displayConfig);
		}
		
		mName.setText(information.getName()); // 名字
		
		// rate is divided by 20, so "90" gives 4.5 both as text and as stars. A non-numeric rate
		// throws here and ends the update inside catchPostman's catch.
		mTextViewNumber.setText(""+ (Float.parseFloat(information.getLevel())/20)); // 评价数字
		
		mRatingBar.setRating(Float.parseFloat(information.getLevel())/20); // 评价
		 
		FmptListAdapter adapter = new FmptListAdapter(ServiceDetailNextActivity.this , information.businessArea);
		
		mBusinessArea.setAdapter(adapter);
		
		
		mWorkLife.setText(information.getYear()); // 工作年限
		
		mWorkDone.setText(information.getDone()); // 订单
		
		// LatLng takes latitude first. The values go through Float, so they keep only float
		// precision.
		LatLng startLatlng = new LatLng(Float.parseFloat(information.getLatitude()), Float.parseFloat(information.getLongitude())); // 速递员的经纬度
		
		LatLng endLatlng = new LatLng(Float.parseFloat(endlatitude), Float.parseFloat(endlongitude)) ; // 用户的经纬度
		
		// DistanceUtil returns metres. Dividing by 1000 and casting truncates to whole kilometres,
		// so 2700 m shows 2. Anything under 1000 m gives 0, which is then shown as 1.
		int distance = (int) (DistanceUtil.getDistance(startLatlng, endLatlng) / 1000D);
		
		if(distance==0){
			
			distance=1;
			
		}
		
		mDistance.setText(""+distance);
		// Dials directly with ACTION_CALL only when CALL_PHONE is already granted. Without it the
		// tap does nothing, and no permission is requested.
		mPhoneNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + information.getPhone()));
				
				boolean isGranted =
						ActivityCompat.checkSelfPermission(
								ac,
								"android.permission.CALL_PHONE")== android.content.pm.PackageManager.PERMISSION_GRANTED ;
				
				if (isGranted) {
					ac.startActivity(intent);
				}

				
			}
		});
		
		
		
		mLookMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ServiceDetailNextActivity.this, CommentListActivity.class);

				intent.putExtra("business", business.toString());

				startActivity(intent);
				
			}
		});
		
		
		// Dispatches on the current text. 确认上门 asks for confirmation, 服务完成 starts the balance
		// flow, and the padded 评价 opens the evaluation screen for a result. Other texts, such as
		// 已评价, do nothing.
		mMakeSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mMakeSure.getText().toString().equals("确认上门")){ // 确认上门
					
					makesureTip();
					
				}else if(mMakeSure.getText().toString().equals("服务完成")){
					
					serviceOk() ;
					
				}else if(mMakeSure.getText().toString().equals("   评价   "))
				{
					
					Intent intent = new Intent(ServiceDetailNextActivity.this, ServiceEvealutionActivity.class);
					
					intent.putExtra("json", business.toString());
					intent.putExtra("number", number);
					intent.putExtra("isWhere", "serivcedetailnext");
					
					// onActivityResult with CODE switches the label to 已评价 when the result extra
					// is "evealutionOk".
					startActivityForResult(intent, CODE);

				}
				
			}
		});
		
		// 重新匹配 requests another provider. 查看位置 opens OrderTraceMapActivity with the Order once
		// catchPostman has built it. The padded 分享 opens sharing through FmptShare.
		mAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mAgain.getText().toString().equals("重新匹配")){
					
					again() ;
					
				}else if(mAgain.getText().toString().equals("查看位置")){
					
					if(order != null){
						
						Intent intent = new Intent(ac, OrderTraceMapActivity.class);
						
						intent.putExtra("order", order);
						Log.v(LOG_TAG, order.getCreateAt());
						Log.v(LOG_TAG, order.getPostman());
						
						startActivity(intent);

						
					}
				
					
				}else if(mAgain.getText().toString().equals("   分享   ")){
					FmptShare.ymToShare(ac);
				}
				
				
				
			}
		});
		
		
		
	}
	
	/**
	 * Two-button warning shown before confirming. The left 继续匹配 button runs again() to ask for a
	 * different provider; the right 确认上门 button runs makesureThis().
	 */
	private void makesureTip(){
		
		NormalDialog dialog = new NormalDialog(ac);
		
		dialog.content("请注意，一旦确认上门，将不允许改派其他服务商，是否继续？\n服务完成后，在线支付尾款，可享受7日质保。")
				.style(NormalDialog.STYLE_TWO)
				.btnText("继续匹配", "确认上门")
				.titleTextSize(23)
				.show();
		
		dialog.setCancelable(false);
		
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnBtnClickL(
				new OnBtnClickL() {//left btn click listener
					@Override
					public void onBtnClick() {
						dialog.dismiss();   // 继续匹配
						again();
					}
				},
				
				new OnBtnClickL() {//right btn click listener
					@Override
					public void onBtnClick() {
						dialog.dismiss();  //确认上门
						makesureThis();
					}
				}
				);
	}
	
	
	/**
	 * Asks for the balance amount. The tip line shows business "pay"; if that key is missing, the
	 * exception is printed and the tip keeps its default text. Submit accepts anything except
	 * empty text or "0" and opens payDialog. The negative button skips online payment and calls
	 * serviceFinish directly.
	 */
	protected void  serviceOk(){
		ServiceCustomEditDialog dialog = new ServiceCustomEditDialog(ac);
		dialog.show();
		dialog.setCancelable(false);
		try {
			dialog.tip.setText("您已支付"+business.getString("pay")+"元，支付尾款将享受7日质保，请输入尾款");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final EditText dialog_editv = dialog.getDialogEditv();
		dialog_editv.setHint("请输入服务尾款金额");
		dialog_editv.setLines(1);
		dialog_editv.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog_editv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips one leading zero whenever more than one digit is present. setText fires
				// this watcher again, so "007" becomes "07" and then "7". A lone "0" is kept, and
				// after each strip the cursor moves to the end.
				String text = dialog_editv.getText().toString();
				if(!TextUtils.isEmpty(text)){
					String str = text.substring(0, 1);
					if(str.equals("0")&&text.length()>1){
						dialog_editv.setText(text.substring(1));
						dialog_editv.setSelection(dialog_editv.getText().toString().length());
					}
				}
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnPositiveButtonListener("提交",
				new ServiceCustomEditDialog.OnPositiveButtonListener() {
					@Override
					public void setPositiveButton() {
						// Stored in the field so that payDialog can display it and doTip can send
						// it.
						tip = dialog_editv.getText().toString();
						if(tip!=null&&!tip.equals("")&&!tip.equals("0")){
							payDialog();
						}else{
							Ts.showShort(ac, "请输入服务尾款金额");
						}
						
					}
				});
		dialog.setOnNegativeButtonListener("线下支付,直接完成",
				new ServiceCustomEditDialog.OnNegativeButtonListener() {
					@Override
					public void setNegativeButton() {
						dialog.dismiss();
						serviceFinish();
					}
				});
	}
	/**
	 * Builds a payment sheet at the bottom of the screen. The balance row is hidden, so only the
	 * ZfbPay and WxPay rows show, and WxPay (payType 3) is preselected on every call.
	 */
	private void payDialog(){
		View view=LayoutInflater.from(this).inflate(R.layout.paydialog, null);
		RelativeLayout balancepaid1=(RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
		balancepaid1.setVisibility(View.GONE);
		dialog=new Dialog(this,R.style.theme_dialog);
		dialog.setContentView(view);
		dialog.show();
		Window window=dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		//对话框距离底部的距离为0
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		
		// These views go into fields because the listeners registered at the end read them.
		// relativeListener, imageListener and makesure must run after these assignments.
		rdbt_1=(ImageView) view.findViewById(R.id.paydialog_rdbt_1);
		rdbt_2=(ImageView) view.findViewById(R.id.paydialog_rdbt_2);
		rdbt_3=(ImageView) view.findViewById(R.id.paydialog_rdbt_3);
		ddsm_tstv=(TextView) view.findViewById(R.id.paydialog_ddsm_tstv);
		payType=3;
		rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
		ddsm_tstv.setText(tip);
		mButtonMakesurepay=(Button) view.findViewById(R.id.paydialog_btn_makesurepay);
		balancepaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_balancepaid);
		alipaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_alipaid);
		wxpaid=(RelativeLayout) view.findViewById(R.id.paydialog_relative_wxpaid);
		
		
		relativeListener();
		imageListener();
		makesure();
		
	}
	/**
	 * Closes the sheet first, then sends the payment request with the payType chosen at that
	 * moment.
	 */
	private void makesure() {
		mButtonMakesurepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				doTip();
			}
		});
	}
	/**
	 * The same payType values are set by the row listeners in relativeListener, so tapping either
	 * the radio image or its row selects that method. Exactly one icon shows as selected
	 * afterwards.
	 */
	private void imageListener() {
		rdbt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType=1;
				rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType=2;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType=3;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
			}
		});
	}
	/**
	 * Row taps mirror imageListener. payDialog hides balancepaid, so its row cannot be tapped.
	 */
	private void relativeListener() {
		balancepaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					payType=1;
					rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
					rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
					rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
					
			}
		});
		alipaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType=2;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		wxpaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType=3;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
			}
		});
	}

	/*****************
	 * 进行"支付"请求
	 *****************/
	private void doTip() {
		// Clears the static flags of ServicePayActivity, FragmentSendAddr and BatchOrdersActivity
		// before the request. doResult clears them again for WxPay.
		ServicePayActivity.isFw = false ;
		FragmentSendAddr.isOrder = false;
		BatchOrdersActivity.isBatch = false;
		try {
			// payFrom is 2 for WxPay (payType 3) and 0 for the other methods.
			int payFrom = 0;
			if(payType==3)
				payFrom=2;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "businessPay");
			jsonObject.put("id", business.getString("id"));
			jsonObject.put("clientIp", "8.8.8.8");
			jsonObject.put("payType", payType);
			jsonObject.put("payFrom", payFrom);
			jsonObject.put("openid", "");
			jsonObject.put("spay", tip);

			String json = jsonObject.toString();
			
			L.d(LOG_TAG, "doTip:" + json);

			// Posts to user/business/spay with the amount exactly as typed. Only a reply with
			// state "0" reaches doResult; other states are silent, and a parse error shows a
			// toast.
			HttpAsyncUtils.post(true, ac, "user/business/spay", json,
					new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {

							try {
								String jsonb = responseInfo.result.toString();
								
								L.d(LOG_TAG, "onSuccess:" + jsonb);
								
								JSONObject jsonObject = new JSONObject(jsonb);
								
								if (jsonObject != null && jsonObject.getString("state").equals("0")) {
									
									doResult(payType, jsonObject);
									
									
								}
								
							} catch (Exception e) {
								
								Ts.showLong(ac, "支付异常 ："+e);
								
								L.e(LOG_TAG, e.getLocalizedMessage() ,e);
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
			
			L.e(LOG_TAG, e.getLocalizedMessage() ,e);
			
			Ts.showLong(ac , "支付异常："+e);
			
		}
		
	}

	
	/*****************
	 * 页面跳转、处理业务请求
	 * @param jsonObject 
	 *****************/
	private void doResult(int payType , JSONObject jsonObject) {
		
		// The payType parameter shadows the field but receives the field's value from doTip. Case
		// 1 refreshes the user through FmPtUtils and finishes the order at once. Case 2 starts
		// ZfbPay, and case 3 hands the whole reply to WxPay. For cases 2 and 3, serviceFinish is
		// not called here.
		switch (payType) {
		case 1://余额支付
			FmPtUtils.upDateUser(ac);
			serviceFinish();
			break;
			
		case 2:
			
			try {
				
				// doTip only calls this for state "0", which getInt reads as 0, so the else branch
				// needs a different caller.
				int state = jsonObject.getInt("state");
				
				if(state == 0){
					
					// payTask is a JSON string inside the reply, deserialised with Gson. The
					// order's sku and the trailing 1 are passed unchanged to ZfbPay.doPay.
					ZfbInfo zfbInfo = new Gson().fromJson(jsonObject.getString("payTask"), ZfbInfo.class);
					
					ZfbPay.doPay(this, zfbInfo, business.getString("sku"), 1);
					
				}else{
					
					Ts.showLong(ac, "[支付宝]支付失败 ："+state);
					
				}
				
			} catch (Exception e) {
				
				Ts.showLong(ac, "[支付宝]支付异常 ："+e);
				
				L.e(LOG_TAG, e.getLocalizedMessage() ,e);
			}
			
			break;
			
		case 3:
			
			try {
				
				FragmentSendAddr.isOrder = false;
				BatchOrdersActivity.isBatch = false;
				ServicePayActivity.isFw = false ;
				// Sets this class's public isFWSpay and clears ServiceListActivity's flag before
				// WxPay.doPay. These flags are static, so they persist after this screen closes.
				ServiceListActivity.isFWSpay = false;
				isFWSpay = true;
				boolean isOK = WxPay.doPay(ac, jsonObject);
				
				L.d(LOG_TAG , "doWxPay:"+isOK);
				
			} catch (Exception e) {
				Ts.showLong(ac, "[微信]支付异常 ："+e);
				L.e(LOG_TAG, e.getLocalizedMessage() ,e);
			}
			break;

		default:
			break;
		}
		
		
	}
	

	/**
	 * Static, so it can run without an instance; it relies on the static activity, ordernewIdx and
	 * button fields last set by onCreate or the receiver. It sends a GET to user/business/finish.
	 * State "0" shows a toast and switches the buttons to the evaluate, share and 完成 labels. Any
	 * other state, or a network failure, shows a retry toast.
	 */
	public static void serviceFinish(){
		
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();

			propertys.put("id", ordernewIdx); // 订单获得的结果
			
			Log.v("111", "id..."+ordernewIdx);
			

			HttpAsyncUtils
					.get(false, activity,
							"user/business/finish", propertys,
							new HttpAsyncUtils.OnHttpListener() {

								@Override
								public void onSuccess(
										ResponseInfo<Object> resldInfo) {

									String responseStr = resldInfo.result
											.toString();

									try {

										JSONObject jsonObject = new JSONObject(
												responseStr);

										Log.v(LOG_TAG, "jsonObject="
												+ jsonObject.toString());

										if (jsonObject != null
												&& jsonObject.getString("state")
														.equals("0")) { // 请求成功返回

											Toast.makeText(activity, "服务已完成",
													Toast.LENGTH_SHORT).show();
											
											// Concatenates to the same padded "   评价   " text that
											// mMakeSure's click handler compares against.
											mMakeSure.setText("   "+"评价"+"   ");
											
											mAgain.setText("   "+"分享"+"   ");
											
											mCancelOrder.setText("完成");

										} else { // 请求返回失败

											Toast.makeText(activity, "失败,请再次确认",
													Toast.LENGTH_SHORT).show();

										}

									} catch (Exception e) {
										L.e(LOG_TAG, e.getLocalizedMessage(), e);
									}

								}

								@Override
								public void onStart() {
									
									
								}

								@Override
								public void onLoading(
										long total,
										long current,
										boolean isUploading) {
									
									
								}

								@Override
								public void onFailure(
										HttpException error,
										String msg) {
									Toast.makeText(activity, "失败,请再次确认",
											Toast.LENGTH_SHORT).show();
								}
							});

		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}
	
	
	/**
	 * Asks the server for another provider through user/business/change. The panel is hidden and
	 * the plain layout shown before the reply arrives. On state "0" the buttons reset to 确认上门 /
	 * 重新匹配, but the panel stays hidden until catchPostman runs again, for example from a
	 * broadcast.
	 */
	protected void again(){ 
		
		mLinearLayout.setVisibility(View.VISIBLE);
		
		mRelativeLayout.setVisibility(View.GONE);
		
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();

			propertys.put("id", ordernewIdx); // 订单获得的结果

			HttpAsyncUtils
					.get(false, ac,
							"user/business/change", propertys,
							new HttpAsyncUtils.OnHttpListener() {

								@Override
								public void onSuccess(
										ResponseInfo<Object> resldInfo) {

									String responseStr = resldInfo.result
											.toString();

									try {

										JSONObject jsonObject = new JSONObject(
												responseStr);

										Log.v(LOG_TAG, "jsonObject="
												+ jsonObject.toString());

										if (jsonObject != null
												&& jsonObject.getString("state")
														.equals("0")) { // 请求成功返回

											mMakeSure.setText("确认上门");
											
											mAgain.setText("重新匹配");
											
										} else { // 请求返回失败

											Toast.makeText(
													ServiceDetailNextActivity.this,
													"失败,请再次匹配",
													Toast.LENGTH_SHORT).show();

										}

									} catch (Exception e) {
										L.e(LOG_TAG, e.getLocalizedMessage(), e);
									}

								}

								@Override
								public void onStart() {
									
									
								}

								@Override
								public void onLoading(
										long total,
										long current,
										boolean isUploading) {
									
									
								}

								@Override
								public void onFailure(
										HttpException error,
										String msg) {
									
									
								}
							});

		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		
	}
	
	
	
	/**
	 * Confirms the current provider through user/business/confirm with the progress flag set to
	 * true. On state "0" the buttons move on to 服务完成 / 查看位置. Other states and failures change
	 * nothing.
	 */
	protected void makesureThis(){
		
		try {
			HashMap<String, String> propertys = new HashMap<String, String>();

			propertys.put("id", ordernewIdx); // 订单获得的结果
			
			Log.v(LOG_TAG, "执行了");

			HttpAsyncUtils
					.get(true, ac,
							"user/business/confirm", propertys,
							new HttpAsyncUtils.OnHttpListener() {

								@Override
								public void onSuccess(
										ResponseInfo<Object> resldInfo) {

									String responseStr = resldInfo.result
											.toString();

									try {

										JSONObject jsonObject = new JSONObject(
												responseStr);

										Log.v(LOG_TAG, "jsonObject="
												+ jsonObject.toString());

										if (jsonObject != null
												&& jsonObject.getString("state")
														.equals("0")) { // 请求成功返回

											Toast.makeText(
													ServiceDetailNextActivity.this,
													"确认成功",
													Toast.LENGTH_SHORT).show();
											
											mMakeSure.setText("服务完成");
											
											mAgain.setText("查看位置");

										}

									} catch (Exception e) {
										L.e(LOG_TAG, e.getLocalizedMessage(), e);
									}

								}

								@Override
								public void onStart() {
									
									
								}

								@Override
								public void onLoading(
										long total,
										long current,
										boolean isUploading) {
									
									
								}

								@Override
								public void onFailure(
										HttpException error,
										String msg) {
									
									
								}
							});

		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		
	}

	
	/**
	 * Grid adapter that shows one category name per cell from PostmanInformation.businessArea.
	 */
	class FmptListAdapter extends BaseAdapter {
		private static final String TAG = "FmptListAdapter";
		private LayoutInflater mInflater;
		private Context context = null;
		
		
		private ArrayList<String> items = null ;
	

		public FmptListAdapter(Context context , ArrayList<String> items) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.items = items ;
			
		}

		@Override
		public int getCount() {
			
			// Returns the list size, or 10 when the list is null.
			return items == null ? 10 : items.size() ;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position == " + position);  

			// Recycles rows through the ViewHolder kept in the view's tag. Any exception is
			// logged, and the view is returned as it stands.
			try {
				
				String item = items.get(position);
				
				
				
				ViewHolder viewHolder;
				
				if (convertView == null) {
					
					viewHolder = new ViewHolder();
					
					convertView = mInflater.inflate(R.layout.business_item , null);
					
					viewHolder.fl_text = ViewFindUtils.find(convertView, R.id.business_item_tv_describe);
					
					convertView.setTag(viewHolder);
					
					
				} else {
					
					viewHolder = (ViewHolder) convertView.getTag();
					
				}
				
				
				viewHolder.fl_text.setText(item);
				
			} catch (Exception e) {
				
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

			return convertView;
		}

		public class ViewHolder {
			
			public TextView fl_text ; // 业务类型
			
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call at the end of onCreate.
		this.unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		
		// Only the evaluation request is handled here. A result extra other than "evealutionOk"
		// leaves the label unchanged.
		if(requestCode == CODE){
			if(intent!=null){
				if(intent.getStringExtra("result").equals("evealutionOk")){
					mMakeSure.setText("已评价");
					mMakeSure.setBackgroundColor(Color.argb(50, 80, 80, 80));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Handles "fwguangbo" broadcasts. When the "isFw" extra is true, it takes the order id from
	 * the "id" extra and stores it in the shared ordernewIdx, so later confirm, change and finish
	 * requests use it. It then reloads the provider panel through catchPostman. Exceptions are
	 * only logged.
	 */
	class FWCatchBroadCastReceiver extends BroadcastReceiver{

		public FWCatchBroadCastReceiver() {}
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String actionx = intent.getAction();
				if(actionx!=null)
					if(actionx.equals("fwguangbo")){
						int order_state  = intent.getIntExtra("businessState", -10);
						boolean isFw = intent.getBooleanExtra("isFw", false);
						
						if(isFw){
							
							  ordernewIdx = intent.getStringExtra("id") ;
							  
							  catchPostman(ordernewIdx);
							  
							
						}
					}
			} catch (Exception e) {
				L.e(LOG_TAG, e.getLocalizedMessage() ,e);
			}
		}
		
		
	}
	
}

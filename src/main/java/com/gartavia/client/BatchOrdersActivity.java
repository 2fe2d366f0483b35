/*
 * Runs the batch delivery form: one sender (address, phone, coordinates, prefilled from the
 * launching intent) and up to five recipient rows held in a list adapter. Each recipient is
 * entered in a pop-up dialog whose address comes back from SiteMapActivity through
 * onActivityResult, which then calls doFy to price that leg. Each add, edit or delete in the
 * adapter calls checkOrder, which re-prices the whole batch on the server and replaces the rows
 * with the returned ones. On submit, doSubmitOrder creates the batch, optionally with a booked
 * pickup time, then payDialog and dopay handle payment by balance, Alipay or WeChat. Several
 * static flags (isBatch, sendType, wxSku, wxThis) are shared with payment callbacks and other
 * screens.
 */
package com.gartavia.client;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.fragment.FragmentSendAddr;
import com.gartavia.client.jsonbean.Order;
import com.gartavia.client.jsonbean.ProvinceBean;
import com.gartavia.client.jsonbean.RecipientsItem;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.utils.FmPtUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.x.async.utils.HttpAsyncUtils;
import com.x.utils.L;
import com.x.utils.Ts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.gartavia.client.pay.WxPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gartavia.client.pay.ZfbInfo;
import com.gartavia.client.pay.ZfbPay;

public class BatchOrdersActivity extends BaseActivity{
	private static final String LOG_TAG = "BatchOrdersActivity";
	/**
	 * Set to the batch sku in doResult just before a WeChat payment starts, so code outside this
	 * activity can read which batch is being paid.
	 */
	public static String wxSku;
	/**
	 * Set to the current instance in doResult, next to wxSku, before the WeChat payment call.
	 */
	public static BatchOrdersActivity wxThis;	//微信支付回调
	/**
	 * Set back to true in every onResume, so a returning WeChat payment is treated as a batch
	 * payment while this screen is in front.
	 */
	public static boolean isBatch=true;			//微信支付使用，判断当前是单独下单，还是批量下单  【false=单独下单  true=批量下单】
	/**
	 * 1 means pickup now and 2 means a booked pickup time. It is reset to 1 in bookTime during
	 * onCreate and set to 2 only when the time picker confirms a choice. doSubmitOrder and its
	 * response handler branch on it.
	 */
	private static int sendType=1;

	private LinearLayout mLinearLayoutTotal;
	private Button mButtonCommit;	//确定按钮
	private ImageView mButtonBack;	//返回按钮ImageView
	private EditText mEditTextSenderPhone;//发件人手机号码
	private ListView mListView;			//listview
	private TextView mSelectPhone,		//选择手机号码的TextView
						ddsm_tstv,		//支付金额的TextView
						zj_tstv,		//总价的TextView
						jl_tstv,		//距离的TextView
						site_j_add_tstv,//发件人地址下面的TextView

						site_s_add_tstv,//收件人地址下面的TextView
						mTextFyExplain,
						site_j_tstv,site_s_tstv	,	//寄件和收件的TextView
						mTextShiping,//总运费
						mTextPay,//实付金额
						mTextSheng;//优惠信息

	private ImageButton mImageButtonAdd;		//添加地址的ImageButton
	private TextView mTitleView,//标题textview
						mAddButton//添加地址button
						,dialogPhone;//收件人选择手机号码的TextView
	private MyListViewAdapter adapter;		//适配器
	private RelativeLayout wxpaid,//微信RelativeLayout
					balancepaid,//余额RelativeLayout
					alipaid;//支付宝RelativeLayout
	private Dialog dialog;	//支付Dialog
	private NormalDialog dialogs;	//预约提醒Dialog
	private EditText dialogEditTextPhone,//收件人手机号码
			mydialogremarkEdtv;	//收件人备注

	private LinearLayout mAdressBox;//发件人地址
	private LinearLayout mLinearLayout;	//收件人地址下，显示总价与里程的LinearLayout
	private Button recipientsInformationMakeSure;//收件人地址信息中，确定button
	private Button mButtonMakesurepay;		//确定支付button
	private LinearLayout dialogAdressLinearLayout;//收件人地址信息中，选择地址的LinearLayout

	private Dialog mAlertDialog;//添加收件人的Dialog

	private static int first=0,second=1;	//first代表寄件,second代表收件

	/**
	 * The start and end coordinates are kept as strings. A null endLongitude or endLatitude means
	 * no recipient location has been chosen; both the dialog's confirm button and onActivityResult
	 * check for this. cityCode comes from a zone lookup by city name or from the map result.
	 */
	private String end,			//收件人地址
			start,				//寄件人地址
			senderAdress,		//当前页，寄件人地址
			senderPhone,        //当前页，寄件人电话
			senderAdressAdd,//寄件人地址下面的地址
			startLongitude,startLatitude,
			endLongitude,endLatitude,
			cityCode,			//城市代码
			mileage,			//距离
			shipping,			//总价
			tx,
			hour,
			minute,
			batchId;			//返回的id
	private String startAddr2,endAddr2;
	/**
	 * The first order of the created batch, parsed from the submit response. After a balance
	 * payment it is passed to the detail screen.
	 */
	private Order order2;
	/**
	 * Index of the row being edited. The row's edit button sets it, and add(), recipientsMakeSure
	 * and MyListViewAdapter.add read it while code is 0.
	 */
	private int position1;		//选中位置
	/**
	 * Mode shared by add(), recipientsMakeSure and MyListViewAdapter.add: 1 appends a new
	 * recipient, 0 replaces the row at position1. The add buttons set it to 1; a row's edit button
	 * sets it to 0.
	 */
	private int code=1;//0,1;0修改,1添加
	/**
	 * Request code for picking the sender's phone from contacts. CONTACTS1 below is the one for
	 * the recipient phone inside the add dialog.
	 */
	private static final int CONTACTS = 1001;
	
	private static final int CONTACTS1 = 1000;
	/**
	 * The submit response is kept in this field so the booking reminder dialog's confirm button
	 * can later pass it to payDialog.
	 */
	private JSONObject json=null;
	private JSONObject orderBack=null;
	private String mapType="1";	//地图类型   高德=1  百度=2
	private Intent intent;
	/**
	 * The choice carries over between payment dialogs, because payDialog does not reset it. A new
	 * screen starts with WeChat selected.
	 */
	private int payType=3;		//支付方式类型   1余额  2支付宝  3微信
	private ImageView rdbt_1,rdbt_2,rdbt_3;//支付按钮
	View vMasker;

	OptionsPickerView pvOptions;//选择时间
	TimePickerView pvTime;//选择时间
	/**
	 * Three-level data for the linked time picker: day, then hours for that day, then minutes for
	 * that hour. An index chosen at one level selects the list at the next level, so the three
	 * lists must stay aligned.
	 */
	private ArrayList<ProvinceBean> optionsDay = new ArrayList<>();   	//时间选择器  天数
	private ArrayList<ArrayList<String>> optionsHour = new ArrayList<>();   	//时间选择器 小时
	private ArrayList<ArrayList<ArrayList<String>>> optionsMinute = new ArrayList<>();   	//时间选择器 分钟

	private ArrayList<String> options2Items_01 = new ArrayList<>();
	private ArrayList<String> options2Items_02 = new ArrayList<>();
	private ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

	private int selectDay;
	private int selectH;
	private int selectM;
	/**
	 * Tells onActivityResult whether the returned map address fills the sender (0) or the
	 * recipient dialog (1). It must be set before SiteMapActivity is launched.
	 */
	private int site_state=0;   //0=寄件   1=收件
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//时间转换

	private String srvType;
	private ArrayList<ArrayList<String>> data=new ArrayList<>();
	private TextView tvTime,tvOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_orders);
		mLinearLayoutTotal=(LinearLayout)findViewById(R.id.activity_batch_orders_linearlayout_total);
		mButtonCommit=(Button)findViewById(R.id.activity_batch_orders_btn_commit);
		mListView = (ListView)findViewById(R.id.activity_batch_orders_listView_view);
		adapter = new MyListViewAdapter(BatchOrdersActivity.this);
		mListView.setAdapter(adapter);//初始化listview

		intent = getIntent();	//获取传来的intent
		mTitleView = (TextView)findViewById(R.id.activity_batch_orders_tv_title);//标题
		mButtonBack=(ImageView)findViewById(R.id.activity_batch_orders_btn_back);//顶部返回按钮
		mEditTextSenderPhone = (EditText)findViewById(R.id.activity_batch_orders_phoneNumEdtv_view);	//寄件人手机号码edittext
		// Sender phone, addresses and coordinates all start from intent extras. If an extra is
		// missing, its field stays null until the map or contacts picker supplies a value.
		senderPhone=intent.getStringExtra("senderPhone");
		mEditTextSenderPhone.setText(senderPhone);
		startLongitude=intent.getStringExtra("startLongitude");
		startLatitude=intent.getStringExtra("startLatitude");

		mSelectPhone = (TextView)findViewById(R.id.activity_batch_orders_tv_phonenumber);//选择手机号码的TextView
		mAddButton = (TextView)findViewById(R.id.activity_batch_orders_btn_add_receiptAdress);	//添加收件人地址
		mImageButtonAdd = (ImageButton)findViewById(R.id.activity_batch_orders_imageButton_addReceiptAdress);//添加收件人地址
		site_j_tstv=(TextView)findViewById(R.id.activity_batch_orders_site_j_tstv_view);
		senderAdress=intent.getStringExtra("senderAdress");
		// start and startAddr2 mirror the sender text shown on screen. checkOrder and the local
		// address save read these fields, while doSubmitOrder reads the text views.
		start=senderAdress;
		site_j_tstv.setText(senderAdress);
		site_j_add_tstv=(TextView)findViewById(R.id.activity_batch_orders_site_j_add_tstv_view);//寄件人详细地址下TextView
		senderAdressAdd=intent.getStringExtra("senderAdressAdd");
		startAddr2=senderAdressAdd;
		site_j_add_tstv.setText(senderAdressAdd);
		mAdressBox=(LinearLayout)findViewById(R.id.activity_batch_orders_linearbox_adress);//寄件人详细地址的Layout
		mTextFyExplain=(TextView)findViewById(R.id.textView1);
		mTextFyExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//费用说明
		mTextFyExplain.getPaint().setAntiAlias(true);
		mTextShiping=(TextView)findViewById(R.id.activity_batch_orders_tv_shipping);
		mTextPay=(TextView)findViewById(R.id.activity_batch_orders_tv_money);
		mTextSheng=(TextView)findViewById(R.id.activity_batch_orders_tv_youhui);
		mLinearLayout=(LinearLayout)findViewById(R.id.activity_batch_orders_linear_view);

		// Only listeners are attached here; no request is made until the user acts. bookTime runs
		// last and resets the static sendType to 1 for this screen.
		selectShipperAdress();	//寄件人地址的监听
		addImageButtonReceiptAdress();//添加收货地址的监听
		addReceiptAdress();//添加收货地址的监听
		selectPhone();//选择手机号码的监听
		senderPhoneChanged();//寄件人手机号码被选择
		buttonBack();//返回按钮的监听
		editTextClick();//寄件人手机号码点击
		buttonCommite();
		fyExplain();
		bookTime();
	}

	//==========================预约时间============================
	private void bookTime() {
		// Clears any booked-time state left by an earlier instance, because sendType is static.
		sendType=1;
		tvTime=(TextView)findViewById(R.id.activity_batch_orders_tv_time);
		pvOptions=new OptionsPickerView<ProvinceBean>(this);
		// initData must fill the three option lists before setPicker receives them.
		initData();
		pvOptions.setPicker(optionsDay, optionsHour, optionsMinute, true);
		pvOptions.setLabels("", "时", "分");
		pvOptions.setTitle("选择时间");
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The three indices address the aligned lists built in initData. For example,
				// choosing 明天 / 9 / 0 sets hour "9", minute "0" and tx "明天9点0分".
				hour=optionsHour.get(options1).get(option2);
				minute=optionsMinute.get(options1).get(option2).get(options3);
				tx=optionsDay.get(options1).getPickerViewText()+hour+"点"+minute+"分";
				tvTime.setText(tx);
				// Choosing any time turns the order into a booked order; nothing in this class
				// switches it back to 1 except a new onCreate.
				sendType=2;
			}
		});
		tvTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pvOptions.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flags that other screens' flows set on shared classes, and marks batch mode,
		// so payment callbacks route results here.
		ServicePayActivity.isFw=false;
		FragmentSendAddr.isOrder=false;
		isBatch=true;//批量下单时，微信支付回调所用参数
		ServiceDetailNextActivity.isFWSpay=false;
	}

	//==========================费用说明============================
	private void fyExplain() {
		mTextFyExplain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ac, WebViewActivity.class);
				intent.putExtra("title_txt", "费用说明");
				intent.putExtra("url", "http://www.errand-app.example/views/webview/bat.html");
				startActivity(intent);
			}
		});
	}

	private void buttonCommite() {
		mButtonCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commite();
			}
		});
	}
	/*
	 * 确定按钮被点击
	 */
	protected void commite() {
		// A missing user sends the user to the login screen with isBack set, and no order is
		// built. Otherwise the sender phone must be non-empty before doSubmitOrder runs.
		UserCInfo userinfo= FmPtUtils.getUserInfo(this);
		if(userinfo==null||userinfo.equals("")){
			Intent intentL=new Intent(this,LoginActivity.class);
			intentL.putExtra("isBack", true);
			startActivity(intentL);
		}else {
			//寄件人手机号码不能为空
			String c=mEditTextSenderPhone.getText().toString();
			if(c==null||c.equals("")){
				Ts.showShort(this,"请输入手机号码");
			}
			else{
				doSubmitOrder();
			}
		}
	}

	/**
	 * 提交整理后的订单
	 */
	private void doSubmitOrder() {
		// The order city is the name shown on MainActivity's location label. If it is empty, the
		// submission stops with a prompt.
		String city= MainActivity.home_location_text.getText().toString();
		if(TextUtils.isEmpty(city)){
			Ts.showShort(ac,"请选择要下单的城市");
		}else{
			List<openCity.ZonesBean> mycityZone=MainActivity.mycityZone;
			// Scans every zone and keeps the last one whose name equals the city. If none matches,
			// cityCode keeps whatever value doFy or a map result left in it.
			for (int i = 0; i < mycityZone.size(); i++) {//取得cityCode
				openCity.ZonesBean bean=mycityZone.get(i);
				if(city.equals(bean.getName())){
					cityCode=bean.getBaidu();
				}
			}
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("action","OrderWrite");//请求类型
				JSONObject position=new JSONObject();
				position.put("cityCode", cityCode);
				// The request always sends mapType "2", whatever the mapType field holds.
				position.put("mapType", "2");
				jsonObject.put("position",position);
				JSONObject order=new JSONObject();//单独一单
				// Sender fields are read from the visible text views; onActivityResult keeps these
				// in step with start and startAddr2.
				order.put("start",site_j_tstv.getText().toString());//寄件地址
				order.put("fromPhone",mEditTextSenderPhone.getText().toString());
				order.put("startAddr2", site_j_add_tstv.getText().toString());//寄件详细
				order.put("startLongitude",startLongitude);//寄件经度
				order.put("startLatitude",startLatitude);//寄件纬度
				// Only a scheduled order (sendType 2) carries a pickup time, built as the chosen
				// day's date plus the chosen hour and minute with seconds "00".
				if(sendType==2){
					SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");
					Calendar day=Calendar.getInstance();
					// Only a "明天" prefix moves the date forward. For example, choosing 明天, hour
					// "9", minute "0" gives tomorrow's yyyy-MM-dd followed by " 9:0:00". Hours and
					// minutes are not zero-padded.
					if(tx.startsWith("明天"))day.add(Calendar.DAY_OF_MONTH,1);
					String date=sDateFormat.format(day.getTime());
					order.put("sendType",sendType);//发货方式
					order.put("takeAtStr",date+" "+hour+":"+minute+":"+"00");//发货时间
				}
				// Each adapter row becomes one entry of the "end" array, in list order, carrying
				// its address, coordinates, phone, remark and tip. The adapter's money and mileage
				// are not sent here.
				JSONArray end=new JSONArray();
				for (int j = 0; j < adapter.getItems().size(); j++) {
					RecipientsItem item=adapter.getItems().get(j);
					JSONObject object10=new JSONObject();
					object10.put("addr", item.getAddr());
					object10.put("addr1", item.getAddr1());
					object10.put("longitude",item.getLongitude());//收件经度
					object10.put("latitude",item.getLatitude());//收件纬度
					object10.put("name",item.getName());
					object10.put("phone",item.getShippingPhone());//收件人电话
					object10.put("remark",item.getRemark());//备注
					object10.put("tip",item.getTip());//小费
					end.put(object10);
				}
				order.put("end",end);
				jsonObject.put("order",order);
				Log.v(LOG_TAG,"pay="+jsonObject.toString());
				//==========================================
				//将订单中的所有地址取出来，并保存到本地
				//寄件地址
				FmPtUtils.saveJsonPositionx(this,cityCode,start,startAddr2,startLongitude,startLatitude);
				//收件地址
				for (int i = 0; i < adapter.getItems().size(); i++) {
					RecipientsItem item=adapter.getItems().get(i);
					FmPtUtils.saveJsonPositionx(this,cityCode,item.getAddr(),item.getAddr1(),
							item.getLongitude(),item.getLatitude());
				}
				//===========================================
				Log.v(LOG_TAG,jsonObject.toString());
				// Creates the batch on the server. Only a response with state "0" moves on to
				// payment; any other state shows nothing, and onFailure is empty.
				HttpAsyncUtils.post(true,this, "user/order/create/batch", jsonObject.toString(), new HttpAsyncUtils.OnHttpListener() {
					@Override
					public void onStart() {}
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String jsonb=responseInfo.result.toString();
						try {
							json=new JSONObject(jsonb);
							Log.v(LOG_TAG,"----------"+json.toString());
							String state=json.getString("state");
							if(state!=null&&state.equals("0")){
								Ts.showShort(BatchOrdersActivity.this,"下单成功");
								Log.v(LOG_TAG,json.toString());
								// Only the first order in batch.orders is kept; payDialog later
								// reads the batch-level pay amount and sku from the same response.
								JSONObject order = json.getJSONObject("batch").getJSONArray("orders").getJSONObject(0);
								order2 = new Gson().fromJson(order.toString(), Order.class);
								// An immediate order goes straight to payment. A booked order
								// first shows the chosen time, which cannot be cancelled by
								// tapping outside. Only its confirm button opens payment; the
								// cancel button just closes it, leaving the created batch unpaid.
								if(sendType==1){
									payDialog(json);//支付dialog
								}else{
									dialogs = new NormalDialog(BatchOrdersActivity.this);
									dialogs.content("您预约的时间为："+tx+",我们将提前20分钟安排跑客为您服务，请耐心等待。")//
											.style(1)//
											.title("小助手提醒您：")//
											.btnText("取消","确定")
											.titleTextSize(23)//
											.show();
									dialogs.setCancelable(false);
									dialogs.setCanceledOnTouchOutside(false);
									dialogs.setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialogs.dismiss();
													dialogs.dismiss();
												}
											},
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialogs.dismiss();
													payDialog(json);//支付dialog
												}
											});
								}
							}
						} catch (JSONException e) {
							Ts.showShort(BatchOrdersActivity.this,"下单失败！");
							L.e(LOG_TAG, e.getLocalizedMessage(), e);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/*
	 * 寄件人手机号码被点击
	 */
	private void editTextClick() {
		mEditTextSenderPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once any recipient row exists, the sender phone is locked, keeping the sender
				// fixed for rows already priced against it. It is unlocked only when the last row
				// is deleted.
				if(adapter.getItems().size()!=0){
					mEditTextSenderPhone.setEnabled(false);
					mEditTextSenderPhone.setFocusable(false);
					Toast.makeText(BatchOrdersActivity.this, "当前已经收货信息编辑\n发货信息不可更改", Toast.LENGTH_SHORT).show();
				}else{
					mEditTextSenderPhone.setEnabled(true);
					mEditTextSenderPhone.setFocusable(true);
				}
			}
		});
	}

	/**
	 * 寄件人Layout的点击事件
	 */
	private void selectShipperAdress() {
		mAdressBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lock rule as the phone field: the sender address can only be changed while
				// the recipient list is empty.
				if(adapter.getItems().size()!=0){
					Toast.makeText(BatchOrdersActivity.this, "当前已经收货信息编辑\n发货信息不可更改", Toast.LENGTH_SHORT).show();
				}else{
					site_state =0;
					Intent intent=new Intent(ac, SiteMapActivity.class);
					intent.putExtra("isBatch", true);
					// Request code 1002 is matched against the result code in onActivityResult;
					// site_state 0 routes the returned address to the sender.
					startActivityForResult(intent,1002);
				}
			}
		});
	}

	/**
	 * 添加地址addReceiptAdress
	 */
	private void addImageButtonReceiptAdress() {
		mImageButtonAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mode 1 makes add() open an empty dialog and makes the adapter append the new
				// row.
				code=1;
				add();
			}
		});
	}

	/**
	 * 添加地址addReceiptAdress
	 */
	private void addReceiptAdress() {
		mAddButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTitleView.setText("配送地址");
				code=1;
				add();
			}
		});
	}

	/*弹出Dialog来添加收件人信息*/
	@SuppressLint("NewApi")
	public void add() {
		// The list holds at most five recipients. With five rows the dialog does not open even for
		// an edit, because this check runs before the mode is looked at.
		if(adapter.getItems().size()==5){
			Toast.makeText(this, "最多只能有五个订单哦", Toast.LENGTH_SHORT).show();
		}else{
			// Clearing the end coordinates for a new row forces the user to pick an address before
			// confirming. In edit mode they are loaded from the row, so an unchanged address still
			// passes the check.
			if(code==1){
				endLongitude=null;
				endLatitude=null;
			}else if (code==0){
				endLongitude=adapter.getItems().get(position1).getLongitude();
				endLatitude=adapter.getItems().get(position1).getLatitude();
			}
			View view=LayoutInflater.from(this).inflate(R.layout.mydialog, null);
			mAlertDialog = new Dialog(this, R.style.theme_dialog);
			mAlertDialog.setContentView(view);
			mAlertDialog.show();
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
			android.view.WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			// Widens the dialog to the full display width.
			p.width = d.getWidth(); // 宽度设置为屏幕
			mAlertDialog.getWindow().setAttributes(p); // 设置生效
			mAlertDialog.setCanceledOnTouchOutside(true); // 点击屏幕外Dialog消失
			dialogAdressLinearLayout=(LinearLayout)view.findViewById(R.id.mydialog_site_s);//收件人地址被弹窗点击的LinearLayout
			site_s_tstv=(TextView)view.findViewById(R.id.mydialog_s_tstv);
			// In edit mode each dialog field is refilled from the row at position1.
			if(code==0){
				site_s_tstv.setText(adapter.getItems().get(position1).getAddr());
				site_s_tstv.setVisibility(View.VISIBLE);
			}
			site_s_add_tstv=(TextView)view.findViewById(R.id.mydialog_s_add_tstv);
			if(code==0){
				site_s_add_tstv.setText(adapter.getItems().get(position1).getAddr1());
			}
			dialogEditTextPhone=(EditText)view.findViewById(R.id.mydialog_phoneNumEdtv);

			if(code==0){
				dialogEditTextPhone.setText(adapter.getItems().get(position1).getShippingPhone());
			}
			mydialogremarkEdtv=(EditText)view.findViewById(R.id.mydialog_remarkEdtv);
			if(code==0){
				mydialogremarkEdtv.setText(adapter.getItems().get(position1).getRemark());
			}
			recipientsInformationMakeSure=(Button)view.findViewById(R.id.send_im_order);
			zj_tstv=(TextView)view.findViewById(R.id.mydialog_zj_tstv);
			if(code==0){
				// The "总价(元)\n" prefix is 6 characters and the distance prefix "距离（千米）\n" is 7;
				// recipientsMakeSure strips exactly these lengths to read the values back.
				zj_tstv.setText("总价(元)\n" + adapter.getItems().get(position1).getMoney());
			}
			jl_tstv=(TextView)view.findViewById(R.id.mydialog_jl_tstv);
			if(code==0){
				jl_tstv.setText("距离（千米）\n"+adapter.getItems().get(position1).getMiles());
			}
			// The dialog is inflated anew on each call, so the confirm, phone and address
			// listeners are attached to the new views every time.
			recipientsMakeSure();
			dialogPhone=(TextView)view.findViewById(R.id.mydialog_phoneNumXz);

			dialogPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picked contact returns under CONTACTS1, and onActivityResult writes it
					// into this dialog's phone field.
					Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent,CONTACTS1);
				}
			});

			addressListener();//添加地址的监听
		}
	}
	/*
	 * 完成后的确定按钮
	 */
	private void recipientsMakeSure() {
		recipientsInformationMakeSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isOK;
				// Checks run in order: location chosen, address text no longer the placeholder,
				// phone non-empty, phone pattern, then price computed. The first one that fails
				// shows its toast and leaves the dialog open.
				if(endLongitude==null||endLatitude==null){
					isOK=false;
				}else{
					isOK=true;
				}
				if(isOK!=true){
					Toast.makeText(BatchOrdersActivity.this, "请完成地址的选择", Toast.LENGTH_SHORT).show();
				}else if(site_s_add_tstv.getText().toString().equals("请选择发货地址")){
					Toast.makeText(BatchOrdersActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
				}
				else{
					String str=dialogEditTextPhone.getText().toString();
					// Accepts exactly 11 digits: a 1, then one of 3, 5, 8, 7 or 4, then nine more
					// digits.
					String format="[1][35874]\\d{9}";
					boolean b=str.matches(format);

					if(str.equals("")){
						Toast.makeText(BatchOrdersActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					}else if(!b){
						Toast.makeText(BatchOrdersActivity.this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
					}else if(zj_tstv.getText().toString().substring(6).equals("%s")){
						Toast.makeText(BatchOrdersActivity.this, "总价没有计算完成，请重试", Toast.LENGTH_SHORT).show();
					}
					else{
						RecipientsItem item=new RecipientsItem();
						item.setShippingaddress(site_s_tstv.getText().toString()+"\n"+
								site_s_add_tstv.getText().toString());
						item.setShippingPhone(str);
						item.setRemark(mydialogremarkEdtv.getText().toString());
						// Money and shipping both take the per-leg price from the dialog;
						// checkOrder later replaces money with the server's per-order pay.
						item.setMoney(zj_tstv.getText().toString().substring(6));
						item.setShipping(zj_tstv.getText().toString().substring(6));
						item.setMiles(jl_tstv.getText().toString().substring(7));
						item.setAddr(site_s_tstv.getText().toString());
						item.setAddr1(site_s_add_tstv.getText().toString());
						item.setLongitude(endLongitude);
						item.setLatitude(endLatitude);
						// State "1" selects the plain row layout in the adapter; checkOrder may
						// reassign states after re-pricing.
						item.setState("1");//item.setState-----1：推单条1
						item.setName("");
						item.setTip("0");
						// In edit mode the old row is removed first. adapter.add then inserts at
						// position1, because code is still 0, so the edited row keeps its place.
						if(code==0){
							adapter.getItems().remove(position1);
							adapter.add(item);
						}else if(code==1)
							adapter.add(item);
						// Adding a row locks the sender phone and shows the price summary area.
						mEditTextSenderPhone.setFocusable(false);
						mEditTextSenderPhone.setEnabled(false);
						mTitleView.setText("批量下单");
						mLinearLayout.setVisibility(View.VISIBLE);
						mAlertDialog.cancel();
					}
				}
			}
		});
	}

	/**
	 * 添加Dialog下的地址选择监听
	 */
	private void addressListener() {
		dialogAdressLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// site_state 1 routes the map result into this dialog's recipient fields and end
				// coordinates.
				site_state =1;
				Intent intent=new Intent(ac, SiteMapActivity.class);
				intent.putExtra("isBatch", true);
				startActivityForResult(intent,1002);
			}
		});
	}

	/**
	 * 选择电话号码
	 */
	private void selectPhone() {
		mSelectPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter.getItems().size()!=0){
					Toast.makeText(BatchOrdersActivity.this, "当前已经进入收货信息编辑\n发货信息不可更改", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent,CONTACTS);
				}
			}
		});
	}
	/*
     * 寄件人手机号码文字被改变 onTextChanged
     */
	private void senderPhoneChanged() {
		mEditTextSenderPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps senderPhone equal to the field on every edit, including text set by the
				// contacts picker.
				senderPhone=mEditTextSenderPhone.getText().toString();
			}
		});
	}
	private void buttonBack() {
		mButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
	}
	/**
	 * 处理返回
	 */
	protected void back() {
		// Leaving the screen needs confirmation: the cancel button only closes the dialog, the
		// confirm button finishes the activity, and tapping outside does nothing.
		final NormalDialog dialog=new NormalDialog(ac);
		dialog.content("确定要取消发货吗?")//
				.style(1)//
				.btnText("取消","确定")
				.titleTextSize(23)//
				.title("友情提示")
				.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						ac.finish();
					}
				});
	}
	/*
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirmation dialog. super is not called, and false is returned
		// for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
		}
		return false;
	}
	/*
	 * 上个activity传来值，由此处接收
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A map result is recognised only when data is present and the result code equals the
		// request code (1002). Contacts results fall through to the branches below.
		if(data!=null&&requestCode==resultCode){
			String site_info=data.getStringExtra("site_info");
			String site_add_info=data.getStringExtra("site_add_info");
			// A missing detail line becomes an empty string, so the address views never show null.
			if(site_add_info==null){site_add_info="";}
			String longitude=data.getStringExtra("longitude");
			String latitude=data.getStringExtra("latitude");
			String cityCodex=data.getStringExtra("cityCode");
			// site_state decides which side the result fills; the other side's fields are left
			// untouched.
			if(site_state==0){
				site_j_tstv.setVisibility(View.VISIBLE);
				site_j_tstv.setText(site_info);
				site_j_add_tstv.setText(site_add_info);
				start=site_info;
				startAddr2=site_add_info;
				startLongitude=longitude;
				startLatitude=latitude;
			}else if(site_state==1){
				site_s_tstv.setVisibility(View.VISIBLE);
				site_s_tstv.setText(site_info);
				site_s_add_tstv.setText(site_add_info);
				end=site_info;
				endAddr2=site_add_info;
				endLongitude=longitude;
				endLatitude=latitude;
			}
			// A city code from the map replaces the current one, but doFy and doSubmitOrder can
			// overwrite it again through the zone name lookup.
			if(cityCodex!=null){cityCode=cityCodex;}
			boolean isOK;
			// A leg is priced only when both sender and recipient coordinates are known. A sender
			// change with no recipient location chosen does not trigger a request.
			if(startLongitude==null||startLatitude==null||endLongitude==null||endLatitude==null){
				isOK=false;
			}else {
				isOK=true;
			}
			if(isOK){
				doFy();
			}
		}else if(requestCode==CONTACTS){
			try {
				//取得手机号码
				String num = FmPtUtils.getPhoneNumber(this, data);
				L.d(LOG_TAG, ">>>> 手机号:" + num);
				if (num != null) {
					mEditTextSenderPhone.setText(""+num);
					senderPhone=num;
				}
			} catch (Exception e) {
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}

		}else if(requestCode==CONTACTS1){
			try {
				//取得手机号码
				String num = FmPtUtils.getPhoneNumber(this, data);
				L.d(LOG_TAG, ">>>> 手机号:" + num);
				if (num != null) {
					dialogEditTextPhone.setText(""+num);
				}
			} catch (Exception e) {
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 计算费用
	 */
	private void doFy() {
		try {
			// An empty cityCode is first filled from the zone matching MainActivity's city name.
			if(cityCode==null||cityCode.equals("")){
				String citys= MainActivity.home_location_text.getText().toString();
				if(citys.equals("")){
					Ts.showShort(ac,"请选择要下单的城市");
					return;
				}else{
					List<openCity.ZonesBean> mycityZone= MainActivity.mycityZone;
					for (int i = 0; i < mycityZone.size(); i++) {
						openCity.ZonesBean bean=mycityZone.get(i);
						if(citys.equals(bean.getName())){
							cityCode=bean.getBaidu();//取得cityCode
						}
					}
				}
			}
			// The lookup runs again unconditionally, so a matching zone name overrides any
			// cityCode from the map result. An empty city shows a prompt and sends no request.
			String city= MainActivity.home_location_text.getText().toString();
			if(city.equals("")){
				Ts.showShort(ac,"请选择要下单的城市");
			}else{
				List<openCity.ZonesBean> mycityZone= MainActivity.mycityZone;
				for (int i = 0; i < mycityZone.size(); i++) {
					openCity.ZonesBean bean=mycityZone.get(i);
					if(city.equals(bean.getName())){
						cityCode=bean.getBaidu();//取得cityCode
					}
				}
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("startLongitude", startLongitude);
				jsonObject.put("startLatitude", startLatitude);
				jsonObject.put("endLongitude", endLongitude);
				jsonObject.put("endLatitude", endLatitude);
				jsonObject.put("cityCode", cityCode);
				jsonObject.put("mapType","2");
				// Prices a single leg from start to end with mapType "2" and srvType "1"; the
				// result only fills the open dialog's total and distance labels.
				jsonObject.put("srvType", "1");
				String json=jsonObject.toString();
				L.d(LOG_TAG, "doFy:" + json);
				HttpAsyncUtils.post(true,this, "shipping",json, new HttpAsyncUtils.OnHttpListener() {
					@Override
					public void onStart() {}
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String jsonb=responseInfo.result.toString();
							L.d(LOG_TAG, "onSuccess:666" + jsonb);
							JSONObject jsonObject = new JSONObject(jsonb);//String转jsonObject
							if (jsonObject != null && jsonObject.getString("state").equals("0")) {
								shipping=jsonObject.getString("shipping");
								mileage=jsonObject.getString("mileage");
								// Both labels use string resources with one placeholder; "-1" is
								// substituted when the value is null.
								zj_tstv.setText(getResources().getString(R.string.s_zj, shipping==null?"-1":shipping));//总价
								jl_tstv.setText(getResources().getString(R.string.s_jl, mileage==null?"-1":mileage));//距离
							}
						} catch (Exception e) {
							Ts.showLong(BatchOrdersActivity.this, "费用计算异常："+e.getLocalizedMessage());
							L.e(LOG_TAG, e.getLocalizedMessage(), e);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only logs, so the total label keeps its unformatted
						// text and the confirm button refuses the row.
						L.d(LOG_TAG, "onFailure:666" + msg);
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
				});
			}
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
			Ts.showLong(BatchOrdersActivity.this, "费用计算异常："+e.getLocalizedMessage());
		}
	}
	/**
	 * 弹出支付Dialog
	 */
	private void payDialog(JSONObject json) {
		// Shows the payment sheet for the batch in json. The total shown comes from batch.pay, and
		// batch.sku becomes batchId, which dopay needs.
		View view=LayoutInflater.from(this).inflate(R.layout.paydialog, null);
		dialog = new Dialog(this, R.style.theme_dialog);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Setting y to the display height places the dialog at the bottom of the screen, stretched
		// to full width.
		wl.x = 0;
		wl.y =  getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true); // 点击屏幕外Dialog消失
		rdbt_1=(ImageView)view.findViewById(R.id.paydialog_rdbt_1);//余额
		rdbt_2=(ImageView)view.findViewById(R.id.paydialog_rdbt_2);//支付宝
		rdbt_3=(ImageView)view.findViewById(R.id.paydialog_rdbt_3);//微信
		ddsm_tstv=(TextView)view.findViewById(R.id.paydialog_ddsm_tstv);
		JSONObject batch = null;
		try {
			batch = json.getJSONObject("batch");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// batch stays null if the response had no "batch" object; the optString calls then run on
		// that null value.
		String pay=batch.optString("pay");
		ddsm_tstv.setText(pay);
		batchId=batch.optString("sku");
		mButtonMakesurepay=(Button)view.findViewById(R.id.paydialog_btn_makesurepay);//支付,确定按钮
		balancepaid=(RelativeLayout)view.findViewById(R.id.paydialog_relative_balancepaid);//余额支付
		alipaid=(RelativeLayout)view.findViewById(R.id.paydialog_relative_alipaid);//支付宝支付
		wxpaid=(RelativeLayout)view.findViewById(R.id.paydialog_relative_wxpaid);//微信支付
		// Both the radio images and the surrounding rows select a payment type, and the confirm
		// button starts dopay.
		relativeListener();
		imageListener();
        makesure();
	}

	/**
	 * 批量订单的新订单，进行费用和优惠计算
	 * @param mRecipientsItems
	 */
	public void checkOrder(final ArrayList<RecipientsItem> mRecipientsItems){
		// Re-prices the whole batch from the current sender fields and the given rows. Each row
		// sends its own mileage and shipping, so the server can apply batch discounts.
		JSONObject object=new JSONObject();
		try {
			object.put("action","OrderWrite");
			JSONObject order=new JSONObject();
			order.put("start",start);
			order.put("fromPhone",mEditTextSenderPhone.getText().toString());
			order.put("startAddr2",startAddr2);
			order.put("startLongitude",startLongitude);
			order.put("startLatitude",startLatitude);

			JSONArray end=new JSONArray();
			for (int i = 0; i < mRecipientsItems.size(); i++) {//循环添加收件人信息
				RecipientsItem item=mRecipientsItems.get(i);
				JSONObject json=new JSONObject();
				json.put("addr",item.getAddr());
				json.put("addr1",item.getAddr1());
				json.put("longitude",item.getLongitude());
				json.put("latitude",item.getLatitude());
				json.put("mileage",item.getMiles());
				json.put("shipping",item.getShipping());
				json.put("phone",item.getShippingPhone());
				json.put("remark",item.getRemark());
				end.put(json);
			}
			order.put("end",end);
			object.put("order",order);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.v(LOG_TAG,"object="+object.toString());
		// A successful reply replaces mTextShiping and mTextPay with the batch totals and rebuilds
		// the adapter's rows from order.end.
		HttpAsyncUtils.post(true,this, "order/batch/check", object.toString(), new HttpAsyncUtils.OnHttpListener() {
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				try {
					String jsonb=responseInfo.result.toString();
					L.d(LOG_TAG, "onSuccess:" + jsonb);
					JSONObject jsonObject=new JSONObject(jsonb);
					Log.v(LOG_TAG, "jsonObject=" + jsonObject.toString());
					if(jsonObject!=null&&jsonObject.getString("state").equals("0")){
						JSONObject order=jsonObject.getJSONObject("order");
						mTextShiping.setText(order.optString("shipping"));
						mTextPay.setText(order.optString("pay"));
						// Type "1" is a percentage discount. A disc of "85.0" becomes 8.5 and is
						// shown as "(8.5折)". Exactly "100.0" is shown as no discount.
						if(order.getString("type").equals("1")){
							String disc=order.optString("disc");
							float disc2=Float.parseFloat(disc)/10;
							String disc3=disc2+"";
							String disc4=disc3.substring(0,3);
							if(disc.equals("100.0")){
								mTextSheng.setText("(没有优惠哦)");
							}else{
								mTextSheng.setText("("+disc4+"折)");
							}
							// Rows are rebuilt from the server's end array, with money taken from
							// each entry's pay, and all marked state "1".
							ArrayList<RecipientsItem> items = new ArrayList<RecipientsItem>();
							for (int i = 0; i < adapter.getItems().size(); i++) {
								adapter.getItems().remove(i);
							}
							JSONArray end = order.getJSONArray("end");
							for (int i = 0; i < end.length(); i++) {
								JSONObject object=end.getJSONObject(i);
								RecipientsItem item = new RecipientsItem();
								item.setAddr(object.optString("addr"));
								item.setAddr1(object.optString("addr1"));
								item.setLongitude(object.optString("longitude"));
								item.setLatitude(object.optString("latitude"));
								item.setMiles(object.optString("mileage"));
								item.setShipping(object.optString("shipping"));
								item.setName(object.optString("name"));
								item.setShippingPhone(object.optString("phone"));
								item.setShippingaddress(object.optString("addr")+"\n"+object.optString("addr1"));
								item.setRemark(object.optString("remark"));
								item.setMoney(object.optString("pay"));
								item.setState("1");//item.setState-----1：推单条1
								items.add(i,item);
							}
							// addAll swaps in the new list object, so later getItems calls return
							// the server-built rows.
							adapter.addAll(items);
						}else if(order.getString("type").equals("2")){
							String shipping=order.optString("shipping");
							String pay=order.optString("pay");
							Float total=Float.parseFloat(shipping);
							Float pay1=Float.parseFloat(pay);
							Float a=total-pay1;
							String a1=a+"";
							String a2=a1.substring(0,a1.indexOf(".")+2);
							mTextSheng.setText("(省"+a2+"元)");
							ArrayList<RecipientsItem> items = new ArrayList<RecipientsItem>();
							for (int i = 0; i < adapter.getItems().size(); i++) {
								adapter.getItems().remove(i);
							}
							JSONArray end = order.getJSONArray("end");
							for (int i = 0; i < end.length(); i++) {
								JSONObject object=end.getJSONObject(i);
								RecipientsItem item = new RecipientsItem();
								item.setAddr(object.optString("addr"));
								item.setAddr1(object.optString("addr1"));
								item.setLongitude(object.optString("longitude"));
								item.setLatitude(object.optString("latitude"));
								item.setMiles(object.optString("mileage"));
								item.setShipping(object.optString("shipping"));
								item.setName(object.optString("name"));
								item.setShippingPhone(object.optString("phone"));
								item.setShippingaddress(object.optString("addr")+"\n"+object.optString("addr1"));
								item.setRemark(object.optString("remark"));
								item.setMoney(object.optString("pay"));
								// Under type "2" the first row gets state "3" (first-order layout)
								// and the others state "2".
								if(i==0){
									item.setState("3");//item.setState-----3：首单推2
								}else{
									item.setState("2");//item.setState-----2：推单条2
								}
								items.add(i,item);
							}
							adapter.addAll(items);
						}
					}
				} catch (Exception e) {
					L.e(LOG_TAG, e.getLocalizedMessage(), e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
		});
	}
	/*
	 * 支付方式选择按钮的监听
	 */
	private void imageListener() {
		// Each image sets payType and highlights only itself. relativeListener gives the row
		// layouts the same effect, so either tap target works.
		rdbt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 1;
				rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 2;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		rdbt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 3;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
			}
		});
	}
	/*
	 * 支付方式所在布局的监听
	 */
	private void relativeListener() {
		balancepaid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 1;
				rdbt_1.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		alipaid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 2;
				rdbt_1.setImageResource(R.drawable.zhifu_moren_xxh);
				rdbt_2.setImageResource(R.drawable.zhifu_xuanzhong_icon_xxh);
				rdbt_3.setImageResource(R.drawable.zhifu_moren_xxh);
			}
		});
		wxpaid.setOnClickListener(new OnClickListener() {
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
	 * 确定按钮被点击
	 */
	private void makesure() {
		mButtonMakesurepay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the request, and the chosen payType is read inside
				// dopay.
				dialog.cancel();
				dopay();
			}
		});
	}
	/**
	 * 支付提交
	 */
	protected void dopay() {
		JSONObject object=new JSONObject();
		try {
			// Pays the batch identified by batchId, which payDialog set from the created batch's
			// sku.
			object.put("action", "OrderPay");
			object.put("sku", batchId);
			object.put("clientIp", "8.8.8.8");
			object.put("payType", payType);
			// WeChat (payType 3) sends payFrom 2; balance and Alipay send payFrom 1.
			if(payType==3){
				object.put("payFrom",2);
			}else{
				object.put("payFrom",1);
			}
			object.put("openid","");
			HttpAsyncUtils.post(true,this, "user/pay/batch", object.toString(), new HttpAsyncUtils.OnHttpListener() {
				@Override
				public void onStart() {}
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					try {
						String jsonb = responseInfo.result.toString();
						L.d(LOG_TAG, "onSuccess:" + jsonb);
						JSONObject jsonObject = new JSONObject(jsonb);
						Log.v(LOG_TAG,"123456jsonObject="+jsonObject.toString());
						// Only state "0" continues to doResult; other states and onFailure show
						// nothing.
						if (jsonObject != null && jsonObject.getString("state").equals("0")) {
							doResult(payType, jsonObject);
						}
					} catch (Exception e) {
						Ts.showLong(BatchOrdersActivity.this, "支付异常 ："+e);
						L.e(LOG_TAG, e.getLocalizedMessage(), e);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {	}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 结果回调
	 * @param payType 支付类型 1=余额 2=支付宝 3=微信
	 * @param jsonObject 服务器返回数据
	 */
	private void doResult(int payType, JSONObject jsonObject) {
		// Acts on the payType captured when dopay ran. Balance is already settled by the server,
		// so it refreshes the user and opens the detail screen. Alipay and WeChat instead start an
		// SDK payment from the response.
		switch (payType) {
		case 1://支付类型  1余额   2支付宝   3微信
			FmPtUtils.upDateUser(this);//更新用户余额
			Ts.showShort(this, "[余额]支付成功");
			Intent intent=new Intent(this,BatchOrdersDetailActivity.class);
			intent.putExtra("order",order2);//查询订单
			order2.setState("2");
			startActivity(intent);
			finish();
			break;
		case 2://支付类型  1余额   2支付宝   3微信
			try {
				// state is read again as an int. Alipay parameters come from the "payTask" string,
				// which is parsed into ZfbInfo and paid under batchId.
				int state = jsonObject.getInt("state");
				if (state == 0) {
					ZfbInfo zfbInfo = new Gson().fromJson(jsonObject.getString("payTask"), ZfbInfo.class);
					ZfbPay.doPay(this, zfbInfo,batchId);
				}else {
					Ts.showLong(this, "[支付宝]支付失败 ："+state);
				}
			} catch (Exception e) {
				Ts.showLong(this, "[支付宝]支付异常 ："+e);
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
			break;
		case 3://支付类型  1余额   2支付宝   3微信
			try {
				// The statics are set before WxPay.doPay, so they are in place when the WeChat
				// result arrives outside this activity.
				wxSku=batchId;
				wxThis=this;
				boolean isOK = WxPay.doPay(this,jsonObject);
				L.d(LOG_TAG, "doWxPay:" + isOK);
			} catch (Exception e) {
				Ts.showLong(this, "[微信]支付异常 ："+e);
				L.e(LOG_TAG, e.getLocalizedMessage(), e);
			}
			break;
		}
	}

	/*
	 * 初始化时间选择
	 */
	private void initData() {
		//============时间选择=====================
		Calendar c=Calendar.getInstance();
		// Builds the pickup choices from the current clock: hours later today, then tomorrow's
		// hours up to the current hour, in 10-minute steps.
		int hour = c.get(Calendar.HOUR_OF_DAY);//时
		int minute = c.get(Calendar.MINUTE);	//分

		// From 23:00 only 明天 is offered, with hours 1 to 23. Otherwise 今天 offers hour+1 to 23 and
		// 明天 offers 0 to hour. At 14:37, for example, 今天 lists 15 to 23 and 明天 lists 0 to 14.
		if(hour>22){
			optionsDay.add(new ProvinceBean(0, "明天", "", ""));
		}else{
			optionsDay.add(new ProvinceBean(0, "今天", "", ""));
			optionsDay.add(new ProvinceBean(0, "明天", "", ""));
		}
		if(optionsDay.size()==1){
			ArrayList<String> hourTemp =new ArrayList<String>();
			for (int i = 1; i < 24; i++) {
				hourTemp.add(String.valueOf(i));
			}
			optionsHour.add(hourTemp);
		}else{
			ArrayList<String> hourTemp =new ArrayList<String>();
			// At 22:xx 今天 has only hour 23.
			for (int i = hour+1; i < 24; i++) {
				hourTemp.add(String.valueOf(i));
			}
			ArrayList<String> hourTemp2 =new ArrayList<String>();
			for (int i = 0; i <= hour; i++) {
				hourTemp2.add(String.valueOf(i));
			}
			optionsHour.add(hourTemp);
			optionsHour.add(hourTemp2);
		}

		// Rounds the minute down to a multiple of 10: at 14:37 currMinute is 30.
		int currMinute=minute/10*10;
		for (int x = 0; x < optionsDay.size(); x++) {
			ArrayList<String> tempHours =optionsHour.get(x);
			ArrayList<ArrayList<String>> hourMinutes=new ArrayList<ArrayList<String>>();
			for (int y = 0; y < tempHours.size(); y++) {
				ArrayList<String> minutes =new ArrayList<String>();
				// Only the first hour of the first day starts at currMinute. In the 14:37 example,
				// hour 15 offers 30, 40 and 50, and every other hour offers 0 to 50.
				if(x==0&&y==0){
					for (int a = currMinute; a < 60; a+=10) {
						minutes.add(String.valueOf(a));
					}
				}else {
					for (int a = 0; a < 6; a++) {
						minutes.add(String.valueOf(a*10));
					}
				}
				hourMinutes.add(minutes);
			}
			optionsMinute.add(hourMinutes);
		}

	}
	//==============时间选择END=============
	public static String getTimes(java.util.Date date) {
		// Formats a date to minute precision, without seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	/**
	 * Holds the recipient rows and draws them in one of three layouts. Its add and delete paths
	 * call the outer checkOrder, and it reads the outer code and position1 to decide where a row
	 * goes.
	 */
	class MyListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<RecipientsItem> items = new ArrayList<RecipientsItem>();
		/**
		 * Row state "1" maps to FIRST, "2" to SECOND, and any other state, including "3", to
		 * THIRD.
		 */
		private static final int FIRST=0;//单条
		private static final int SECOND=1;//推单条
		private static final int THIRD=2;//首单

		@Override
		public int getItemViewType(int position) {
			int result=0;
			// getState must not be null here, or this throws; every row built in this class is
			// given a state.
			if(items.get(position).getState().equals("1")){
				result= FIRST;
			} else if(items.get(position).getState().equals("2")){
				result= SECOND;
			}else {
				result= THIRD;
			}
			return result;
		}

		public ArrayList<RecipientsItem> getItems() {return items;}
		public void setItems(ArrayList<RecipientsItem> items) {this.items = items;}

		public MyListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the backing list with the given one rather than copying into it, then redraws.
		 */
		public void addAll(ArrayList<RecipientsItem> items1) {
			items=items1;
			notifyDataSetChanged();
		}
		/**
		 * Mode 0 inserts at position1, after recipientsMakeSure has removed the old row there.
		 * Each add, in either mode, triggers a server re-price.
		 */
		public void add(RecipientsItem item) {
			if(code==1){
				items.add(item);
			}else if(code==0){
				items.add(position1, item);
			}
			notifyDataSetChanged();
			checkOrder(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public RecipientsItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
			// Must match the three constants above, because the list reuses views per type.
			return 3;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final RecipientsItem item = items.get(position);
			// All three row layouts are read through the same view IDs, so each layout must
			// contain every one of them.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				if (getItemViewType(position) == FIRST) {
					convertView = inflater.inflate(R.layout.listview_item, parent, false);
				} else if(getItemViewType(position) == SECOND){
					convertView = inflater.inflate(R.layout.shunfeng_order_item, parent, false);
				}else if(getItemViewType(position) == THIRD){
					convertView = inflater.inflate(R.layout.shunfeng_order_item_first, parent, false);
				}
				viewHolder.shippingaddress = (TextView) convertView.findViewById(R.id.listview_item_tv_shippingaddress);
				viewHolder.shippingPhone= (TextView) convertView.findViewById(R.id.listview_item_tv_phoneNumber);
				viewHolder.remark= (TextView) convertView.findViewById(R.id.listview_item_tv_remark);
				viewHolder.miles= (TextView) convertView.findViewById(R.id.listview_item_tv_miles);
				viewHolder.money = (TextView) convertView.findViewById(R.id.listview_item_tv_money);
				viewHolder.edit = (ImageView) convertView.findViewById(R.id.listview_item_btn_edit);
				viewHolder.delete = (ImageView) convertView.findViewById(R.id.listview_item_btn_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.shippingaddress.setText(item.getShippingaddress());
			viewHolder.shippingPhone.setText(item.getShippingPhone());
			viewHolder.remark.setText(item.getRemark());
			viewHolder.miles.setText(item.getMiles());
			viewHolder.money.setText(item.getMoney());
			// The listener captures this row's position: it switches to edit mode and reopens the
			// dialog on this row.
			viewHolder.edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					code=0;
					position1=position;
					BatchOrdersActivity.this.add();
				}
			});
			viewHolder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes the row at the captured position. When the list becomes empty, the
					// price area is hidden and the sender phone becomes editable and focused
					// again.
					items.remove(position);
					if(items.size()==0){
						mLinearLayout.setVisibility(View.INVISIBLE);
						mEditTextSenderPhone.setFocusable(true);
						mEditTextSenderPhone.setEnabled(true);
						mEditTextSenderPhone.setFocusableInTouchMode(true);
						mEditTextSenderPhone.requestFocus();
						mEditTextSenderPhone.findFocus();
					}
					notifyDataSetChanged();
					// Remaining rows are re-priced; with an empty list the check is still sent,
					// with an empty end array.
					checkOrder(items);
				}
			});
			return convertView;
		}
		/**
		 * Caches a row's views so a recycled row view can be refilled without looking them up
		 * again.
		 */
		class ViewHolder {
			private TextView shippingaddress;
			private TextView shippingPhone;
			private TextView remark;
			private TextView miles;
			private TextView money;
			private ImageView edit;
			private ImageView delete;
		}
	}
}

/*
 * Builds and submits a delivery order from a form: the user picks a start and an end address
 * through SiteActivity, a phone number (typed or taken from contacts), a remark, an optional
 * booking time and up to three goods photos. Each returned address is stored in fields, and once
 * both ends have coordinates a price and distance quote is requested. Submitting posts the order
 * JSON, and on state "0" either opens AffirmOrderActivity at once or first uploads the photos as
 * one multipart request. The photo URLs in the order are built when each photo is picked, so they
 * are sent before the files themselves are uploaded.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.x.async.utils.HttpAsyncUtils;
import com.x.singleimgpicker.SingleImgPickerUtil;
import com.x.timeswitch.widget.DatePicker;
import com.x.timeswitch.widget.TimePicker;
import com.x.utils.AlertDialogUtils;
import com.x.utils.BitmapTools;
import com.x.utils.L;
import com.x.utils.ProgressDialogUtils;
import com.x.utils.Ts;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HToSendActivity extends IActivity {
	private static final String TAG = "HToSendActivity";
	/**
	 * Server-side format for takeAt, whether that value is the accepted booking time or the moment
	 * of submission.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Set to this activity in onCreate and used as the Context inside the anonymous listeners and
	 * HTTP callbacks.
	 */
	private Activity ac = null;
	/**
	 * Start-address views (the "j" side); filled when a site result arrives while site_state is 0.
	 */
	@ViewInject(R.id.site_j_tstv)
	private TextView site_j_tstv;
	@ViewInject(R.id.site_j_add_tstv)
	private TextView site_j_add_tstv;
	/**
	 * End-address views (the "s" side); filled when a site result arrives while site_state is 1.
	 */
	@ViewInject(R.id.site_s_tstv)
	private TextView site_s_tstv;
	@ViewInject(R.id.site_s_add_tstv)
	private TextView site_s_add_tstv;

	/**
	 * Start address as returned by SiteActivity; its longitude and latitude stay null until a
	 * start is chosen, and that blocks both the quote and the submit.
	 */
	private String start;
	private String startLongitude;
	private String startLatitude;
	private String startAddr2;
	/**
	 * End address with the same null-until-chosen rule as the start fields.
	 */
	private String end;
	private String endLongitude;
	private String endLatitude;
	private String endAddr2;
	/**
	 * City code from the latest site result that carried one; the quote and the submit replace a
	 * null or empty value with "0371".
	 */
	private String cityCode;
	@ViewInject(R.id.phoneNumEdtv)
	private EditText phoneNumEdtv;
	// 备注
	@ViewInject(R.id.remarkEdtv)
	private EditText remarkEdtv;
	@ViewInject(R.id.zj_tstv)
	private TextView zj_tstv;
	@ViewInject(R.id.jl_tstv)
	private TextView jl_tstv;
	// 获取手机联系人
	private static final int CONTACTS = 10001 * 10;
	private String mapType = "1";
	// 实际费用
	private String shipping;
	/**
	 * Distance from the last successful quote, shown in jl_tstv.
	 */
	private String mileage;
	/**
	 * Photo slot last tapped; uploadIconToServer shows the picked image in it and uses its id as
	 * the key in fileMaps.
	 */
	private ImageView tagImg = null;

	/**
	 * Which address the next SiteActivity result fills: 0 for the start, 1 for the end. It is set
	 * just before the activity is launched, because both launches use the same request code.
	 */
	private int site_state = 0;
	/**
	 * "order" object from a successful create response, passed to AffirmOrderActivity as a string.
	 */
	private JSONObject orderBack = null;

	@ViewInject(R.id.Rl_all)
	private RelativeLayout Rl_all;
	/**
	 * Picker widgets and popup, created again each time showdialogTimePicker runs.
	 */
	private DatePicker dp_test;
	private TimePicker tp_test;
	private PopupWindow pw;
	// 取消按钮
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	// 确定按钮
	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;
	// 滚轮触发
	private Calendar calendar;
	/**
	 * Day of month, hour and minute read from calendar when the picker opens; used as the lower
	 * limit for the picked time.
	 */
	private int currentDay;
	private int currentHour;
	private int currentMinute;
	/**
	 * Values the wheels currently show; the listeners below update them on every scroll.
	 */
	private int selectDay;
	private int selectHour;
	private int selectMinute;
	private String selectDate;
	private String selectTime;
	// 预约时间: the date and time accepted in the picker; null until one is accepted
	private String takeAt;
	/**
	 * Keeps the date part of the booking text, year, month, day and the weekday word from
	 * DatePicker, that later becomes part of takeAt.
	 */
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

		@Override
		public void onChange(int year, int month, int day, int day_of_week) {
			selectDay = day;
			selectDate = year + "年" + month + "月" + day + "日"
					+ DatePicker.getDayOfWeekCN(day_of_week);
		}
	};
	/**
	 * Pads minutes to two digits so the text matches the "H点mm分" parse pattern; hour 9, minute 5
	 * gives "9点05分".
	 */
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		@Override
		public void onChange(int hour, int minute) {
			selectTime = hour + "点" + (minute < 10 ? "0" + minute : minute)
					+ "分";
			selectHour = hour;
			selectMinute = minute;
		}
	};

	/**
	 * Photo picker created in onCreate; onActivityResult hands it any result that is neither a
	 * site nor a contacts result.
	 */
	private SingleImgPickerUtil imageUtil;

	/**
	 * One entry per photo slot, keyed by the view id, so picking again for the same slot replaces
	 * the earlier photo.
	 */
	private HashMap<Integer, FileHolder> fileMaps = new HashMap<Integer, FileHolder>();

	/**
	 * Data for one picked photo: the local file to compress and upload, the upload name and
	 * folder, and the URL placed in the order.
	 */
	public class FileHolder {
		/** 文件在sd卡中的地址 */
		public String sdPath;
		/** 文件名 如 01_20150811161640_1_2.jpg */
		public String fileName;
		/** 上传文件的目录 */
		public String path;
		/** 上传文件的网络下载地址 */
		public String url;
		public String createAt;
	}

	/**
	 * Handles the form clicks injected by ViewUtils; isOK collects the address check for the
	 * submit case.
	 */
	@OnClick({ R.id.title_back, R.id.to_site_j, R.id.to_site_s, R.id.phoneNumXz,
			R.id.fy_tstv, R.id.send_appointment,R.id.send_im_order,R.id.good_imgv1,R.id.good_imgv2,R.id.good_imgv3 })
	public void onClick(View v) {
		boolean isOK = true;
		switch (v.getId()) {
		case R.id.title_back:
			// Leaving asks first: the left button ("放弃") closes the activity, the right one only
			// closes the dialog. The dialog cannot be dismissed by back or by touching outside.
			final NormalDialog dialog = new NormalDialog(ac);
			dialog.content("您有未提交订单，是否继续？").style(1)
					.btnText("放弃", "继续").titleTextSize(23).show();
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
				}
			});
			break;

		// Both address buttons use request code 100001; site_state records which end the result
		// belongs to.
		case R.id.to_site_j:
			site_state = 0;
			startActivityForResult(new Intent(ac, SiteActivity.class),
					100001);
			break;
		case R.id.to_site_s:
			site_state = 1;
			startActivityForResult(new Intent(ac, SiteActivity.class),
					100001);
			break;
		// Opens the contacts picker; its result is read by FmPtUtils.getPhoneNumber under the
		// CONTACTS request code.
		case R.id.phoneNumXz:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, CONTACTS);
			break;
		case R.id.fy_tstv:
			AlertDialogUtils.showAlertDialog(Rl_all, ac);
			break;
			
		case R.id.send_appointment:
			showdialogTimePicker();
			break;
			
		case R.id.send_im_order:
			//没有登录，跳转到登录界面
			UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
			if (userinfo == null || userinfo.equals("")) {
				Intent intentL = new Intent(ac, LoginActivity.class);
				intentL.putExtra("isBack", true);
				startActivity(intentL);
				return;
			}
			// Start and end coordinates and cityCode must all be set before submitting; cityCode
			// is set only by a site result that carries one.
			if (startLongitude == null || startLatitude == null ||
					endLongitude == null || endLatitude == null || cityCode == null)
				isOK = false;
			if (!isOK) {
				Ts.showShort(ac, "请完成选择地址");
				return;
			}
			// An empty phone field stops the submit; the number is not otherwise checked here.
			String phoneNum = phoneNumEdtv.getText().toString();
			if (phoneNum == null || phoneNum.equals("")) {
				Ts.showShort(ac, "请输入手机号码");
				return;
			}
			doSubmitOrder();
			break;
		// Each photo slot remembers itself in tagImg before the picker opens, so the picked image
		// returns to the right view.
		case R.id.good_imgv1:
			tagImg = (ImageView) v;
			actionPicDialog(ac);
			break;
		case R.id.good_imgv2:
			tagImg = (ImageView) v;
			actionPicDialog(ac);
			break;
		case R.id.good_imgv3:
			tagImg = (ImageView) v;
			actionPicDialog(ac);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the OrderWrite request with position, order and photo parts, saves both addresses
	 * through FmPtUtils, and posts it to "user/order/create". Photo upload and navigation happen
	 * only inside the success callback. A JSONException while building the request is logged and
	 * nothing is sent.
	 */
	private void doSubmitOrder() {

		try {
			if (cityCode == null || cityCode.equals(""))
				cityCode = "0371";
			// Do submit Order
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "OrderWrite");
			JSONObject position = new JSONObject();
			position.put("cityCode", cityCode);
			position.put("mapType", 1);
			jsonObject.put("position", position);

			JSONObject order = new JSONObject();
			order.put("type", 1);
			order.put("start", start);
			order.put("startAddr2", startAddr2);
			order.put("startLongitude", startLongitude);
			order.put("startLatitude", startLatitude);
			order.put("end", end);
			order.put("endAddr2", endAddr2);
			order.put("endLongitude", endLongitude);
			order.put("endLatitude", endLatitude);
			order.put("name", "");
			order.put("phone", phoneNumEdtv.getText().toString());
			order.put("remark", remarkEdtv.getText().toString());
			order.put("tip", "");
			order.put("price", "");
			// takeAt is the time accepted in the appointment picker, sent as a booking (sendType 2),
			// else the time of submission.
			if (takeAt != null)
				order.put("sendType", 2);
			// The booking text is parsed after the first "星期" and the character after it are
			// removed, so only year, month, day, hour and minute are left for "yyyy年M月d日H点mm分",
			// which is then reformatted to the server pattern.
			order.put("takeAt", takeAt == null ? dateFormat.format(new Date())
					: dateFormat.format(new SimpleDateFormat("yyyy年M月d日H点mm分").parse(takeAt.replaceFirst("星期.", ""), new ParsePosition(0))));
			jsonObject.put("order", order);
			
			// Lists every picked photo's URL and createAt from fileMaps, in the map's iteration
			// order; count is the number of entries.
			JSONObject photo = new JSONObject();
			photo.put("count", fileMaps.size());
			JSONArray photoUrls = new JSONArray();
			for (Map.Entry<Integer, FileHolder> property : fileMaps.entrySet()) {
				JSONObject url = new JSONObject();
				FileHolder fileHolder = property.getValue();
				url.put("url", fileHolder.url);
				url.put("createAt", fileHolder.createAt);
				photoUrls.put(url);
			}
			photo.put("list",photoUrls);
			jsonObject.put("photo", photo);

			// Both addresses are saved before the request is sent, so they are kept even if the
			// order fails.
			FmPtUtils.saveJsonPositionx(ac, cityCode, start, startAddr2,
					startLongitude, startLatitude);

			FmPtUtils.saveJsonPositionx(ac, cityCode, end, endAddr2,
					endLongitude, endLatitude);

			HttpAsyncUtils.post(true, ac, "user/order/create",
					jsonObject.toString(),
					new HttpAsyncUtils.OnHttpListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result
										.toString();
								JSONObject json = new JSONObject(jsonb);
								String state = json.getString("state");

								// Any state other than "0" ends here with no message; an exception
								// in parsing shows "下单失败！".
								if (state != null && state.equals("0")) {
									orderBack = json.getJSONObject("order");
									// With no photos the order is already complete, so the
									// activity moves straight on to the confirmation screen.
									if (fileMaps == null || fileMaps.size() == 0) {
										Ts.showShort(ac, "下单成功");
										Intent intent = new Intent(ac,
										AffirmOrderActivity.class);
										intent.putExtra("orderBack",
												orderBack.toString());
										startActivity(intent);
										ac.finish();
										return;
									}
									//新建一个 HttpUtils
									HttpUtils http = new HttpUtils();
									//最长等待时间 60 秒
									http.configTimeout(60000);
									//设置缓存时间 
									http.configCurrentHttpCacheExpiry(800);
									
									// One multipart request carries every photo: a single "path"
									// field and the files named file0, file1 and so on. names is
									// only logged.
									RequestParams paramsf = new RequestParams();
									String names = "";
									int count = 0;
									for (Map.Entry<Integer, FileHolder> property : fileMaps.entrySet()) {
										Integer propertyName = property.getKey();
										FileHolder fileHolder = property.getValue();
										// Only the first entry's folder goes into "path"; every
										// name in a map shares one account and zone and differs
										// only by timestamp.
										if (names.equals("")){
											names = fileHolder.fileName;
											paramsf.addBodyParameter("path", fileHolder.path);
										} else {
											names = names + "," + fileHolder.fileName;
										}
										BitmapTools.CompressImageX compressx ;
										// Entries keyed by R.id.user_icon are scaled to 250x250
										// with quality 25; all other entries are scaled to 500x500
										// with quality 100.
										if (propertyName == R.id.user_icon) {
											compressx = BitmapTools.compressImagex(BitmapTools.getBitMapByWidthHeight(fileHolder.sdPath, 250, 250), 25);
										}else{
											compressx = BitmapTools.compressImagex(BitmapTools.getBitMapByWidthHeight(fileHolder.sdPath, 500, 500), 100);
										}
										Log.d(TAG, "上传图片 count==" + count+ "fileHolder.fileName ==" + fileHolder.fileName);
										paramsf.addBodyParameter("file"+count, 
												compressx.inStream, compressx.length,
												fileHolder.fileName);
										count ++;
									}
									Log.d(TAG, "上传图片 names==" + names);
									
									// Upload host comes from the "img.host" system property, with
									// the built-in address as fallback; it must match the host
									// used when fileHolder.url was built.
									String url = System.getProperty("img.host", "http://www.courier-service.example/") + "img/upload";
									http.send(
											HttpRequest.HttpMethod.POST,
											url,
											paramsf,
											new RequestCallBack<String>() {
												// The progress dialog opened here is closed in both
												// onSuccess and onFailure.
												@Override
												public void onStart() {
													ProgressDialogUtils.progressDialogShow(ac);
												}

												@Override
												public void onLoading(
														long total,
														long current,
														boolean isUploading) {
													
													Log.d(TAG,"上传图片 isUploading ："+isUploading);
													Log.d(TAG,"上传图片 onLoading ："+current+"/"+total);
													if (isUploading) {
														// Percent of bytes sent, capped at 100; 512 of 2048
														// bytes gives round(51200 / 2048) = 25, shown as
														// "正在上传数据： 25%".
														int progress = Math.round((current * 100f) / total);
														
														if (progress > 100)
															progress = 100;
														Log.d(TAG,"上传图片 progress ："+progress+"%");
														ProgressDialogUtils.setMsg("正在上传数据： " + progress + "%");
													}
													
												}

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													try {
														String jsonb = responseInfo.result.toString();
														Log.d(TAG, "上传图片返回：jsonb ==" + jsonb);
														JSONObject json = new JSONObject(jsonb);
														String state = json.getString("state");

														// Navigation happens only when the upload reports
														// state "0"; otherwise the order already exists but
														// the user stays on this screen.
														if (state != null && state.equals("0")) {
															Ts.showShort(ac, "下单成功");
															Intent intent = new Intent(
																	ac,
															AffirmOrderActivity.class);
															intent.putExtra(
																	"orderBack",
																	orderBack
																			.toString());
															startActivity(intent);
															ac.finish();
														}
													} catch (Exception e) {
														L.e(TAG, e.getLocalizedMessage(), e);
													} finally {
														// The dialog is closed whether parsing succeeds or
														// throws.
														ProgressDialogUtils.cancel();
													}
												}							
												@Override
												public void onFailure(
														HttpException error,
														String msg) {
													Ts.showShort(ac, "下单失败："+ msg);
													ProgressDialogUtils.cancel();
												}
											});
								}
							} catch (Exception e) {
								Ts.showShort(ac, "下单失败！");
								L.e(TAG, e.getLocalizedMessage(), e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		} catch (JSONException e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Injects the views, takes the calendar snapshot used by the time picker, sets up the photo
	 * picker callback and shows zero cost and distance until a quote arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tosend);
		ac = this;
		ViewUtils.inject(this);
		
		// Read once here, so the time picker's "now" is when the activity was created, not when
		// the dialog opens.
		calendar = Calendar.getInstance();
		
		// The callback scales the picked file to 200x200 for display and records a FileHolder for
		// the tapped slot; it does nothing if no slot was tapped or no user is logged in.
		imageUtil = new SingleImgPickerUtil(this, "") {
			@Override
			public void uploadIconToServer(String FilePath) {
				L.d("ImagePath:" + FilePath);
				try {
					Bitmap bitmap = imageUtil.getBitMapByWidthHeight(FilePath, 200, 200);
					UserCInfo userCInfo = FmPtUtils.getUserInfo(ac);
					
					if (tagImg == null || userCInfo == null) {
						return;
					}
					tagImg.setImageBitmap(bitmap);
					String userId = userCInfo.getAccount();
					String xzbh = userCInfo.getZone();
					// File name is zone_timestamp_1_account.jpg under folder zone/yyyyMMdd, and
					// the URL is built from these before any upload.
					String rq = new SimpleDateFormat("yyyyMMdd").format(new Date());
					String rqq = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					FileHolder fileHolder = new FileHolder();
					fileHolder.sdPath = FilePath;
					fileHolder.fileName = xzbh + "_" + rqq + "_1_" + userId + ".jpg";
					fileHolder.path = xzbh + "/" + rq;
					fileHolder.url = System.getProperty("img.host", "http://www.courier-service.example/") + "img/" + fileHolder.path + "/" + fileHolder.fileName;
					fileMaps.put(tagImg.getId(), fileHolder);
				} catch (Exception e) {
					L.e(TAG, e.getLocalizedMessage(), e);
				}
			}
		};
		
		// Cost and distance start at "0" through the s_zj and s_jl format strings.
		zj_tstv.setText(getResources().getString(R.string.s_zj, "0"));
		jl_tstv.setText(getResources().getString(R.string.s_jl, "0"));
	}

	/**
	 * Sorts results by request code: site results, contacts, then anything else to the photo
	 * picker. super is called after each of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.d(TAG, ">>>> resultCode:" + resultCode);
		L.d(TAG, ">>>> requestCode:" + requestCode);
		// A site result is taken only when SiteActivity returns a result code equal to the request
		// code, with data.
		if (data != null && requestCode == resultCode) {
			String site_info = data.getStringExtra("site_info");
			String site_add_info = data.getStringExtra("site_add_info");
			// A missing secondary line is shown as empty text rather than null.
			if (site_add_info == null)
				site_add_info = "";
			String longitude = data.getStringExtra("longitude");
			String latitude = data.getStringExtra("latitude");
			String cityCodex = data.getStringExtra("cityCode");
			L.d(TAG, "site_info ==" + site_info);
			L.d(TAG, "site_add_info ==" + site_add_info);
			L.d(TAG, "longitude ==" + longitude);
			L.d(TAG, "latitude ==" + latitude);
			L.d(TAG, "cityCodex ==" + cityCodex);

			// site_state, set when the picker was launched, decides which end this result
			// replaces.
			if (site_state == 0) {
				site_j_tstv.setVisibility(View.VISIBLE);
				site_j_tstv.setText(site_info);
				site_j_add_tstv.setText(site_add_info);
				this.start = site_info;
				this.startAddr2 = site_add_info;
				this.startLongitude = longitude;
				this.startLatitude = latitude;
			} else if (site_state == 1) {
				site_s_tstv.setVisibility(View.VISIBLE);
				site_s_tstv.setText(site_info);
				site_s_add_tstv.setText(site_add_info);
				this.end = site_info;
				this.endAddr2 = site_add_info;
				this.endLongitude = longitude;
				this.endLatitude = latitude;
			}
			// A result without cityCode keeps the previous code.
			if (cityCodex != null)
				this.cityCode = cityCodex;

			// A quote is requested after every address result once both ends have coordinates, so
			// changing either end refreshes the price.
			boolean isOK = true;
			if (startLongitude == null || startLatitude == null ||
					endLongitude == null || endLatitude == null)
				isOK = false;
			if (isOK)
				doFy();
		} else if (requestCode == CONTACTS) {
			try {
				String num = FmPtUtils.getPhoneNumber(ac, data);
				L.d(TAG, ">>>> 手机号:" + num);
				if (num != null)
					phoneNumEdtv.setText(num + "");
			} catch (Exception e) {
				L.e(TAG, e.getLocalizedMessage(), e);
			}	
		}else {
			imageUtil.setOnActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends both coordinates and cityCode to "shipping" and shows the returned shipping and
	 * mileage. A state other than "0" leaves the old values on screen, and a network failure is
	 * ignored.
	 */
	private void doFy() {
		try {
			if (this.cityCode == null || this.cityCode.equals(""))
				cityCode = "0371";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("startLongitude", startLongitude);
			jsonObject.put("startLatitude", startLatitude);
			jsonObject.put("endLongitude", endLongitude);
			jsonObject.put("endLatitude", endLatitude);
			jsonObject.put("cityCode", cityCode);
			jsonObject.put("mapType", "1");
			jsonObject.put("srvType", "1");

			String json = jsonObject.toString();
			L.d(TAG, "doFy:" + json);
			HttpAsyncUtils.post(true, ac, "shipping", json,
					new HttpAsyncUtils.OnHttpListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							try {
								String jsonb = responseInfo.result.toString();
								L.d(TAG, "onSuccess:" + jsonb);
								JSONObject jsonObject = new JSONObject(jsonb);

								if (jsonObject != null) {
									// A response without "state", "shipping" or "mileage" throws
									// and shows "费用计算异常" with the message.
									if (jsonObject.getString("state").equals("0")) {
										shipping = jsonObject.getString("shipping");
										mileage = jsonObject.getString("mileage");
										zj_tstv.setText(getResources().getString(R.string.s_zj, 
												(shipping == null) ? "-1" : shipping));
										jl_tstv.setText(getResources().getString(R.string.s_jl, 
												(mileage == null) ? "-1" : mileage));
									}
								}
							} catch (Exception e) {
								Ts.showLong(ac, "费用计算异常：" + e.getLocalizedMessage());
								L.e(TAG, e.getLocalizedMessage(), e);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
			Ts.showLong(ac, "费用计算异常：" + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Opens a login screen instead of the picker when no user is stored; otherwise offers gallery
	 * (position 0) or camera (position 1).
	 */
	private void actionPicDialog(final Context context){
		UserCInfo userinfo = FmPtUtils.getUserInfo(ac);
		
		if (userinfo == null || userinfo.equals("")) {
			Intent intentL = new Intent(ac, LoginActivity.class);
			intentL.putExtra("isBack", true);
			startActivity(intentL);
			return;
		}
		String[] stringItems = { "从手机相册中选择", "拍照" };
		final ActionSheetDialog dialog = new ActionSheetDialog(context,
				stringItems, null);
		dialog.title("请选择照片获取方式").show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				switch (position) {
				case 0:
					imageUtil.startWork(true);
					break;
				case 1:
					imageUtil.startWork(false);
					break;
				default:
				}
			}
		});
	}
	
	/**
	 * Resets both the selected and the current values from calendar, inflates the picker into a
	 * focusable popup 650 pixels high, and wires OK and cancel. Only OK with an allowed time sets
	 * takeAt; cancel keeps the earlier value.
	 */
	private void showdialogTimePicker() {
		View view = View.inflate(ac, R.layout.dialog_select_time, null);
		// 默认初始值
		selectDate = calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日"
				+ DatePicker.getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));		
		// The selection starts at the snapshot time, so confirming without scrolling passes the
		// check below.
		selectDay = currentDay = calendar.get(Calendar.DATE);	
		selectMinute = currentMinute = calendar.get(Calendar.MINUTE);
		selectHour = currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		selectTime = currentHour + "点"
				+ (currentMinute < 10 ? "0" + currentMinute : currentMinute)
				+ "分";
		
		dp_test = (DatePicker) view.findViewById(R.id.dp_test);
		tp_test = (TimePicker) view.findViewById(R.id.tp_test);
		dp_test.setOnChangeListener(dp_onchanghelistener);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// The popup is shown with focus; tv_ok and tv_cancel are taken from this popup view.
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 650, true);// 650为弹窗高度
		pw.showAtLocation(Rl_all, Gravity.NO_GRAVITY, 0, Gravity.END);
		// 确定按钮点击事件
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 日期不能小于当前日期
				if (selectDay == currentDay) {
					if (selectHour < currentHour) {
						Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
					} else if (selectHour == currentHour) {
						if (selectMinute < currentMinute) {
							Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
						} else{
							// takeAt joins the date and time text, for example "...日" + "9点05分";
							// doSubmitOrder parses it and marks the order as booked.
							takeAt = selectDate + selectTime;
							Toast.makeText(getApplicationContext(), selectDate + selectTime, Toast.LENGTH_SHORT).show();
							pw.dismiss();
						}
					} else{
						takeAt = selectDate + selectTime;
						Toast.makeText(getApplicationContext(), selectDate + selectTime, Toast.LENGTH_SHORT).show();
						pw.dismiss();
					}
				} else {
					takeAt = selectDate + selectTime;
					Toast.makeText(getApplicationContext(), selectDate + selectTime, Toast.LENGTH_SHORT).show();
					pw.dismiss();
				}
			}
		});
		// 取消按钮点击事件
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});
	}
}

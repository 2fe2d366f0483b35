/*
 * A profile screen where the signed-in user can view their icon and change their phone number,
 * password or icon. onCreate reads the stored user info and loads the icon URL into a circular
 * view. It also sets up an image picker whose callback drives the icon change. That change runs in
 * strict order: build a storage file name and URL, send the URL to "user/modify", and only if that
 * call returns state 0, upload the compressed image as multipart to the image host. The phone and
 * password dialogs each post one JSON field to "postman/modify".
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gartavia.client.jsonbean.UserCInfo;
import com.gartavia.client.utils.FmPtUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.x.async.utils.HttpAsyncUtils;
import com.x.singleimgpicker.SingleImgPickerUtil;
import com.x.utils.BitmapTools;
import com.x.utils.L;
import com.x.utils.ProgressDialogUtils;
import com.x.utils.Ts;
import com.gartavia.client.view.CircleImageView;
import com.gartavia.client.view.CustomEditDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MCenterActivity extends IActivity {
	private static final String TAG = "MCenterActivity";
	private Activity ac = null;
	private BitmapUtils bitmapUtils = null;
	private UserCInfo postmanInfo = null;

	@ViewInject(R.id.muser_icon)
	private CircleImageView muser_iconV = null;

	private SingleImgPickerUtil imageUtil;

	/**
	 * Dispatches the four clickable views bound by the annotation; ids not listed here never reach
	 * this method, so the default branch only guards the switch.
	 */
	@OnClick({ R.id.title_back,R.id.ggtx_v, R.id.xgmm_v, R.id.ggsjh_v })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			ac.finish();
			break;
		case R.id.ggtx_v:
			actionPicDialog(ac);
			break;
		case R.id.xgmm_v:
			doXgmm();
			break;
		case R.id.ggsjh_v:
			doXgsjhm();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a non-cancelable edit dialog for a new phone number and posts it as {"phone": value}
	 * when the positive button is pressed.
	 */
	private void doXgsjhm() {
		final CustomEditDialog editDialogx = new CustomEditDialog(ac);
		editDialogx.show();

		final EditText dialog_editvx = editDialogx.getDialogEditv();
		dialog_editvx.setHint("请输入新的手机号码");
		dialog_editvx.setLines(1);

		editDialogx.setCancelable(false);
		editDialogx.setCanceledOnTouchOutside(false);

		editDialogx.setOnPositiveButtonListener("确定",
				new CustomEditDialog.OnPositiveButtonListener() {

					@Override
					public void setPositiveButton() {
						try {
							String phone = dialog_editvx.getText().toString();
							// Empty input shows a toast and returns without any request. The
							// dialog's own dismissal is left to CustomEditDialog.
							if (null == phone || phone.equals("")) {
								Ts.showShort(ac, "请输入正确的手机号码");
								return;
							} else {
								JSONObject jsonObjectto = new JSONObject();
								jsonObjectto.put("phone", phone);
								String authToJson = jsonObjectto.toString();// 每个接口不同
								Log.d(TAG, "ToJson ==" + authToJson);

								HttpAsyncUtils.post(true,
										MCenterActivity.this.ac,
										"postman/modify", authToJson,
										new HttpAsyncUtils.OnHttpListener() {

											@Override
											public void onSuccess(
													ResponseInfo<Object> responseInfo) {
												try {
													String result = responseInfo.result
															.toString();
													// The response body must be a JSON object with an
													// integer "state". Only 0 produces the success
													// toast; any other state is silent, and malformed
													// JSON is only logged.
													int state = new JSONObject(
															result)
															.getInt("state");
													if (state == 0) {
														Ts.showShort(ac,
																"修改手机号码成功");
													}
												} catch (JSONException e) {
													L.e(TAG, e
															.getLocalizedMessage(),
															e);
												}
											}

											@Override
											public void onStart() {

											}

											@Override
											public void onLoading(long total,
													long current,
													boolean isUploading) {
											}

											@Override
											public void onFailure(
													HttpException error, String msg) {
											}

										});
							}

						} catch (JSONException e) {
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});
	}

	/**
	 * Same flow as doXgsjhm, but the single field sent to "postman/modify" is "password". No hash
	 * or other transformation is applied before it goes into the JSON body.
	 */
	private void doXgmm() {
		final CustomEditDialog editDialogx = new CustomEditDialog(ac);
		editDialogx.show();

		final EditText dialog_editvx = editDialogx.getDialogEditv();
		dialog_editvx.setHint("请输入新密码");
		dialog_editvx.setLines(1);

		editDialogx.setCancelable(false);
		editDialogx.setCanceledOnTouchOutside(false);

		editDialogx.setOnPositiveButtonListener("确定",
				new CustomEditDialog.OnPositiveButtonListener() {

					@Override
					public void setPositiveButton() {
						try {
							String mm = dialog_editvx.getText().toString();
							if (null == mm || mm.equals("")) {
								Ts.showShort(ac, "请输入正确的密码");
								return;
							} else {
								JSONObject jsonObjectto = new JSONObject();
								jsonObjectto.put("password", mm);
								String authToJson = jsonObjectto.toString();// 每个接口不同

								HttpAsyncUtils.post(true,
										MCenterActivity.this.ac,
										"postman/modify", authToJson,
										new HttpAsyncUtils.OnHttpListener() {

											@Override
											public void onSuccess(
													ResponseInfo<Object> responseInfo) {
												try {
													String result = responseInfo.result
															.toString();
													int state = new JSONObject(
															result)
															.getInt("state");
													if (state == 0) {
														Ts.showShort(ac,
																"修改密码成功");
													}
												} catch (JSONException e) {
													L.e(TAG, e
															.getLocalizedMessage(),
															e);
												}
											}

											@Override
											public void onStart() {

											}

											@Override
											public void onLoading(long total,
													long current,
													boolean isUploading) {
											}

											@Override
											public void onFailure(
													HttpException error, String msg) {

											}

										});
							}

						} catch (JSONException e) {
							L.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcenter);
		ac = this;

		// Injection must run before anything touches muser_iconV, because the field is filled from
		// the annotated layout id here.
		ViewUtils.inject(this);

		bitmapUtils = new BitmapUtils(ac);
		try {
			postmanInfo = FmPtUtils.getUserInfo(ac);
			// The user_icon drawable serves as both the loading placeholder and the failure image,
			// so the view never stays blank while the icon is fetched.
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory
					.decodeResource(getResources(), R.drawable.user_icon)));

			bitmapUtils.configDefaultLoadingImage(R.drawable.user_icon); // 默认背景图片

			// A null icon skips loading and leaves the placeholder. Backslashes become forward
			// slashes so the value works as a URL path, e.g. "img\a\b.jpg" becomes "img/a/b.jpg".
			String icon = postmanInfo.getIcon();
			if (icon != null) {
				String imgUrl = icon.replace("\\", "/");
				L.d(TAG, "imgUrl ==" + imgUrl);

				bitmapUtils.display(muser_iconV, imgUrl, displayConfig);
			}

			// Anonymous subclass of the picker. The picker calls uploadIconToServer with the local
			// path of the chosen or captured image, after onActivityResult forwards the result to
			// it.
			imageUtil = new SingleImgPickerUtil(this, "") {

				@Override
				public void uploadIconToServer(final String FilePath) {
					L.d(TAG, "ImagePath:" + FilePath);
					try {

						// This bitmap is what the icon view shows after a successful upload. It is
						// decoded separately from the compressed copy that is sent, and a null
						// result skips the whole update silently.
						final Bitmap bitmap = imageUtil.getBitMapByWidthHeight(
								FilePath, 200, 200);
						if (muser_iconV != null && bitmap != null) {

							String userId = postmanInfo.getAccount();
							String xzbh = postmanInfo.getZone();
							// Two timestamps are taken: rq (day, 8 digits) names the folder and
							// rqq (second, 14 digits) makes the file name unique per upload. For
							// zone "Z1" and account "A9" the file is "Z1_<14 digits>_1_A9.jpg"
							// under "Z1/<8 digits>".
							String rq = new SimpleDateFormat("yyyyMMdd")
									.format(new Date());
							String rqq = new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date());
							final String fileName = xzbh + "_" + rqq + "_1_"
									+ userId + ".jpg";
							final String path = xzbh + "/" + rq;
							// The host comes from the img.host system property or a built-in
							// default, and must match the host used for the upload below,
							// otherwise the stored URL points to a different server.
							String url = System.getProperty("img.host", "http://www.app.example/") + "img/"
									+ path + "/" + fileName;

							// ==========更新头像到用户信息
							JSONObject jsonObjectto = new JSONObject();
							jsonObjectto.put("icon", url);

							final String authToJson = jsonObjectto.toString();// 每个接口不同
							Log.d(TAG, "ToJson ==" + authToJson);

							// The profile is updated with the icon URL before the file exists on
							// the image host. The upload happens only inside this success
							// callback, so a failed or non-zero first call leaves both the profile
							// and the image unchanged.
							HttpAsyncUtils.post(true, MCenterActivity.this.ac,
									"user/modify", authToJson,
									new HttpAsyncUtils.OnHttpListener() {

										@Override
										public void onSuccess(
												ResponseInfo<Object> responseInfo) {
											try {
												String result = responseInfo.result
														.toString();
												int state = new JSONObject(result)
														.getInt("state");
												if (state == 0) {
													//===========上传图片==============
													HttpUtils httpf = new HttpUtils();
													RequestParams paramsf = new RequestParams();
													
													// count stays 0, so the multipart file part is
													// always named "file0". The server-side name is sent
													// separately in "name", while f.getName() is only
													// the part's filename.
													int count = 0;
													paramsf.addBodyParameter(
															"path", path);
													
													File f = new File(FilePath);
													// The picked file is decoded again with a 200 by 200
													// target and passed through
													// BitmapTools.compressImagex. The resulting stream
													// and its length become the request body part.
													BitmapTools.CompressImageX compressx = BitmapTools.compressImagex(BitmapTools.getBitMapByWidthHeight(FilePath,
																								200, 200), 20);
													paramsf.addBodyParameter(
															"file" + count,
															compressx.inStream,
															compressx.length,
															f.getName());
													paramsf.addBodyParameter(
															"name", fileName);

													httpf.send(
															HttpRequest.HttpMethod.POST,
															System.getProperty("img.host", "http://www.app.example/") + "img/upload",
															paramsf,
															new RequestCallBack<String>() {

																@Override
																public void onStart() {
																	// The progress dialog opened here is closed in both
																	// onSuccess (in finally) and onFailure, so every
																	// outcome of the upload dismisses it.
																	ProgressDialogUtils
																			.progressDialogShow(MCenterActivity.this.ac);
																}

																@Override
																public void onLoading(
																		long total,
																		long current,
																		boolean isUploading) {
																	Log.d(TAG,
																			"上传图片 isUploading ："
																					+ isUploading);
																	Log.d(TAG,
																			"上传图片 onLoading ："
																					+ current
																					+ "/"
																					+ total);

																	if (isUploading) {
																		// Converts bytes to a whole percentage, e.g. current
																		// 512 of total 1024 gives round(51200f/1024) = 50.
																		// Values above 100 are clamped; a total of 0 gives
																		// Infinity (clamped to 100) or NaN (rounds to 0).
																		int progress = Math
																				.round(current
																						* 100f
																						/ total);
																		if (progress > 100) {
																			progress = 100;
																		}
																		Log.d(TAG,
																				"上传图片 progress ："
																						+ progress
																						+ "%");
																		ProgressDialogUtils
																				.setMsg("正在上传数据： "
																						+ progress
																						+ "%");
																	}
																}

																@Override
																public void onSuccess(
																		ResponseInfo<String> responseInfo) {
																	try {
																		String jsonb = responseInfo.result
																				.toString();
																		Log.d(TAG,
																				"上传图片返回：jsonb =="
																						+ jsonb);
																		// Unlike the first call, the upload response's
																		// "state" is read as a string and compared with "0".
																		// The new bitmap is shown only on that exact value;
																		// anything else just closes the dialog.
																		String state = new JSONObject(
																				jsonb)
																				.getString("state");
																		if (state != null
																				&& state.equals("0")) {
																			Ts.showShort(
																					ac,
																					"更新成功");
																			muser_iconV
																					.setImageBitmap(bitmap);
																		}
																	} catch (Exception e) {
																		L.e(TAG,
																				e.getLocalizedMessage(),
																				e);
																	} finally {
																		// 结束等待
																		ProgressDialogUtils
																				.cancel();
																	}

																}

																@Override
																public void onFailure(
																		HttpException error,
																		String msg) {
																	Ts.showShort(
																			ac,
																			"上传失败："
																					+ msg);
																	ProgressDialogUtils
																			.cancel();
																}
															});
												}
											} catch (JSONException e) {
												L.e(TAG, e.getLocalizedMessage(),
														e);
											}
										}

										@Override
										public void onStart() {

										}

										@Override
										public void onLoading(long total,
												long current, boolean isUploading) {
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {

										}

									});

						}

					} catch (Exception e) {
						// Any exception while preparing the request, such as JSON building or
						// decoding, is logged and reported with a generic toast.
						L.e(TAG, e.getLocalizedMessage(), e);
						Ts.showShort(ac, "出现异常");
					}
				}
			};
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's album or camera result arrives through the activity, so it must be
		// forwarded here for uploadIconToServer to be invoked.
		imageUtil.setOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a two-item sheet, album then camera. The dialog is dismissed before starting work, and
	 * the item position maps to startWork(true) for the album and startWork(false) for the camera.
	 */
	private void actionPicDialog(Context context) {
		String[] stringItems = { "从手机相册中选择", "拍照" };
		final ActionSheetDialog dialog = new ActionSheetDialog(context,
				stringItems, null);
		dialog.title("请选择照片获取方式").show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				switch (position) {
				case 0:
					imageUtil.startWork(true);
					break;
				case 1:
					imageUtil.startWork(false);
					break;
				default:
					break;
				}
			}
		});
	}

	public class FileHolder {
		public String url;
		public String sdPath;
		public String path;
		public String fileName;
	}

}

/*
 * Builds the "me" tab: the signed-in account's name and avatar, two grids of menu cells that open
 * other screens, and a flow for changing the avatar. The name view's text doubles as the login
 * flag. Whenever it shows the login prompt, a tap on the avatar, the name or any grid cell opens
 * LoginActivity and finishes the host activity. initV runs from both onCreateView and onResume, so
 * profile data, the image picker and both grid adapters are rebuilt each time the fragment comes
 * back. An avatar change goes from picker to uploadIconToServer, then to "user/modify" with the
 * new URL, then to a multipart upload of the compressed file, and finally to the new bitmap being
 * shown.
 */
package com.gartavia.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gartavia.client.LoginActivity;
import android.support.v4.app.FragmentActivity;
import com.gartavia.client.MeSiteActivity;
import com.gartavia.client.MyShopActivity;
import com.gartavia.client.R;
import com.gartavia.client.RecommPrizeActivity;
import com.gartavia.client.ServiceListActivity;
import com.gartavia.client.SetActivity;
import com.gartavia.client.WalletActivity;
import com.gartavia.client.WebViewActivity;
import com.gartavia.client.XFBActivity;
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
import com.x.gridview.XGridView;
import com.x.singleimgpicker.SingleImgPickerUtil;
import com.x.utils.BitmapTools;
import com.x.utils.L;
import com.x.utils.ProgressDialogUtils;
import com.x.utils.Ts;
import com.gartavia.client.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentMe extends Fragment{

	private static final String TAG = "FragmentMe";
	private FragmentActivity ac = null;// any host: the tab host it was written for is gone
	private BitmapUtils bitmapUtils=null;

	/**
	 * Replaced on every initV call. onActivityResult forwards to whichever instance is current,
	 * and onCreateView always creates one before any result can arrive.
	 */
	private SingleImgPickerUtil imageUtil;

	@ViewInject(R.id.user_icon)
	private CircleImageView user_icon=null;

	@ViewInject(R.id.user_name)
	private TextView user_name=null;

	@ViewInject(R.id.me_grdv_2)
	private XGridView me_grdv_2=null;
	@ViewInject(R.id.me_grdv_3)
	private XGridView me_grdv_3=null;
	
	@OnClick({R.id.user_icon,R.id.user_name,R.id.to_set})
	public void onClick(View v){
		// Reads the displayed text, not the stored user info. The prompt string below is written
		// into the view only when FmPtUtils returns no user info.
		String name = user_name.getText().toString();
		switch (v.getId()) {
		case R.id.user_icon:
			if(name.equals("点击登录")) {
				startActivity(new Intent(ac, LoginActivity.class));
				ac.finish();
			} else {
				// Only a logged-in user reaches the photo source dialog. A tap on the name while
				// logged in does nothing here.
				actionPicDialog(ac);
			}
			break;
		case R.id.user_name:
			if(name.equals("点击登录")) {
				startActivity(new Intent(ac, LoginActivity.class));
				ac.finish();
			}
			break;
		case R.id.to_set:
			startActivity(new Intent(ac, SetActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "me onActivityResult>>> requestCode="+requestCode);
		Log.d(TAG, "me onActivityResult>>> resultCode="+resultCode);

		// Every result goes to the picker from the latest initV call, with no filtering on
		// requestCode in this method.
		imageUtil.setOnActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Offers two sources: item 0 calls startWork(true) for the album and item 1 calls
	 * startWork(false) for the camera. Any other position is ignored. The sheet is dismissed
	 * before the picker starts.
	 */
	private void actionPicDialog(Context context) {
		final String[] stringItems = {"从手机相册中选择", "拍照" };
	    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
	    dialog.title("请选择照片获取方式");
	    dialog.show();

	    dialog.setOnOperItemClickL(new OnOperItemClickL() {
	      @Override public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Captured once here. Every listener and callback below uses it for intents, toasts and
		// dialogs.
		ac=getActivity();
		View v=inflater.inflate(R.layout.fragment_me, container,false);
		// Fills the @ViewInject fields and binds the @OnClick handler. It must run before initV,
		// which reads user_name and the grids.
		ViewUtils.inject(this,v);
		bitmapUtils = new BitmapUtils(ac);

		initV();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		initV();
	}

	/**
	 * Nothing in the shown code sets this to true, so me_grdv_2 gets the three-cell layout. When
	 * it is true, a fourth cell opens ServiceListActivity.
	 */
	private boolean isNeed=false;//店铺、服务是否需要
	private void initV() {
		// A null result is treated as logged out.
		UserCInfo userinfo =FmPtUtils.getUserInfo(ac);
		if (userinfo != null)
		{
			// A disabled view does not deliver clicks, so the name's handler stays quiet while
			// logged in.
			user_name.setEnabled(false);
			user_name.setText(userinfo.getAccount());
			String imgUrl=userinfo.getIcon();
			L.d(TAG,"imgUrl:"+imgUrl);
			if (imgUrl!=null) {
				// Normalises separators so the path works as a URL, for example "a\b.jpg" becomes
				// "a/b.jpg".
				imgUrl=imgUrl.replace("\\", "/");
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				// The fallback drawable is shown when the remote icon cannot be loaded.
				displayConfig.setLoadFailedDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.user_icon_selector)));
				bitmapUtils.display(user_icon, imgUrl,displayConfig);
			}
		} else {
			user_name.setText("点击登录");
		}
		// The anonymous subclass captures userinfo from this initV call. Uploads therefore use the
		// account and zone read at that time.
		imageUtil = new SingleImgPickerUtil(ac, "") {
			@Override
			public void uploadIconToServer(final String FilePath) {
				L.d(TAG,"ImagePath:"+FilePath);
				try {
					// This 200x200-bounded bitmap is only shown after the server confirms the
					// upload.
					final Bitmap bitmap=imageUtil.getBitMapByWidthHeight(FilePath, 200, 200);

						if (user_icon != null && bitmap!=null) {

							String userId=userinfo.getAccount();
							final String xzbh =userinfo.getZone();
							// The name and folder are built from the same clock. The file becomes
							// zone_yyyyMMddHHmmss_1_account.jpg in folder zone/yyyyMMdd. So zone
							// "Z1" and account "u" give "Z1/<day>/Z1_<stamp>_1_u.jpg".
							String rq = new SimpleDateFormat("yyyyMMdd").format(new Date());
							String rqq = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

							String fileName =xzbh + "_" + rqq + "_1_" + userId + ".jpg";
							final String path =xzbh + "/" + rq;
							// The public URL is computed before any upload. The server is told
							// this URL first, and the file is then sent with the same path and
							// name so that the two match. The host comes from the "img.host"
							// system property when it is set.
							final String url = System.getProperty("img.host", "http://www.service.example/") + "img/" + path + "/" + fileName;

							//封装上传的Json对象
							JSONObject jsonObjectto = new JSONObject();
							jsonObjectto.put("icon",url);
							String authToJson = jsonObjectto.toString();
							Log.d(TAG, "ToJson =="+ authToJson);
							//更新图片路径
							HttpAsyncUtils.post(true, ac, "user/modify", authToJson,
									new HttpAsyncUtils.OnHttpListener() {
										@Override
										public void onStart() {

										}

										@Override
										public void onLoading(long total, long current, boolean isUploading) {

										}

										@Override
										public void onSuccess(ResponseInfo<Object> responseInfo) {
											try {
												String result = responseInfo.result.toString();
												JSONObject jsonb = new JSONObject(result);
												// A state of 0 means the profile update was
												// accepted. Only then is the image file itself
												// uploaded. Any other state ends the flow silently.
												int state = jsonb.getInt("state");
												if(state == 0){
													HttpUtils http = new HttpUtils();
													RequestParams paramsf = new RequestParams();
													paramsf.addBodyParameter("path", path);
													// Decodes the file again rather than reusing the
													// preview bitmap, and sends the compressed stream as
													// a multipart part of known length.
													final BitmapTools.CompressImageX compressx = BitmapTools.compressImagex(BitmapTools.getBitMapByWidthHeight(FilePath, 200, 200), 20 );
													paramsf.addBodyParameter("file0", compressx.inStream, compressx.length, fileName);
													paramsf.addBodyParameter("name", fileName);

													//上传图片
													http.send(HttpRequest.HttpMethod.POST, System.getProperty("img.host", "http://www.service.example/") + "img/upload", paramsf, new RequestCallBack<String>() {
														@Override
														public void onStart() {
															// The dialog opened here is closed in the success
															// handler's finally block or in onFailure, so every
															// outcome dismisses it.
															ProgressDialogUtils.progressDialogShow(ac);
														}

														@Override
														public void onLoading(long total, long current, boolean isUploading) {
															Log.d(TAG, "上传图片 isUploading ："+isUploading);
															Log.d(TAG, "上传图片 onLoading ："+current+"/"+total);
															if(isUploading){
																// The value is a percentage of bytes sent: 512 of
																// 2048 gives 25. It is clamped at 100 in case
																// current overshoots total.
																int progress = Math.round(current * 100f / total);
																if (progress>100) progress=100;

																Log.d(TAG, "上传图片 progress ："+progress+"%");

																String process = "正在上传数据： "+progress +"%";
																ProgressDialogUtils.setMsg(process);
															}

														}

														@Override
														public void onSuccess(ResponseInfo<String> responseInfo) {
															try {
																String jsonb = responseInfo.result.toString();
																//封装解析返回数据json对象
																Log.d(TAG,"上传图片返回：jsonb =="+jsonb);
																JSONObject jsonObjectfrom = new JSONObject(jsonb);
																String state = jsonObjectfrom.getString("state");
																// Only a state of "0" counts as success. Any other
																// value, or a parse error, leaves the old avatar in
																// place, though the dialog still closes.
																if(state != null && state.equals("0"))
																{
																	Ts.showShort(ac, "更新成功");
																	// The view changes only after both the URL update
																	// and the file upload have succeeded.
																	user_icon.setImageBitmap(bitmap);
																}
															} catch (Exception e) {
																L.e(TAG, e.getLocalizedMessage(), e );
															} finally {
																ProgressDialogUtils.cancel();
															}
														}

														@Override
														public void onFailure(HttpException error, String msg) {
															Ts.showShort(ac, "上传失败："+msg);
															ProgressDialogUtils.cancel();
														}
													});
												}
											} catch (JSONException e) {
												L.e(TAG, e.getLocalizedMessage(), e );
											}
										}

										@Override
										public void onFailure(HttpException error, String msg) {

										}
									});
						}
				}catch (Exception e)
				{
					// Any exception while building the request, including JSON errors from put, is
					// logged and reported with a generic toast.
					L.e(TAG, e.getLocalizedMessage(), e );
					Ts.showShort(ac,"出现异常");
				}
			}
		};




		if(isNeed)
		{
			me_grdv_2.setNumColumns(4);
			
			me_grdv_2.setAdapter(new XGridAdapter(ac, new String[]{
				"我的钱包", "我的地址", "我的店铺","我的服务"},
				new int[]{R.drawable.yer_icon , R.drawable.map_icon, R.drawable.dianpu_xh, R.drawable.wodefuwu_btn_xh}));
		}
		else
		{
			me_grdv_2.setAdapter(new XGridAdapter(ac, new String[]{
				"我的钱包", "我的地址", "我的店铺"},
				new int[]{R.drawable.yer_icon , R.drawable.map_icon, R.drawable.dianpu_xh }));	
		}
		// Positions follow the label order passed to the adapter. Case 3 can only occur when
		// isNeed added the fourth cell.
		me_grdv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks the prompt again on every tap, because login state is read from the view
				// and not cached.
				if(user_name.getText().toString().equals("点击登录"))
				{
					startActivity(new Intent(ac, LoginActivity.class));
					ac.finish();
				}
				else
				{
		
					switch (position) {
					case 0:
						startActivity(new Intent(ac, WalletActivity.class));
						break;
					case 1:
						startActivity(new Intent(ac, MeSiteActivity.class));
						break;
					case 2:
						startActivity(new Intent(ac, MyShopActivity.class));
						break;
					case 3:
						startActivity(new Intent(ac, ServiceListActivity.class));
						break;
					default:
						break;
					}
				}
			}
		});
		// Six fixed cells. Four of them open WebViewActivity with "title_txt" and "url" extras,
		// and the other two open their own activities.
		me_grdv_3.setAdapter(new XGridAdapter(ac, new String[]{
				"使用须知", "服务条款", "常见问题","有奖推荐","建议反馈","关于我们"},
				new int[]{R.drawable.syxz_icon , R.drawable.fwtk_icon, R.drawable.cjwt_icon,
						  R.drawable.yjtj_icon, R.drawable.jyfk_icon, R.drawable.gywm_icon}));
		me_grdv_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(user_name.getText().toString().equals("点击登录"))
				{
					startActivity(new Intent(ac, LoginActivity.class));
					ac.finish();
				} else {
					// Created before the switch. It is used only by the web page cases, and the
					// other cases start fresh intents.
					Intent intent =new Intent(ac, WebViewActivity.class);
					switch (position) {
					case 0://使用须知
						intent.putExtra("title_txt", "使用须知");
						intent.putExtra("url", "http://www.service.example/views/webview/notes.html");
						startActivity(intent);
						break;
					case 1://服务条款
						intent.putExtra("title_txt", "服务条款");
						intent.putExtra("url", "http://www.service.example/views/webview/clause.html");
						startActivity(intent);
						break;
					case 2://常见问题
						intent.putExtra("title_txt", "常见问题");
						intent.putExtra("url", "http://www.service.example/views/webview/faqcustomer.html");
						startActivity(intent);
						break;
					case 3://有奖推荐
						startActivity(new Intent(ac, RecommPrizeActivity.class));
						break;
					case 4://建议反馈
						startActivity(new Intent(ac, XFBActivity.class));
						break;
					case 5://关于我们
						intent.putExtra("title_txt", "关于我们");
						intent.putExtra("url", "http://www.service.example/views/weixin/aboutus.html");
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			}
		});
	}
	/**
	 * Hides the root view whenever the host marks this fragment's menu as hidden. getView() is
	 * null before onCreateView, hence the check.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		try {
			if(getView()!=null)
			{
				getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pairs labels and drawable ids by index. The label array alone sets the cell count, so a
	 * shorter imgs array leaves its extra cells without icons.
	 */
	class XGridAdapter extends BaseAdapter {
		private Context mContext;
		public String[] img_text = null;
		public int[] imgs = null;
		public XGridAdapter(Context context, String[] img_text, int[] imgs) {
			super();
			this.mContext = context;
			this.img_text = img_text;
			this.imgs = imgs;
		}

		public int getCount() {
			return img_text.length;
		}

		public Object getItem(int position) {
			// Both the item and its id are just the position, and the click listeners above switch
			// on that position.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Reuses a recycled cell when one is given, so child lookups go through the tag cache
			// below.
			if (convertView == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.xgrid_item, parent, false);
			}
			TextView tv = get(v, R.id.tv_item);
			ImageView iv = get(v, R.id.iv_item);
			
			//当总条目为2时，调整margin
			if (img_text.length==2) {
				// The casts assume the item layout places both children in a RelativeLayout. The
				// edited params are set back on each view so the new margins apply.
				android.widget.RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) tv.getLayoutParams();
				params.topMargin=0;
				params.bottomMargin=2;
				tv.setLayoutParams(params);
				
				android.widget.RelativeLayout.LayoutParams paramsiv=(RelativeLayout.LayoutParams) iv.getLayoutParams();
				paramsiv.topMargin=0;
				paramsiv.bottomMargin=2;
				iv.setLayoutParams(paramsiv);
			}
			
			// A missing label, or a position past the array, hides the text. A resource id of 0
			// hides the icon in the same way.
			if (img_text != null && img_text.length > position) {
				String imgtext = img_text[position];
				if (imgtext != null) {
					tv.setText(imgtext);
				} else {
					tv.setVisibility(View.GONE);
				}
			} else {
				tv.setVisibility(View.GONE);
			}
			if (imgs != null && imgs.length > position) {
				int imgId = imgs[position];
				if (imgId != 0) {
					iv.setBackgroundResource(imgId);
				} else {
					iv.setVisibility(View.GONE);
				}
			} else {
				iv.setVisibility(View.GONE);
			}
			return v;

		}

		// Caches child views in a SparseArray stored as the item view's tag
		public <T extends View> T get(View view, int id) {
			// The unchecked cast assumes nothing else stores a tag on these item views. The array
			// is created on a view's first lookup, and findViewById then runs at most once per id
			// for that view.
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}

	}
}

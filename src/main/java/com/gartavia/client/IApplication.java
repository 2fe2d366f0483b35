/*
 * Sets up the app process once at start: it starts the map SDK, the location service, push, crash
 * reporting, the image loader and the chat SDK with auto-login, then listens for chat command
 * messages. Activity lifecycle callbacks keep a map of live activities keyed by local class name
 * and record the last resumed one, and exit() finishes every activity still in that map. Each
 * command message is matched on its action string and turned into a system notification plus an
 * app broadcast. The broadcast carries an order state, a notice flag or a business id.
 */
package com.gartavia.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.gartavia.client.service.BaiduLBSService;
import com.gartavia.client.utils.FmPtUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.bugly.crashreport.CrashReport;
import com.x.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 1、管理全局Activity
 */
public class IApplication extends Application {

	/**
	 * Action of the broadcast sent for a "systemnotify" command, with boolean extra "N" set to
	 * true.
	 */
	public static final String NOTIFICATION_N_ACTION = "fmpt_notification_n_action";
	/**
	 * Action of the order broadcast. Its int extra "orderState" is 3, 4, 5 or 7, depending on the
	 * command action.
	 */
	public static final String ORDER_STATE_CHANGE_ACTION ="fmpt_order_state_change_action";
	public static Boolean isRun = false;
	private int FoundState;
	/**
	 * Stays null until onCreate assigns it. doNotification and SPUtils read it afterwards.
	 */
	private Context context = null;
	private static final String TAG = "IApplication";

	public int getFoundState() {
		return FoundState;
	}

	public void setFoundState(int foundState) {
		FoundState = foundState;
	}

	/**
	 * 管理全局Activity
	 */
	public Map<String, Activity> mActivitys = new HashMap<String, Activity>();
	/**
	 * Replaced on every resume, so it holds the most recently resumed activity.
	 */
	private Activity mActivity = null;

	public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			String activityName = activity.getLocalClassName();
			L.d(TAG, activityName + ">>>> onActivityCreated");
			// Keyed by class name, so a second instance of the same activity class is not added.
			// The first instance stays in the map under that name.
			if (mActivitys != null && !mActivitys.containsKey(activityName)) {
				mActivitys.put(activityName, activity);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			String activityName = activity.getLocalClassName();
			L.d(TAG, activityName + ">>>> onActivityDestroyed");
			// Removes the entry by class name. Destroying any instance of a class therefore drops
			// the one tracked entry for that class.
			if (mActivitys != null && mActivitys.containsKey(activityName)) {
				mActivitys.remove(activityName);
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			L.d(TAG, activity.getLocalClassName() + ">>>> onActivityPaused");
		}

		@Override
		public void onActivityResumed(Activity activity) {
			L.d(TAG, activity.getLocalClassName() + ">>>> onActivityResumed");
			mActivity = activity;
			
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			L.d(TAG, activity.getLocalClassName() + ">>>> onActivitySaveInstanceState");
		}

		@Override
		public void onActivityStarted(Activity activity) {
			L.d(TAG, activity.getLocalClassName() + ">>>> onActivityStarted");
		}

		@Override
		public void onActivityStopped(Activity activity) {
			L.d(TAG, activity.getLocalClassName() + ">>>> onActivityStopped");
		}
		
	};

	/**
	 * 关闭全部Activity
	 */
	public boolean exit() {
		L.d(TAG, ">>>> exit");
		// Returns false if any finish() call throws. Activities later in the iteration are then
		// not finished.
		boolean flag = true;
		try {
			if (mActivitys != null) {
				String activityName;
				Activity activity;
				for (Map.Entry<String, Activity> property : mActivitys.entrySet()) {
					activityName = property.getKey();
					activity = property.getValue();
					L.d(TAG, ">>>> exit activityName =" + activityName);
					// finish() only asks for destruction. The map entries are removed later by
					// onActivityDestroyed, not inside this loop.
					activity.finish();
				}
			}
		} catch (Exception e) {
			flag = false;
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return flag;
	}

	
	private static final int NOTIFYID_1 = 1;
	private Notification notify1;
	
	@Override
	public void onCreate() {
		super.onCreate();
		//百度地图
		SDKInitializer.initialize(getApplicationContext());
		//定位服务
		startService(new Intent(IApplication.this, BaiduLBSService.class));
		
		// 极光推送
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush 
		
		// Must be assigned before FmPtUtils.loginHX below and before any notification reads it.
		this.context = this;
		// Bugly崩溃上报
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// 注册Activity生命周期回调
		registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
		
		//初始化imageloader
		initImageLoader(this);
		
		// 环信
		EMChat.getInstance().init(this);
		// 自动登录
		FmPtUtils.loginHX(context);
		
		EMChat.getInstance().setAppInited();
		
		
		// 透传消息
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				// The event data is cast to EMMessage before the switch, so both registered events
				// assume a message payload.
				EMMessage message = (EMMessage) event.getData();
				switch (event.getEvent()) {
				case EventNewMessage:
					Log.d(TAG, "EMEventListener >>> 收到新消息");
					break;
				case EventNewCMDMessage:
					try {
						Log.d(TAG, "收到透传消息 >>> message ==" + message);
						doCmdMessage(message);
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
					break;
				default:
					break;
				}
			}
		}, new EMNotifierEvent.Event[] {EMNotifierEvent.Event.EventNewCMDMessage, EMNotifierEvent.Event.EventNewMessage });

	}

	/**
	 * 处理透传消息：订单状态变化、系统通知及其他业务广播
	 * 
	 * @param message
	 */
	private void doCmdMessage(EMMessage message) {
		try {
			// A body that is not a command body throws here. The catch below then swallows it, and
			// nothing is notified or broadcast.
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			Log.d(TAG, "收到透传消息 >>>  cmdMsgBody.toString() ==" + cmdMsgBody.toString());
			Intent broadcastIntent = new Intent();
			// Used only by the final fallback branch. The order intent below is used only by the
			// four order actions.
			broadcastIntent.setAction("fwguangbo");			
			Intent intentOrder = new Intent();
			intentOrder.setAction(ORDER_STATE_CHANGE_ACTION);
			String action = cmdMsgBody.action;
			Log.d(TAG, "收到透传消息 >>> action ==" + action);
			// A null action throws here and is caught below. Example: "ordertake" posts the
			// "picked up" notification and broadcasts orderState 4.
			if (action.equals("ordercatch")) {
				
				doNotification("跑客已经接单啦~ ", "");
				intentOrder.putExtra("orderState", 3);
				sendBroadcast(intentOrder);
				
			} else if (action.equals("ordertake")) {
				
				doNotification("跑客已经取货啦~ ", "");
				intentOrder.putExtra("orderState", 4);
				sendBroadcast(intentOrder);
				
			}else if (action.equals("ordersendto")) {
				
				doNotification("跑客已经送达啦~ ", "");
				intentOrder.putExtra("orderState", 5);
				sendBroadcast(intentOrder);
				
			}else if (action.equals("ordercancel")) {
				
				doNotification("订单取消通知 ", "跑客取消了您的订单");
				intentOrder.putExtra("orderState", 7);
				sendBroadcast(intentOrder);
				
			}else if(action.equals("systemnotify")) {
				
				// Stores "N" under the "systemnotify" preference key, so the unread-notice state
				// survives after the broadcast.
				SPUtils.put(context, "systemnotify", "N");
				// 发送广播
				String title = message.getStringAttribute("title");
				String content = message.getStringAttribute("content");
				// The message's title attribute is passed as the notification's content text and
				// its content attribute as the subtext. The notification title itself is fixed.
				doNotification(title, content);
				
				Intent intentN = new Intent();
				intentN.setAction(NOTIFICATION_N_ACTION);
				// N 消息
				intentN.putExtra("N", true);
				sendBroadcast(intentN);
				
			}else{
				// Every unrecognised action falls through to here and reads an int "id" attribute.
				// For example, id 42 is sent as the string "42" with businessState 3 and isFw
				// true.
				int id = message.getIntAttribute("id");
				
				broadcastIntent.putExtra("businessState", 3);
				broadcastIntent.putExtra("isFw", true);
				broadcastIntent.putExtra("id", id+"");
				
				Log.v(TAG, "id="+id);
				sendBroadcast(broadcastIntent);
			}
			
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@SuppressLint("NewApi")
	private void doNotification(String contentText, String setSubText) {
		// Every notification uses NOTIFYID_1, so a new command replaces the notification currently
		// shown instead of stacking.
		NotificationManager mNManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		Bitmap LargeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		Intent it = new Intent();
		// Wraps an empty Intent with request code 0 and no flags, and is attached as the tap
		// action.
		PendingIntent pit = PendingIntent.getActivity(context, 0, it, 0);

		// The lint suppression above covers builder calls such as setSubText that need a newer API
		// level than the project minimum.
		Notification.Builder mBuilder = new Notification.Builder(context);
		mBuilder.setContentTitle("快帮通知")// 标题
				.setContentText(contentText)// 消息内容
				.setSubText(setSubText)
				.setTicker("快帮通知通知信息~")// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setSmallIcon(R.mipmap.ic_launcher)// 设置小图标
				.setLargeIcon(LargeBitmap)
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)// 设置默认的震动和指示灯
				.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notify))
				.setAutoCancel(true)
				.setContentIntent(pit);
		notify1 = mBuilder.build();
		// Builds the notification and posts it under the fixed id. It also keeps the latest one in
		// notify1.
		mNManager.notify(NOTIFYID_1, notify1);
	}
	
	/**
	 * Static, so any context can configure the shared ImageLoader singleton, which is normally
	 * initialised once. Threads run at priority 3 (NORM_PRIORITY 5 minus 2). Memory keeps one
	 * decoded size per image URI, disk files are named by MD5, and the disk cache is 50 MiB.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO means the most recently requested images are loaded first, so images just requested
		// are not stuck behind older requests in the queue.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); 
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

}

/*
 * Receives JPush broadcasts, logs each intent with its extras, and branches on the action. For a
 * received notification it parses the extras JSON with Gson into GetExtraDetail and hands its
 * content_type to doReceive. doReceive then sends order-state, notice or id broadcasts inside the
 * app. Opening a notification starts NoticeCenterActivity with the same extras. The static
 * isHaveNotify flag and the systemnotify preference record that a notice arrived, for other
 * classes to read.
 */
package com.gartavia.client.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.gartavia.client.MainActivity;
import com.gartavia.client.NoticeCenterActivity;
import com.gartavia.client.R;
import com.gartavia.client.jsonbean.GetExtraDetail;
import com.google.gson.Gson;
import com.x.utils.SPUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyPushReceiver";
	/**
	 * Fixed id used by doNotification, so each new notification replaces the previous one instead
	 * of stacking.
	 */
	private static final int NOTIFYID_1=1;

	/**
	 * Action of broadcasts with an int orderState extra: 3, 4, 5 or 7 depending on content_type.
	 */
	public static final String ORDER_STATE_CHANGE_ACTION = "fmpt_order_state_change_action";
	private GetExtraDetail getExtraDetail;
	/**
	 * Static, so it lives for the whole process; doReceive sets it true for systemnotify and
	 * notify, and nothing here sets it back.
	 */
	public static boolean isHaveNotify = false;
	/**
	 * Action of the broadcast whose boolean extra N is true.
	 */
	public static final String NOTIFICATION_N_ACTION = "fmpt_notification_n_action";

	private Notification notify1;

		@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		bundle.keySet();
		// printBundle runs before the branch, so every action, handled or not, is logged with its
		// extras.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Actions are matched one by one; any action not listed reaches the final else and is only
		// logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.v("MyPushReceiver", "---------------------------->执行了");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			 String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.v("MyPushReceiver", "extras--------------->"+extras);
			 // Gson returns null for a null or empty extras string, so such a notification is
			 // skipped.
			 getExtraDetail = new Gson().fromJson(extras, GetExtraDetail.class);
			// A missing content_type also stops here, since doReceive calls equals on it.
			if (getExtraDetail == null || getExtraDetail.getContent_type() == null) {
				return;
			}
			Log.v("MyPushReceiver", "------------------------>content_type="+getExtraDetail.getContent_type());
			 doReceive(getExtraDetail.getContent_type(), context, getExtraDetail);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			Intent i = new Intent(context, NoticeCenterActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed to start an Activity from a receiver's non-Activity context;
			// CLEAR_TOP closes activities above an existing NoticeCenterActivity in its task.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// False when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	/**
	 * Maps content_type to a broadcast: ordercatch sends 3, ordertake 4, ordersendto 5,
	 * ordercancel 7. Any unknown type falls to the last branch, which does nothing without data.
	 * content_Type must not be null, or equals throws.
	 */
	private void doReceive(String content_Type,Context context,GetExtraDetail getExtraDetail) {
		// One intent is built up front; only the four order branches send it.
		Intent intentOrder = new Intent();
		intentOrder.setAction(ORDER_STATE_CHANGE_ACTION);
		if(content_Type.equals("ordercatch")){
			//接单
			Log.v("MyPushReceiver", "------------->跑客接单了");
		    intentOrder.putExtra("orderState", 3);
		    context.sendBroadcast(intentOrder);
		}else if(content_Type.equals("ordertake")){
			//取货
            intentOrder.putExtra("orderState", 4);
            context.sendBroadcast(intentOrder);
		}else if(content_Type.equals("ordersendto")){
			//送达
            intentOrder.putExtra("orderState", 5);
            context.sendBroadcast(intentOrder);
		}else if(content_Type.equals("ordercancel")){
			//取消
            intentOrder.putExtra("orderState", 7);
            context.sendBroadcast(intentOrder);
		}
		else if(content_Type.equals("systemnotify")){
			// The preference keeps the N marker across process restarts, while isHaveNotify resets
			// with the process.
			SPUtils.put(context, "systemnotify", "N");
			isHaveNotify = true;
			// Broadcast only when MainActivity.isFront is true; otherwise the marker and flag
			// alone record the notice.
			if (MainActivity.isFront) {
				Intent intentN = new Intent();
				intentN.setAction(NOTIFICATION_N_ACTION);
				intentN.putExtra("N", true);
				context.sendBroadcast(intentN);
			}
		}else if(content_Type.equals("notify")){
			SPUtils.put(context, "systemnotify", "N");
			Log.e("zzz", "极光");
			isHaveNotify = true;
			// Unlike systemnotify, this sends the N broadcast whatever MainActivity.isFront holds.
			Intent intentN = new Intent();
			intentN.setAction(NOTIFICATION_N_ACTION);
			intentN.putExtra("N", true);
			context.sendBroadcast(intentN);
		}
		else{
			//解析出id并发送广播
			if (getExtraDetail.getData() == null) {
				return;
			}
			// id is a primitive int, so extras whose data lacks id give 0 here.
			int id = getExtraDetail.getData().getId();
			Intent intent1 = new Intent();
			intent1.setAction("fwguangbo");
			intent1.putExtra("businessState",3);
			intent1.putExtra("isFw", true);
			// Sent as a String, e.g. 42 becomes "42", so receivers must read it with
			// getStringExtra.
			intent1.putExtra("id",id+"");
			Log.v("MyPushReceiver", "id="+id);
			context.sendBroadcast(intent1);
		}
	}
	
	@SuppressLint("NewApi")
	private void doNotification(String contentText,String setSubText,Context context) {  
		
        NotificationManager mNManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher); //添加大图标
        
        Intent it= new Intent();
        PendingIntent pit= PendingIntent.getActivity(context, 0, it, 0);
        
        Notification.Builder  mBuilder = new Notification.Builder(context);
        // setDefaults covers only vibration and lights; the sound comes from an android.resource
        // URI built from the package name and the raw resource id.
        mBuilder.setContentTitle("飞毛跑腿通知") //设置通知栏标题   
        .setContentText(contentText) //设置通知栏显示内容
        .setSubText(setSubText) //这里是添加了第三个内容在下面    
        .setTicker("飞毛跑腿通知通知信息~") //通知首次出现在通知栏，带上升动画效果的    
        .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间    
        .setSmallIcon(R.mipmap.ic_launcher) //设置小图标   
        .setLargeIcon(LargeBitmap) //添加大图标 
        .setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS)    //设置默认震动和闪光
        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.gothrough))
        .setAutoCancel(true) 
        .setContentIntent(pit); 
          
        // The built notification is kept in a field and posted under NOTIFYID_1.
        notify1 = mBuilder.build();
        mNManager.notify(NOTIFYID_1,notify1); 
        
}  
	
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// sb is created inside the try, and any exception in the loop ends it there, so the outer
		// catch still returns the text appended up to that key.
		StringBuilder sb = null;
		try {
			sb = new StringBuilder();
			Log.v("MyPushReceiver", "------------->message="+bundle.getString("message"));
			for (String key : bundle.keySet()) {
				Log.v("MyPushReceiver", "|||||"+key);
				Log.v("MyPushReceiver", "^^^^^"+bundle.getSerializable(key).toString());
				// The notification id and connection flag are read with typed getters; keys not
				// matched fall to getString.
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
					sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				} else if(key.equals(JPushInterface.EXTRA_EXTRA)){
					// An empty extras string is logged and skipped without JSON parsing.
					if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
						Log.i(TAG, "This message has no Extra data");
						continue;
					}
					
					try {
						// Each top-level JSON key gets its own line; for {"a":1} it appends "key:"
						// plus the extras key, then "value: [a - 1]".
						JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
						Iterator<String> it =  json.keys();
						
						while (it.hasNext()) {
							String myKey = it.next().toString();
							sb.append("\nkey:" + key + ", value: [" +
									myKey + " - " +json.optString(myKey) + "]");
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged; lines appended before the error stay in
						// the text.
						Log.e(TAG, "Get message extra JSON error!");
					}
					
				} else {
					// Bundle.getString returns null for a value of another type, which prints as
					// value:null.
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			}
		} catch (Exception e){
		}
		
		return sb.toString();
	}
	
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}

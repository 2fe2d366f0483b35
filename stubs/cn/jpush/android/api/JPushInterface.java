// Stand-in for the JPush SDK's JPushInterface. There is no push server: init gives the device a registration id
// (made here once and kept in the app's SharedPreferences) and announces it with the REGISTRATION broadcast.
// A test or a try delivers a push with deliverNotification, which shows it in the status bar and sends the
// broadcast the SDK would send to the app's receiver; opening the notification sends NOTIFICATION_OPENED.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_standin";
	private static final String KEY_REG_ID = "registration_id";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean debugMode;
	private static int notificationCount;

	private JPushInterface() {
	}

	/**
	 * Here this flag only decides whether init logs the registration id; in the SDK, debug mode
	 * turns on the SDK's own logging.
	 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Registers the device and tells the app its registration id. */
	public static void init(Context context) {
		// The SDK gets the registration id from its push server and can return an empty string
		// until registration ends, whereas here the id exists at once, so the REGISTRATION
		// broadcast always follows init straight away.
		String regId = getRegistrationID(context);
		if (debugMode) {
			Log.d(TAG, "init, registration id " + regId);
		}
		Bundle extras = new Bundle();
		extras.putString(EXTRA_REGISTRATION_ID, regId);
		send(context, ACTION_REGISTRATION_ID, extras);
	}

	/** This device's registration id: 19 hex digits, made on first use and kept. */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = sp.getString(KEY_REG_ID, null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_REG_ID, regId).commit();
		}
		return regId;
	}

	// ---- for tests and tries: what the push server would make the SDK broadcast ----

	/** A notification arrived; extrasJson is its extras, e.g. {"content_type":"ordercatch","data":{"id":1}}. */
	public static void deliverNotification(Context context, String extrasJson) {
		deliverNotification(context, "", extrasJson);
	}

	/** As above, with the text the server gave: the SDK shows it in the status bar, then tells the app. */
	public static void deliverNotification(Context context, String alert, String extrasJson) {
		int id = nextNotificationId();
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_NOTIFICATION_ID, id);
		extras.putString(EXTRA_EXTRA, extrasJson == null ? "" : extrasJson);
		showNotification(context, id, alert, extras);
		send(context, ACTION_NOTIFICATION_RECEIVED, extras);
	}

	/** The status-bar entry: the app's name and icon with the alert text; opened, it tells the app. */
	private static void showNotification(Context context, int id, String alert, Bundle extras) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = context.getApplicationInfo().icon;
		Notification n = new Notification.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(alert == null ? "" : alert)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, intent(context, ACTION_NOTIFICATION_OPENED, extras),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		nm.notify(TAG, id, n);
	}

	private static synchronized int nextNotificationId() {
		return ++notificationCount;
	}

	/** Broadcasts to this app only, in its package category, as the SDK does. */
	private static void send(Context context, String action, Bundle extras) {
		context.sendBroadcast(intent(context, action, extras));
	}

	private static Intent intent(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		return intent;
	}
}

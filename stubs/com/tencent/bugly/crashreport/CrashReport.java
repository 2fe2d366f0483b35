// Stand-in for the Bugly SDK's CrashReport: no crash reporting service, init only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private CrashReport() {
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.d("CrashReport", "crash reporting not available (app id " + appId + ")");
	}
}

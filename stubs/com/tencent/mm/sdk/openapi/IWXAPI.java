// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (see WXAPIFactory for how it answers).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands the request to WeChat; false when WeChat can't take it (e.g. not installed). */
	boolean sendReq(BaseReq req);

	/** Passes WeChat's answer carried by intent to handler; false when intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat on the device: isWXAppInstalled is false and
// sendReq refuses, so nothing is ever paid or signed in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api();
	}

	private static final class Api implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.w(TAG, "WeChat is not installed; " + req + " not sent");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			// Builds a plain BaseResp and never calls onReq, whereas the WeChat SDK hands over the
			// typed answer or request that WeChat sent.
			handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, -1), intent.getStringExtra(EXTRA_ERR_STR),
					intent.getStringExtra(EXTRA_TRANSACTION)));
			return true;
		}
	}
}

// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat on the device: isWXAppInstalled is false and
// sendReq refuses, so nothing is ever paid or signed in. Only a test's own call to answerRequestsWith makes a
// WeChat appear, which answers every request with the given errCode by opening the app's wxapi entry activity
// (WXPayEntryActivity for a PayReq, WXEntryActivity otherwise), as WeChat would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	/** errCode of the simulated WeChat's answers; null = WeChat not installed. */
	private static volatile Integer simulatedErrCode;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	/** For tests only: a WeChat that answers every request with errCode (0 = paid); null removes it. */
	public static void answerRequestsWith(Integer errCode) {
		simulatedErrCode = errCode;
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			return simulatedErrCode != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Integer errCode = simulatedErrCode;
			if (errCode == null) {
				Log.w(TAG, "WeChat is not installed; " + req + " not sent");
				return false;
			}
			if (req instanceof PayReq && !((PayReq) req).checkArgs()) {
				Log.w(TAG, "incomplete PayReq not sent");
				return false;
			}
			String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_ERR_CODE, errCode.intValue());
			intent.putExtra(EXTRA_ERR_STR, errCode.intValue() == 0 ? "" : "simulated WeChat answer");
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, -1), intent.getStringExtra(EXTRA_ERR_STR),
					intent.getStringExtra(EXTRA_TRANSACTION)));
			return true;
		}
	}
}

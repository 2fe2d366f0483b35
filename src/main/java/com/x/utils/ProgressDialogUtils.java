/*
 * Keeps one progress dialog for the whole app in static fields: show replaces any earlier dialog,
 * setMsg changes its text, and cancel closes it. Every failure is logged and swallowed, so callers
 * never see an exception.
 */
package com.x.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gartavia.client.R;

/**
 * 进度对话框（上传图片等）
 * 
 * 
 */
public class ProgressDialogUtils {
	private static final String TAG = "ProgressDialogUtils";
	/**
	 * There is one dialog per process; msgView points into it and is cleared together with it.
	 */
	private static Dialog progressDialog;
	private static TextView msgView;

	/**
	 * 显示进度对话框
	 * 
	 * @param context
	 */
	public static void progressDialogShow(Context context) {
		try {
			// Any earlier dialog is closed first, so at most one is open at a time.
			cancel();
			progressDialog = new Dialog(context, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog);
			// The back key can close the dialog.
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			msgView = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msgView.setText("加载中...");
			progressDialog.show();
		} catch (Exception e) {
			// An error while building or showing the dialog leaves no dialog on screen and is only
			// logged.
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 更新对话框文字
	 * 
	 * @param msg
	 */
	public static void setMsg(String msg) {
		if (msgView != null) {
			msgView.setText(msg);
		}
	}

	/**
	 * 关闭对话框
	 */
	public static void cancel() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			// The references are cleared even when dismiss throws, so setMsg then does nothing and
			// the next show starts fresh.
			progressDialog = null;
			msgView = null;
		}
	}
}

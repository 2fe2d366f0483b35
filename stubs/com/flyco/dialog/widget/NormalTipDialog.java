// Stand-in for the FlycoDialog library's NormalTipDialog: an alert with a single button.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalTipDialog extends BaseAlertDialog<NormalTipDialog> {

	public NormalTipDialog(Context context) {
		super(context);
		mBtnNum = 1;
		mBtnMiddleText = "确定";
	}
}

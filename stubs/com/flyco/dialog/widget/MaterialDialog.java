// Stand-in for the FlycoDialog library's MaterialDialog: an alert (same plain layout as NormalDialog).
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

	public MaterialDialog(Context context) {
		super(context);
	}
}

// Stand-in for the FlycoDialog library's NormalDialog: an alert with two buttons unless told otherwise.
// STYLE_ONE: title on the left; STYLE_TWO: title and content centred.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
	public static final int STYLE_ONE = 0;
	public static final int STYLE_TWO = 1;

	private int mStyle = STYLE_ONE;

	public NormalDialog(Context context) {
		super(context);
	}

	public NormalDialog style(int style) {
		mStyle = style;
		return this;
	}

	@Override
	public void setUiBeforShow() {
		super.setUiBeforShow();
		// Only the text alignment differs between the styles here; the library's STYLE_ONE also
		// shows a coloured line under the title.
		int gravity = mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT;
		mTvTitle.setGravity(gravity);
		mTvContent.setGravity(gravity);
	}

	public void setOnBtnLeftClickL(final OnBtnLeftClickL l) {
		mLeftAction = l == null ? null : new Runnable() {
			@Override
			public void run() {
				l.onBtnLeftClick();
			}
		};
	}

	public void setOnBtnRightClickL(final OnBtnRightClickL l) {
		mRightAction = l == null ? null : new Runnable() {
			@Override
			public void run() {
				l.onBtnRightClick();
			}
		};
	}
}

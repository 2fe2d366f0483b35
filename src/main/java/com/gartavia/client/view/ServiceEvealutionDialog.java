/*
 * Shows a white, rounded-corner dialog built from evealution_dialog, whose one confirm text view
 * dismisses the dialog and then runs an optional callback. onCreateView creates the view and finds
 * mMakesure, and setUiBeforShow wires its click. setOnPositiveButtonListener sets its text, makes
 * it visible and stores the callback. Because mMakesure is assigned only in onCreateView, calling
 * that setter before the view exists throws a NullPointerException.
 */
package com.gartavia.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.gartavia.client.R;
import com.x.utils.ViewFindUtils;

public class ServiceEvealutionDialog extends BaseDialog {

	private TextView mMakesure;
	private OnPositiveButtonListener mOnPositiveButtonListener = null;
	private Context context;		
	public interface OnPositiveButtonListener{
		 void setPositiveButton();
	}
	
	public void setOnPositiveButtonListener(String txt,OnPositiveButtonListener mOnPositiveButtonListener){
		this.mMakesure.setText(txt);
		mMakesure.setVisibility(View.VISIBLE);
		this.mOnPositiveButtonListener = mOnPositiveButtonListener;
	}        	

	public ServiceEvealutionDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Reads this dialog's window attributes, sets them to 80% of the display width and 60% of its
	 * height, and applies them to the given dialog's window. On a 1080x1920 display this gives
	 * 864x1152.
	 */
	public ServiceEvealutionDialog dialogStyle(Activity act,ServiceEvealutionDialog mServiceEvealutionDialog){
		
		Window dialogWindow = mServiceEvealutionDialog.getWindow();
		
		 WindowManager m = act.getWindowManager();
	        Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.6);
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		return mServiceEvealutionDialog;
	}
	
	@Override
	public View onCreateView() {
		widthScale(0.85f);
		View inflate = View.inflate(context, R.layout.evealution_dialog, null);
		mMakesure = ViewFindUtils.find(inflate, R.id.evealution_dialog_tv_makesure);
		
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
		return inflate;
	}

	@Override
	public void setUiBeforShow() {

		mMakesure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mOnPositiveButtonListener != null) {
					mOnPositiveButtonListener.setPositiveButton();
				}
			}
		});

		
	}
}

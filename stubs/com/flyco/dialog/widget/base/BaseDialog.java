// Stand-in for the FlycoDialog library's BaseDialog: an android.app.Dialog without a title whose view comes
// from onCreateView, shown centred at widthScale of the screen width; setUiBeforShow runs each time it shows.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
	protected Context mContext;
	protected DisplayMetrics mDisplayMetrics;
	/** Share of the screen width the view takes; 0 = its own width. */
	protected float mWidthScale = 1;
	protected View mOnCreateView;
	protected LinearLayout mLlTop;
	private BaseAnimatorSet mShowAnim;
	private boolean mCancelOnTouchOutside = true;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** The dialog's view; called once, when the dialog is first shown. */
	public abstract View onCreateView();

	/** Fills the view before each show. */
	public abstract void setUiBeforShow();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mOnCreateView = onCreateView();
		mLlTop = new LinearLayout(mContext);
		mLlTop.setGravity(Gravity.CENTER);
		int width = mWidthScale > 0 ? (int) (mDisplayMetrics.widthPixels * mWidthScale)
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		mLlTop.addView(mOnCreateView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLlTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelOnTouchOutside) {
					cancel();
				}
			}
		});
		mOnCreateView.setClickable(true); // taps on the dialog itself don't reach mLlTop
		setContentView(mLlTop, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onStart() {
		super.onStart();
		setUiBeforShow();
		if (mShowAnim != null) {
			mShowAnim.playOn(mOnCreateView);
		}
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		mCancelOnTouchOutside = cancel;
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	public T widthScale(float widthScale) {
		mWidthScale = widthScale;
		return self();
	}

	public T showAnim(BaseAnimatorSet showAnim) {
		mShowAnim = showAnim;
		return self();
	}

	/** Kept for the caller; the dialog closes at once when dismissed. */
	public T dismissAnim(BaseAnimatorSet dismissAnim) {
		// The library plays this animation before the dialog goes, but this stub drops it.
		return self();
	}

	protected int dp2px(float dp) {
		return (int) (dp * mDisplayMetrics.density + 0.5f);
	}
}

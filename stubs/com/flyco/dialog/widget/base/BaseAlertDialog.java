// Stand-in for the FlycoDialog library's BaseAlertDialog: title, content and one to three buttons.
// One button text / listener belongs to the middle button, two to left and right, three to left, right, middle.
// A button without a listener closes the dialog.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
	protected String mTitle = "温馨提示";
	protected float mTitleTextSize = 17.5f;
	protected String mContent = "";
	protected int mBtnNum = 2;
	protected String mBtnLeftText = "取消";
	protected String mBtnRightText = "确定";
	protected String mBtnMiddleText = "继续";
	protected Runnable mLeftAction;
	protected Runnable mRightAction;
	protected Runnable mMiddleAction;

	protected TextView mTvTitle;
	protected TextView mTvContent;
	protected TextView mTvBtnLeft;
	protected TextView mTvBtnRight;
	protected TextView mTvBtnMiddle;

	public BaseAlertDialog(Context context) {
		super(context);
		widthScale(0.88f);
	}

	@Override
	public View onCreateView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
		int pad = dp2px(15);
		mTvTitle = new TextView(mContext);
		mTvTitle.setPadding(pad, pad, pad, 0);
		mTvTitle.setTextColor(Color.parseColor("#333333"));
		root.addView(mTvTitle);
		mTvContent = new TextView(mContext);
		mTvContent.setPadding(pad, pad, pad, pad);
		mTvContent.setTextColor(Color.parseColor("#383838"));
		mTvContent.setTextSize(17);
		root.addView(mTvContent);
		LinearLayout buttons = new LinearLayout(mContext);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mTvBtnLeft = button(buttons);
		mTvBtnRight = button(buttons);
		mTvBtnMiddle = button(buttons);
		root.addView(buttons);
		return root;
	}

	private TextView button(LinearLayout row) {
		TextView button = new TextView(mContext);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(15);
		button.setTextColor(Color.parseColor("#8a000000"));
		button.setPadding(0, dp2px(12), 0, dp2px(12));
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void setUiBeforShow() {
		mTvTitle.setText(mTitle);
		mTvTitle.setTextSize(mTitleTextSize);
		mTvContent.setText(mContent);
		mTvBtnLeft.setText(mBtnLeftText);
		mTvBtnRight.setText(mBtnRightText);
		mTvBtnMiddle.setText(mBtnMiddleText);
		mTvBtnLeft.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
		mTvBtnRight.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
		mTvBtnMiddle.setVisibility(mBtnNum == 2 ? View.GONE : View.VISIBLE);
		mTvBtnLeft.setOnClickListener(click(0));
		mTvBtnRight.setOnClickListener(click(1));
		mTvBtnMiddle.setOnClickListener(click(2));
	}

	private View.OnClickListener click(final int which) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Runnable action = which == 0 ? mLeftAction : which == 1 ? mRightAction : mMiddleAction;
				if (action != null) {
					action.run();
				} else {
					dismiss();
				}
			}
		};
	}

	public T title(String title) {
		mTitle = title;
		return self();
	}

	public T titleTextSize(float titleTextSize) {
		mTitleTextSize = titleTextSize;
		return self();
	}

	public T content(String content) {
		mContent = content;
		return self();
	}

	/** 1 to 3 buttons. */
	public T btnNum(int btnNum) {
		// A count outside one to three is silently ignored in this stub, unlike the library, which
		// throws IllegalStateException.
		if (btnNum >= 1 && btnNum <= 3) {
			mBtnNum = btnNum;
		}
		return self();
	}

	public T btnText(String... btnTexts) {
		// No texts, or more than three, pass without error here, and extras are ignored; the
		// library throws IllegalStateException outside one to three.
		if (btnTexts.length == 1) {
			mBtnMiddleText = btnTexts[0];
		} else if (btnTexts.length == 2) {
			mBtnLeftText = btnTexts[0];
			mBtnRightText = btnTexts[1];
		} else if (btnTexts.length >= 3) {
			mBtnLeftText = btnTexts[0];
			mBtnRightText = btnTexts[1];
			mBtnMiddleText = btnTexts[2];
		}
		return self();
	}

	public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
		// Zero or more than three listeners also pass without error here, where the library throws
		// IllegalStateException.
		if (onBtnClickLs.length == 1) {
			mMiddleAction = action(onBtnClickLs[0]);
		} else if (onBtnClickLs.length == 2) {
			mLeftAction = action(onBtnClickLs[0]);
			mRightAction = action(onBtnClickLs[1]);
		} else if (onBtnClickLs.length >= 3) {
			mLeftAction = action(onBtnClickLs[0]);
			mRightAction = action(onBtnClickLs[1]);
			mMiddleAction = action(onBtnClickLs[2]);
		}
	}

	private static Runnable action(final OnBtnClickL l) {
		return l == null ? null : new Runnable() {
			@Override
			public void run() {
				l.onBtnClick();
			}
		};
	}
}

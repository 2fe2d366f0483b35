/*
 * An EditText whose right compound drawable serves as a clear button. init picks the icon and
 * gives it bounds. onFocusChanged and onTextChanged show the icon only while the field has focus
 * and holds text. onTouchEvent treats a release over the icon area as a clear. mHasFocus copies
 * the focus state, so onTextChanged can decide visibility.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有焦点且有文字时右侧显示清除图标，点击图标清空文字。
 * The icon is the right compound drawable from the layout (android:drawableRight), or a grey
 * round "x" drawn in code when the layout gives none.
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private boolean mHasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables() is the right drawable, the one from
		// android:drawableRight.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
			mClearDrawable = new ClearIconDrawable(size);
		}
		// setCompoundDrawables uses the drawable's current bounds, so empty bounds would make the
		// icon invisible and zero-width.
		if (mClearDrawable.getBounds().isEmpty()) {
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		}
		mHasFocus = hasFocus();
		setClearIconVisible(mHasFocus && length() > 0);
	}

	/** Shows or hides the clear icon, keeping the other compound drawables. */
	public void setClearIconVisible(boolean visible) {
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		Drawable right = visible ? mClearDrawable : null;
		// Skips the call when the right drawable is already correct, avoiding a needless relayout
		// on every keystroke.
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		mHasFocus = focused;
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from TextView's constructor, before init() has run.
		if (mClearDrawable != null) {
			setClearIconVisible(mHasFocus && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The touch counts as a tap on the icon when it lands between the icon's left edge
			// and the right padding.
			int right = getWidth() - getPaddingRight();
			// With width 300, right padding 10, a 48px icon and 8px drawable padding, taps from
			// x=234 up to 300 clear the text.
			int left = right - mClearDrawable.getBounds().width() - getCompoundDrawablePadding();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				// Let the base view end the gesture it saw start (pressed state, long-press).
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Clearing fires onTextChanged, which hides the icon; returning true keeps the
				// base view from handling this release.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Grey circle with a white cross. */
	private static class ClearIconDrawable extends Drawable {
		private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mSize;

		ClearIconDrawable(int size) {
			mSize = size;
			mCirclePaint.setColor(Color.parseColor("#bbbbbb"));
			mCrossPaint.setColor(Color.WHITE);
			// The stroke grows with the icon: size 54 gives 6px, and small icons keep at least
			// 2px.
			mCrossPaint.setStrokeWidth(Math.max(2f, size / 9f));
			mCrossPaint.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			float r = Math.min(b.width(), b.height()) / 2f;
			canvas.drawCircle(cx, cy, r, mCirclePaint);
			// Each arm of the cross reaches 40% of the radius from the centre along both axes.
			float a = r * 0.4f;
			canvas.drawLine(cx - a, cy - a, cx + a, cy + a, mCrossPaint);
			canvas.drawLine(cx - a, cy + a, cx + a, cy - a, mCrossPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return mSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return mSize;
		}

		@Override
		public void setAlpha(int alpha) {
			mCirclePaint.setAlpha(alpha);
			mCrossPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mCirclePaint.setColorFilter(colorFilter);
			mCrossPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// The circle leaves the corners of its bounds transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}

/*
 * Draws a row of adapter items and turns touches into a selection. mCurrentPosition is the
 * selected index. mPressedPosition is the item under the finger, or -1 when no finger is down.
 * onTouchEvent updates both and invalidates, and onDraw reads them to pick each icon's state and
 * each label's weight. getIconSize feeds onMeasure and onDraw, and getSlotWidth, getCenterX and
 * getPositionAt split the padded width into equal slots, one per item.
 */
package com.gartavia.client.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 首页下单类型的滑动选择条。
 * The adapter's items sit at equal spacing along a thin track, each an icon (StateListDrawable:
 * selected / pressed / normal state) with its text below. Touching or sliding along the bar
 * marks the item under the finger as pressed; lifting the finger selects it and tells the
 * GBSlideBarListener. setPosition selects an item from code without calling the listener.
 */
public class GBSlideBar extends View {

	private static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	private static final int[] STATE_NORMAL = {};

	private GBSlideBarAdapter mAdapter;
	private GBSlideBarListener mListener;
	/**
	 * The selected index. It is drawn with the selected state and a bold label, and clamped by
	 * setAdapter and setPosition when items exist.
	 */
	private int mCurrentPosition = 0;
	/**
	 * -1 when no finger is down. Otherwise it is the item under the finger, and its pressed look
	 * wins over the selected look.
	 */
	private int mPressedPosition = -1;

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public GBSlideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GBSlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTrackPaint.setColor(Color.parseColor("#dddddd"));
		mTrackPaint.setStrokeWidth(2 * mDensity);
		mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(GBSlideBarAdapter adapter) {
		mAdapter = adapter;
		int count = getCount();
		// A shorter adapter pulls the selection back: position 4 with 3 items becomes 2; with 0
		// items it becomes 0.
		if (mCurrentPosition >= count) {
			mCurrentPosition = count > 0 ? count - 1 : 0;
		}
		mPressedPosition = -1;
		// The item count and icon size feed onMeasure, so a new adapter needs a new layout as well
		// as a redraw.
		requestLayout();
		invalidate();
	}

	/** Selects an item without calling the listener. */
	public void setPosition(int position) {
		int count = getCount();
		// With no items the position is stored unclamped; setAdapter later lowers it only when it
		// lies past the new last item.
		if (count > 0) {
			position = Math.max(0, Math.min(position, count - 1));
		}
		mCurrentPosition = position;
		invalidate();
	}

	public void setOnGbSlideBarListener(GBSlideBarListener listener) {
		mListener = listener;
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Icon edge length: the largest intrinsic size among the items, 40dp when they have none. */
	private int getIconSize() {
		int size = 0;
		for (int i = 0; i < getCount(); i++) {
			StateListDrawable d = mAdapter.getItem(i);
			if (d != null) {
				size = Math.max(size, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
			}
		}
		if (size <= 0) {
			size = (int) (40 * mDensity);
		}
		int count = getCount();
		// After layout, the icon is capped to one slot: 300px of content, 3 items and 120px icons
		// give 100px. Before layout getWidth() is 0, so onMeasure sees the uncapped size.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (count > 0 && width > 0) {
			size = Math.min(size, width / count);
		}
		return size;
	}

	private float getTextHeight() {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int icon = getIconSize();
		// Asks for one icon width per item, at least one, and for an icon, a 4dp gap and one text
		// line in height, rounded to the nearest pixel.
		int wantedWidth = getPaddingLeft() + getPaddingRight() + icon * Math.max(getCount(), 1);
		int wantedHeight = getPaddingTop() + getPaddingBottom() + icon + (int) (4 * mDensity + getTextHeight() + 0.5f);
		setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	private float getSlotWidth() {
		int count = getCount();
		return count == 0 ? 0 : (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
	}

	private float getCenterX(int position) {
		return getPaddingLeft() + getSlotWidth() * (position + 0.5f);
	}

	/** The item whose slot contains x (the first or last one beyond the ends). */
	private int getPositionAt(float x) {
		int count = getCount();
		float slot = getSlotWidth();
		if (count == 0 || slot <= 0) {
			return -1;
		}
		// With 300px of content and 3 items the slot is 100: x=180 gives 1, x=-10 truncates to 0,
		// and x=350 gives 3, which is clamped to 2.
		int position = (int) ((x - getPaddingLeft()) / slot);
		return Math.max(0, Math.min(position, count - 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		int icon = getIconSize();
		int usedHeight = icon + (int) (4 * mDensity + getTextHeight());
		// Centres the icon, gap and text block vertically; if the view is too short, the block
		// starts at the top padding.
		int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - usedHeight) / 2);
		float iconCenterY = top + icon / 2f;

		if (count > 1) {
			// The track runs between the first and last icon centres at icon mid-height. It is
			// drawn before the icons so they cover it.
			canvas.drawLine(getCenterX(0), iconCenterY, getCenterX(count - 1), iconCenterY, mTrackPaint);
		}

		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// ascent is negative, so subtracting it puts the top of the text 4dp below the icon.
		float baseline = top + icon + 4 * mDensity - fm.ascent;
		for (int i = 0; i < count; i++) {
			float cx = getCenterX(i);
			StateListDrawable d = mAdapter.getItem(i);
			if (d != null) {
				if (i == mPressedPosition) {
					d.setState(STATE_PRESSED);
				} else if (mPressedPosition == -1 && i == mCurrentPosition) {
					d.setState(STATE_SELECTED);
				} else {
					d.setState(STATE_NORMAL);
				}
				int left = (int) (cx - icon / 2f);
				d.setBounds(left, top, left + icon, top + icon);
				d.draw(canvas);
			}
			String text = mAdapter.getText(i);
			if (text != null) {
				mTextPaint.setColor(getTextColor(i));
				mTextPaint.setTypeface(i == mCurrentPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				canvas.drawText(text, cx, baseline, mTextPaint);
			}
		}
	}

	private int getTextColor(int position) {
		try {
			return mAdapter.getTextColor(position);
		} catch (RuntimeException e) {
			// The adapter's colours were never set.
			return Color.BLACK;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		int position = getPositionAt(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps the map or a scrolling parent from taking the slide.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mPressedPosition = position;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (position != mPressedPosition) {
				mPressedPosition = position;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// The item where the finger lifts is selected, not the one first touched. The listener
			// is called even if that item was already selected.
			mPressedPosition = -1;
			if (position >= 0) {
				mCurrentPosition = position;
				invalidate();
				if (mListener != null) {
					mListener.onPositionSelected(position);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only clears the press; the selection is unchanged and the
			// listener is not called.
			mPressedPosition = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}

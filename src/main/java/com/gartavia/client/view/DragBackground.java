/*
 * Draws a row of size slots, each a circle with a line, plus a marker: a background button and the
 * current slot's icon, placed at pixel offset currentLeft. Slot width is ViewWidth/size, set in
 * onLayout. setSeekIndex jumps the marker to a slot. A Scroller animation instead moves
 * currentLeft frame by frame through computeScroll and updatePosition, then reports the final
 * index to the listener.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.gartavia.client.R;
import com.gartavia.client.inteface.OnSeekChangeListener;

public class DragBackground extends View {

	Drawable mLine;
	Drawable mDrawable;

	Paint mPaint;
	ItemButton currentBgItemButton;
	ItemButton currentIconItemButton;
	/**
	 * InitView creates four entries whatever size is, so mIndex must stay within 0..3 for
	 * UpdateCurrentIcon.
	 */
	ItemButton[] itemButtons;
	/**
	 * Left edge of the marker's slot in pixels; slot i has currentLeft = i * ViewWidth / size.
	 */
	int currentLeft = 0;
	Scroller mScroller;
	int btnX;

	int mIndex = 0;

	boolean isSelected = false;

	int size = 4;
	
	public DragBackground(Context context) {
		super(context);
		InitView(context);
	}

	public DragBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	public DragBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}

	private void InitView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		mDrawable = getResources().getDrawable(R.drawable.drag_cycle_bg);
		mLine = getResources().getDrawable(R.drawable.drag_line_bg);
		
		itemButtons = new ItemButton[size];
		itemButtons[0] = new ItemButton(context, R.drawable.bangwosong_icon_xh, R.drawable.bangwomai_icon_xh);
		itemButtons[1] = new ItemButton(context, R.drawable.bangwoqu_icon_xh, R.drawable.bangwoqu_icon_xh);
		itemButtons[2] = new ItemButton(context, R.drawable.bangwomai_icon_xh, R.drawable.bangwomai_icon_xh);
		itemButtons[3] = new ItemButton(context, R.drawable.dianfuwu_icon, R.drawable.dianfuwu_icon);
		currentBgItemButton = new ItemButton(context, R.drawable.home_icon_1, R.drawable.home_icon);
		UpdateCurrentIcon();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		item_drag_width = (int) getResources().getDimension(R.dimen.drag_item_cycle_size);
		item_line_height = (int) getResources().getDimension(R.dimen.drag_item_line_size);
		item_icon_size = (int) getResources().getDimension(R.dimen.drag_item_icon_size);
	}

	private void UpdateCurrentIcon()
	{
		currentIconItemButton = itemButtons[mIndex];
		if(currentBgItemButton.isCheckded){
			currentIconItemButton.isCheckded = true;
		}else {
			currentIconItemButton.isCheckded = false;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawBackground(canvas);
		DragDrag(canvas);
	}

	int item_drag_width ;
	int item_line_height ;
	int item_icon_size ;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int tmp_duration;

	int ViewWidth = 0;
	private void DragDrag(Canvas canvas) {
		int duration = (int) ViewWidth;
		// The background square has side getHeight and is centred on the slot centre; width 400,
		// height 60 and currentLeft 100 give x 120 to 180.
		int m_left = currentLeft + duration / size / 2 - getHeight() / 2;
		int m_top = 0;
		int m_right = m_left + getHeight();
		int m_bottom = getHeight();
		if (isSelected) {
			currentBgItemButton.setChecked(true);
		} else {
			currentBgItemButton.setChecked(false);
		}

		currentBgItemButton.setBounds(m_left, m_top, m_right, m_bottom);
		currentBgItemButton.draw(canvas);

		if (currentIconItemButton != null) {
			// The icon is centred the same way at its own size, so 24 px gives x 138 to 162.
			int left = currentLeft + duration / size / 2 - item_icon_size / 2;
			int top = (getHeight() - item_icon_size) / 2;
			int right = left + item_icon_size;
			int bottom = top + item_icon_size;
			if (isSelected) {
				currentIconItemButton.setChecked(true);
			} else {
				currentIconItemButton.setChecked(false);
			}
			currentIconItemButton.setBounds(left, top, right, bottom);
			currentIconItemButton.draw(canvas);
		}
	}

	private void DrawBackground(Canvas canvas) {
		int duration = (int) ViewWidth;
		// start is half a slot, so width 400 and size 4 put the slot centres at 50, 150, 250 and
		// 350.
		int start = duration / size / 2;

		for (int i = 0; i < size; i++) {
			left = duration / size * i + start - item_drag_width / 2;
			top = (getHeight() - item_drag_width) / 2;
			bottom = top + item_drag_width;
			right = left + item_drag_width;
			mDrawable.setBounds(left, top, right, bottom);
			mDrawable.draw(canvas);

			// The line runs from this slot's centre toward the next, with both ends pulled in by
			// tmp_duration.
			tmp_duration = (int) (item_drag_width * 1000.0f);
			left = duration / size * i + start;
			top = (getHeight() - item_line_height) / 2;
			right = duration / size * (i + 1) + start;
			bottom = top + item_line_height;
			mLine.setBounds(left + tmp_duration, top, right - tmp_duration, bottom);
			mLine.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event, so the view claims each gesture without changing any
		// state.
		event.getAction();
		return true;
	}

	private int getIndex() {
		int m_duration = ViewWidth / size;
		int index = 0;
		// Yields only 0 or 1: with a 100 px slot, currentLeft 60 gives 0 + 60 > 50, so 1, while 40
		// gives 0. A ViewWidth below size makes m_duration 0, and the division then throws.
		if (currentLeft / m_duration + currentLeft > m_duration / 2) {
			index = 1;
		}
		return index;
	}

	private void updatePosition() {
		int index = getIndex();
		if (index != mIndex) {
			mIndex = index;
			UpdateCurrentIcon();
		}
		// The index is taken before clamping; currentLeft is then held between 0 and the last
		// slot's left edge, which is 300 for width 400 and size 4.
		if (currentLeft < 0) {
			currentLeft = 0;
		} else if (currentLeft > (ViewWidth / size)*(size - 1)) {
			currentLeft = (int) (ViewWidth / size)*(size - 1);
		}
		postInvalidate();
	}

	private boolean isChecked(int currentLeft, int btnX) {
		int duration = (int) ViewWidth;
		int m_left = currentLeft + duration / size / 2 - getHeight() / 2;
		int m_right = m_left + getHeight();
		return btnX >= m_left && btnX <= m_right;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
		postInvalidate();
	}
	@Override
	public void computeScroll() {
		// While the Scroller runs, each redraw calls this again, so the animation advances frame
		// by frame until it reaches its final X.
		if (mScroller.computeScrollOffset()) {
			currentLeft = mScroller.getCurrX();
			updatePosition();
			// On the last frame the marker is unselected and the listener gets the final index.
			if(currentLeft == mScroller.getFinalX()){
				isSelected = false;
				if (listener != null) {
					listener.onSeekChange(mIndex);
				}
				postInvalidate();
			}
		}
		super.computeScroll();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		StopScroll();
		super.onDetachedFromWindow();
	}

	private void startScroll(int oldX, int newX) {
		mScroller.startScroll(oldX, oldX, newX - oldX, newX - oldX, 1000);
		postInvalidate();
	}

	private void StopScroll() {
		mScroller.abortAnimation();
	}

	OnSeekChangeListener listener;
	public OnSeekChangeListener getSeekListener(){
		return this.listener;
	}

	public void setSeekListener(OnSeekChangeListener listener){
		this.listener = listener;
	}
	
	public int getSeekIndex(){
		return mIndex;
	}
	public void setSeekIndex(int index){
		// The modulo wraps overflow, so 5 becomes 1 with size 4, but a negative index stays
		// negative and fails the array lookup.
		this.mIndex = (index % size);
		currentLeft = (this.mIndex*ViewWidth/size);
		UpdateCurrentIcon();
		postInvalidate();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(changed){
			// Recomputing currentLeft here keeps the marker on slot mIndex after a resize; before
			// the first layout ViewWidth is 0 and so is every slot position.
			ViewWidth = right - left;
			currentLeft = this.mIndex*ViewWidth/size;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
}

/*
 * Draws a vertical picker. onDraw asks the adapter for one view per row around currentItem,
 * measures and lays each out at the row height, and paints it shifted by scrollingOffset. It then
 * adds the faded edges and the two lines around the middle row. Finger drags and the Scroller's
 * fling or settle animations all feed pixel deltas into doScroll. doScroll folds the offset into
 * currentItem each time it passes half a row. computeScroll steps the Scroller every frame and,
 * once no finger is down and the animation is over, either starts or finishes the settle that
 * brings the offset back to zero. The row height is measured once from item 0 and cached until the
 * data or the size changes.
 */
package com.alnolia;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alnolia.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图。
 * Shows the adapter's item views in a vertical column with the current item in the middle
 * row, between two lines. Dragging moves the column; a fling keeps it moving; when it stops it
 * settles so one item sits in the middle row. Every change of the middle item is reported to
 * the OnWheelChangedListeners and a tap on an item to the OnWheelClickedListeners. Rows before the first or after the last item
 * show the adapter's empty item, unless the wheel is cyclic.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
	/**
	 * Milliseconds for every Scroller.startScroll run: both settles and animated setCurrentItem.
	 */
	private static final int SETTLE_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	/**
	 * Index shown in the middle row; onDataChanged pulls it back to count - 1 when the adapter
	 * shrinks.
	 */
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/** Pixels the column is moved down from the resting place of currentItem. */
	private int scrollingOffset = 0;
	/**
	 * Set when a drag or an animated setCurrentItem begins; computeScroll only settles while it is
	 * true.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * True between ACTION_DOWN and UP/CANCEL, so computeScroll never starts a settle under the
	 * finger.
	 */
	private boolean isTouching = false;
	/**
	 * Marks the running Scroller animation as one aimed at offset 0, so its end calls
	 * finishScrolling instead of starting yet another settle.
	 */
	private boolean isSettling = false;

	private final Scroller scroller;
	/**
	 * Scroller position already applied; each frame passes only the difference to doScroll, so
	 * every animation must start from 0.
	 */
	private int lastScrollY;
	private VelocityTracker velocityTracker;
	/**
	 * Advanced by the whole pixels actually applied, not set to the raw touch y, so fractions add
	 * up across moves.
	 */
	private float lastTouchY;
	private float downY;
	private boolean isDragging;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	/** Parent for the adapter's views; never attached, the views are drawn one row at a time. */
	private final LinearLayout itemsParent;
	/**
	 * Recycled views handed back to the adapter; items and empty rows keep separate ones so an
	 * empty view is never reused for an item.
	 */
	private View convertItem;
	private View convertEmpty;
	/**
	 * 0 means not yet measured; getItemHeight fills it.
	 */
	private int itemHeight = 0;

	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow;
	private final GradientDrawable bottomShadow;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Both content changes and invalidation take the same path: re-clamp, re-measure, redraw.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Slop and fling limits come scaled for the screen density, so thresholds feel the same on
		// every device.
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.parseColor("#cccccc"));
		// Line is density pixels thick but never thinner than one pixel.
		linePaint.setStrokeWidth(Math.max(1f, density));
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xF0FFFFFF, 0x00FFFFFF });
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xF0FFFFFF, 0x00FFFFFF });
	}

	// ---------------------------------------------------------------- adapter and settings

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter must stop calling back into this view before the field is replaced.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		// Recycled views came from the old adapter and must not be passed to the new one.
		convertItem = null;
		convertEmpty = null;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		onDataChanged();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Keeps currentItem valid and forces a new measure. For example, with the count dropping to 3
	 * while currentItem is 7, it becomes 2. With count 0, currentItem is left as it was.
	 */
	private void onDataChanged() {
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		// The first item may have changed, so the cached row height is dropped and the wanted size
		// recomputed by requestLayout.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		// Only the drawing of rows past either end depends on this, so no new layout is requested.
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the middle item; animated, the wheel scrolls there (the short way round when
	 * cyclic) and reports each item it passes.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Out-of-range indexes wrap only on a cyclic wheel: count 10, index -3 gives ((-3 %
			// 10) + 10) % 10 = 7.
			index = ((index % count) + count) % count;
		}
		// Already resting on the target, so neither an animation nor a notification happens.
		if (index == currentItem && scrollingOffset == 0) {
			return;
		}
		if (animated && getItemHeight() > 0) {
			// On a cyclic wheel the shorter way round wins. With count 10, current 1 and target 8,
			// steps is 7 but other is -3. The column then moves down three rows through 0 and 9 to
			// 8.
			int steps = index - currentItem;
			if (isCyclic) {
				int other = steps > 0 ? steps - count : steps + count;
				if (Math.abs(other) < Math.abs(steps)) {
					steps = other;
				}
			}
			startScrolling();
			// A running fling is stopped first, so its position cannot mix with the new run that
			// restarts lastScrollY at 0.
			scroller.forceFinished(true);
			lastScrollY = 0;
			isSettling = true;
			// Distance ends exactly at the target's rest position. With row 36, steps 2 and offset
			// 5, the Scroller moves -77 px, and doScroll changes the item on the way.
			scroller.startScroll(0, 0, 0, -steps * getItemHeight() - scrollingOffset, SETTLE_DURATION);
			invalidate();
		} else {
			// Jump without animation: the offset is dropped and listeners hear old and new index
			// in one call.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	// ---------------------------------------------------------------- listeners

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates a copy, so a listener that adds listeners during the callback does not break
		// the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}

	// ---------------------------------------------------------------- measuring

	/** Item views made without a parent get layout params, which measuring needs. */
	private static View withParams(View v) {
		if (v != null && v.getLayoutParams() == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return v;
	}

	/** Height of one row: the measured height of the first item, 36dp when it has none. */
	private int getItemHeight() {
		// Cached after the first measure; onDataChanged and onSizeChanged reset it.
		if (itemHeight > 0) {
			return itemHeight;
		}
		int h = 0;
		if (getItemsCount() > 0) {
			View v = withParams(viewAdapter.getItem(0, null, itemsParent));
			if (v != null) {
				// Both sizes are UNSPECIFIED, so the view reports its natural height.
				v.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				h = v.getMeasuredHeight();
			}
		}
		if (h <= 0) {
			// Fallback when there are no items or item 0 measures 0: 36dp rounded, e.g. density
			// 1.5 gives 54.5 and then 54.
			h = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		}
		itemHeight = h;
		return itemHeight;
	}

	/** Width the widest of the first rows wants. */
	private int getWantedItemWidth() {
		int width = 0;
		// Only the first 50 items are measured, to keep onMeasure cheap on long lists; wider later
		// items are not considered.
		int count = Math.min(getItemsCount(), 50);
		View convert = null;
		for (int i = 0; i < count; i++) {
			// One view is recycled through the loop, so only the widest measured width is kept.
			convert = withParams(viewAdapter.getItem(i, convert, itemsParent));
			if (convert != null) {
				convert.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, convert.getMeasuredWidth());
			}
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wantedWidth = getWantedItemWidth() + getPaddingLeft() + getPaddingRight();
		// Wanted height is visibleItems rows: with 36 px rows, 5 * 36 = 180 plus padding.
		// resolveSize then lets the parent's spec cap or override it.
		int wantedHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Row height is re-measured after any size change.
		itemHeight = 0;
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = getItemHeight();
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int count = getItemsCount();

		if (count > 0 && contentWidth > 0) {
			// Rows drawn on each side of the middle. For example, a height of 180 with 36 px rows
			// gives 5 / 2 + 2 = 4, so k runs -4..4. The two extra rows cover rows that slide in
			// while the offset moves.
			int half = (getHeight() / rowHeight) / 2 + 2;
			canvas.save();
			// Rows are clipped to the padded area; the shadows and lines drawn later are not.
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			for (int k = -half; k <= half; k++) {
				int index = currentItem + k;
				View row;
				if (index >= 0 && index < count) {
					// In-range rows reuse convertItem, so the adapter refills one view per row in
					// turn.
					row = convertItem = withParams(viewAdapter.getItem(index, convertItem, itemsParent));
				} else if (isCyclic) {
					// Past either end of a cyclic wheel, the row index wraps round to the other
					// end.
					index = ((index % count) + count) % count;
					row = convertItem = withParams(viewAdapter.getItem(index, convertItem, itemsParent));
				} else {
					row = convertEmpty = withParams(viewAdapter.getEmptyItem(convertEmpty, itemsParent));
				}
				// An adapter may return null for a row; that row is just left blank.
				if (row == null) {
					continue;
				}
				// Exact specs force every row to the same height as the cached row height,
				// whatever height the view wants itself.
				row.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
				row.layout(0, 0, contentWidth, rowHeight);
				// Row top relative to the middle row. With centerY 90, row 36, k -1 and offset 10,
				// it is 90 - 18 - 36 + 10 = 46.
				float top = centerY - rowHeight / 2f + k * rowHeight + scrollingOffset;
				canvas.save();
				canvas.translate(getPaddingLeft(), top);
				row.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		// Fading top and bottom, and the two lines around the middle row.
		int shadowHeight = (int) Math.max(0, centerY - rowHeight / 2f);
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
	}

	// ---------------------------------------------------------------- scrolling

	private void startScrolling() {
		isScrollingPerformed = true;
	}

	private void finishScrolling() {
		// Ends any drag or animation state; also called when settle finds nothing to do.
		isScrollingPerformed = false;
		isSettling = false;
		invalidate();
	}

	/**
	 * Moves the column by delta pixels (down is positive). Whenever the offset passes half a row
	 * the neighbouring item becomes current. A non-cyclic wheel stops at its first and last item;
	 * returns false when it had to stop there.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		int rowHeight = getItemHeight();
		if (count == 0 || rowHeight <= 0) {
			return false;
		}
		boolean free = true;
		scrollingOffset += delta;
		int old = currentItem;
		int item = currentItem;
		// Loops rather than tests once, so one large delta can pass several rows. With row 36,
		// offset 0 and delta +50: 50 > 18, so the item moves one back and the offset becomes 14.
		while (scrollingOffset > rowHeight / 2) {
			if (!isCyclic && item == 0) {
				// A non-cyclic wheel keeps item 0 and lets the offset grow; the clamp below limits
				// it.
				break;
			}
			item = isCyclic ? (item - 1 + count) % count : item - 1;
			scrollingOffset -= rowHeight;
		}
		// Mirror case: pulling up past half a row brings the next item to the middle.
		while (scrollingOffset < -rowHeight / 2) {
			if (!isCyclic && item == count - 1) {
				break;
			}
			item = isCyclic ? (item + 1) % count : item + 1;
			scrollingOffset += rowHeight;
		}
		if (!isCyclic) {
			// At the ends the column may be pulled at most half a row past its last item.
			if (item == 0 && scrollingOffset > rowHeight / 2) {
				// For example, at item 0 with row 36 and an offset of 30, the offset becomes 18
				// and false is returned so a fling stops.
				scrollingOffset = rowHeight / 2;
				free = false;
			} else if (item == count - 1 && scrollingOffset < -rowHeight / 2) {
				scrollingOffset = -rowHeight / 2;
				free = false;
			}
		}
		// Listeners get one call with the first and final item, even when several rows passed in
		// one call.
		if (item != old) {
			currentItem = item;
			notifyChangingListeners(old, item);
		}
		invalidate();
		return free;
	}

	/** Starts the short animation that brings the nearest item to the middle row. */
	private void settle() {
		// Already aligned, so the scroll ends at once without an animation.
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		isSettling = true;
		lastScrollY = 0;
		// Scrolls back by the remaining offset. An offset of 14 runs the Scroller to -14 over
		// SETTLE_DURATION, and the item in the middle row ends at rest.
		scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// True while a fling or settle is running; the current position is turned into a delta
		// against lastScrollY.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			// doScroll returns false once a non-cyclic wheel hits an end, so the fling is cut
			// short there.
			if (delta != 0 && !doScroll(delta)) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				// Requests the next frame, which calls computeScroll again.
				postInvalidate();
				return;
			}
		}
		// Reached when no animation is running. A settle that reached 0 finishes; a fling that
		// stopped, or a settle left short, leads to another settle.
		if (isScrollingPerformed && !isTouching && scroller.isFinished()) {
			if (isSettling && scrollingOffset == 0) {
				finishScrolling();
			} else {
				settle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not consumed when disabled or empty, so the touch can go to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A new touch halts any fling or settle. Clearing isSettling makes computeScroll
			// settle afresh after the finger lifts.
			scroller.forceFinished(true);
			isSettling = false;
			isTouching = true;
			isDragging = false;
			downY = lastTouchY = event.getY();
			return true;

		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Movement only counts as a drag once it exceeds the system touch slop; smaller moves
			// can still end as a tap.
			if (!isDragging && Math.abs(y - downY) > touchSlop) {
				isDragging = true;
				startScrolling();
			}
			if (isDragging) {
				// Whole pixels are applied and the remainder kept. For example, with lastTouchY
				// 100 and y 103.7, delta 3 moves the column and lastTouchY becomes 103.
				int delta = (int) (y - lastTouchY);
				if (delta != 0) {
					doScroll(delta);
					lastTouchY += delta;
				}
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			if (isDragging) {
				// Velocity in pixels per second, capped at the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastScrollY = 0;
					isSettling = false;
					// Very wide bounds mean the Scroller never stops the fling at a limit;
					// friction or doScroll's end stop ends it.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else {
					// A slow release goes straight to the nearest item.
					settle();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int rowHeight = getItemHeight();
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				// Row under the finger, counted from the middle. With centerY 90, row 36, offset 0
				// and a tap at y 130, round(40 / 36) = 1, so the tap hits currentItem + 1.
				int rows = Math.round((event.getY() - centerY - scrollingOffset) / rowHeight);
				int item = currentItem + rows;
				int count = getItemsCount();
				if (isCyclic) {
					item = ((item % count) + count) % count;
				}
				// On a non-cyclic wheel, taps on the empty rows past either end are ignored.
				if (item >= 0 && item < count) {
					notifyClickListenersAboutClick(item);
				}
			}
			isDragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			// Lets computeScroll settle a fling that the touch interrupted.
			invalidate();
			return true;

		default:
			return true;
		}
	}
}

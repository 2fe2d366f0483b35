/*
 * Builds two equal-width looping wheels, one for hours and one for minutes, from the current time.
 * Both wheels share one change handler that reads the current index of each, so a move on either
 * wheel reports the full hour and minute pair. newWheel adds each wheel to the layout in turn, so
 * hours are on the left and minutes on the right.
 */
package com.x.timeswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnolia.OnWheelChangedListener;
import com.alnolia.OnWheelClickedListener;
import com.alnolia.WheelView;

import java.util.Calendar;

/**
 * 时间滚轮：小时（0–23）和分钟（0–59）两个循环滚轮，初始为当前时间。
 * Each change of either wheel is reported to the OnChangeListener with both values.
 */
public class TimePicker extends LinearLayout {

	private WheelView hourWheel;
	private WheelView minuteWheel;
	private OnChangeListener onChangeListener;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		// The clock is read once, so the hour and minute both come from the same moment.
		Calendar now = Calendar.getInstance();
		hourWheel = newWheel(context, labels(24, "点"), now.get(Calendar.HOUR_OF_DAY));
		minuteWheel = newWheel(context, labels(60, "分"), now.get(Calendar.MINUTE));
	}

	private static String[] labels(int count, String unit) {
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			// Values below 10 get a leading zero: 5 becomes "05点" and 12 stays "12点".
			labels[i] = (i < 10 ? "0" + i : "" + i) + unit;
		}
		return labels;
	}

	private WheelView newWheel(Context context, String[] labels, int current) {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(new WheelTextAdapter(context, labels));
		// Looping lets the wheel run past 23 back to 00, and past 59 back to 00.
		wheel.setCyclic(true);
		// The starting item is set before the change listener is attached.
		wheel.setCurrentItem(current);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (onChangeListener != null) {
					// Both fields are read, not newValue, so the callback always gets the pair;
					// init assigns both wheels before it returns.
					onChangeListener.onChange(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
				}
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		// With width 0 and weight 1 for each, the two wheels share the row equally.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public interface OnChangeListener {
		/**
		 * @param hour 0–23
		 * @param minute 0–59
		 */
		void onChange(int hour, int minute);
	}
}

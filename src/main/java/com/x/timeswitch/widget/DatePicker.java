/*
 * Offers a single wheel of the next DAY_COUNT days, counted from the moment the view is built, and
 * reports each day chosen as year, month, day and weekday. The labels are built once in init from
 * startDay plus an offset. Every later lookup maps the wheel's index back through the same getDay,
 * so index 0 always means the day the view was created.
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
 * 日期滚轮：从今天起的 DAY_COUNT 天，每行形如 "1月5日 星期五"，初始为今天。
 * Each change of the chosen day is reported to the OnChangeListener.
 */
public class DatePicker extends LinearLayout {

	/** Number of days offered, today included. */
	public static final int DAY_COUNT = 30;

	private static final String[] DAY_OF_WEEK_CN = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * The time is read once at construction, time of day included; every day and label is an
	 * offset from it, so a view kept past midnight still counts from its first day.
	 */
	private final Calendar startDay = Calendar.getInstance();
	private WheelView dayWheel;
	private OnChangeListener onChangeListener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		String[] labels = new String[DAY_COUNT];
		for (int i = 0; i < DAY_COUNT; i++) {
			// Calendar.add carries over into the next month: January 30 plus 3 gives February 2.
			Calendar c = getDay(i);
			// MONTH counts from 0, so 1 is added: January gives "1月".
			labels[i] = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 "
					+ getDayOfWeekCN(c.get(Calendar.DAY_OF_WEEK));
		}
		dayWheel = new WheelView(context);
		dayWheel.setViewAdapter(new WheelTextAdapter(context, labels));
		// Index 0 is the starting day, today.
		dayWheel.setCurrentItem(0);
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Scrolling and tapping both end here, and the date is rebuilt from the current
				// index.
				notifyChange();
			}
		});
		dayWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping a row makes it current, with an animated scroll.
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		// A width of 0 with weight 1 lets the wheel take the whole row.
		addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private Calendar getDay(int offset) {
		// A clone is taken so that adding days never moves startDay itself.
		Calendar c = (Calendar) startDay.clone();
		c.add(Calendar.DATE, offset);
		return c;
	}

	private void notifyChange() {
		if (onChangeListener != null) {
			// No listener means nothing is computed at all.
			Calendar c = getDay(dayWheel.getCurrentItem());
			onChangeListener.onChange(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DATE), c.get(Calendar.DAY_OF_WEEK));
		}
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * @param dayOfWeek Calendar.DAY_OF_WEEK 的值（Calendar.SUNDAY 为 1）
	 * @return 如 "星期一"；超出范围时为 ""
	 */
	public static String getDayOfWeekCN(int dayOfWeek) {
		// Values outside SUNDAY..SATURDAY give "" and no array error.
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "";
		}
		// SUNDAY is 1, so the index is value minus 1: SUNDAY gives 0 "星期日" and SATURDAY gives 6
		// "星期六".
		return DAY_OF_WEEK_CN[dayOfWeek - Calendar.SUNDAY];
	}

	public interface OnChangeListener {
		/**
		 * @param month 1–12
		 * @param day_of_week Calendar.DAY_OF_WEEK 的值
		 */
		void onChange(int year, int month, int day, int day_of_week);
	}
}

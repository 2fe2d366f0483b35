/*
 * Gives a wheel its row count from a label array and makes one centred, single-line TextView per
 * row. Row views passed back for reuse keep their styling and only have their text replaced.
 * Observers are held in a list so they can be registered and removed.
 */
package com.x.timeswitch.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter for DatePicker and TimePicker: one centred text row per label.
 */
class WheelTextAdapter implements WheelViewAdapter {

	private final Context context;
	/**
	 * The array is kept by reference and not copied, so the caller's later edits change the rows;
	 * its length is the row count.
	 */
	private String[] labels;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	WheelTextAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getItemsCount() {
		return labels.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A reused view is taken only when it is a TextView; otherwise a new styled one is made,
		// and index must lie within the label array.
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText(labels[index]);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots use the same styled view with blank text, so they are the same size as real
		// rows.
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText("");
		return view;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		// 8dp converted to whole pixels, truncated: density 1.5 gives 12.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextColor(Color.parseColor("#333333"));
		// SP units follow the user's font-size setting.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}

/*
 * Lets a grid report the full height of every row, so a scrolling parent sees all of it and the
 * grid itself never needs to scroll.
 */
package com.x.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures to the full height of all its rows, so it can sit inside a ScrollView
 * without scrolling on its own.
 */
public class XGridView extends GridView {

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest height a MeasureSpec can carry, as an upper bound: the grid takes what its
		// rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
		// fit in the remaining 30; in AT_MOST mode the grid adds up its rows' heights.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * Lays out its children as a LinearLayout does, then fills a light grey strip down the right edge,
 * the full height of the view, over whatever the children drew.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that paints a thin divider line down its right edge, over its children.
 */
public class RightLineLinearLayout extends LinearLayout {
	Paint mPaint;

	public RightLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
	}

	private void InitPaint() {
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#e0e0e0"));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the strip painted after them can never be hidden under
		// a child.
		super.dispatchDraw(canvas);
		// One pixel wide at least; half a dp on dense screens.
		float h = Math.max(1f, getResources().getDisplayMetrics().density / 2f);
		// Density 3 gives a 1.5px strip; density 1 gives 0.5, which is raised to 1.
		canvas.drawRect(getWidth() - h, 0, getWidth(), getHeight(), mPaint);
	}
}

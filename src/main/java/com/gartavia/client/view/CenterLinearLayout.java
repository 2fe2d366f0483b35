/*
 * A LinearLayout that, after its normal drawing, paints a thin vertical line in a fixed dark grey
 * down its horizontal middle, over its full height.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CenterLinearLayout extends LinearLayout{
	Paint mPaint ;
	public CenterLinearLayout(Context context) {
		super(context);
		InitPaint();
	}
	public CenterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
	}
	public CenterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitPaint();
	}
	private void InitPaint()
	{
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#222223"));
		mPaint.setStyle(Paint.Style.FILL);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A width of 200 puts the line at x = 99, one pixel left of centre; the paint sets no
		// stroke width, so the line is drawn as a hairline.
		canvas.drawLine(getWidth()/2 - 1, 0, getWidth()/2 - 1, getHeight(), mPaint);
	}
}

/*
 * Paints the letters A to Z in one column, each centred in an equal slice of the height left
 * inside the top and bottom padding; it only draws and handles no touches.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 城市列表右侧的 A–Z 字母索引条（选择城市页只显示它，不监听触摸）。
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn when the padding leaves no height, which also keeps each letter's slot
		// above zero.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		float singleHeight = (float) height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		// The text is 12dp at most but shrinks to 80% of a slot on short views: at 520px tall and
		// density 2, a slot is 20px and min(24, 16) gives 16px.
		paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
		paint.setColor(Color.parseColor("#666666"));
		for (int i = 0; i < LETTERS.length; i++) {
			// The x is chosen so the letter's measured width is centred on the view's full width.
			float xPos = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Baseline centred in the letter's slot.
			float yPos = getPaddingTop() + singleHeight * i + singleHeight / 2f
					- (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}
}

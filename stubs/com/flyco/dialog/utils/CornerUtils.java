// Stand-in for the FlycoDialog library's CornerUtils: rounded-corner backgrounds.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

	private CornerUtils() {
	}

	/** A solid bgColor shape with corners of radius px. */
	public static Drawable cornerDrawable(int bgColor, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(bgColor);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}

// Stand-in for the xUtils library's BitmapDisplayConfig: what BitmapUtils shows when an image can't be loaded.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	/**
	 * This is the only setting; xUtils's config also holds a loading drawable, a size limit and an
	 * animation.
	 */
	private Drawable loadFailedDrawable;

	public BitmapDisplayConfig() {
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}
}

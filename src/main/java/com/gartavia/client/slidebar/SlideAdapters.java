/*
 * Supplies slide-bar items built from drawable resource IDs, with four fixed labels and text
 * colors that the caller sets. Each resource is resolved once in the constructor, and the getters
 * index the icon, label and color arrays by position.
 */
package com.gartavia.client.slidebar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SlideAdapters implements GBSlideBarAdapter {
	
	/**
	 * Only four labels, so getText(4) or higher throws ArrayIndexOutOfBoundsException even when
	 * getCount, which counts icons, is larger.
	 */
	protected String[] content = {"帮我送", "帮我取", "帮我买", "即时服务"};
	protected int[] textColor;
	/**所有绘图资源*/
	protected StateListDrawable[] mItems;
	
	
	/**
	 * 构造方法
	 * 
	 * @param r
	 *            写法形如：<code>getResources()<code>
	 * @param ICONS
	 *            图片形如：<code>new int[] { R........., R........., }<code>
	 */
	public SlideAdapters(Resources r, int[] ICONS) {
		int len = ICONS.length;
		mItems = new StateListDrawable[len];
		for (int i = 0; i < len; ++i) {
			Drawable d = r.getDrawable(ICONS[i]);
			if (d instanceof StateListDrawable) {
				mItems[i] = (StateListDrawable) d;
			} else {
				// Non-state drawables get a single entry with an empty state set, which matches
				// any state, so they show unchanged whatever the view state.
				mItems[i] = new StateListDrawable();
				mItems[i].addState(new int[] {}, d);
			}
		}
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public StateListDrawable getItem(int position) {
		return mItems[position];
	}
	
	@Override
	public String getText(int position) {
		return content[position];
	}
	
	@Override
	public int getTextColor(int position) {
		// Throws NullPointerException if setTextColor has not yet supplied an array.
		return textColor[position];
	}
	
	public void setTextColor(int[] mColor) {
		 textColor = mColor;
	}
}

/*
 * Describes the items of a slide bar: how many there are and, for each position, a drawable that
 * changes with view state, a label and a text color.
 */
package com.gartavia.client.slidebar;

import android.graphics.drawable.StateListDrawable;

public interface GBSlideBarAdapter {
		
		/**
		 * 获得总数
		 * 
		 * @return
		 */
		public int getCount();

		/**
		 * 获得制定项
		 * 
		 * @param position
		 * @return
		 */
		public StateListDrawable getItem(int position);
		/**
		 * 获得制定项的文字
		 * 
		 * @param position
		 * @return
		 */
		public String getText(int position);
		
		/**
		 * 获得文字颜色
		 * 
		 * @param position
		 * @return
		 */
		public int getTextColor(int position);
	}

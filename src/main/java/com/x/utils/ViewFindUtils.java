/*
 * Finds a child view by id with the cast inferred from the caller's variable.
 */
package com.x.utils;

import android.view.View;

/**
 * findViewById 简化
 * 
 * 
 */
public class ViewFindUtils {

	/**
	 * 按id在view中查找子控件
	 * 
	 * @param view
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		// The cast is unchecked here, so a wrong type fails where the result is assigned.
		return (T) view.findViewById(id);
	}
}

package com.gartavia.client.slidebar;

/**
	 * 点击事件监听器
	 * 
	 */
	public interface GBSlideBarListener {
		/**
		 * 当某项被选中事
		 * 
		 * @param position
		 */
		public void onPositionSelected(int position);
	}

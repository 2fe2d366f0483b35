package com.alnolia;

/**
 * 项目点击事件
 */
public interface OnWheelClickedListener {
    /**
     * 回调
     * @param wheel
     * @param itemIndex
     *            点击项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

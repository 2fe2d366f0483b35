package com.alnolia;

/**
 * 滚动事件
 */
public interface OnWheelScrollListener {
    /**
     * 滚动时的回调.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成时回调.
     */
    void onScrollingFinished(WheelView wheel);
}

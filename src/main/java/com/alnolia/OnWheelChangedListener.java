package com.alnolia;

/**
 * 项目变化事件
 * 
 */
public interface OnWheelChangedListener {
    /**
     * 项目改变回调
     * @param wheel
     * @param oldValue
     *            旧的值
     * @param newValue
     *            新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

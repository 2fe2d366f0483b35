package com.alnolia;

/**
 * 适配器接口
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 获取项目
     * 
     * @param index
     *            项目
     * @return
     *            项目字符串
     */
    public String getItem(int index);
    
    /**
     * 得到项目的最大长度
     * @return 项目的最大长度
     */
    public int getMaximumLength();
    
}

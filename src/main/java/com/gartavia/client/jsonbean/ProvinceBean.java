/*
 * Stores only the name, which getPickerViewText hands back as the picker row's text.
 */
package com.gartavia.client.jsonbean;

/**
 * 选择器（OptionsPickerView）的一项，如预约时间的"今天"/"明天"
 */
public class ProvinceBean {
	private String name;

	public ProvinceBean(long id, String name, String description, String others) {
		this.name = name;
	}

	/**
	 * 选择器显示的文字
	 */
	public String getPickerViewText() {
		return name;
	}
}

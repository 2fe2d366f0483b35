package com.gartavia.client.jsonbean;

/**
 * 选择器（OptionsPickerView）的一项，如预约时间的"今天"/"明天"
 */
public class ProvinceBean {
	private long id;
	private String name;
	private String description;
	private String others;

	public ProvinceBean(long id, String name, String description, String others) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.others = others;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getOthers() {
		return others;
	}

	/**
	 * 选择器显示的文字
	 */
	public String getPickerViewText() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}

/*
 * Holds one pricing rule filled by Gson, with low and price as numbers, high as a string, and a
 * type, all read through getters.
 */
package com.gartavia.client;

/**
 * 当前城市计价规则（plan.currentPrices），Gson解析
 */
public class CurrentPrice {
	private double low;
	private String high;
	private double price;
	private int type;

	public double getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public double getPrice() {
		return price;
	}

	public int getType() {
		return type;
	}
}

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

	public void setLow(double low) {
		this.low = low;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Holds one wallet entry's time, type, payment type and amount as read-only strings.
 */
package com.gartavia.client.jsonbean;

/**
 * 钱包明细，Gson解析
 */
public class Wbill {
	private String createAt;
	private String type;
	private String payType;
	private String amount;

	public String getCreateAt() {
		return createAt;
	}

	public String getType() {
		return type;
	}

	public String getPayType() {
		return payType;
	}

	public String getAmount() {
		return amount;
	}
}

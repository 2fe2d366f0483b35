/*
 * Holds one coupon's sku, type, amount, over and expireAt values as read-only strings; being
 * Serializable, it can go into an Intent or Bundle.
 */
package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * 红包（优惠券），Gson解析
 */
public class RedEnvelope implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sku;
	private String type;
	private String amount;
	private String over;
	private String expireAt;

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getOver() {
		return over;
	}

	public String getExpireAt() {
		return expireAt;
	}
}

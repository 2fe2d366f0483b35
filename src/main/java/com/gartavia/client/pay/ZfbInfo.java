/*
 * Holds the Alipay order fields and the sign returned by the server. The class has getters only,
 * so the values come from parsing. ZfbPay reads each getter into its key="value" order string,
 * where the keys match these field names.
 */
package com.gartavia.client.pay;

/**
 * 支付宝支付信息，由服务器返回的 payTask 解析（Gson，字段名 = JSON key）
 * 
 * 
 */
public class ZfbInfo {
	/** 合作者身份ID */
	private String partner;
	/** 卖家支付宝账号 */
	private String seller_id;
	/** 商户网站唯一订单号 */
	private String out_trade_no;
	/** 商品名称 */
	private String subject;
	/** 商品详情 */
	private String body;
	/** 商品金额 */
	private String total_fee;
	/** 服务器异步通知页面路径 */
	private String notify_url;
	/** 签名 */
	private String sign;

	public String getPartner() {
		return partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getSign() {
		return sign;
	}
}

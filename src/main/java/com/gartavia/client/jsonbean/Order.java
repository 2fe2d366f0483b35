/*
 * Holds one order as flat strings: identifiers and batch grouping, type and state codes, start and
 * end addresses with coordinates, money amounts, stage timestamps, ratings and the assigned
 * postman. Most fields are read-only after parsing; state, tip, createAt, the postman fields,
 * isWhere and type1 also have setters, so those can be changed on an existing object.
 */
package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * 订单（Gson解析，字段名 = JSON key）。可通过Intent传递
 */
public class Order implements Serializable {
	/**
	 * Changing this value makes copies serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/** 订单号 */
	private String sku;
	private String user;
	/** 订单类型 1..4 */
	private String type;
	/** 0 单个，1 批量，2 顺风 */
	private String batch;
	private String batchId;
	private String batchCnt;
	/** 订单状态 1..7 */
	private String state;
	private String start;
	private String startAddr2;
	private String end;
	private String endAddr2;
	/**
	 * Coordinates arrive as text; Double.parseDouble is needed before building a map point, and it
	 * throws on an empty or non-numeric value.
	 */
	private String startLatitude;
	private String startLongitude;
	private String endLatitude;
	private String endLongitude;
	private String phone;
	private String remark;
	/**
	 * Money amounts are strings, so adding price, shipping and tip needs parsing first; total is
	 * never computed inside this class.
	 */
	private String price;
	private String shipping;
	private String tip;
	private String total;
	private String mileage;
	private String couponAmount;
	/**
	 * Timestamps are stored as text in whatever format the JSON carries.
	 */
	private String createAt;
	private String catchAt;
	private String takeAt;
	private String sendAt;
	/** "0" 未评价 */
	private String evaluation;
	private String evaluation1;
	private String evaluation2;
	private String evaluation3;
	private String evaluation4;
	private String evaluationContent;
	/** 跑客id */
	private String postman;
	private String postmanName;
	private String postmanPhone;
	private String postmanIcon;
	/** "1"：从批量订单打开 */
	private String isWhere;
	/** 列表布局类型（客户端使用） */
	private String type1;

	public String getId() {
		return id;
	}

	public String getSku() {
		return sku;
	}

	public String getUser() {
		return user;
	}

	public String getType() {
		return type;
	}

	public String getBatch() {
		return batch;
	}

	public String getBatchId() {
		return batchId;
	}

	public String getBatchCnt() {
		return batchCnt;
	}

	public String getState() {
		return state;
	}

	/**
	 * Accepts any string; nothing here keeps the value within the 1..7 codes noted on the field.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getStart() {
		return start;
	}

	public String getStartAddr2() {
		return startAddr2;
	}

	public String getEnd() {
		return end;
	}

	public String getEndAddr2() {
		return endAddr2;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public String getEndLatitude() {
		return endLatitude;
	}

	public String getEndLongitude() {
		return endLongitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public String getPrice() {
		return price;
	}

	public String getShipping() {
		return shipping;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Replaces tip only; total and the other amounts are not recalculated.
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTotal() {
		return total;
	}

	public String getMileage() {
		return mileage;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getCatchAt() {
		return catchAt;
	}

	public String getTakeAt() {
		return takeAt;
	}

	public String getSendAt() {
		return sendAt;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getEvaluation1() {
		return evaluation1;
	}

	public String getEvaluation2() {
		return evaluation2;
	}

	public String getEvaluation3() {
		return evaluation3;
	}

	public String getEvaluation4() {
		return evaluation4;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public String getPostman() {
		return postman;
	}

	public void setPostman(String postman) {
		this.postman = postman;
	}

	public String getPostmanName() {
		return postmanName;
	}

	public void setPostmanName(String postmanName) {
		this.postmanName = postmanName;
	}

	public String getPostmanPhone() {
		return postmanPhone;
	}

	public void setPostmanPhone(String postmanPhone) {
		this.postmanPhone = postmanPhone;
	}

	public String getPostmanIcon() {
		return postmanIcon;
	}

	public void setPostmanIcon(String postmanIcon) {
		this.postmanIcon = postmanIcon;
	}

	public String getIsWhere() {
		return isWhere;
	}

	public void setIsWhere(String isWhere) {
		this.isWhere = isWhere;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}
}

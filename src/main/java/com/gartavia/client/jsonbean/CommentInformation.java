/*
 * Holds one review for display as plain strings, each behind its own getter and setter with no
 * checks or conversion.
 */
package com.gartavia.client.jsonbean;

/**
 * 服务评价（评价列表用，optString填充）
 */
public class CommentInformation {
	private String userIcon;
	private String userName;
	/**
	 * Kept as text exactly as given; no date parsing happens here.
	 */
	private String evaluationAt;
	private String evaluationContent;
	/**
	 * Stored as a string, so any numeric use of the rating must parse it first.
	 */
	private String rate;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEvaluationAt() {
		return evaluationAt;
	}

	public void setEvaluationAt(String evaluationAt) {
		this.evaluationAt = evaluationAt;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}

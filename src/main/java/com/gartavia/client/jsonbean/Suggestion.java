package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * 意见反馈，Gson解析
 */
public class Suggestion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String proposal;
	private String createAt;
	private String damage;
	private String overtime;
	private String badly;
	private String other;
	private String answer;
	private String answerAt;

	public String getProposal() {
		return proposal;
	}

	public void setProposal(String proposal) {
		this.proposal = proposal;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getDamage() {
		return damage;
	}

	public void setDamage(String damage) {
		this.damage = damage;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public String getBadly() {
		return badly;
	}

	public void setBadly(String badly) {
		this.badly = badly;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerAt() {
		return answerAt;
	}

	public void setAnswerAt(String answerAt) {
		this.answerAt = answerAt;
	}
}

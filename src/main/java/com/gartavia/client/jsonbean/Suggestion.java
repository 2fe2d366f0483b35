/*
 * Holds one feedback entry and its reply as read-only strings: the proposal and its time, four
 * category values, and the answer with its time.
 */
package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * 意见反馈，Gson解析
 */
public class Suggestion implements Serializable {
	/**
	 * Fixed id so the object can be carried in an Intent or Bundle.
	 */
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

	public String getCreateAt() {
		return createAt;
	}

	public String getDamage() {
		return damage;
	}

	public String getOvertime() {
		return overtime;
	}

	public String getBadly() {
		return badly;
	}

	public String getOther() {
		return other;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerAt() {
		return answerAt;
	}
}

/*
 * Holds one notice's subject, time and content, read-only after parsing.
 */
package com.gartavia.client.jsonbean;

import java.io.Serializable;

/**
 * 系统通知
 */
public class NoticeInfo implements Serializable {
	/**
	 * Fixed id so serialized copies still load while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String subject;
	private String createAt;
	private String content;

	public String getSubject() {
		return subject;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getContent() {
		return content;
	}
}

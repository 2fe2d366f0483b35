// Stand-in for the Easemob chat SDK's EMMessage: a received message with a body and string/int attributes.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {
	private final Object body;
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public EMMessage(Object body) {
		this.body = body;
	}

	public Object getBody() {
		return body;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	/** Throws if the attribute is missing. */
	public String getStringAttribute(String name) {
		Object value = attributes.get(name);
		if (value == null) {
			// This stub throws the unchecked IllegalArgumentException here and in getIntAttribute,
			// where the Easemob SDK throws its checked EaseMobException.
			throw new IllegalArgumentException("attribute " + name + " not found");
		}
		return value.toString();
	}

	/** Throws if the attribute is missing or not an int. */
	public int getIntAttribute(String name) {
		Object value = attributes.get(name);
		if (!(value instanceof Integer)) {
			throw new IllegalArgumentException("attribute " + name + " not found or not an int");
		}
		return (Integer) value;
	}

	@Override
	public String toString() {
		return "msg{body:" + body + ", attributes:" + attributes + "}";
	}
}

/*
 * Splits a raw payment result string into resultStatus and result by scanning for key={value}
 * pairs. An empty or null input leaves both fields null, and so does a key that is not found.
 */
package com.gartavia.client.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析PayTask.pay返回的字符串：
 * resultStatus={9000};memo={...};result={...}
 * 
 * 
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={value} 中的value，找不到返回null
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		while (from < content.length()) {
			int i = content.indexOf(prefix, from);
			if (i < 0)
				break;
			// key前面必须是开头或分号，避免 resultStatus 被当成 result
			if (i == 0 || content.charAt(i - 1) == ';') {
				start = i + prefix.length();
				break;
			}
			// Stepping past a rejected match by one character lets the search reach a later, valid
			// occurrence.
			from = i + 1;
		}
		if (start < 0)
			return null;
		// The value ends at the first }; after its start, so resultStatus={9000};memo={} yields
		// 9000; for the last pair, which has no trailing ;, the final } in the string closes it.
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		// A closing brace that comes before the value start means there is no real end, so null is
		// returned.
		if (end < start)
			return null;
		return content.substring(start, end);
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
}

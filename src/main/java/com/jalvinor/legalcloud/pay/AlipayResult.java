/*
 * Parses the raw result text of a payment into its status and memo; the result part is only used
 * to find where the memo ends.
 */
package com.jalvinor.legalcloud.pay;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {

	/**
	 * Every key that can follow a value; getValue uses them to find where a value stops.
	 */
	private static final String[] KEYS = { "resultStatus", "memo", "result" };

	private String resultStatus;
	private String memo;

	public AlipayResult(String rawResult) {
		if (rawResult != null) {
			// A field stays null when rawResult is null or its key is missing.
			resultStatus = getValue(rawResult, "resultStatus");
			memo = getValue(rawResult, "memo");
		}
	}

	/**
	 * 取 key={..} 中的值；一个值止于下一个 "};key={" 或最后一个 "}"
	 */
	private static String getValue(String raw, String key) {
		// A key counts only at position 0 or right after a ';'. When it is absent, indexOf gives
		// -1 and adding 1 makes that 0, which the next check tells apart from a real start at 0.
		int start = raw.startsWith(key + "={") ? 0 : raw.indexOf(";" + key + "={") + 1;
		if (start == 0 && !raw.startsWith(key + "={")) {
			return null;
		}
		start += key.length() + 2;
		int end = -1;
		for (String other : KEYS) {
			// The value ends at the nearest "};" followed by a known key, so a brace inside a
			// value does not end it early.
			int next = raw.indexOf("};" + other + "={", start);
			if (next >= 0 && (end < 0 || next < end)) {
				end = next;
			}
		}
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		// For resultStatus={9000};memo={};result={ok}, resultStatus gives "9000" (chars 14 to 18),
		// and memo gives "" because its end equals its start at 26.
		return end < start ? null : raw.substring(start, end);
	}

	/**
	 * 状态码，"9000" 表示支付成功
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * 结果说明
	 */
	public String getMessage() {
		return memo == null ? "" : memo;
	}
}

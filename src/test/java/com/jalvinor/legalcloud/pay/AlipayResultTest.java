/*
 * Checks how AlipayResult picks resultStatus and memo out of a raw payment reply made of
 * key={value} fields joined by semicolons. Well-formed replies keep both values whatever the field
 * order. The malformed cases show that a missing, unclosed or prefixed status yields null with an
 * empty memo, so such a reply never reads as paid.
 */
package com.jalvinor.legalcloud.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlipayResultTest {

	@Test
	public void paidResultHasStatus9000() {
		// The sign value holds a closing brace inside the result field, and the earlier fields
		// must still come out whole.
		AlipayResult r = new AlipayResult("resultStatus={9000};memo={};result={partner=\"2088\""
				+ "&out_trade_no=\"NO2015001\"&subject=\"合同审核\"&success=\"true\"&sign=\"a}b\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("", r.getMessage());
	}

	@Test
	public void unpaidResultKeepsStatusAndMemo() {
		AlipayResult r = new AlipayResult("resultStatus={6001};memo={用户中途取消};result={}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("用户中途取消", r.getMessage());

		// The fields may come in another order.
		r = new AlipayResult("memo={余额不足};result={};resultStatus={4000}");
		assertEquals("4000", r.getResultStatus());
		assertEquals("余额不足", r.getMessage());
	}

	@Test
	public void malformedResultIsNeverPaid() {
		// The cases are no text, empty text, a bare number, an unclosed brace and a key with a
		// prefix; the raw string is passed as the assertion message, so a failure names its case.
		for (String raw : new String[] { null, "", "9000", "resultStatus={9000", "xresultStatus={9000}" }) {
			AlipayResult r = new AlipayResult(raw);
			assertNull(raw, r.getResultStatus());
			assertEquals("", r.getMessage());
		}
	}
}

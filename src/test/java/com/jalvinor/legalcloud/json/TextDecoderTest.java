/*
 * Checks TextDecoder's two decoders: decode reverses URL form encoding, turning "+" into a space
 * and %XX bytes into UTF-8 text, while unescape reverses JavaScript escape() output made of %uXXXX
 * and %XX sequences, leaving "+" alone; both turn null into null.
 */
package com.jalvinor.legalcloud.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextDecoderTest {

	@Test
	public void decodeUndoesUrlEncoding() {
		assertEquals("2015-06-01 09:30", TextDecoder.decode("2015-06-01+09%3A30"));
		assertEquals("律师函", TextDecoder.decode("%E5%BE%8B%E5%B8%88%E5%87%BD"));
		// Text that is not valid URL encoding comes back as it is.
		assertEquals("100%", TextDecoder.decode("100%"));
		assertNull(TextDecoder.decode(null));
	}

	@Test
	public void unescapeUndoesJavaScriptEscape() {
		assertEquals("律师 回复", TextDecoder.unescape("%u5F8B%u5E08%20%u56DE%u590D"));
		assertEquals("a+b", TextDecoder.unescape("a+b"));
		// unescape decodes only complete sequences: "%25" becomes "%", while "%zz" and the
		// too-short "%u12" stay as typed.
		assertEquals("100% %zz %u12", TextDecoder.unescape("100%25 %zz %u12"));
		assertNull(TextDecoder.unescape(null));
	}
}

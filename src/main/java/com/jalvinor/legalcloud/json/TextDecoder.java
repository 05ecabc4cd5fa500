/*
 * Decodes server text in two styles: form URL decoding in UTF-8, and a hand-written reversal of
 * percent-u escapes. unescape walks the string one char at a time and uses isHex to check that
 * enough hex digits follow before it parses them.
 */
package com.jalvinor.legalcloud.json;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Undoes the escaping of text fields that the server sends encoded, mostly dates. Both methods
 * pass null through and return text they cannot read as it is.
 */
public class TextDecoder {

	/**
	 * URL decoding in UTF-8: "2015-06-01+09%3A30" gives "2015-06-01 09:30".
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Reverses JavaScript escape(): "%uXXXX" gives that char and "%XX" the char with that code.
	 * '+' stays as it is, and a '%' that starts no such sequence is kept.
	 */
	public static String unescape(String text) {
		// With no '%' there is nothing to unescape, so the same string is returned without a copy.
		if (text == null || text.indexOf('%') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '%') {
				// The %u form is tried first, so "%u0041" gives "A" and i moves past all six
				// chars.
				if (i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, 4)) {
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (isHex(text, i + 1, 2)) {
					// Two hex digits give a char from 0 to 255: "%41" gives "A", and "%E9" gives
					// the single char 0xE9, not a UTF-8 byte.
					sb.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * Checking the bounds first makes a short tail such as "%4" return false instead of throwing.
	 */
	private static boolean isHex(String text, int start, int count) {
		if (start + count > text.length()) {
			return false;
		}
		for (int i = start; i < start + count; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Adds null-tolerant conversions, byte-length truncation, HTML escaping, hex decoding and a
 * camel-case rename to the inherited commons-lang helpers, which the methods here call unqualified
 * (isEmpty, isBlank, replaceEach). All members are static and keep no state. The two patterns are
 * compiled once and shared, and each call makes its own Matcher, so concurrent use needs no
 * locking.
 */
package com.zalsavel.sclis.framework.util;

import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 
 * 문자열 유틸 클래스
 * <p>
 * Extends commons-lang's StringUtils, so every commons-lang member (isEmpty, equals, split, ...)
 * is reachable through this class, and adds the framework's own helpers.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * A sign, then digits with at most one decimal point: "10", "-1.5", "+.5", "3."
	 */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

	/**
	 * Script URL schemes ("javascript:", "vbscript:"), case-insensitive, with blanks allowed
	 * before the colon.
	 */
	private static final Pattern SCRIPT_SCHEME_PATTERN = Pattern.compile("(?i)(java|vb)script\\s*:");

	/**
	 * null 을 공백 문자열로 변환
	 * <p>
	 * null gives "", any other value its toString().
	 * 
	 * @param value
	 * @return value as a String, never null
	 */
	public static String nullToBlank(Object value) {
		return value == null ? EMPTY : value.toString();
	}

	/**
	 * null 을 기본 문자열로 변환
	 * <p>
	 * null or an empty string gives defaultValue, any other value its toString().
	 * 
	 * @param value
	 * @param defaultValue
	 * @return value as a String, or defaultValue
	 */
	public static String nullToString(Object value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}

		// An object whose toString() is "" also falls back to defaultValue, for example an empty
		// StringBuilder.
		String result = value.toString();
		return isEmpty(result) ? defaultValue : result;
	}

	/**
	 * 숫자로만 구성된 문자열인지 검사
	 * <p>
	 * True for digits with an optional leading '+' or '-' and at most one decimal point, e.g.
	 * "10", "-1.5", ".5". Null, empty, whitespace, grouping commas, exponents and any other
	 * character give false.
	 * 
	 * @param str
	 * @return true if str is a plain decimal number
	 */
	public static boolean isNumberOnly(String str) {
		if (str == null) {
			return false;
		}

		// matches() requires the whole string to fit, so " 1" or "1a" gives false. "3." passes
		// through the first alternative and ".5" through the second.
		return NUMBER_PATTERN.matcher(str).matches();
	}

	/**
	 * 문자열을 double 로 변환
	 * <p>
	 * Null or blank gives 0. Otherwise the trimmed text goes to Double.parseDouble, so text that
	 * is not a number throws NumberFormatException ("Infinity" and "NaN" are accepted).
	 * 
	 * @param str
	 * @return parsed value
	 */
	public static double parseDouble(String str) {
		if (isBlank(str)) {
			return 0d;
		}

		// trim lets " 1.5 " parse. parseDouble also accepts forms such as "1d" or "0x1p3", which
		// isNumberOnly rejects.
		return Double.parseDouble(str.trim());
	}

	/**
	 * 문자열을 byte 길이로 자르기
	 * <p>
	 * Keeps the longest prefix whose length in the platform default charset (the one
	 * String.getBytes() uses) is at most byteLength. A character, or a surrogate pair, that
	 * would cross the limit is dropped whole, never split. Null gives null, a byteLength of 0
	 * or less gives "".
	 * 
	 * @param str
	 * @param byteLength maximum length in bytes
	 * @return the cut string
	 */
	public static String subStringBytes(String str, int byteLength) {
		if (str == null) {
			return null;
		}
		if (byteLength <= 0) {
			return EMPTY;
		}
		// When the whole string already fits, it is returned as is and the per-character loop is
		// skipped.
		if (str.getBytes().length <= byteLength) {
			return str;
		}

		int totalBytes = 0;
		int index = 0;
		while (index < str.length()) {
			// codePointAt and charCount step over a surrogate pair as one unit, so the pair is
			// measured and then kept or dropped together.
			int charCount = Character.charCount(str.codePointAt(index));
			// Each piece is encoded on its own. With a UTF-8 default, "a가b" and byteLength 3 give
			// 1 byte for 'a', then '가' would bring the total to 4, so the loop stops and "a" is
			// returned.
			int charBytes = str.substring(index, index + charCount).getBytes().length;
			if (totalBytes + charBytes > byteLength) {
				break;
			}
			totalBytes += charBytes;
			index += charCount;
		}

		return str.substring(0, index);
	}

	/**
	 * XSS 문자열 치환
	 * <p>
	 * Removes {@code javascript:} and {@code vbscript:} (case-insensitive, repeated until none is
	 * left), then replaces {@code < > " ' ( )} with {@code &lt; &gt; &quot; &#39; &#40; &#41;}.
	 * Tags such as {@code <script>} and calls such as {@code eval(...)} are disarmed by the
	 * escaping; words such as "script" stay in the text. {@code &} is not escaped, so a second
	 * run changes nothing more. Null and "" are returned as they are.
	 * 
	 * @param value
	 * @return escaped value
	 */
	public static String cleanXSS(String value) {
		if (isEmpty(value)) {
			return value;
		}

		String result = value;
		// The loop also removes schemes formed by a removal: "javajavascript:script:" becomes
		// "javascript:" after one pass and "" after the second.
		while (SCRIPT_SCHEME_PATTERN.matcher(result).find()) {
			result = SCRIPT_SCHEME_PATTERN.matcher(result).replaceAll(EMPTY);
		}

		// replaceEach does all six substitutions in one pass, so the '&' of an inserted entity is
		// never matched by a later pair.
		return replaceEach(result,
				new String[] {"<", ">", "\"", "'", "(", ")"},
				new String[] {"&lt;", "&gt;", "&quot;", "&#39;", "&#40;", "&#41;"});
	}

	/**
	 * XSS 문자열 치환 (Low Level)
	 * <p>
	 * Replaces only {@code <} and {@code >} with {@code &lt;} and {@code &gt;}. Null and "" are
	 * returned as they are.
	 * 
	 * @param value
	 * @return escaped value
	 */
	public static String cleanLowLevelXSS(String value) {
		if (isEmpty(value)) {
			return value;
		}

		// Unlike cleanXSS, this keeps quotes and parentheses and does not remove script schemes.
		return replaceEach(value, new String[] {"<", ">"}, new String[] {"&lt;", "&gt;"});
	}

	/**
	 * Hex 문자열을 byte 배열로 변환
	 * <p>
	 * The inverse of commons-codec Hex.encodeHexString. Null gives null; text that is not hex
	 * throws IllegalArgumentException.
	 * 
	 * @param hex
	 * @return decoded bytes
	 */
	public static byte[] convertHexToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		try {
			// decodeHex accepts upper- and lower-case digits but fails on an odd length or a
			// non-hex character, for example "abc" or "zz".
			return Hex.decodeHex(hex.toCharArray());
		} catch (DecoderException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Lower Camel Case 문자열을 Upper Underscore 문자열로 변환
	 * <p>
	 * "userGrpId" gives "USER_GRP_ID": an underscore goes before each upper-case letter that
	 * follows a lower-case letter or a digit, then every letter is upper-cased. Null gives null.
	 * 
	 * @param str
	 * @return str in upper underscore form
	 */
	public static String convertLowerCamelCaseToUpperUnderscore(String str) {
		if (str == null) {
			return null;
		}

		// Runs of capitals are not split. "userID" gives "USER_ID", but "XMLId" gives "XMLID",
		// since no lower-case letter or digit comes before its inner capitals.
		return str.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}
}

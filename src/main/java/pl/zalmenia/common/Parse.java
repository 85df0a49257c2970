/*
 * Reads an optional leading minus and decimal digits into a long, stopping at the first non-digit;
 * toInt narrows that result to int.
 */
package pl.zalmenia.common;

// Numbers parser
public class Parse {

	public static long toLong(String s) {
		long out = 0;
		int sign = 1;
		int len;
		int i;

		if (s != null && (len = s.length()) > 0) {
			i = 0;
			if (s.charAt(0) == '-') {
				sign = -1;
				++i;
			}
			while (i < len) {
				int p = i;
				int c = s.charAt(i++) - '0';
				if (c < 0 || c > 9) {
					i = p;
					break;
				}
				out *= 10;
				out += c;
			}
		}
		// Null, empty or digitless input gives 0.
		return sign * out;
	}

	public static int toInt(String s) {
		return (int) toLong(s);
	}
}

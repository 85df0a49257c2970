/*
 * Encodes text into bytes with the encoding chosen by index, using index 0 when out of range. For
 * ASC, text is encoded as WIN and each byte is remapped through a 256-entry table, built on the
 * first ASC call and shared afterwards, that swaps the listed diacritic letters for plain ASCII
 * ones.
 */
package pl.zalmenia.common;

import java.io.UnsupportedEncodingException;

// Diacritics switch from Windows-1250 to 7-bit ASCII
public class Pol {
	private static byte[] xlat = null;

	public static byte[] xlat(final String text, int encoding) {
		byte tmp[] = null;
		byte pol[] = null;
		final byte asc[];

		if (encoding < 0 || encoding >= Symbol.Encoding.count) {
			encoding = 0;
		}
		final Symbol.Encoding enc = Symbol.Encoding.values()[encoding];

		if (enc == Symbol.Encoding.ASC) {
			if (xlat == null) {
				try {
					pol = "ĄĆĘŁŃÓŚŹŻ\u0105\u0107\u0119\u0142\u0144\u00f3\u015b\u017a\u017c".getBytes(Symbol.Encoding.WIN
							.toString());
				} catch (UnsupportedEncodingException e) {
				}
				asc = "ACELNOSZZacelnoszz".getBytes();
				xlat = new byte[256];
				// Identity fill first, so only bytes of listed letters change; pol and asc pair by
				// position.
				for (int i = 0; i < 256; ++i) {
					xlat[i] = (byte) i;
				}
				for (int i = pol.length - 1; i >= 0; --i) {
					xlat[pol[i] & 0xff] = asc[i];
				}
			}
			try {
				tmp = text.getBytes(Symbol.Encoding.WIN.toString());
			} catch (UnsupportedEncodingException e) {
			}
			for (int i = tmp.length - 1; i >= 0; --i) {
				tmp[i] = xlat[tmp[i] & 0xff];
			}
		} else {
			try {
				tmp = text.getBytes(enc.toString());
			} catch (UnsupportedEncodingException e) {
			}
		}

		return tmp;
	}
}

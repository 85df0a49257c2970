package pl.zalmenia.rapdf;

import java.util.ArrayList;
import java.util.List;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.Symbol;

public class HelStr implements Symbol {
	public static final int DEFSIZE = 1000;
	public static final int FIRST_CHAR = ' ';
	public static final int LAST_CHAR = 0xFF;

	private static final int LIM = 512;
	private static final String encoding = Symbol.Encoding.WIN.toString();
	private static int wTab[] = new int[LAST_CHAR+1];

	/**
	 * Width of the one space
	 */
	private static int space;
	/**
	 * Width of the one num-char
	 */
	private static int digit;
	/**
	 * Width of the one dash
	 */
	private static int dash;
	/**
	 * Width of the one dot
	 */
	private static int dot;

	static {
		int i = 0;
		// Every code starts at 500 units, half of DEFSIZE, before specific widths override it.
		while (i < wTab.length)
			wTab[i++] = DEFSIZE / 2;
		wTab[0xE1] = 940;
		wTab[0xE9] = 720;
		wTab[0xFA] = 900;
		wTab['·'] = 330;
		wTab['¶'] = 550;
		// others
		wTab['['] = 270;
		wTab[']'] = 270;
		wTab['('] = 290;
		wTab[')'] = 290;
		wTab['|'] = 200;
		wTab['!'] = 200;
		wTab[' '] = 280;
		wTab['@'] = 980;
		wTab['\"'] = 250;
		wTab['\\'] = 290;
		wTab['/'] = 290;
		wTab['{'] = 350;
		wTab['}'] = 350;
		wTab['#'] = 560;
		wTab['%'] = 840;
		wTab['&'] = 660;
		wTab[':'] = 250;
		wTab[';'] = 250;
		wTab[','] = 250;
		wTab['.'] = 250;
		wTab['"'] = 400;
		wTab['_'] = 600;
		wTab['`'] = 200;
		wTab['\''] = 200;
		wTab['*'] = 360;
		wTab['-'] = 330;
		wTab['+'] = 540;
		wTab['<'] = 550;
		wTab['='] = 550;
		wTab['>'] = 550;
		// numbers
		wTab[0x30] = 540;
		wTab[0x31] = 540;
		wTab[0x32] = 540;
		wTab[0x33] = 540;
		wTab[0x34] = 540;
		wTab[0x35] = 540;
		wTab[0x36] = 540;
		wTab[0x37] = 540;
		wTab[0x38] = 540;
		wTab[0x39] = 540;
		// capitals
		wTab[0x41] = 700;
		wTab[0x42] = 660;
		wTab[0x43] = 680;
		wTab[0x44] = 700;
		wTab[0x45] = 630;
		wTab[0x46] = 600;
		wTab[0x47] = 760;
		wTab[0x48] = 700;
		wTab[0x49] = 250;
		wTab[0x4A] = 500;
		wTab[0x4B] = 650;
		wTab[0x4C] = 580;
		wTab[0x4D] = 800;
		wTab[0x4E] = 700;
		wTab[0x4F] = 760;
		wTab[0x50] = 640;
		wTab[0x51] = 740;
		wTab[0x52] = 690;
		wTab[0x53] = 620;
		wTab[0x54] = 620;
		wTab[0x55] = 670;
		wTab[0x56] = 650;
		wTab[0x57] = 980;
		wTab[0x58] = 640;
		wTab[0x59] = 640;
		wTab[0x5A] = 600;
		// small letters
		wTab[0x61] = 520;
		wTab[0x62] = 520;
		wTab[0x63] = 480;
		wTab[0x64] = 520;
		wTab[0x65] = 520;
		wTab[0x66] = 300;
		wTab[0x67] = 500;
		wTab[0x68] = 520;
		wTab[0x69] = 200;
		wTab[0x6A] = 250;
		wTab[0x6B] = 500;
		wTab[0x6C] = 200;
		wTab[0x6D] = 800;
		wTab[0x6E] = 530;
		wTab[0x6F] = 530;
		wTab[0x70] = 540;
		wTab[0x71] = 530;
		wTab[0x72] = 360;
		wTab[0x73] = 480;
		wTab[0x74] = 290;
		wTab[0x75] = 540;
		wTab[0x76] = 500;
		wTab[0x77] = 720;
		wTab[0x78] = 500;
		wTab[0x79] = 500;
		wTab[0x7A] = 500;
		// polish
		wTab[0xA5] = wTab[0x41];
		wTab[0xC6] = wTab[0x43];
		wTab[0xCA] = wTab[0x45];
		wTab[0xA3] = wTab[0x4C];
		wTab[0xD1] = wTab[0x4E];
		wTab[0xD3] = wTab[0x4F];
		wTab[0x8C] = wTab[0x53];
		wTab[0x8F] = wTab[0x5A];
		wTab[0xAF] = wTab[0x5A];
		wTab[0xB9] = wTab[0x61];
		wTab[0xE6] = wTab[0x63];
		wTab[0xEA] = wTab[0x65];
		wTab[0xB3] = wTab[0x6C];
		wTab[0xF1] = wTab[0x6E];
		wTab[0xF3] = wTab[0x6F];
		wTab[0x9C] = wTab[0x73];
		wTab[0x9F] = wTab[0x7A];
		wTab[0xBF] = wTab[0x7A];
		/* Widths used for numbers and word spacing */
		space = wTab[FIRST_CHAR];
		digit = wTab[0x30];
		dash = wTab['-'];
		dot = wTab['.'];
	};

	private float fontSize;
	private String body;
	/**
	 * The arrays hold LIM words; the constructor makes them larger for a longer text.
	 */
	private int pos[] = new int[LIM];
	private int len[] = new int[LIM];
	private float wid[] = new float[LIM];
	private int siz;
	private float lastWidth;

	public HelStr(String txt, float fontSize) {
		this.body = txt;
		this.fontSize = fontSize;
		// The byte count is assumed to equal the character count, which holds for a single-byte
		// encoding.
		siz = txt.length();
		// A text has at most one word per two characters, and one more entry marks its end.
		int words = siz / 2 + 2;
		if (words > LIM) {
			pos = new int[words];
			len = new int[words];
			wid = new float[words];
		}
		// Empty text becomes one empty word, so the first get returns "" instead of null.
		if (siz == 0) {
			len[0] = 0;
			pos[0] = 0;
			wid[0] = 0;
			siz += 1;
		} else {
			int i = 0, j = 0;
			byte str[];
			float w = 0;
			boolean go = false;
			pos[0] = 0;
			wid[0] = j;
			try {
				str = txt.getBytes(encoding);
			} catch (Exception e) {
				// If encoding fails, siz keeps the raw text length while the word tables stay
				// unfilled.
				return;
			}
			while (i < siz) {
				char c = (char) str[i];
				if (c == ' ') {
					if (go) {
						go = false;
						// Widths are in 1/1000 of the font size; for example 1040 units at 10 pt
						// gives 10.4 pt.
						wid[j] = w * fontSize / DEFSIZE;
						len[j] = i - pos[j];
						j += 1;
					}
				} else {
					if (!go) {
						pos[j] = i;
						w = 0;
						go = true;
					}
					// Masking with 0xFF turns signed bytes into indexes 0 to 255.
					w += wTab[c & 0xFF];
				}
				i += 1;
			}
			if (go) {
				wid[j] = w * fontSize / DEFSIZE;
				len[j] = i - pos[j];
				j += 1;
				pos[j] = i;
			}
			// siz now counts words, not characters.
			siz = j;
		}
	}

	/**
	 * <p>Returns a length of one space in the text.</p>
	 * 
	 * @return Length of a white space in points.
	 */
	private float blank() {
		return space * fontSize / DEFSIZE;
	}

	public void rewind() {
		current = 0;
	}

	public float getLastWidth() {
		return lastWidth;
	}

	/**
	 * <p>Gets a next line of the text.</p>
	 * 
	 * @param maxWidth Maximal line width in points.
	 * @return null if no text else string with the text.
	 */
	public String get(float maxWidth) {
		if (current >= siz)
			return null;
		final float b = blank();
		String x = body.substring(pos[current], pos[current] + len[current]);
		lastWidth = wid[current++];
		// Words are joined with one space while they fit. The first word is always taken even if
		// it is wider than maxWidth.
		while (current < siz && lastWidth + b + wid[current] <= maxWidth) {
			x += " "
					+ body.substring(pos[current], pos[current] + len[current]);
			lastWidth += wid[current] + b;
			current += 1;
		}
		return x;
	}

	/**
	 * <p>Holds the pointer in the text.
	 * After {@link #rewind()} the next {@link #get(float)} method returns
	 * the text from the beginning.</p>
	 */
	private int current;

	/**
	 * <p>
	 * Renders characters' width array. The symbol set
	 * from 32 to 255 is assumed. </p>
	 * 
	 * @param ssb SSB to output.
	 * @param magnify Scale factor of the widths.
	 */
	public static void renderWidths(SSB ssb, float magnify) {
		ssb.add("[");
		for (int i = FIRST_CHAR; i <= LAST_CHAR; i++)
			ssb.add((int) (wTab[i] * magnify));
		ssb.add(']');
	}

	/**
	 * <p>
	 * Renders characters' width array. The symbol set
	 * from 32 to 255 is assumed. </p>
	 * 
	 * @param ssb SSB to output.
	 */
	public static void renderWidths(SSB ssb) {
		renderWidths(ssb, 1f);
	}

	/**
	 * <p>
	 * Renders the range of character codes as the
	 * <code>"/FirstChar /LastChar"</code> entries.
	 * The range is 32-255. </p>
	 * 
	 * @param ssb SSB to output.
	 */
	public static void renderCharRange(SSB ssb) {
		// No space follows "/FirstChar", so the output depends on how SSB separates numbers.
		ssb.add("/FirstChar").add(FIRST_CHAR).add("/LastChar ").add(LAST_CHAR);
	}

	/**
	 * <p>
	 * Computes a string length in the 1/1000 font scale. This methods has only
	 * for internal use in this class. </p>
	 * 
	 * @param s String to measure.
	 * @return Length in 1/1000 points.
	 */
	private static int getWidth(String s) {
		byte t[];
		int w = 0;
		try {
			t = s.getBytes(encoding);
		} catch (Exception e) {
			// An encoding failure measures as zero width.
			return w;
		}
		int sz = t.length;
		for (int i = sz - 1; i >= 0; i--)
			w += wTab[t[i] & 0xFF];
		return w;
	}

	/**
	 * <p>Computes width of a char sequence.</p>
	 * 
	 * @param s Char sequence to measure.
	 * @param scale Scale factor of the font.
	 * @return Width in points.
	 */
	public static float getWidth(CharSequence s, float scale) {
		if (Res.isEmpty(s))
			return 0;
		String str = s instanceof String ? (String) s : s.toString();
		return getWidth(str) * scale / DEFSIZE;
	}

	public static float getWidth(Currency v, int decimals, float scale) {
		float w = v.isNegative() ? dash :0;
		// Decimals add a dot plus one digit each; for example 2 decimals give 250 + 2 × 540 = 1330
		// units.
		float e = decimals > 0 ? dot + digit * decimals : 0;
		// All digits count as the fixed digit width; for example 123.45 at scale 10 is (1330 +
		// 1620) × 10 / 1000 = 29.5.
		return (w + e + digit * v.wholeDigits()) * scale / DEFSIZE;
	}

	/**
	 * <p>Text wrapping method.</p>
	 * 
	 * @param txt Text to wrap.
	 * @param fontSz Font size.
	 * @param width Maximal line width in points.
	 * @return List of lines.
	 */
	public static List<String> wrap(String txt, float fontSz, float width) {
		ArrayList<String> list = new ArrayList<String>();
		String tab[] = txt.split("\\s+");
		int wlen = tab.length;
		int len = 0;
		SSB buf = new SSB();
		// The line limit is in 1/1000 font units; for example 100 pt at 10 pt font gives 10000.
		final int MAX_WIDTH = (int) (DEFSIZE * width / fontSz + 0.5);
		for (int i = 0; i < wlen; i++) {
			int b = getWidth(tab[i]);
			// The space is charged even for the first word of a line, so lines hold slightly less
			// than the limit.
			if (len == 0 || len + space + b <= MAX_WIDTH) {
			// even empty string goes here, and a first word that is too wide
			} else {
				list.add(buf.toString());
				buf.clear();
				len = 0;
			}
			buf.add(tab[i]);
			if (len > 0)
				len += space;
			len += b;
		}
		// Trailing content is added only when its measured width is positive.
		if (len > 0) {
			list.add(buf.toString());
		}
		return list;
	}
}

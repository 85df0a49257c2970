package pl.zalmenia.common;

// put builtin long value as decimal * N, where N = scale factor (4 decimal places)
public class FixedPoint {
	private static final int BUFLEN = 40;
	private long mValue;
	public static final int N = 10000; // scale factor
	private static final long ZERO = 0;
	private static final int HUNDRED = 100;

	/**
	 * Shared by every instance and thread, so rendering is not reentrant and toString results must
	 * be copied before the next render; slot BUFLEN holds a space sentinel.
	 */
	private static final char buf[] = new char[BUFLEN + 1]; // static buffer for rendering
	private static final FixedPoint tmp = new FixedPoint(); // global temporary variable
	private static int start;
	private static int length;

	static {
		buf[BUFLEN] = ' ';
	}

	// constructors
	public FixedPoint(final long v) {
		mValue = v;
	}

	public FixedPoint(final int v) {
		mValue = (long) N * v;
	}

	public FixedPoint() {
		mValue = 0;
	}

	public FixedPoint(final float v) {
		mValue = Math.round(v * (double) N);
	}

	public FixedPoint(final double v) {
		mValue = Math.round(v * N);
	}

	public FixedPoint(final FixedPoint v) {
		mValue = v.mValue;
	}

	public FixedPoint(final String s) {
		set(s);
	}

	// construct from this
	public FixedPoint dup() {
		return new FixedPoint(this);
	}

	// set to given value (read from parameter)
	public FixedPoint set(final int i) {
		mValue = toRaw(i);
		return this;
	}
	
	public FixedPoint set(final FixedPoint v) {
		mValue = v.mValue;
		return this;
	}

	public FixedPoint set(final long raw) {
		mValue = raw;
		return this;
	}

	public FixedPoint set(final float f) {
		mValue = Math.round(f * (double) N);
		return this;
	}

	public FixedPoint set(final double d) {
		mValue = Math.round(d * N);
		return this;
	}

	public FixedPoint set(final String s) {
		mValue = toRaw(s);
		return this;
	}
	
	// check for zero
	public boolean isZero() {
		return mValue == 0;
	}
	
	// check for negative
	public boolean isNegative() {
		return mValue < 0;
	}
	
	// return global temporary
	public static FixedPoint getTmp() {
		return tmp;
	}

	// set global temporary to given raw value and return it
	public static FixedPoint getTmp(final long x) {
		return tmp.set(x);
	}

	// conversions to "raw" value
	public static long toRaw(final long v) {
		return v;
	}
	
	public static long toRaw(final int v) {
		return (long) N * v;
	}
	
	public static long toRaw(final float v) {
		return Math.round(v * (double) N);
	}

	public static long toRaw(final double v) {
		return Math.round(v * N);
	}
	
	public static long toRaw(final String s) {
		long x = 0;
		int sign = 1;
		int d = 0;
		
		// A null string parses as zero.
		if (s != null) {
			final int lim = s.length();
			int i = 0;
	
			// skip leading spaces (tab included)
			while (i < lim && (s.charAt(i) == ' ' || s.charAt(i) == '\t')) {
				++i;
			}
	
			// sign ?
			if (i < lim && s.charAt(i) == '-') {
				sign = -1;
				++i;
			}
	
			// parse digits
			while (i < lim && d < N) {
				final int p = i;
				final char c = s.charAt(i++);
				if (c >= '0' && c <= '9') {
					x = 10 * x + c - '0';
					if (d > 0) {
						d *= 10;
					}
				} else if (d == 0 && (c == '.' || c == ',')) {
					d = 1;
				} else {
					i = p; // go back one character
					break;
				}
			}
	
			// round
			if (d == N && i < lim) {
				final char c = s.charAt(i);
				if (c >= '5' && c <= '9') {
					++x;
				}
			}
		}
		
		// No dot was seen, so the digits are a whole number and get the full N scale.
		if (d == 0) {
			d = 1;
		}
		
		// Scales the parsed digits up to four decimals, e.g. "1.5" gives x 15 and d 10, so the
		// result is 15 * 1000 = 15000.
		return sign * x * (N / d);
	}

	// return string representation of raw value
	@Override
	public String toString() {
		render(null);
		return new String(buf, start, length);
	}
	
	// render given long value into given SSB using given decimal delimiter 
	public static void render(final SSB ssb, long val, final char dot) {
		final boolean neg = val < 0;
		// Negating Long.MIN_VALUE leaves it negative, so that one value does not render as a
		// number.
		start = BUFLEN; // buffer is filled backwards from its end
		if (neg) {
			val = -val;
		}
		// render decimal part first, forcing 4 decimals, stripping trailing zeros
		buf[--start] = (char) ('0' | val % 10);
		val /= 10;
		buf[--start] = (char) ('0' | val % 10);
		val /= 10;
		buf[--start] = (char) ('0' | val % 10);
		val /= 10;
		buf[--start] = (char) ('0' | val % 10);
		val /= 10;
		buf[--start] = dot;
		// now proper integer part (with at least one digit)
		buf[--start] = (char) ('0' | val % 10);
		val /= 10;
		while (val > 0) {
			buf[--start] = (char) ('0' | val % 10);
			val /= 10;
		}
		// add minus if required and set length
		if (neg) {
			buf[--start] = '-';
		}
		// Scans back from the last decimal digit over trailing zeros; the dot stops it, and a dot
		// left last is dropped too, so 1.5000 renders "1.5" and 2.0000 renders "2".
		length = BUFLEN - 1;
		while (buf[length] == '0') {
			--length;
		}
		if (buf[length] == dot) {
			--length;
		}
		// Turns the end index into a count from start, e.g. start 35 and last kept index 37 give
		// length 3.
		length -= start - 1;
		if (ssb != null) {
			ssb.raw().append(buf, start, length);
		}
	}
	
	// render given long value into given SSB using default decimal delimiter - dot (.)
	public static void render(final SSB ssb, final long raw) {
		render(ssb, raw, '.');
	}
	
	// render this value into given SSB using given decimal delimiter
	public void render(final SSB ssb, final char dot) {
		render(ssb, mValue, dot);
	}
	
	// render this value into given SSB using default decimal delimiter - dot (.)
	public void render(final SSB ssb) {
		render(ssb, '.');
	}

	// math operations on raw long representation
	public static long mul(final long a, final long b) {
		// The raw product can overflow long once both operands are large, before the division by
		// N.
		return a * b / N;
	}

	public static long div(final long a, final long b) {
		// Multiplies first to keep precision; this overflows for raw values above about 9.2e14,
		// and a zero divisor throws.
		return a * N / b;
	}

	public static long add(final long a, final long b) {
		return a + b;
	}

	public static long sub(final long a, final long b) {
		return a - b;
	}

	// math functions using FixedPoint representation
	public static FixedPoint mul(final FixedPoint a, final FixedPoint b) {
		return new FixedPoint(a.mValue * b.mValue / N);
	}

	public static FixedPoint div(final FixedPoint a, final FixedPoint b) {
		// A zero divisor gives null here instead of an exception.
		return b.mValue == 0 ? null : new FixedPoint(a.mValue * N / b.mValue);
	}

	public static FixedPoint add(final FixedPoint a, final FixedPoint b) {
		return new FixedPoint(a.mValue + b.mValue);
	}

	public static FixedPoint sub(final FixedPoint a, final FixedPoint b) {
		return new FixedPoint(a.mValue - b.mValue);
	}

	// math functions using plain integer values
	public static FixedPoint mul(final FixedPoint a, final int b) {
		// Multiplying by a plain int needs no rescaling, because only one operand is scaled.
		return new FixedPoint(a.mValue * b);
	}

	public static FixedPoint div(final FixedPoint a, final int b) {
		return b == 0 ? null : new FixedPoint(a.mValue / b);
	}

	public static FixedPoint add(final FixedPoint a, final int b) {
		return new FixedPoint(a.mValue + toRaw(b));
	}

	public static FixedPoint sub(final FixedPoint a, final int b) {
		return new FixedPoint(a.mValue - toRaw(b));
	}

	// math operations on current instance, using FixedPoint values
	public FixedPoint mul(final FixedPoint b) {
		mValue = mValue * b.mValue / N;
		return this;
	}
	
	/**
	 * Returns null on a zero divisor and leaves this value unchanged.
	 */
	public FixedPoint div(final FixedPoint b) {
		if (b.mValue == 0) {
			return null;
		}
		mValue = mValue * N / b.mValue;
		return this;
	}
	
	public FixedPoint add(final FixedPoint b) {
		mValue += b.mValue;
		return this;
	}
	
	public FixedPoint sub(final FixedPoint b) {
		mValue -= b.mValue;
		return this;
	}

	// math operations on current instance, using raw long values
	public FixedPoint mul(final long l) {
		mValue = mValue * l / N;
		return this;
	}
	
	public FixedPoint div(final long l) {
		if (l == 0) {
			return null;
		}
		mValue = mValue * N / l;
		return this;
	}
	
	public FixedPoint add(final long l) {
		mValue += l;
		return this;
	}
	
	public FixedPoint sub(final long l) {
		mValue -= l;
		return this;
	}

	// math operations on current instance, using int values
	public FixedPoint mul(final int v) {
		mValue *= v;
		return this;
	}
	
	public FixedPoint div(final int v) {
		if (v == 0) {
			return null;
		}
		mValue /= v;
		return this;
	}
	
	public FixedPoint add(final int v) {
		mValue += toRaw(v);
		return this;
	}
	
	public FixedPoint sub(final int v) {
		mValue -= toRaw(v);
		return this;
	}
	
	// conversion to float value (very approximate) 
	public float toFloat() {
		// A float carries about 7 significant digits, so large raw values lose their fraction.
		return (float) mValue / N;
	}
	
	// raw value read
	public long rawValue() {
		return mValue;
	}
	
	// standard comparison methods
	public boolean lt(final FixedPoint b) {
		return mValue < b.rawValue();
	}
	
	public boolean gt(final FixedPoint b) {
		return mValue > b.rawValue();
	}
	
	public boolean le(final FixedPoint b) {
		return mValue <= b.rawValue();
	}
	
	public boolean ge(final FixedPoint b) {
		return mValue >= b.rawValue();
	}

	public boolean eq(final FixedPoint b) {
		return mValue == b.rawValue();
	}

	public boolean ne(final FixedPoint b) {
		return mValue != b.rawValue();
	}
}

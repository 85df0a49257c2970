/*
 * Fixed-point money value kept as a long count of ten-thousandths of a unit, so 12.34 is held as
 * 123400. Values come in by parsing text, from ints, floats or doubles, or from a ContentValues
 * column. Arithmetic runs either on raw longs through static helpers or in place on an instance,
 * and the in-place methods return this for chaining. Output goes through the nested Formater,
 * which rounds to hundredths, or through Polish words built by inWords. The static separator sDP
 * is shared by parsing and by default formatting.
 */
package pl.zalmenia.common;

import android.content.ContentValues;

import pl.zalmenia.rapdf.HelStr;

public class Currency {
  public static final int BUFLEN = 40;

  /**
   * One whole unit equals N raw units, which gives four fraction digits; N2 is half a unit and is
   * used when rounding to whole numbers.
   */
  private static final int N = 10000;
  private static final int N2 = N/2;
  private static final long Z = 0L;
  /**
   * n is one hundredth of a unit in raw terms (100 raw = 0.01), and n2 is half of that, used when
   * rounding to two fraction digits.
   */
  private static final int n = 100;
  private static final int n2 = 50;

  /**
   * Indexed by digit; entry 0 is empty so that a zero units digit adds no word. jed[0] is this row
   * and jed[1] the jed_m row, selected by the jmn argument of inWords.
   */
  private static final String[] jed_f = {
      "", "jedna", "dwie", "trzy", "cztery", "pięć", "sześć", "siedem", "osiem", "dziewięć"
    };

  private static final String[] jed_m = {
      "", "jeden", "dwa", "trzy", "cztery", "pięć", "sześć", "siedem", "osiem", "dziewięć"
    };

  private static final String[][] jed = {jed_f, jed_m};

  /**
   * Words for 10 through 19, indexed by value minus 10. Each ends with a space, like the other
   * spelled words.
   */
  private static final String[] nas = {
    "dziesięć ", "jedenaście ", "dwanaście ", "trzynaście ", "czternaście ", "piętnaście ",
    "szesnaście ", "siedemnaście ", "osiemnaście ", "dziewiętnaście "
  };

  private static final Currency ZERO;
  
  /**
   * Shared by all instances. toRaw(CharSequence) accepts it as a decimal point in addition to '.',
   * and format(), format(long) and the Formater overloads without a separator print it, so
   * changing it affects every later parse and format.
   */
  private static char sDP = '.'; // decimal point

  public static char getDP() {
	  return sDP;
  }

  public static void setDP(char ch) {
	  sDP = ch;
  }
  
  static {
    ZERO = new Currency(Z);
  }

  /**
   * Raw amount in ten-thousandths; every operation reads or writes only this field.
   */
  private long mValue;

  public Currency() {
    mValue = Z;
  }

  public Currency(Currency v) {
    mValue = v.mValue;
  }

  /**
   * Takes a raw value, unlike the int constructor: new Currency(5L) is 0.0005, while new
   * Currency(5) is 5.0000 (raw 50000).
   */
  public Currency(long v) {
    mValue = v;
  }

  public Currency(int v) {
    mValue = toRaw(v);
  }

  /**
   * Float and double values are scaled by N and rounded to the nearest raw unit, so 1.25 becomes
   * 12500.
   */
  public Currency(float v) {
    mValue = toRaw(v);
  }

  public Currency(double v) {
    mValue = toRaw(v);
  }

  /**
   * Parses the text as toRaw(CharSequence) does; null gives zero.
   */
  public Currency(CharSequence s) {
    mValue = toRaw(s);
  }

  public Currency(ContentValues cv, String col) {
    mValue = toRaw(cv, col);
  }
  
  public Currency dup() {
    return new Currency(this);
  }
  
  /**
   * set(int) takes whole units and set(long) takes a raw value, matching the constructors.
   */
  public Currency set(int v) {
    mValue = toRaw(v);
    return this;
  }
  
  public Currency set(Currency v) {
    mValue = v.mValue;
    return this;
  }
  
  public Currency set(long v) {
    mValue = v;
    return this;
  }
  
  public Currency set(float v) {
    mValue = Math.round(v * (double)N);
    return this;
  }
  
  public Currency set(double v) {
    mValue = Math.round(v * N);
    return this;
  }
  
  public Currency set(String s) {
    mValue = toRaw(s);
    return this;
  }
  
  public Currency set(ContentValues cv, String col) {
    mValue = toRaw(cv, col);
    return this;
  }
  
  public Currency neg() {
    mValue = -mValue;
    return this;
  }
  
  public Currency trim() {
    mValue = trim(mValue);
    return this;
  }
  
  /**
   * Same as trim(): rounds to whole hundredths.
   */
  public Currency round() {
    mValue = trim(mValue);
    return this;
  }
  
  public boolean isZero() {
    return mValue == Z;
  }

  public boolean isNegative() {
    return mValue < Z;
  }
  
  /**
   * Clamps a negative value to zero and reports whether it did so; a non-negative value is left
   * untouched.
   */
  public boolean fixVatZW() {
    boolean v = mValue < Z;
    if (v) {
      mValue = Z;
    }
    return v;
  }
  
 	/**
 	 * Returns the single instance built in the static block, not a fresh object on each call;
 	 * dup() gives an independent copy.
 	 */
 	public static Currency zero() {
 	  return ZERO;
	}
 	
 	public static long toRaw(long v) {
 	  return v;
 	}
  
 	public static long toRaw(int v) {
 	  return (long)N * v;
 	}
 	
 	public static long toRaw(float v) {
 	  return Math.round(v * (double)N);
 	}
 
 	public static long toRaw(double v) {
 	  return Math.round(v * N);
 	}
 
 	/**
 	 * Reads the column as a raw long. If getAsLong throws, the value stays 0. A missing column
 	 * makes getAsLong return null, and unboxing that null throws inside the try, so it also yields
 	 * 0.
 	 */
 	public static long toRaw(ContentValues cv, String col) {
 		long l = Z;
 	
 		try {
 			l = cv.getAsLong(col);
 		}
 		catch (Exception e) {
 		}
 		return l;
 	}
 
 	/**
 	 * Skips leading blanks, takes an optional minus sign, then reads digits with at most one '.'
 	 * or sDP. It stops at the first other character, so "12abc" gives 12. It keeps four fraction
 	 * digits and rounds half up on the fifth: "12.5" gives x=125 and fdlen=10, so 1000*125 =
 	 * 125000, while "-0.12345" gives x=1235, so -1235. Null, or text without digits, yields 0.
 	 */
 	public static long toRaw(CharSequence s) {
    boolean neg = false;
    int i = 0;
    int state = 0;
    int fdlen = 1;
    long x = Z;
    if (s != null) {
      int lim = s.length();
      for (; i < lim && (s.charAt(i) == ' ' || s.charAt(i) == '\t'); i++);
      if (i < lim && s.charAt(i) == '-') {
        i++;
        neg = true;
      }
      // fdlen grows tenfold per fraction digit read, and the loop ends once it reaches N, that is
      // after the fourth fraction digit.
      for (; i < lim && fdlen < N;) {
        char c = s.charAt(i++);
        if (c >= '0' && c <= '9') {
          x = x * 10 + (c - '0');
          if (state > 0) {
            fdlen *= 10;
          }
        } else if (state == 0 && (c == '.' || c == sDP)) {
          state = 1;
        } else {
          break;
        }
      }
      // round half up on the first digit beyond four fraction digits
      if (fdlen == N && i < lim) {
        char c = s.charAt(i);
        if (c >= '5' && c <= '9') {
          x += 1;
        }
      }
    }
    if (state == 0) {
      fdlen = 1;
    }
    // N/fdlen shifts the digits to raw scale; with no decimal point fdlen is 1, so x whole units
    // become x*N.
    return (N / fdlen) * x * (neg ? -1 : 1);
  }
  
  /**
   * Rounds a raw value to a multiple of n (two fraction digits), half away from zero on the
   * magnitude: 12350 gives 12400, 12349 gives 12300 and -12350 gives -12400.
   */
  public static long trim(long v) {
    boolean neg = v < 0;
    if (neg) {
      v = -v;
    }
    long t = v % n;
    if (t >= n2) {
      v += n;
    }
    v -= t;
    return neg ? -v : v;
  }
  
  /**
   * Rounds to a whole number, half away from zero, and writes the digits right to left into a
   * buffer: raw 25000 gives "3" and raw -14999 gives "-1". OR-ing a digit 0-9 with '0' yields its
   * character.
   */
  public String iformat() {
    char[] buf = new char[BUFLEN];
    long abs = mValue < Z ? -mValue : mValue;
    long v = abs / N;
    if (abs % N >= N2) v += 1;
    int p = BUFLEN;
    do {
      buf[--p] = (char)('0' | (v % 10));
    } while ((v /= 10) > 0L);
    if (mValue < Z) {
      buf[--p] = '-';
    }
    return new String(buf, p, BUFLEN - p);
  }

  /**
   * Counts the digits of the whole part, truncated toward zero and ignoring the sign, and is
   * always at least 1: raw 999999 (99.9999) gives 2 and raw -5000 gives 1.
   */
  public int wholeDigits() {
    int n = 0;
    long v = mValue / N;
    do {
      n++;
    } while ((v /= 10) != 0);
    return n;
  }

  public float width(float textsz) {
	  return HelStr.getWidth(this, 2, textsz);
  }
  
  	/**
  	 * Builds a new Formater on each call, so these string methods share no buffer.
  	 */
  	private String toString(char dp, boolean full, boolean smart) {
  		return new Formater().format(mValue, dp, full, smart).toString();
  }
  
  	/**
  	 * Returns Currency value formatted to string: digits, dot and two digits after dot.
  	 * The dot is always used as decimal separator.
  	 */
  	public String toString() {
    	return toString('.', false, false);
    }
  
  	/**
  	 * Returns Currency value formatted to string: digits, separator and two digits after separator.
  	 * The current decimal separator (see {@link #getDP()}) is used.
  	 */
  	public String format() {
    	return toString(sDP, false, false);
    }
	
	/**
	 * Returns Currency value formatted to string: digits, separator and up to two digits after separator.
	 * Trailing zeros and a bare separator are dropped.
	 * 
	 * @param dp decimal separator
	 */
	public String smartFormat(char dp) {
		return toString(dp, false, true);
	}
	
	/**
	 * Returns Currency value formatted to string: digits, separator and two digits after separator.
	 * 
	 * @param dp decimal separator
	 */
	public String format(char dp) {
		return toString(dp, false, false);
	}
	
  	/**
  	 * Returns raw value formatted to string: digits, separator and two digits after separator.
  	 * The current decimal separator (see {@link #getDP()}) is used.
  	 * @param rawValue Currency raw value
  	 */
  	public static String format(long rawValue) {
  		return new Formater().format(rawValue, sDP, false, false).toString();
  	}

  	/**
  	 * Returns raw value formatted to string: digits, dot and two digits after dot.
  	 * The dot is always used as decimal separator.
  	 * @param rawValue Currency raw value
  	 */
  	public static String toString(long rawValue) {
  		return new Formater().format(rawValue, '.', false, false).toString();
  	}

	/**
	 * mul and div rescale by N, so both operands and the result are raw. For example 2.5*4 is
	 * 25000*40000/10000 = 100000 (10.0). div truncates toward zero, and long division by a zero b
	 * throws ArithmeticException. The intermediate a*b or a*N must fit in a long.
	 */
	public static long mul(long a, long b) {
		return a * b / N;
	}
	
	public static long div(long a, long b) {
		return a * N / b;
	}
	
	public static long add(long a, long b) {
		return a + b;
	}
	
	public static long sub(long a, long b) {
		return a - b;
	}
	
	public static Currency mul(Currency a, Currency b) {
	  return new Currency(a.mValue * b.mValue / N);
	}
		
	/**
	 * Unlike the static long div, a zero divisor returns null instead of throwing.
	 */
	public static Currency div(Currency a, Currency b) {
	  return b.mValue == Z ? null : new Currency(a.mValue * N / b.mValue);
	}
		
	public static Currency add(Currency a, Currency b) {
	  return new Currency(a.mValue + b.mValue);
	}
		
	public static Currency sub(Currency a, Currency b) {
	  return new Currency(a.mValue - b.mValue);
	}
		
	/**
	 * The int overloads treat b as a plain count, not an amount: mul(a, 3) triples the raw value,
	 * and div(a, 3) divides it with truncation.
	 */
	public static Currency mul(Currency a, int b) {
	  return new Currency(a.mValue * b);
	}
		
	public static Currency div(Currency a, int b) {
	  return b == 0 ? null : new Currency(a.mValue / b);
	}
		
	public static Currency add(Currency a, int b) {
	  // Adding an int adds whole units.
	  return new Currency(a.mValue + toRaw(b));
	}
		
	public static Currency sub(Currency a, int b) {
	  return new Currency(a.mValue - toRaw(b));
	}
		
	/**
	 * Instance arithmetic changes this object and returns it. The div overloads return null on a
	 * zero divisor and leave the value unchanged.
	 */
	public Currency mul(Currency b) {
	  mValue = mValue * b.mValue / N;
	  return this;
	}
		
	public Currency div(Currency b) {
	  if (b.mValue == Z) {
	    return null;
	  }
	  mValue = mValue * N / b.mValue;
	  return this;
	}
		
	public Currency add(Currency b) {
	  mValue += b.mValue;
	  return this;
	}
		
	public Currency sub(Currency b) {
	  mValue -= b.mValue;
	  return this;
	}

	/**
	 * Here b is a raw value and is rescaled: mul(20000L) doubles the value, while mul(2L)
	 * multiplies it by 0.0002. add(long) and sub(long) also take raw amounts, whereas the int
	 * overloads below take counts or whole units.
	 */
	public Currency mul(long b) {
	  mValue = mValue * b / N;
	  return this;
	}
		
	public Currency div(long b) {
	  if (b == Z) {
	    return null;
	  }
	  mValue = mValue * N / b;
	  return this;
	}
		
	public Currency add(long b) {
	  mValue += b;
	  return this;
	}
		
	public Currency sub(long b) {
	  mValue -= b;
	  return this;
	}

	/**
	 * Plain multiplication by a count with no rescaling, so mul(2) doubles the value.
	 */
	public Currency mul(int b) {
	  mValue = mValue * b;
	  return this;
	}
		
	public Currency div(int b) {
	  if (b == 0) {
	    return null;
	  }
	  mValue /= b;
	  return this;
	}
		
	public Currency add(int b) {
	  mValue += toRaw(b);
	  return this;
	}
		
	public Currency sub(int b) {
	  mValue -= toRaw(b);
	  return this;
	}

	public float toFloat() {
		return mValue / (float)N;
	}
		
	public long rawValue() {
		return mValue;
	}

	/**
	 * Comparisons use raw values, so they are exact to the ten-thousandth.
	 */
	public boolean lt(Currency a) {
		return mValue < a.rawValue();
	}
	
	public boolean gt(Currency a) {
		return mValue > a.rawValue();
	}
	
	public boolean le(Currency a) {
		return mValue <= a.rawValue();
	}
	
	public boolean ge(Currency a) {
		return mValue >= a.rawValue();
	}

	public boolean eq(Currency a) {
		return mValue == a.rawValue();
	}

	public boolean ne(Currency a) {
		return mValue != a.rawValue();
	}

  /**
   * Tens word for the digit v%10. Callers pass only 2 to 9, because 10 to 19 come from nas. Digits
   * 5 to 9 join the jed_m word with "dziesiąt", so 5 gives "pięćdziesiąt ".
   */
  private static String dzi(long v) {
    String slo;
    int t = (int)(v % 10);
    switch (t) {
    case 2:
      slo = "dwadzieścia ";
      break;

    case 3:
      slo = "trzydzieści ";
      break;

    case 4:
      slo = "czterdzieści ";
      break;

    default:
      slo = jed_m[t] + "dziesiąt ";
      break;
    }
    return slo;
  }

  /**
   * Hundreds word for the digit s%10, with 0 giving an empty string. 3 and 4 take "sta" and 5 to 9
   * take "set", so 7 gives "siedemset ".
   */
  private static String sta(long s) {
    String slo;
    int t = (int)(s % 10);
    switch (t) {
    case 0:
      slo = "";
      break;

    case 1:
      slo = "sto ";
      break;

    case 2:
      slo = "dwieście ";
      break;

    case 3: case 4:
      slo = jed_m[t] + "sta ";
      break;

    default:
      slo = jed_m[t] + "set ";
      break;
    }
    return slo;
  }

  /**
   * Spells v in Polish from the lowest digits up, each word followed by a space. First the units
   * word from jed[jmn], which a 10-19 word replaces or a tens word precedes. Then come the
   * hundreds, then the thousands and millions groups, spelled recursively with the jed_m row. For
   * 215 the units give "pięć ", then "piętnaście " replaces it, then "dwieście " is prepended.
   * Only v == 0 gives "zero"; zero groups are never recursed into.
   */
  private static String inWords(long v, int jmn) {
    long n, w;
    String slo;
    if (v == 0) {
      slo = "zero ";
    } else {
      n = v % 10;
      slo = jed[jmn][(int)n];
      if (n != 0) {
        slo += " ";
      }

      n = v % 100;
      if (n >= 10) {
        if (n < 20) {
          slo = nas[(int)n - 10];
        } else {
          slo = dzi(n / 10) + slo;
        }
      }
      n = (w = v / 100) % 10;

      if (n != 0) {
        slo = sta(n) + slo;
      }
      n = (w /= 10) % 1000;
      if (n != 0) {
        // Thousands and millions are spelled in masculine form, with Sf.plural picking the plural
        // ending from the count.
        slo = inWords(w % 1000, 1) + "tysi" + Sf.plural((int)n, "ęcy", "ąc", "ące") + " " + slo;
      }
      n = (w /= 1000) % 1000;
      if (w != 0) {
        slo = inWords(w % 1000, 1) + "milion" + Sf.plural((int)n, "ów", "", "y") + " " + slo;
      }
    }
    return slo;
  }

  /**
   * Spells the amount rounded to hundredths: the whole part in the jmn row, then the optional
   * currency name, then " i " and the hundredths spelled in row 0 with a plural ending. Raw 123400
   * (12.34) gives whole 12 and fract 34; a zero fraction adds nothing.
   */
  public String inWords(String curname, int jmn) {
    String s;
    boolean neg = mValue < Z;
    long divis = trim(neg ? -mValue : mValue);
    // trim has already rounded divis to whole hundredths, carrying into the whole part: raw 12350
    // gives 12400, so 24 hundredths.
    long fract = divis / n % n; // pozycja dziesietna
    s = (neg ? "minus " : "") + inWords(divis / N, jmn);
    if (curname != null) {
      s += " " + curname;
    }
    if (fract > 0L) {
      s += " i " + inWords(fract, 0) + Sf.plural((int)fract, "setnych", "setna", "setne");
    }
    return s;
  }

  /**
   * Uses the same rounding as inWords, but shows the hundredths as digits over 100 with no zero
   * padding, so 12.05 ends in " 5/100".
   */
  public String inWordsShort(int jmn) {
    String s;
    boolean neg = mValue < Z;
    long divis = trim(neg ? -mValue : mValue);
    long fract = divis / n % n; // pozycja dziesietna
    s = (neg ? "minus " : "") + inWords(divis / N, jmn);
    if (fract > 0L) {
      s += " " + fract + "/" + n;
    }
    return s;
  }
  
  /*
   * Memory buffer for storing values as strings
   * 	allocated once and reused many times
   */
  public static class Formater {
	        /**
	         * mMem receives characters right to left, ending at index BUFLEN-1, and the extra last
	         * slot holds a space that is never part of the text. mOrg is the first used index and
	         * mLen the text length. Both start at 0, so text read before any format call is empty.
	         */
	        private char[]	mMem;
	        private int		mLen;
	        private int		mOrg;

	        public Formater() {
		        	mMem = new char[BUFLEN + 1];
		        	mMem[BUFLEN] = ' ';
		        	mLen = 0;
		        	mOrg = 0;
	        }

	        @Override
	        public String toString() {
	        	// Reflects only the latest format call, since each call overwrites the buffer.
	        	return new String(mMem, mOrg, mLen);
	        }

			public StringBuilder appendTo(StringBuilder sb) {
				sb.append(mMem, mOrg, mLen);
	        	return sb;
			}

			public Formater dotFormat(Currency v) {
	        	return format(v.rawValue(), '.', false, false);
	        }

			public Formater dotFormat(long v) {
	        	return format(v, '.', false, false);
	        }

			public Formater fullDotFormat(long v) {
	        	return format(v, '.', true, false);
	        }

	        public Formater fullSmartDotFormat(long v) {
	        	return format(v, '.', true, true);
	        }

			public Formater smartDotFormat(Currency v) {
				return format(v.rawValue(), '.', false, true);
	        }

			public Formater smartDotFormat(long v) {
				return format(v, '.', false, true);
	        }

			public Formater smartFormat(long v, char dp) {
				return format(v, dp, false, true);
			}
			
			public Formater smartFormat(long v) {
				return format(v, Currency.getDP(), false, true);
			}
			
			public Formater format(long v) {
				return format(v, Currency.getDP(), false, false);
			}
			
			public Formater format(long v, char dp) {
				return format(v, dp, false, false);
			}
			
			/**
			 * Low-level formatter
			 * 
			 * @param v value
			 * @param dp decimal separator
			 * @param full raw mode (4 digits after dp)
			 * @param smartFrac smart mode removes trailing zeros and delimiter when frac part is zero
			 * @return this formatter
			 */
			public Formater format(long v, char dp, boolean full, boolean smartFrac) {
	  		// Works on the magnitude and writes, from the right, the fraction digits, the
	  		// separator, at least one whole digit, the remaining whole digits and then the sign.
	  		// Without full, the magnitude is first rounded half up to hundredths, so raw -12350
	  		// becomes 124 and prints "-1.24". With full, the two lowest raw digits are written
	  		// first, so 12345 prints "1.2345".
	  		long val;
	  		
  	    	mOrg = BUFLEN;
  	    	
  	    	val = v < Z ? -v : v;
  	    	
  	    	if (full) {
  	    		mMem[--mOrg] = (char)('0' | (val % 10));
  	    		val /= 10;
  	    		mMem[--mOrg] = (char)('0' | (val % 10));
  	    		val /= 10;
  	    	} else {
  	    		boolean rnd = val % n >= n2;
  	    		
  	    		val /= n;
  	    		if (rnd) {
  	    			val += 1;
  	    		}
  	    	}
	  			
  	    	mMem[--mOrg] = (char)('0' | (val % 10));
  	    	val /= 10;
  	        mMem[--mOrg] = (char)('0' | (val % 10));
  	        val /= 10;
  	        mMem[--mOrg] = dp;
  	        mMem[--mOrg] = (char)('0' | (val % 10));
  	        val /= 10;
  	        
  	        while (val > Z) {
  	        	mMem[--mOrg] = (char)('0' | (val % 10));
  	        	val /= 10;
  	        }
  	        
  	        if (v < Z) {
  	        	mMem[--mOrg] = '-';
  	        }

  	        // mLen first holds the index of the last character, so smart mode can step back over
  	        // trailing zeros and then a bare separator: raw 10000 gives "1.00", then "1.", then
  	        // "1".
  	        mLen = BUFLEN - 1;
  	    	
  	    	if (smartFrac) {
  	    		while (mMem[mLen] == '0') { 
  	    			mLen--;
  	    		}
  	    		
  	    		if (mMem[mLen] == dp) {
  	    			mLen--;
  	    		}
  	    	}

  	    	// Converts that last index into a length: for "1" written at index 36, 36 - (36 - 1) =
  	    	// 1.
  	    	mLen -= mOrg - 1;
  	    	
  	    	return this;
    }
  }
}

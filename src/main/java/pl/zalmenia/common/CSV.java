package pl.zalmenia.common;

import android.util.Log;

import java.util.ArrayList;

/**
 * <b>Comma-Separated Values</b> (CSV) line encoder/decoder
 *
 */
public class CSV {
    /**
     * Delimiter and quote are static, so a change through setDelimiter or setQuote affects every
     * encode and decode in the process.
     */
    private static char  dlm    = ';';
    private static char  quo    = '"';
    private static String dlmStr = String.valueOf(dlm);
    private static String quoStr = String.valueOf(quo);

	/**
	 * Set new delimiter.
	 * 
	 * @param c New delimiter character.
	 */
	public static void setDelimiter(char c) {
        dlm = c;
        dlmStr = String.valueOf(dlm);
    }

	/**
	 * Set new quotation mark character.
	 * 
	 * @param c New quotation mark character.
	 */
	public static void setQuote(char c) {
        quo = c;
        quoStr = String.valueOf(quo);
    }
	
	/**
	 * Encode array of strings as CSV line.
	 * 
	 * @param line Array of strings
	 * 
	 * @return the string with CSV line
	 */
	public static String encode(String[] line) {
        String tmp = "";
        int i = 0;

        for (String s : line) {
            // A field is quoted when it holds the delimiter or the quote; a field that is only
            // line breaks is written bare.
            boolean hasDelimiter = s.contains(dlmStr);
            boolean hasQuote = s.contains(quoStr);

            if (i++ > 0) tmp += dlm;

            // Quotes inside a field are doubled before wrapping, e.g. a"b becomes "a""b". The
            // quote is used as a regex, so a regex metacharacter as the quote would change this
            // match.
            if (hasQuote) s = s.replaceAll(quoStr, quoStr+quoStr);

            if (hasDelimiter || hasQuote) s = quoStr + s + quoStr;

            tmp += s;
        }
        // Every encoded line ends with a newline; decode does not strip it, so the caller must
        // remove it before decoding.
        return tmp+"\n";
    }

	/**
	 * Decode the CSV line into array of strings.
	 * 
	 * @param line The line string.
	 * 
	 * @return the array of strings decoded from the line
	 */
	public static String[] decode(String line) {
    ArrayList<String> vect = new ArrayList<String>();
    int maxindex = line.length() - 1;
    // c0 holds the previous character within a quoted field; 0 means no pending quote.
    char c0 = 0;
    boolean quoMode = false;
    StringBuilder ss = new StringBuilder(2048);

        for (int i=0; i<=maxindex; i++) {
            char c = line.charAt(i);
            if (quoMode) {
                // The last character was a quote: a second quote is a literal quote, and anything
                // else closes the quoted field.
                if (c0 == quo) {
                    if (c == quo) {
                        ss.append(c);
                        c0 = 0;
                        continue;
                    }
                    quoMode = false;
                    if (c == dlm) {
                        vect.add(ss.toString());
                        ss.setLength(0);
                        continue;
                    }
                    // Text after a closing quote is kept in the same field, e.g. "a"b decodes to
                    // ab.
                    c0 = c;
                    ss.append(c);
                    continue;
                }
                if (c != quo) {
                    ss.append(c);
                }
            } else {
                if (c == quo) {
                    quoMode = true;
                    c0 = 0;
                    continue;
                }
                if (c == dlm) {
                    vect.add(ss.toString());
                    ss.setLength(0);
                } else {
                    ss.append(c);
                }
            }
            c0 = c;
        }

        // An empty line gives an empty array, while a line of only a delimiter gives two empty
        // fields.
        if (maxindex >= 0) {
            vect.add(ss.toString());
        }
        String[] arr = null;
        try {
            arr = vect.toArray(new String[0]);
        } catch (Exception e) {
            Log.e("list.toArray()", e.getLocalizedMessage());
        }
        return arr;
    }
}

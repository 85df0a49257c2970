/*
 * Gathers shared string and char constants for building SQL text, formatted output and keys, plus
 * two small enums. The SQL keywords carry spaces on both sides, so they can be concatenated
 * directly: SELECT + AST + FROM + "t" gives " SELECT * FROM t".
 */
package pl.zalmenia.common;

/**
@file
@brief Stałe symboliczne stosowane w SQL, run-time i sprawozdaniach
**/
public interface Symbol
{
	public static final String CLN      = ":" ; ///< dwukropek
	public static final String CM       = "," ; ///< symbol wyliczenia
	public static final String DOT      = "." ; ///< kropka
	/**
	 * Padded with spaces on both sides, unlike the bare punctuation above it.
	 */
	public static final String DIVIDER  = " • "; ///< symbol rozgraniczenia

	public static final String SPC      = " " ; ///< symbol spacji
	public static final String SQ       = "'" ; ///< symbol cudzysłowu pojedynczego (apostrof)

	public static final String HY       = "-" ; ///< minus
	public static final String XCL      = "!" ; ///< wykrzyknik
	public static final String NL       = "\n"; ///< new line

	/**
	 * The same character that MD holds, here as a String.
	 */
	public static final String MIDDOT   = "·" ; ///< kropka środkowa
	public static final char   MD       = '\u00B7'; ///< kropka środkowa jako znak
	/**
	 * Also padded with spaces, like the SQL keywords below.
	 */
	public static final String OR       = " OR ";

	public static final String ALTER    = " ALTER ";
	public static final String INSERT   = " INSERT ";
	public static final String INTO     = " INTO ";
	public static final String REPLACE  = " REPLACE ";
	public static final String DELETE   = " DELETE ";
	public static final String UPDATE   = " UPDATE ";
	public static final String SET      = " SET ";
	public static final String DROP     = " DROP ";
	public static final String TABLE    = " TABLE ";
	public static final String RENAMETO = " RENAME TO ";

	public static final String ISNULL   = " IS NULL ";

	public static final String ORDERBY  = " ORDER BY ";
	public static final String LIMIT    = " LIMIT ";
	public static final String ASC      = " ASC ";
	public static final String DESC     = " DESC ";
	public static final String IN       = " IN ";
	public static final String LJOIN    = " LEFT JOIN ";
	public static final String WHERE    = " WHERE "   ;
	public static final String SELECT   = " SELECT "  ;
	public static final String DISTINCT = " DISTINCT ";
	public static final String FROM     = " FROM "    ;
	public static final String AS       = " AS "      ;
	public static final String GROUPBY  = " GROUP BY ";
	public static final String NOT      = " NOT ";
	public static final String ON       = " ON ";
	public static final String AND      = " AND ";
	public static final String BETWEEN  = " BETWEEN ";
	public static final String LIKE     = " LIKE ";
	public static final String EXISTS   = " EXISTS ";

	/**
	 * Comparison operators carry no spaces, so "a" + EQ + "1" gives "a=1".
	 */
	public static final String EQ       = "=";
	public static final String NE       = "!=";
	public static final String LT       = "<";
	public static final String LE       = "<=";
	public static final String GT       = ">";
	public static final String GE       = ">=";


	public static final String AST = "*";

	/**
	 * S0 is the empty Java string; ZZ is two apostrophes, which SQL reads as an empty string
	 * literal.
	 */
	public static final String S0 = "";
	public static final String ZZ   = "''"; ///< pusty string SQL


	public static final boolean B0 = false;
	public static final long  L0  = 0L          ;
	public static final int   I0   = 0           ;
	/**
	 * Assigned from a long literal; widening makes it 0.0f.
	 */
	public static final float F0 = 0L          ;
	// 'friendly' strings
	public static final String IV  = "4"         ;
	/**
	 * Digit strings from "4" down to "0"; T and F below repeat "1" and "0".
	 */
	public static final String III = "3"         ;
	public static final String II   = "2"         ;
	public static final String I   = "1"         ;
	public static final String O  = "0"         ;


	// 'neutral' strings
	public static final String T  = "1";
	public static final String F = "0";
	public static final String Z = "";

	// common
	public static final String NO   = "๐";  //u0E50
	public static final String YES  = "๏";  //u0E4F
	public static final String NES  = "/\\/\\/" ;
	/**
	 * A char rather than a String, so it fits SSB.stick(char) or one(char).
	 */
	public static final char NBSP = '\u00A0'; ///< twarda spacja
	public static final String NULL_SIGN = "\u00F8";
	public static final String PIPE = "|";
	public static final char COPYR  =  '\u00A9';
	// ELLIPSIS
	public static final char ELLIP = '\u2026';
	/**
	 * TRISTAR and MORE include the spaces around them, so they work as separators without extra
	 * padding.
	 */
	public static final String TRISTAR = " ⁂ ";
	// MORE THAN
	public static final String MORE    = " ▷ ";

	// keys
	public static final String FIXDATES   = "fixDates";
	public static final String KEEP_LIGHT = "keepScreenOn";
	public static final String TZID       = "tzId";

	/**
	 * Its constants share names with the ASC and DESC strings above, but they are enum values with
	 * no spacing.
	 */
	enum DbOrder {DESC, ASC}

	// Encodings
	public enum Encoding {
		/**
		 * Each constant carries a Java charset name, which toString returns.
		 */
		ASC("ASCII")   , // US-ASCII
		WIN("Cp1250")  , // Windows-1250
		ISO("ISO8859_2"), // ISO-8859-2
		UTF("UTF-8")   ; // UTF-8
		/**
		 * Computed once from values(), so it is 4 here and grows if constants are added.
		 */
		public final static int count = values().length;
		private String enc;
		@Override public String toString() { return enc; } ///< Get NAME string
		Encoding( String str ) { enc = str; }
	}


}

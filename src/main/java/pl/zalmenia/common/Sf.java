/*
 * Returns forms[1] for 1, forms[2] when the last digit is 2 to 4 and the last two digits are not
 * 12 to 14, and forms[0] otherwise; so 22 gives forms[2] and 12 gives forms[0].
 */
package pl.zalmenia.common;

public class Sf {
	// ---------------------------------------- PLURAL FORM FROM RESOURCE
	public static String plural( int n, int resId ) {
		// The colon-separated resource text supplies the forms in the order 0, 1, 2.
		return plural(n, Res.string(Res.getCtx(), resId).split(Symbol.CLN));
	}
	// ---------------------------------------- PLURAL FORM TAKEN FROM FORMS ARRAY
	public static String plural( int n, String... forms ) {
		String s;
		switch ( n ) {
			case 1:
				s = forms[ 1 ]; break;
			case 0: default:
				int n2 = n % 100;
				if ( n2 < 10 || n2 > 20 ) {
					int n1 = n2 % 10;
					if ( n1 > 1 && n1 < 5 ) {
						s = forms[ 2 ];
						break;
					}
				}
				s = forms[ 0 ];
				break;
		}
		return s;
	}
}

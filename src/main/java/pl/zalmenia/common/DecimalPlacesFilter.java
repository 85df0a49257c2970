package pl.zalmenia.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Odrzuca zmianę, po której liczba miałaby więcej cyfr po przecinku (lub kropce) niż podano.
 */
public class DecimalPlacesFilter implements InputFilter {

	private final int mPlaces;

	public DecimalPlacesFilter(int places) {
		mPlaces = places;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Checks the text as it would be after the edit. With places 2, "1,234" is refused and
		// "1,23" kept.
		String s = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
		int dp = Math.max(s.indexOf('.'), s.indexOf(','));
		// Null accepts the edit; "" drops the inserted text.
		return dp >= 0 && s.length() - dp - 1 > mPlaces ? "" : null;
	}
}

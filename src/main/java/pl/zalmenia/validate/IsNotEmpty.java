package pl.zalmenia.validate;

/** Nie pusty ciąg znaków. **/
public class IsNotEmpty implements Validate {
/**
 * Czy nie zerowej długości.
 * @param s CharSequence - ciąg znaków
 * @return boolean - czy s.length()>0
 */
@Override
	public boolean ok(CharSequence s) {
	    // A null argument throws.
	    return s.length() > 0;
	}
}

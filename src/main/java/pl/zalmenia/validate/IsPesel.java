package pl.zalmenia.validate;

/** Kontrola PESEL **/
public class IsPesel implements Validate {
	static private int[] weight = {9, 7, 3, 1, 9, 7, 3, 1, 9, 7};
    static private int wlen= weight.length;
  /**
   * Argument musi zawierać 11 cyfr, pozostałe znaki są pomijane.<br>
   * Pusty argument jest niepoprawny.
   * @param s CharSequence - String lub StringBuilder  
   * @return boolean - true, jeśli poprawny, inaczej false
   * @see pl.zalmenia.validate.Validate
   */
  @Override
  public boolean ok(CharSequence s) {
	  // Non-digits are skipped. Empty input gives j=0 and returns false.
	  int ms= s.length(), j=0,z=0;
	  char c,ck=0xff;
	  for(int i=0; i<ms; i++){
	    c = s.charAt(i);    // tylko cyfry
	    if (Character.isDigit(c)) {
	      if (j < wlen)
		z += (c - '0')*weight[j];
	      else ck = c;
	      j++;
	    }
	  }
	  // Only exactly eleven digits pass. Weight positions count digits, not characters.
	  if (j == wlen+1) {
	    // The last digit of the weighted sum must equal the check digit.
	    z %= 10;   // reszta (0 - 9)
	    return z == (ck - '0');  // CharSequence.charAt zwraca 16-bitowy char
	  }
	  return false;
	}
}

package pl.zalmenia.validate;

/** Kontrola urzędowej liczby identyfikacyjnej REGON **/
public class IsRegon implements Validate {
	final private static int weight[] = {8,9,2,3,4,5,6,7};
	static private int wlen = weight.length;
	static private int wskip = 2;
	static private int wlen2 = wlen-wskip;
/**
 * false, jeśli liczba cyfr inna niż 9 lub 7 lub błąd sumy kontrolnej; inne znaki niż cyfry są pomijane
 * @param s CharSequence - String lub StringBuilder
 * @return boolean - true, jeśli poprawny, false, jeśli zły format
 * @see pl.zalmenia.validate.Validate
 */
@Override
public boolean ok(CharSequence s) {
	// Non-digits are skipped, so empty input fails.
	int ms = s.length();  
    int j = 0,    // liczba cyfr
        w = 0,    // suma ważona
        w2 = 0;   // suma ważona 2
    char c, ck=0xff,ck2=0xff;
    for(int i=0; i<ms ;i++) {
      c = s.charAt(i);   // tylko cyfry
      if(Character.isDigit(c)) {
    	if (j < wlen)
          w += (c - '0')*weight[j];
        else ck = c;
        // The length is known only at the end, so both sums are built in one pass. The 7-digit
        // form uses weights from index 2 (2..7).
        if (j < wlen2)
          w2 += (c - '0')*weight[wskip+j];
        else ck2 = c;
        j++;
      }
    }
    // Nine digits: eight are weighted, the ninth is checked.
    if (j == wlen+1) {
    	// A remainder of 10 becomes check digit 0.
    	w = w%11 % 10;  // REGON 9-cyfrowy
      	return w == (ck - '0');  // CharSequence.charAt zwraca 16-bitowy char
    }
    // Seven digits: six are weighted, the seventh is checked.
    if (j == wlen2+1) {
    	w2 = w2%11%10;  // REGON 7-cyfrowy
      return w2 == (ck2 - '0');
    }
    return false;  // inna długość, to błąd
  }
}

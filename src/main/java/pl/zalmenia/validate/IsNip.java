package pl.zalmenia.validate;

/**
 * Kontrola Numeru Identyfikacji Podatkowej (NIP)<p>
 * Cyfra kontrolna „C” NIP-u (10 cyfr) obliczana jest jeżeli na pozycjach<br>
 * 1, 2, 3, 4, 5, 6, 7, 8, 9 znajdą się cyfry A1, A2, A3, A4, A5, A6, A7, A8, A9.<br>
 * C = (6 * A1 + 5 * A2 + 7 * A3 + 2 * A4 + 3 * A5 + 4 * A6+ 5 * A7 + 6 *A8 + 7 * A9) mod 11
 */
public class IsNip implements Validate {
private final static int[] weight = {6, 5, 7, 2, 3, 4,5, 6, 7};
private static int wlen = weight.length;
/**
 * Argument musi być 10-cyfrowy NIP, ale dopuszczone myślniki 
 * (wszystko inne zwraca błąd).
 * @param s - obiekt klasy CharSequence - String lub StringBuilder.
 * @return true, o ile w poprawnym formacie lub pusty argument, inaczej false
 * @see pl.zalmenia.validate.Validate
 */
@Override
public boolean ok(CharSequence s) {
  // An empty argument counts as valid.
  int ms = s.length(); if (ms == 0) return true;  
  int j = 0,     // liczba cyfr
      w = 0;     // suma ważona
  // 0xff is a placeholder; it is replaced by the tenth digit.
  char c,ck=0xff;
  for(int i=0; i<ms; i++){
      c = s.charAt(i);
      if (Character.isDigit(c)) {
          // The first nine digits are weighted and the tenth is the check digit. Dashes may appear
          // anywhere.
          if (j < wlen) 
              w += (c - '0')*weight[j];
          else ck = c;
          j++;
      }
      else if (c != '-') return false; 
  }
  // Only exactly ten digits pass.
  if (j == wlen+1) {
	  // A remainder of 10 never equals a digit, so such a number is rejected.
	  w %= 11;
	  return w == (ck - '0');
  }
  return false;  
 }

} // class

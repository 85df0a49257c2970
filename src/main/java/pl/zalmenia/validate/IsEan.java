package pl.zalmenia.validate;

/** Kontrola EAN-13 oraz EAN-8 **/
public class IsEan implements Validate {
/**
 * wyznacza ostatnią cyfrę numeru na podstawie jego początku<br> 
 * np. dla argumentu "506046" zwraca '7'
 * @param s [header] CharSequence - ciąg znaków   
 * @return char
 */
public static char getSum(CharSequence s) {
  // s.length == 7 lub 12
	int ms = s.length();
  // Weights alternate 1 and 3 so that the check digit ends up with weight 1. For "506046" (even
  // length) the sum is 5+0+6+0+4+18=33, so the result is '7'.
  int n = ((ms&1)<<1) + 1, w = 0, c;   // pierwsza waga 3 dla nieparzystej długości, inaczej 1
  for(int i=0; i<ms;i++) {
	    // There is no digit check here. The low four bits give the value only for '0' to '9'.
	    c = s.charAt(i)&0x0f;
	    w += c*n;
	    n = 4 - n;
  }
  // The outer % 10 turns a remainder of 0 into digit 0 instead of 10.
  w = (10 - (w % 10)) % 10;
  return (char) ('0' + w);
}
  /**
 * argument musi być złożony z 8 lub 13 cyfr!<br>
 * kontroluje ostatnią cyfrę<br>
 * @param s - CharSequence
 * @return boolean - true, jeśli cyfra kontrolna poprawna, inaczej false
 * @see pl.zalmenia.validate.Validate
 */
@Override
	public boolean ok(CharSequence s) {
	    int ms = s.length();
      if ((ms != 8) && (ms != 13))  return false;  
      // The first weight is 1 for 13 characters and 3 for 8, so the last digit always gets weight
      // 1.
      int n = 3 - ((ms&1)<<1), w = 0, c;       // ustawiam pierwszą wagę 1 lub 3
      for(int i=0; i<ms;i++) {
	    c = s.charAt(i);
	    if(!Character.isDigit(c)) return false;   // jeśli nie cyfra, to koniec
	    w += n * // mnożnik
	            (c&0x0f);
	        n = 4 - n;
	      }
      // The sum that includes the check digit must be a multiple of 10.
      return  (w % 10)==0;
	}
}

package pl.zalmenia.validate;

import pl.zalmenia.common.Symbol;

/** Kontrola Numeru Rachunku Bankowego **/
public class IsNrb implements Validate {
/**
 * Argument musi być 26-cyfrowy, ale spacje, myślniki i nbsp dopuszczone (odejmowane).<br>
 * Inne znaki powodują błąd.
 * @param s CharSequence - String lub StringBuilder
 * @return boolean - true = poprawny lub pusty, false = błędny format
 * @see pl.zalmenia.validate.Validate
 */
@Override
	public boolean ok(CharSequence s) {
	    // An empty argument counts as valid.
	    int ms = s.length(); if (ms == 0) return true; 
	    StringBuilder b = new StringBuilder();    
	    char c;
	    for(int i=0; i<ms;i++) {
	      c = s.charAt(i); 
	      if(Character.isDigit(c)) b.append(c);
	      else if((c != ' ') && (c != '-') && (c != (char) 0xc2a0) && (c != Symbol.NBSP)) return false;
	    }
	    // Only exactly 26 digits pass, whatever separators were present.
	    if( b.length() != 26) return false;    
	    int w = 1, sum = 0;
	    // The country digits and the two check digits are moved to the end, as in IBAN mod 97.
	    b.append("2521");
	    b.append(b.subSequence(0, 2));
	    for(int i=b.length()-1;i >= 2; i--){ // 2 pierwsze cyfry (kontrolne) przeniesione na koniec
	      sum += (b.charAt(i)- '0') * w; 
	      // Weights are powers of 10 taken mod 97, so the sum stays far below int overflow.
	      w = w*10%97;
	    }
	    // A valid IBAN leaves remainder 1.
	    return (sum % 97) == 1;
	  }
}

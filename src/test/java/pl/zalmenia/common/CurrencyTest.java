/*
 * Checks amounts spelled out in Polish words, rounding to whole hundredths, and the short form
 * with a fraction. Runs of whitespace are collapsed and trimmed, so only the words are compared,
 * not their spacing.
 */
package pl.zalmenia.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyTest {

	@Test
	public void amountsInWords() {
		assertEquals("sto dwadzieścia trzy PLN", new Currency("123").inWords("PLN", 1).replaceAll("\\s+", " ").trim());
		assertEquals("jeden tysiąc dwieście trzydzieści cztery PLN i pięćdziesiąt sześć setnych",
				new Currency("1234.56").inWords("PLN", 1).replaceAll("\\s+", " ").trim());
		assertEquals("minus dwa PLN i jedna setna", new Currency("-2.01").inWords("PLN", 1).replaceAll("\\s+", " ").trim());
		assertEquals("jeden milion dwa PLN", new Currency("1000002").inWords("PLN", 1).replaceAll("\\s+", " ").trim());
	}

	@Test
	public void roundGivesWholeHundredths() {
		// round moves the raw value to a multiple of 100, and a half goes away from zero: -12350
		// becomes -12400.
		assertEquals(12300, new Currency(12345L).round().rawValue());
		assertEquals(-12400, new Currency(-12350L).round().rawValue());
	}

	@Test
	public void shortWordsGiveHundredthsAsAFraction() {
		assertEquals("sto dwadzieścia trzy 45/100", new Currency("123.45").inWordsShort(1).replaceAll("\\s+", " ").trim());
	}
}

/*
 * Checks row totals, given as net, tax and gross, and per-rate sums, on both net and gross bases.
 */
package pl.zalmenia.firemka;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.TaxSplitter;

public class UtilTest {

	/**
	 * Raw fixed-point value of a decimal string, as rowTotal and TaxSplitter take it.
	 */
	private static long raw(String s) {
		return new Currency(s).rawValue();
	}

	private static String[] fmt(Currency[] c) {
		return new String[] { c[0].toString(), c[1].toString(), c[2].toString() };
	}

	@Test
	public void rowTotalOnNetAndGrossBasis() {
		// On the net basis, 2 × 123 = 246 net, 23% of that is 56.58, and the gross is 302.58.
		assertEquals("[246.00, 56.58, 302.58]", java.util.Arrays.toString(fmt(Util.rowTotal(raw("2"), raw("123"), raw("23"), false, false))));
		// On the gross basis the same 246 is the gross: 246 / 1.23 = 200 net and 46 tax.
		assertEquals("[200.00, 46.00, 246.00]", java.util.Arrays.toString(fmt(Util.rowTotal(raw("2"), raw("123"), raw("23"), true, false))));
		// an exempt (negative) rate adds no tax
		assertEquals("[10.00, 0.00, 10.00]", java.util.Arrays.toString(fmt(Util.rowTotal(raw("1"), raw("10"), raw("-1"), false, false))));
	}

	@Test
	public void rowTotalRoundsToHundredthsWhenAsked() {
		// 3 × 0.333 = 0.999 rounds to 1.00 net, and 8% of that gives 0.08 tax.
		Currency[] r = Util.rowTotal(raw("3"), raw("0.333"), raw("8"), false, true);
		assertEquals("[1.00, 0.08, 1.08]", java.util.Arrays.toString(fmt(r)));
	}

	@Test
	public void taxSplitterSumsPerRateOnEitherBasis() {
		for (boolean gross : new boolean[] { false, true }) {
			TaxSplitter ts = new TaxSplitter(gross, false);
			long[][] rows = { { raw("1"), raw("100"), raw("23") }, { raw("2"), raw("50"), raw("8") }, { raw("1"), raw("20"), raw("23") } };
			for (long[] row : rows) {
				Currency[] r = Util.rowTotal(row[0], row[1], row[2], gross, false);
				// TaxSplitter takes the rate, the row's base amount (gross or net, matching its
				// basis) and the row's tax.
				ts.add(row[2], r[gross ? 2 : 0].rawValue(), r[1].rawValue());
			}
			Currency[] at23 = ts.expand(raw("23"));
			Currency[] all = ts.total();
			if (gross) {
				// The 23% rows hold 100 + 20 = 120 gross, of which 120 / 1.23 = 97.56 is net. The
				// 8% row's 100 gross splits into 92.59 net and 7.41 tax, which gives totals of
				// 190.15 and 29.85.
				assertEquals("[97.56, 22.44, 120.00]", java.util.Arrays.toString(fmt(at23)));
				assertEquals("[190.15, 29.85, 220.00]", java.util.Arrays.toString(fmt(all)));
			} else {
				// On the net basis the 23% rows give 120 net and 27.60 tax, and the 8% row adds
				// 100 net and 8.00 tax.
				assertEquals("[120.00, 27.60, 147.60]", java.util.Arrays.toString(fmt(at23)));
				assertEquals("[220.00, 35.60, 255.60]", java.util.Arrays.toString(fmt(all)));
			}
		}
	}
}

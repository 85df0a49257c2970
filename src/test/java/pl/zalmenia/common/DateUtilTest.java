/*
 * Checks DateUtil's text round trip, its whole-day steps, its 0-based months and how its results
 * shift with the shared time zone.
 */
package pl.zalmenia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilTest {

	private static final TimeZone WARSAW = TimeZone.getTimeZone("Europe/Warsaw");

	/**
	 * The time zone is static state shared by the whole test process, so each test puts back the
	 * default.
	 */
	@After
	public void restore() {
		DateUtil.setTimeZone(TimeZone.getDefault());
	}

	@Test
	public void formatAndParseRoundTrip() {
		DateUtil.setTimeZone(WARSAW);
		long d = DateUtil.toLong("2026-03-29");
		assertEquals("2026-03-29", DateUtil.format(d));
		assertEquals(d, DateUtil.toLong(DateUtil.format(d)));
		// 0 is no date, both ways
		assertEquals("", DateUtil.format(0));
		assertEquals(0, DateUtil.toLong(""));
		// Strict parsing makes an impossible month give 0, the same as empty text.
		assertEquals(0, DateUtil.toLong("2026-13-01"));
	}

	@Test
	public void laterStepsWholeDaysAcrossMonthAndYear() {
		// UTC has no summer time, so the exact 24-hour steps of later always land on the next
		// calendar day.
		DateUtil.setTimeZone(TimeZone.getTimeZone("UTC"));
		long d = DateUtil.toLong(2026, 11, 31);
		assertEquals("2027-01-01", DateUtil.format(DateUtil.later(d, 1)));
		assertEquals("2026-12-17", DateUtil.format(DateUtil.later(d, -14)));
		assertEquals(DateUtil.DAY * 3, DateUtil.later(d, 3) - d);
	}

	@Test
	public void monthsCountFromZeroAsInDatePicker() {
		DateUtil.setTimeZone(WARSAW);
		long d = DateUtil.toLong(2026, 0, 15);
		assertEquals("2026-01-15", DateUtil.format(d));
		assertArrayEquals(new int[] { 2026, 0, 15 }, DateUtil.toYMD(d));
		assertEquals(d, DateUtil.toLong(DateUtil.toYMD(d)));
	}

	@Test
	public void datesFollowTheTimeZone() {
		DateUtil.setTimeZone(WARSAW);
		long midnight = DateUtil.toLong(2026, 6, 1);
		// midnight in Warsaw (summer time) is 22:00 UTC the day before
		DateUtil.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("2026-06-30", DateUtil.format(midnight));
		// Warsaw summer time is UTC+2, so the UTC midnight of the same day falls 2 × 3600000 ms
		// after the Warsaw midnight.
		assertEquals(midnight + 2 * 3600000L, DateUtil.toLong("2026-07-01"));
	}
}

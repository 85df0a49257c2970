/*
 * Converts calendar days to millisecond longs and back, with 0 standing for no date and months
 * counted from 0. Each conversion builds its formatter or calendar from the shared sTimeZone when
 * it is called, so setTimeZone changes how every later call reads and writes days. colorOf
 * compares a day with today(), which is the clock or the value from setFakeToday, to pick a
 * palette entry for getColor and getDrawable. pickDate retints its picker on each change and hands
 * the chosen day's midnight to the listener on OK.
 */
package pl.zalmenia.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Daty jako liczby long (milisekundy) w strefie czasowej ustawionej przez setTimeZone;
 * miesiące liczone od 0, jak w DatePicker.
 */
public class DateUtil {

	public interface OnDateChangeListener {
		void onDateChanged(long date);
	}

	public static final long DAY = 86400000L;

	private static final String DATE_FMT = "yyyy-MM-dd";
	private static TimeZone sTimeZone = TimeZone.getDefault();
	/**
	 * A negative value means no fake day; any value from 0 up, 0 included, replaces the clock.
	 */
	private static long sFakeToday = -1;
	/**
	 * Null until setPalette is called; colorOf indexes it from 0 to 3, so it needs four entries.
	 */
	private static int[] sPalette = null;

	/**
	 * Builds a fresh formatter on each call, so it always uses the current sTimeZone. Strict
	 * parsing rejects out-of-range fields, so month 13 fails instead of rolling into the next
	 * year.
	 */
	private static SimpleDateFormat fmt(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(sTimeZone);
		sdf.setLenient(false);
		return sdf;
	}

	private static Calendar calendar(long date) {
		Calendar cal = Calendar.getInstance(sTimeZone);
		cal.setTimeInMillis(date);
		return cal;
	}

	public static TimeZone getTimeZone() {
		return sTimeZone;
	}

	public static void setTimeZone(TimeZone tz) {
		sTimeZone = tz;
	}

	/**
	 * Udawana data bieżąca; -1 przywraca prawdziwą.
	 */
	public static void setFakeToday(long date) {
		sFakeToday = date;
	}

	public static long today() {
		return sFakeToday >= 0 ? sFakeToday : System.currentTimeMillis();
	}

	/**
	 * Data 0 oznacza brak daty i daje pusty tekst.
	 */
	public static String format(long date) {
		return date == 0 ? "" : fmt(DATE_FMT).format(date);
	}

	/**
	 * Odwrotność format(): tekst, którego nie da się odczytać, daje 0.
	 */
	public static long toLong(String date) {
		try {
			// Surrounding whitespace is trimmed. Any text the strict pattern rejects, the empty
			// string included, ends in the catch and yields 0, which matches format(0).
			return fmt(DATE_FMT).parse(date.trim()).getTime();
		} catch (ParseException x) {
			return 0;
		}
	}

	public static long toLong(int year, int month, int day) {
		Calendar cal = Calendar.getInstance(sTimeZone);
		// clear() zeroes the time fields, so the result is the day's midnight in sTimeZone rather
		// than the current time of day.
		cal.clear();
		cal.set(year, month, day);
		return cal.getTimeInMillis();
	}

	public static long toLong(int[] ymd) {
		return toLong(ymd[0], ymd[1], ymd[2]);
	}

	public static int[] toYMD(long date) {
		Calendar cal = calendar(date);
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) };
	}

	public static long later(long date, int days) {
		// Adds whole 24-hour steps, so later(d, -14) subtracts 14 × 86400000 = 1209600000 ms.
		return date + DAY * days;
	}

	/**
	 * Znacznik czasu do nazw plików.
	 */
	public static String timeStamp() {
		return fmt("yyyyMMdd-HHmmss").format(System.currentTimeMillis());
	}

	public static String dateTime() {
		return fmt(DATE_FMT + " HH:mm").format(System.currentTimeMillis());
	}

	/**
	 * Paleta: zwykły dzień, dziś, niedziela, sobota.
	 */
	public static void setPalette(int[] palette) {
		sPalette = palette;
	}

	public static boolean hasPalette() {
		return sPalette != null;
	}

	private static int colorOf(long date, int[] palette) {
		int[] ymd = toYMD(date);
		int dow = calendar(date).get(Calendar.DAY_OF_WEEK);
		// Days are compared as year, month and day triples, so any instant of today matches. Today
		// takes precedence over Saturday or Sunday, and every other day gets index 0.
		int idx = Arrays.equals(ymd, toYMD(today())) ? 1
				: dow == Calendar.SUNDAY ? 2 : dow == Calendar.SATURDAY ? 3 : 0;
		return palette[idx];
	}

	public static int getColor(long date) {
		return colorOf(date, sPalette);
	}

	/**
	 * Przezroczyste tło w kolorze dnia, pod którym tekst pozostaje czytelny.
	 */
	public static Drawable getDrawable(long date, int[] palette) {
		int[] pal = palette != null ? palette : sPalette;
		// Keeps the low 24 colour bits and sets the alpha byte to 0x33, so 0xFFFF0000 becomes
		// 0x33FF0000. With no palette given and none set, the colour is 0, which is fully
		// transparent.
		return new ColorDrawable(pal == null ? 0 : 0x33000000 | (0xFFFFFF & colorOf(date, pal)));
	}

	/**
	 * Pokazuje wybór daty i przekazuje wybrany dzień słuchaczowi.
	 */
	public static void pickDate(long date, boolean titled, final OnDateChangeListener listener, final int[] palette) {
		final BetterDatePicker picker = new BetterDatePicker(Res.getCtx());
		int[] ymd = toYMD(date);
		picker.init(ymd[0], ymd[1], ymd[2], new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				view.setBackgroundDrawable(getDrawable(toLong(year, month, day), palette));
			}
		});
		AlertDialog.Builder adb = new AlertDialog.Builder(Res.getCtx())
			.setView(picker)
			.setNegativeButton(android.R.string.cancel, Res.IGNORE_CLICK)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// clearFocus commits a value that is still being typed into the picker before
					// the picker is read.
					picker.clearFocus();
					listener.onDateChanged(toLong(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
				}
			});
		if (titled)
			adb.setTitle(StdMsg.PickDate.toString());
		adb.show();
	}
}

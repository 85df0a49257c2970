/*
 * Stores typed settings in the app's default SharedPreferences and reads them through a fallback
 * chain: a stored value first, then a ZeroConfig value, then a Sys.defaults string, then a zero
 * value. A ZeroConfig value is written into the preferences on its first read, so later reads take
 * the stored copy. A Sys.defaults value is parsed on each read and never stored. Every getter
 * swallows exceptions and returns 0, "" or false, so a key stored under another type reads as the
 * zero value. The date helpers build on getLong and getInt, and every setter commits synchronously
 * and returns the value it wrote.
 */
package pl.zalmenia.firemka;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Parse;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.Sf;
import pl.zalmenia.preference.Config;

public class SimpleConfig implements Config {
	
	private Context mCtx = null;
	private SharedPreferences mPref = null;
	
	public SimpleConfig( Context ctx ) {
		mCtx = ctx;
		mPref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}
	
	@Override
	public Context getCtx() {
		return mCtx;
	}
	
	/**
	 * Liczba zapisana w preferencjach jako tekst.
	 */
	@Override
	public int getFakeInt( String key ) { return Parse.toInt(getString(key)); }
	@Override
	public int getColor( String col ) { return 0xFF000000 | getInt(col); }
	@Override
	public boolean exists( String cs ) { return mPref.contains(cs); }
	
	@Override
	public String getString( String cs ) {
		String o = "";
		// setString returns its argument, so the ZeroConfig value is persisted and returned in one
		// expression.
		try { o = mPref.contains(cs) ? mPref.getString(cs, "") : ZeroConfig.has(cs) ? setString(cs, ZeroConfig.get(cs)) : Sys.defaults.containsKey(cs) ? Sys.defaults.get(cs) : ""; }
		catch (Exception x) { }
		return o;
	}
	
	@Override
	public float getFloat( String cs ) {
		float o = 0.0F;
		// A malformed ZeroConfig number makes Float.parseFloat throw before setFloat runs, so
		// nothing is stored and 0 is returned.
		try { o = mPref.contains(cs) ? mPref.getFloat(cs, 0.0F) : ZeroConfig.has(cs) ? setFloat(cs, Float.parseFloat(ZeroConfig.get(cs))) : Sys.defaults.containsKey(cs) ? Float.parseFloat(Sys.defaults.get(cs)) : 0.0F; }
		catch (Exception x) { }
		return o;
	}
	@Override
	public Currency getFloatCurrency( String cs ) { return new Currency(getFloat(cs)); }
	@Override
	public Currency getCurrency( String cs ) { return new Currency(getLong(cs)); }
	
	@Override
	public int getInt( String cs ) {
		int o = 0;
		try { o = mPref.contains(cs) ?  mPref.getInt(cs, 0) : ZeroConfig.has(cs) ? setInt(cs, Parse.toInt(ZeroConfig.get(cs))) : Sys.defaults.containsKey(cs) ? Parse.toInt(Sys.defaults.get(cs)) : 0; }
		catch (Exception x) { }
		return o;
	}
	
	@Override
	public boolean getBoolean( String cs ) {
		boolean o = false;
		// Text counts as true only when the whole string is exactly true, yes or on,
		// case-sensitive. Any other ZeroConfig text is stored as false.
		try { o = mPref.contains(cs) ?  mPref.getBoolean(cs, false) : ZeroConfig.has(cs) ? setBoolean(cs, ZeroConfig.get(cs).matches("(true|yes|on)")) : Sys.defaults.containsKey(cs) ? Sys.defaults.get(cs).matches("(true|yes|on)") : false; }
		catch (Exception x) { }
		return o;
	}
	
	@Override
	public long getLong( String cs ) {
		long o = 0;
		// getCurrency reads raw currency amounts through this getter, and ZeroConfig keys starting
		// with c_ already hold raw values.
		try { o = mPref.contains(cs) ?  mPref.getLong(cs, 0) : ZeroConfig.has(cs) ? setLong(cs, Parse.toLong(ZeroConfig.get(cs))) : Sys.defaults.containsKey(cs) ? Parse.toLong(Sys.defaults.get(cs)) : 0; }
		catch (Exception x) { }
		return o;
	}
	
	/**
	 * Data z klucza d (lub dzisiejsza, gdy nieustawiona) przesunięta
	 * o liczbę dni zapisaną pod kluczem delta.
	 */
	private long getLongLater( String d, String delta) {
		// A null key or a stored 0 falls back to today, then getInt(delta) days of 86400000 ms
		// each are added, e.g. 14 days adds 1,209,600,000.
		long dd = (d == null) ? 0 : getLong(d);
		if ( 0 == dd ) dd = DateUtil.today();
		return dd + 86400000L * getInt(delta);
	}
	
	@Override
	public String getDate( String d ) {
		// Unlike getDateLater, an unset date is not replaced by today; DateUtil.format receives 0.
		long dd = (d == null) ? 0 : getLong(d);
		return DateUtil.format(dd);
	}
	
	@Override
	public String getDateLater( String d, String delta ) {
		return DateUtil.format(getLongLater(d, delta));
	}
	
	@Override
	public String getDateLaterDual( String d, String days ) {
		// The day count is read here as well, so the suffix shows the same number the date was
		// shifted by, e.g. 7 gives " (7 " plus the plural form plus ")".
		int delta = getInt(days);
		return getDateLater(d, days) +
			String.format(" (%d %s)", delta, Sf.plural(delta, Res.pluralDays));
	}
	
	@Override
	public boolean remove( String prefix ) {
		// Removes only the exact key given, and the method returns false in every case.
		SharedPreferences.Editor edt = mPref.edit();
		edt.remove(prefix);
		edt.commit();
		return false;
	}
	
	@Override
	public String setString( String key, String value ) {
		SharedPreferences.Editor edt = mPref.edit();
		edt.putString(key, value);
		edt.commit();
		return value;
	}
	
	@Override
	public boolean setBoolean( String key, boolean value ) {
		SharedPreferences.Editor edt = mPref.edit();
		edt.putBoolean(key, value);
		edt.commit();
		return value;
	}
	
	@Override
	public int setInt( String key, int value ) {
		SharedPreferences.Editor edt = mPref.edit();
		edt.putInt(key, value);
		edt.commit();
		return value;
	}
	
	@Override
	public long setLong( String key, long value ) {
		SharedPreferences.Editor edt = mPref.edit();
		edt.putLong(key, value);
		edt.commit();
		return value;
	}
	
	@Override
	public float setFloat( String key, float value ) {
		SharedPreferences.Editor edt = mPref.edit();
		edt.putFloat(key, value);
		edt.commit();
		return value;
	}
}

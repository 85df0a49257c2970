/*
 * Implements ConfigReader with fixed empty results: every getter returns null, zero or false, and
 * exists reports that no key is present.
 */
package pl.zalmenia.preference;

import android.content.Context;

import pl.zalmenia.common.Currency;

public class DummyConfigReader implements ConfigReader {
	public Context getCtx(){ return null; }
	public boolean exists(String k){ return false; }
	/**
	 * The String, Currency, date and Context getters return null rather than an empty value, so
	 * callers must check for it.
	 */
	public String getString(String k){ return null; }
	public float getFloat(String k){ return 0; }
	public Currency getFloatCurrency(String k){ return null; }
	public Currency getCurrency(String k){ return null; }
	public int getInt(String k){ return 0; }
	public int getFakeInt(String k){ return 0; }
	public int getColor(String k){ return 0; }
	public boolean getBoolean(String k){ return false; }
	public long getLong(String k){ return 0; }
	public String getDate( String k ){ return null; }
	public String getDateLater( String k, String add ){ return null; }
	public String getDateLaterDual( String k, String add ){ return null; }

}

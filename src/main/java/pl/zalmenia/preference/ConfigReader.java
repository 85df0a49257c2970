/*
 * Declares typed read access to stored settings by key, covering plain values, currency amounts,
 * colors and date strings, plus a key existence check and the Context behind the settings.
 */
package pl.zalmenia.preference;

import android.content.Context;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Symbol;

public interface ConfigReader extends Symbol {
	Context getCtx();
	boolean exists(String k);
	String getString(String k);
	float getFloat(String k);
	Currency getFloatCurrency(String k);
	Currency getCurrency(String k);
	int getInt(String k);
	/**
	 * A number that the settings store as text.
	 */
	int getFakeInt(String k);
	int getColor(String k);
	boolean getBoolean(String k);
	long getLong(String k);
	String getDate( String k );
	String getDateLater( String k, String add );
	String getDateLaterDual( String k, String add );
}

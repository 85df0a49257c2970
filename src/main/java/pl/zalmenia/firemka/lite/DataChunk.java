/*
 * Fills a row object's columns from configuration values instead of from stored rows. loadPrefs
 * walks column names paired by position with preference keys and reads each one from Sys.config,
 * using a getter chosen by the column's declared type. It then calls setUse. Subclasses call it
 * from their load methods.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;

import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.Field;
import pl.zalmenia.firemka.DataChunkCommon;
import pl.zalmenia.firemka.Sys;
import pl.zalmenia.preference.ConfigReader;

public abstract class DataChunk extends DataChunkCommon {

	DataChunk(Def def) {
		super(def);
	}

	DataChunk(Def def, ContentValues cv) {
		super(def, cv);
	}

	/**
	 * props and prefs are matched by index, so prefs must be at least as long as props or an
	 * ArrayIndexOutOfBoundsException is thrown. A name that the definition does not know (getIdx
	 * below zero) is still set, as a string.
	 */
	public void loadPrefs(String props[], String prefs[]) {
		ConfigReader conf = Sys.config;
		int n = props.length;
		for (int i = 0; i < n; i++) {
			String key = props[i];
			String pref = prefs[i];
			int defidx = mDef.getIdx(key);
			if (defidx >= 0) {
				// convert the preference value to the column's type
				Field.Type type = mDef.getType(defidx);
				switch (type) {
				case INT:
				case SHORT:
					set(key, conf.getInt(pref));
					break;
				case BIGINT:
					set(key, conf.getLong(pref));
					break;
				case DATE:
					set(key, conf.getLong(pref));
					break;
				case DECIMAL:
					set(key, conf.getCurrency(pref));
					break;
				case FLOAT:
					set(key, conf.getFloat(pref));
					break;
				// Booleans are stored as 1 or 0, not as a Boolean.
				case BOOLEAN:
					set(key, conf.getBoolean(pref) ? 1 : 0);
					break;
				default:
					set(key, conf.getString(pref));
					break;
				}
			} else {
				set(key, conf.getString(pref));
			}
		}
		// Runs after all values are set, even when props is empty.
		setUse();
	}

	@Override
	public String getLeafString(String link, String leaf) {
		return getString(leaf);
	}

}

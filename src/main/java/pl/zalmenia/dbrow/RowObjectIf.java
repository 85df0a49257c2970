/*
 * Contract for a table row: access to its ContentValues map, typed getters by key, loading by
 * object id, selection, cloning, and header and detail text built from its Def.
 */
package pl.zalmenia.dbrow;

import android.content.ContentValues;

import pl.zalmenia.common.Currency;

public interface RowObjectIf {
	boolean isSelected();
	RowObjectIf clone();
	ContentValues getValues();
	void setValues(ContentValues values);
	void copyValues(ContentValues values);
	boolean load(long oid);
	RowObjectIf selected();
	RowObjectIf select();
	String getString(String key);
	long getLong(String key);
	int getInt(String key);
	boolean getBool(String key);
	Currency getCurrency(String key);
	String require(String key, String... rest);
	Def getDef();
	void klar();
	boolean isSelected(long oid);
	void setUse(String fld, boolean use);
	void setUse();
	String getHeader();
	String getDetail();
	String getLeafString(String leaf, String fld);
}

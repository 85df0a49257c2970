/*
 * Base for a table row kept as ContentValues and described by a Def; subclasses supply loading,
 * cloning and selection. Typed getters read the map through Safe, and the header and detail text
 * join the Def's head and detail columns.
 */
package pl.zalmenia.dbrow;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Map;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.Safe;
import pl.zalmenia.common.Symbol;

public abstract class RowObject implements Symbol, RowObjectIf {

	protected Def
		mDef = null;
	protected ContentValues
		mValues = null;

	@Override
	public boolean isSelected() {
		return false;
	}

	protected RowObject(Def def) {
		mDef = def;
		mValues = new ContentValues();
	}

	protected RowObject(Def def, ContentValues values) {
		mDef = def;
		// A null map here yields an empty one, whereas setValues stores the caller's map as it is.
		mValues = values == null ? new ContentValues() : values;
	}

	@Override
	public ContentValues getValues() {
		return mValues;
	}

	@Override
	public void setValues(ContentValues values) {
		mValues = values;
	}

	@Override
	public void copyValues(ContentValues values) {
		// Merges into the current map; for keys present in both, the incoming values win.
		mValues.putAll(values);
	}

	@Override
	public String getString(String key) {
		return Safe.String(mValues, key);
	}

	@Override
	public long getLong(String key) {
		return Safe.Long(mValues, key);
	}

	@Override
	public int getInt(String key) {
		return Safe.Int(mValues, key);
	}

	@Override
	public boolean getBool(String key) {
		// Any nonzero stored int counts as true.
		return getInt(key) != 0;
	}

	@Override
	public Currency getCurrency(String key) {
		return new Currency(getLong(key));
	}

	@Override
	public Def getDef() {
		return mDef;
	}

	/**
	 * Drops every key that names no field of the Def.
	 */
	protected void clean() {
		// collect first, removing while iterating the value set would fail
		ArrayList<String> stale = new ArrayList<String>();
		for (Map.Entry<String, Object> me : mValues.valueSet()) {
			String key = me.getKey().toString();
			if (mDef.getIdx(key) < 0)
				stale.add(key);
		}
		for (String key : stale)
			mValues.remove(key);
	}

	private String join(String... fields) {
		SSB ssb = new SSB();
		String sep = "";
		for (String fld : fields) {
			Object o = mValues.get(fld);
			// Missing values become empty text, and columns are separated by three blanks; e.g.
			// name Tea and price 5 give "Tea   5".
			ssb.add(sep).add(o == null ? "" : o.toString());
			sep = "   ";
		}
		return ssb.toString();
	}

	@Override
	public String getHeader() {
		String[] hdr = mDef.getHeadCol();
		// Without head columns, the first field's value is used, so that value must be present in
		// the map.
		return hdr.length > 0 ? join(hdr) : mValues.get(mDef.getName(0)).toString();
	}

	@Override
	public String getDetail() {
		String[] det = mDef.getDetailCol();
		return det.length > 0 ? join(det) : "";
	}

	@Override
	public abstract RowObject clone();
	@Override
	public abstract boolean load(long oid);
	@Override
	public abstract RowObject selected();
	@Override
	public abstract RowObject select();
	@Override
	public abstract void klar();
	@Override
	public abstract boolean isSelected(long oid);
}

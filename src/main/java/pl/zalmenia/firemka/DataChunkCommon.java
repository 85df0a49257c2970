package pl.zalmenia.firemka;

import android.content.ContentValues;

import java.util.HashMap;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Res;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.firemka.common.R;

/**
 * Row object with some common functions.
 */
public abstract class DataChunkCommon extends RowObject {

	protected HashMap<String, Boolean> usemap;



	protected DataChunkCommon(Def def) {
		super(def);

		// The map is created before setUse runs, because setUse writes into it.
		usemap = new HashMap<String, Boolean>();
		setUse();
	}


	protected DataChunkCommon(Def def, ContentValues cv) {
		super(def, cv);

		usemap = new HashMap<String, Boolean>();
		setUse();
	}


	public String getCaption(String key) {
		int idx = mDef.getIdx(key);
		return (idx >= 0) ? mDef.getLabel(idx) : "";
	}
	@Override
	public void setUse(String prop, boolean use) {
		usemap.put(prop, use);
	}
	/**
	 * A field is used only if its index is below ext and it has a label; every earlier entry is
	 * cleared first. With ext 3, fields 0 to 2 with labels are on and the rest are off.
	 */
	public void setUse(int ext) {
		usemap.clear();
		for (int i=mDef.getFieldCount()-1; i>=0; --i)
			usemap.put(mDef.getName(i), (i < ext) && (mDef.getLabel(i) != null));
	}


	/**
	 * Attach value to given column.<br>
	 * Null or empty string causes corresponding field entry be deleted.
	 *
	 * @param name database column
	 * @param value new value
	 */
	public void set(String name, Object value) {
		// Null and empty strings remove the column, so has() and require() treat them as missing.
		// Types not listed below are ignored without error.
		if (value == null)
			mValues.remove(name);

		else if (value instanceof String) {
			if (value.toString().length() == 0)
				mValues.remove(name);
			else
				mValues.put(name, (String)value);

		} else if (value instanceof Integer)
			mValues.put(name, (Integer)value);

		else if (value instanceof Boolean)
			mValues.put(name, (Boolean)value);

		else if (value instanceof Float)
			mValues.put(name, (Float)value);

		else if (value instanceof Long)
			mValues.put(name, (Long)value);

		else if (value instanceof Currency)
			mValues.put(name, ((Currency)value).rawValue());
	}


	/**
	 * Attach value to given column and set it's visibility flag.
	 *
	 * @param name database column
	 * @param value new value
	 * @param use visible in printout
	 */
	public void set(String name, Object value, boolean use) {
		set(name, value);
		// The visibility flag is set even when the value removed the column.
		usemap.put(name, use);
	}


	/**
	 * Get value of specified column.
	 *
	 * @param label database column
	 * @return column entry, null if nonexistent
	 */
	public Object get(String label) {
		// A missing map or key gives null.
		return (mValues != null && mValues.containsKey(label)) ?
				mValues.get(label) : null;
	}


	/**
	 * Verify whether specified columns have values.
	 *
	 * @param props database columns
	 * @return true if all columns are filled
	 */
	public boolean has(String ... props) {
		// With no columns given, the result is true.
		boolean ok = true;

		for (String p : props) {
			Object obj = get(p);
			ok = (obj != null) && !obj.toString().equals("");
			if (!ok)
				break;
		}
		return ok;
	}


	/**
	 * Verify whether specified columns have values, produce appropriate notice
	 * if otherwise.
	 *
	 * @param tabname name to prepend possible error
	 * @param props database columns
	 * @return empty string if ok, or (possibly localized) message otherwise
	 */
	@Override
	public String require(String tabname, String ... props) {
		// Only the first missing column is reported. The result is an empty string when all are
		// filled or none are given.
		String prop = "";

		for (String p : props) {
			Object obj = get(p);
			if (obj == null || obj.toString().equals("")) {
				prop += Res.string(Res.getCtx(), R.string.msg_supply) + ": " +
						tabname + " > " + getCaption(p);
				break;
			}
		}
		return prop;
	}
}

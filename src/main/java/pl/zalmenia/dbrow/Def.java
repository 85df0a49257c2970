/*
 * Holds table definitions built from string arrays. The first entry of each array describes the
 * table, and each further entry describes one Field in column order. init builds one Def per
 * array, and each constructor registers itself in a static map by table name, so a later Def with
 * the same name replaces the earlier one that get would find. Field positions come from a
 * name-to-index map, which the by-name setters use to adjust single fields after init; names that
 * match no field are ignored.
 */
package pl.zalmenia.dbrow;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

import pl.zalmenia.validate.Validate;

public class Def {

	private String
		mTableName;
	private ArrayList<Field>
		mFields;
	private HashMap<String, Integer>
		mIdx;
	private String[]
		mDetailCol, mHeadCol, mDependency;
	private int[]
		mHeadColIdx, mDetailColIdx;
	private String
		mSearchSource;

	private static HashMap<String, Def>
		mDefs = null;

	/**
	 * init must have run first, because only the first constructor creates the static map; an
	 * unknown table name gives null.
	 */
	public static Def get(String table) {
		return mDefs.containsKey(table) ? mDefs.get(table) : null;
	}

	public String getTableName() {
		return mTableName;
	}

	public int getFieldCount() {
		return mFields.size();
	}

	/**
	 * Returns -1 for names that are not fields, which the setters and the head and detail index
	 * arrays rely on.
	 */
	public int getIdx(String key) {
		return mIdx.containsKey(key) ? mIdx.get(key) : -1;
	}

	public Field getField(int idx) {
		return mFields.get(idx);
	}

	public String getName(int idx) {
		return mFields.get(idx).name;
	}

	public String getLabel(int idx) {
		return mFields.get(idx).label;
	}

	public Field.Type getType(int idx) {
		return mFields.get(idx).type;
	}

	public String getDefault(int idx) {
		return mFields.get(idx).getDefault();
	}

	public boolean isLocked(int idx) {
		return mFields.get(idx).lock;
	}

	/**
	 * These getters hand out the internal arrays themselves, so a caller that edits one changes
	 * this Def.
	 */
	public String[] getHeadCol() {
		return mHeadCol;
	}

	public String[] getDetailCol() {
		return mDetailCol;
	}

	public int[] getHeadColIdx() {
		return mHeadColIdx;
	}

	public int[] getDetailColIdx() {
		return mDetailColIdx;
	}

	public String[] getDependency() {
		return mDependency;
	}

	public String getSearchSource() {
		return mSearchSource;
	}

	public void setValues(String name, String[] values) {
		int idx = getIdx(name);
		if (idx >= 0) {
			Field fld = getField(idx);
			fld.values = values;
		}
	}

	public void setInputType(String name, int inputType) {
		int idx = getIdx(name);
		if (idx >= 0) {
			Field fld = getField(idx);
			fld.input = inputType;
		}
	}

	public void setLock(String name, boolean l) {
		int idx = getIdx(name);
		if (idx >= 0) {
			getField(idx).lock = l;
		}
	}

	public void setValidator(String name, Validate validator) {
		int idx = getIdx(name);
		if (idx >= 0) {
			getField(idx).validator = validator;
		}
	}

	public void setFormatter(String name, Formatter f) {
		int idx = getIdx(name);
		if (idx >= 0) {
			getField(idx).formatter = f;
		}
	}

	public void setParser(String name, Parser p) {
		int idx = getIdx(name);
		if (idx >= 0) {
			getField(idx).parser = p;
		}
	}

	/**
	 * A null mender or automender leaves that field's current one in place, which is how setMender
	 * and setAutoMender set only one of the two.
	 */
	public void setMenders(String name, Mender mender, Mender automender) {
		int idx = getIdx(name);
		if (idx >= 0) {
			Field fld = getField(idx);
			if (mender != null)
				fld.mender = mender;
			if (automender != null)
				fld.automender = automender;
		}
	}

	public void setMenders(String name, Mender mender) {
		setMenders(name, mender, mender);
	}

	public void setMender(String name, Mender mender) {
		setMenders(name, mender, null);
	}

	public void setAutoMender(String name, Mender mender) {
		setMenders(name, null, mender);
	}

	private Def(Resources res, String[] desc) {
		int n = desc.length;
		// The header has the form table:head:detail:dependency:search, with '+' between column
		// names; e.g. "items:name+price:note" gives head {name, price}, detail {note}, no
		// dependency and a null search source.
		String[] tbn = desc[0].split(":");
		int nn = tbn.length;
		mTableName = tbn[0];
		mHeadCol = nn > 1 ? tbn[1].split("\\+") : new String[0];
		mDetailCol = nn > 2 ? tbn[2].split("\\+") : new String[0];
		mDependency = nn > 3 ? tbn[3].split("\\+") : new String[0];
		mSearchSource = nn > 4 ? tbn[4] : null;
		mFields = new ArrayList<Field>();
		mIdx = new HashMap<String, Integer>();
		int i;
		Field fld;
		for (i = 1; i < n; i++) {
			mFields.add(fld = new Field(res, desc[i]));
			// The index is i-1 because desc[0] is the header; a repeated field name keeps the
			// later index.
			mIdx.put(fld.name, i - 1);
		}
		mHeadColIdx = new int[mHeadCol.length];
		// Head or detail names that match no field get -1.
		for (i = mHeadCol.length - 1; i >= 0; i--)
			mHeadColIdx[i] = getIdx(mHeadCol[i]);
		mDetailColIdx = new int[mDetailCol.length];
		for (i = mDetailCol.length - 1; i >= 0; i--)
			mDetailColIdx[i] = getIdx(mDetailCol[i]);

		if (mDefs == null)
			mDefs = new HashMap<String, Def>();
		mDefs.put(mTableName, this);
	}

	public Field[] getFields() {
		Field[] fields = new Field[mFields.size()];
		mFields.toArray(fields);
		return fields;
	}

	public String[] getNames() {
		int i, n = mFields.size();
		String[] names = new String[n];
		for (i = 0; i < n; i++)
			names[i] = mFields.get(i).name;
		return names;
	}

	public static void init(Resources res, String[]... defs) {
		for (String[] d: defs)
			new Def(res, d);
	}
}

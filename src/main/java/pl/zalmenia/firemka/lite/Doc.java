/*
 * Document header row built from configuration. load copies seven preference keys into columns of
 * the same names and replaces dp_wyst and dp_sprz with today's date when manualDate is on and the
 * preference holds 0. It then sets round to 0. The static current holds the last instance whose
 * select ran. getHeader joins Tdoc.current's caption, a localized label and this current's nrDok,
 * so both a Tdoc and a Doc must be selected before it is called.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.R;
import pl.zalmenia.firemka.Sys;
import pl.zalmenia.preference.ConfigReader;

public class Doc extends DataChunk implements Const, RowObjectIf {

	/**
	 * Column names double as preference keys, because load passes this array as both arguments of
	 * loadPrefs.
	 */
	private static final String PROPS[] = { "nrDok", "dp_wyst", "dp_sprz",
			"termin", "odBrutto", "note", "uwagi" };

	Doc() {
		super(Def.get("doc"));
	}

	Doc(ContentValues cv) {
		super(Def.get("doc"), cv);
	}

	@Override
	public void klar() {
	}

	@Override
	public Doc clone() {
		return null;
	}

	@Override
	public void setUse() {
		setUse(EXT_DOC);
	}

	@Override
	public String getDetail() {
		return null;
	}

	/**
	 * Shared by all Doc instances: select sets it and clearCurrent resets it to null.
	 */
	public static Doc current = null;

	@Override
	public boolean isSelected(long id) {
		return false;
	}

	@Override
	public RowObject select() {
		current = this;
		return this;
	}

	@Override
	public RowObject selected() {
		return current;
	}

	public static void clearCurrent() {
		current = null;
	}

	public static RowObject getCurrent() {
		return current;
	}

	@Override
	public String getHeader() {
		return Tdoc.current.getString("caption") + " "
				+ Res.string(Res.getCtx(), R.string.lab_nr) + " "
				+ current.getString("nrDok");
	}

	@Override
	public boolean load(long id) {
		super.loadPrefs(PROPS, PROPS);
		ConfigReader conf = Sys.config;
		if (conf.getBoolean("manualDate")) {
			// unset dates default to today
			for (String key : new String[] { "dp_wyst", "dp_sprz" }) {
				long dt = conf.getLong(key);
				// Checks the raw preference, not the value loadPrefs just stored; only an exact 0
				// causes the column to be overwritten with DateUtil.today().
				if (dt == 0) {
					mValues.put(key, DateUtil.today());
				}
			}
		}
		// Written last, so round is 0 after every load whatever the configuration holds.
		mValues.put("round", 0);
		return true;
	}
}

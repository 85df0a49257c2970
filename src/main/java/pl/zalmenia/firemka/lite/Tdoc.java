/*
 * Document-type row filled from configuration. load ignores its id and writes captions, the type
 * and several text templates into the static current, which select sets. Doc.getHeader reads
 * caption from Tdoc.current, so a Tdoc must be selected and loaded before a Doc header is built.
 * selected, getCurrent and clearCurrent all use the same static slot.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;
import android.content.Context;

import pl.zalmenia.common.Res;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.R;
import pl.zalmenia.firemka.Sys;
import pl.zalmenia.preference.ConfigReader;

public class Tdoc extends DataChunk implements Const, RowObjectIf {

	Tdoc() {
		super(Def.get("tdoc"));
	}

	Tdoc(ContentValues cv) {
		super(Def.get("tdoc"), cv);
	}

	@Override
	public void klar() {
	}

	@Override
	public Tdoc clone() {
		return null;
	}

	@Override
	public void setUse() {
		setUse(99);
	}

	@Override
	public String getHeader() {
		return null;
	}

	@Override
	public String getDetail() {
		return null;
	}

	public static Tdoc current = null;

	@Override
	public RowObject select() {
		current = this;
		return this;
	}

	@Override
	public RowObject selected() {
		return current;
	}

	@Override
	public boolean isSelected(long id) {
		return false;
	}

	public static RowObject getCurrent() {
		return current;
	}

	public static void clearCurrent() {
		current = null;
	}

	@Override
	public boolean load(long id) {
		ConfigReader conf = Sys.config;
		Context ctx = conf.getCtx();
		// caption and captn2 come from the capDok and capDok2 preferences.
		current.set("caption", conf.getString("capDok"));
		current.set("captn2", conf.getString("capDok2"));
		// ptVat chooses between the Const values TYPE_FV and TYPE_RA: true gives TYPE_FV, false
		// gives TYPE_RA.
		current.set("type", conf.getBoolean("ptVat") ? TYPE_FV : TYPE_RA);
		// The localized label is joined with a literal @DWS marker, with two spaces after the
		// colon, where dsp below uses one before @DSP.
		current.set("dws", Res.string(ctx, R.string.lab_wyst) + ":  @DWS");
		current.set("dsp", Res.string(ctx, R.string.lab_dsprz) + ": @DSP");
		current.set("pdw", conf.getString("docOrg"));
		current.set("aboveSign", conf.getString("aboveSign"));
		// payable is set to 1 on every load, whatever the settings hold.
		current.set("payable", 1);
		return true;
	}

}

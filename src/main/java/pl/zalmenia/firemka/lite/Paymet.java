/*
 * Payment-method row whose values depend only on the sign of the id passed to load, which writes a
 * localized caption and a showacc flag. load writes into the static current rather than into this
 * instance, so select must first have been called on some Paymet. selected and getCurrent return
 * that shared instance until clearCurrent resets it.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;

import pl.zalmenia.common.Res;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.R;

public class Paymet extends DataChunk implements Const, RowObjectIf {

	Paymet() {
		super(Def.get("paymet"));
	}

	Paymet(ContentValues cv) {
		super(Def.get("paymet"), cv);
	}

	@Override
	public void klar() {
	}

	@Override
	public Paymet clone() {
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

	/**
	 * Shared by all instances and the row that load writes to.
	 */
	public static Paymet current = null;

	@Override
	public RowObject selected() {
		return current;
	}

	@Override
	public RowObject select() {
		current = this;
		return current;
	}

	@Override
	public boolean isSelected(long id) {
		return false;
	}

	@Override
	public boolean load(long id) {
		// a positive id means payment by transfer, otherwise cash
		current.set("caption", Res.string(
				Res.getCtx(),
				 id > 0 ? R.string.cap_pay_in_mo : R.string.cap_pay_in_cash));
		// showacc is 1 for id > 0; for 0 or a negative id such as -1 it is 0 and the cash caption
		// is used.
		current.set("showacc", id > 0 ? 1 : 0);
		
		return true;
	}

	public static Paymet getCurrent() {
		return current;
	}

	public static void clearCurrent() {
		current = null;
	}
}

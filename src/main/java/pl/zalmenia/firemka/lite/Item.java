/*
 * Line item row filled from configuration. load maps the five columns in PROPS to the preference
 * keys in PREFS by position and ignores its id. select stores this instance in the static current,
 * which selected and getCurrent return until clearCurrent resets it. isSelected always returns
 * false.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;

import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.firemka.Const;

public class Item extends DataChunk implements Const, RowObjectIf {

	public static final String PROPS[] = { "name", "quan", "unit", "price",
			"vat2" };
	/**
	 * Must match PROPS in length and order: name reads itemName, quan reads c_itemCount, and so on
	 * down to vat2 reading c_itemTax.
	 */
	public static final String PREFS[] = { "itemName", "c_itemCount",
			"itemUnit", "c_itemPrice", "c_itemTax" };

	public Item() {
		super(Def.get("item"));
	}

	public Item(ContentValues cv) {
		super(Def.get("item"), cv);
	}

	@Override
	public void klar() {
	}

	@Override
	public Item clone() {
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

	public static Item current = null;

	@Override
	public boolean isSelected(long id) {
		return false;
	}

	@Override
	public RowObject select() {
		current = this;
		return current;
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
	public boolean load(long id) {
		// id is unused, so every load yields the same values from the current configuration.
		super.loadPrefs(PROPS, PREFS);
		return true;
	}

}

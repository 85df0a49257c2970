/*
 * Holds one party's contact row, either the office or the trading partner, filled from preferences
 * and printed as caption and value rows. load picks the preference key set by id, select stores
 * the instance in the static current that getCurrent returns, and print writes each present,
 * enabled property as a row.
 */
package pl.zalmenia.firemka.lite;

import android.content.ContentValues;

import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.DocWriter;
import pl.zalmenia.firemka.PrintableRowObjectIf;
import pl.zalmenia.rapdf.PdfFont;

/**
 * Wiersz zawierający tzw. dane nadawcy/odbiorcy,
 * zdefiniowany pod nazwą {@code cust}.
 */
public class Customer extends DataChunk implements Const, PrintableRowObjectIf {

	// Nazwy pól rekordu
	private static final String[]
		PROPS = {"name", "addr1", "addr2", "nip", "account", "email", "phone", "site", "signature"};

	// Klucze preferencji z danymi biura
	private static final String[]
		PREF_ME = {"myName", "myAddr1", "myAddr2", "nip_myId", "nrb_myAccount", "myEmail", "myPhone", "mySite", "mySigna"};

	// Klucze preferencji z danymi partnera handlowego
	private static final String[]
		PREF_CUST = {"custName", "custAddr1", "custAddr2", "nip_custId", "nrb_custAccount", "custEmail", "custPhone", "custSite", "custSigna"};

	// Bieżąca instancja
	public static Customer current = null;

//-----------------------------------------------------------

	Customer() {
		// Both constructors bind to the cust definition, so Def.init must have run first.
		super(Def.get("cust"));
	}

	Customer(ContentValues cv) {
		super(Def.get("cust"), cv);
	}

//-----------------------------------------------------------

	@Override
	public void klar() {
	}

	@Override
	public Customer clone() {
		return null;
	}

//-----------------------------------------------------------

	@Override
	public void setUse() {
		setUse(EXT_CUST);
	}

	@Override
	public RowObject select() {
		// Selecting replaces the shared current instance that getCurrent and selected return.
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
//=================================================================
	// Zwraca bieżący rekord
	public static PrintableRowObjectIf getCurrent () {
		return current;
	}
	// Zeruje bieżącą instancję klienta
	public static void clearCurrent () {
		current = null;
	}

	@Override
	public void print (DocWriter doc, String role, float... width) {
		// width[0] is the caption column and width[1] the value column; callers must pass at least
		// two widths.
		float 
			w_name = width[0], w_value = width[1];
		doc.endRow();
		boolean role_line;
		for (int i = 0; i < PROPS.length; ++i) {
			// Row 0 (name) is captioned with the role and set in bold; later rows use getCaption,
			// and an empty caption gets no colon.
			role_line = i == 0;
			String prop = PROPS[i], s = role_line ? role : getCaption(prop);
			if (s.length() > 0) {
				s = s + ":";
			}
			// A property is printed only when it has a value and usemap either has no entry for it
			// or maps it to true.
			if (has(prop) && (!usemap.containsKey(prop) || usemap.get(prop)) ) {
				String val = getString(prop);
				if (role_line) {
					doc.setFont(PdfFont.Style.BOLD, doc.getDefaultSize());
				}
				doc.printRow(s, -w_name);
				if (role_line) {
					doc.setFont(PdfFont.Style.REGULAR, doc.getDefaultSize());
				}
				doc.print(val, w_value);
				doc.endRow();
			}
		}
	}

	// Zmiana zbioru danych do pobrania
	// id == 0 dane biura
	// id <> 0 dane partnera handlowego
	@Override
	public boolean load (long id) {
		// Any nonzero id selects the partner keys; PROPS, PREF_ME and PREF_CUST line up by
		// position, so name reads myName or custName.
		if (id == 0) {
			super.loadPrefs(PROPS, PREF_ME);
		} else {
			super.loadPrefs(PROPS, PREF_CUST);
		}
		// Always reports success.
		return true;
	}
}

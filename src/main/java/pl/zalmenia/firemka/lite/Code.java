/*
 * Wires the lite edition into the shared Sys hooks and drives its form screen. preInit installs
 * the config, the callbacks and an Updater that forwards UI events to the static methods here.
 * init then fills missing preferences, registers user actions, initialises record definitions and
 * calls onChange, which reloads the current rows and copies preference values into the form
 * controls. Tab taps mark bits in tabsEdited and open the matching preference screen through
 * Sys.cfg, whose order must follow the tab order. The print routines run their required-data
 * checks, then hand the office and partner rows to MoneyOrder, Invoice or Address.
 */
package pl.zalmenia.firemka.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Parse;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.UserAction;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.Field;
import pl.zalmenia.dbrow.RowObject;
import pl.zalmenia.dbrow.RowSpy;
import pl.zalmenia.firemka.Address;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.DocWriter;
import pl.zalmenia.firemka.FiremkaCommon;
import pl.zalmenia.firemka.Invoice;
import pl.zalmenia.firemka.LogoPrefLoader;
import pl.zalmenia.firemka.MoneyOrder;
import pl.zalmenia.firemka.PrintableRowObjectIf;
import pl.zalmenia.firemka.PrinterTest;
import pl.zalmenia.firemka.R;
import pl.zalmenia.firemka.ReLab;
import pl.zalmenia.firemka.SimpleConfig;
import pl.zalmenia.firemka.Sys;
import pl.zalmenia.preference.Config;
import pl.zalmenia.preference.ConfigReader;
import pl.zalmenia.preference.Preferences;
import pl.zalmenia.preference.TextFilePreference;
import pl.zalmenia.validate.IsNip;
import pl.zalmenia.validate.IsNrb;

/**
 * Dostosowanie programu do konkretnej wersji
 */
public class Code implements Const {
	// Wersja "lite" lub "full"
	public static final boolean LITE = true;

	public static final String APP_NAME =
		Res.string(FiremkaCommon.getThis(), R.string.app_name);

//==============================================================================
//	Etykiety zdefiniowane w bieżącej wersji programu
//==============================================================================

	// Etykieta danych biura
	private static final String LAB_SELF = ReLab.office();

	/**
	 * Identyfikatory kontrolek.
	 * Format: "nazwa-prefs:id".
	 */
	private static final String[] ctlId = {
		"termin:2131427343",
		"myName:2131427384",
		"myAddr1:2131427386",
		"myAddr2:2131427387",
		"nip_myId:2131427389",
		"myEmail:2131427391",
		"myPhone:2131427393",
		"mySite:2131427395",
		"nrb_myAccount:2131427397",
		"mySigna:2131427399",
		"custName:2131427357",
		"custAddr1:2131427359",
		"custAddr2:2131427360",
		"nip_custId:2131427362",
		"custEmail:2131427364",
		"nrb_custAccount:2131427366",
		"custSigna:2131427368",
		"itemName:2131427372",
		"c_itemPrice:2131427378",
		"c_itemCount:2131427374",
		"itemUnit:2131427376",
		"c_itemTax:2131427380",
		"capDok:2131427333",
		"capDok2:2131427335",
		"nrDok:2131427337",
		"dp_wyst:2131427339",
		"dp_sprz:2131427341",
		"ptVat:2131427345",
		"odBrutto:2131427347",
		"note:2131427349",
		"aboveSign:2131427351",
		"uwagi:2131427353",
		"homeDir:2131427401"
		};


//------------------------------------------------------------------------------

	// Metody otwierające konfigurację poszczególnych zakładek
	public static void conf_dok (View v) {Sys.startPrefs(R.xml.pref_dok, FiremkaCommon.getThis());}
	/**
	 * Each conf_ method opens one preference screen; onChange stores them in Sys.cfg in tab order
	 * (document, partner, item, office), so a tab index selects its screen.
	 */
	public static void conf_kli (View v) {Sys.startPrefs(R.xml.pref_kli, FiremkaCommon.getThis());}
	public static void conf_tow (View v) {Sys.startPrefs(R.xml.pref_tow, FiremkaCommon.getThis());}
	public static void conf_biu (View v) {Sys.startPrefs(R.xml.pref_biu, FiremkaCommon.getThis());}

	// Callbacki UI (<code>Updater.viewsAreDrawn()</code>
	// i <code>Updater.onTabSwitch(int)</code>)
	// nie wypełniają żadnego zadania w tej wersji !!!
	public static void viewsAreDrawn () {}
	public static void onTabSwitch (int index) {}

	// Callback UI zamykania szuflady; w tej wersji nic nie robi
	public static boolean drawerClose() {return false;}

	// Procedura ładowania drzewa danych zaangażowanego w realizację dokumentu
	public static void loadDocTree() {

		// Dokument
		if (Doc.current == null) Doc.current = new Doc();
		// Each current object is created only when missing and is then reloaded, so the same
		// instances are reused across calls.
		Doc.current.load(0);

		// Dane do dokumentu towarzyszącego
		if (Tdoc.current == null) Tdoc.current = new Tdoc();
		Tdoc.current.load(0);

		// Forma płatności
		if (Paymet.current == null) Paymet.current = new Paymet();
		// A positive payment term loads the payment method with id 1, otherwise id 0; for example
		// termin 14 gives load(1).
		Paymet.current.load(Doc.current.getInt("termin") > 0 ? 1 : 0);

		// Pozycja dokumentu (towar/usługa)
		if (Item.current == null) Item.current = new Item();
		Item.current.load(0);

		// Dane biura
		if (Sys.mMe == null) Sys.mMe = new Customer();
		// Customer.load treats id 0 as the office preference keys and any other id as the partner
		// keys, so the office and the partner share one type.
		Sys.mMe.load(0);

		// Partner (klient/odbiorca)
		if (Customer.current == null) Customer.current = new Customer();
		Customer.current.load(1);
	}

	// Kolor domyślny
	private static int defColor () {
		return Sys.defColor;
	}
	// Zwraca bieżącą pozycję o towarze/usłudze
	private static Item getItem () {
		// Builds and loads a new Item on each call instead of reusing Item.current.
		Item o = new Item();
		o.load(0);
		return o;
	}

	// Zwraca komunikat o pierwszym pustym polu, którego znacznik wybierają bity flags
	// (bit i odpowiada i-temu znakowi z chtab); pusty tekst, gdy wszystko wypełnione
	private static String checkFields (int flags) {
		// Groups are scanned in this order and the first empty required field found is reported.
		int[] groupIds = {R.id.formDoc, R.id.formCust, R.id.formItem, R.id.formOffice};
		// Bit i of flags selects chtab[i], so bits 0 to 8 have a marker; for example flags 128
		// (bit 7) gives the pattern [$].
		char[] chtab = {'=', '!', '%', '>', '~', '#', '*', '$', '+'};
		SSB chrs = new SSB().add('[');
		int i = 0;
		// Each pass tests the lowest bit and shifts it out, so i tracks the bit position; flags 5
		// adds '=' and '%'.
		while (flags != 0) {
			if ((flags & 1) == 1) {
				chrs.stick(chtab[i]);
			}
			flags >>= 1;
			i++;
		}
		chrs.stick(']');
		// The pattern is a character class, so a tag matches only when it is exactly one of the
		// selected marker characters.
		Pattern pat = Pattern.compile(chrs.toString());
		for (int groupId: groupIds) {
			ViewGroup grp = (ViewGroup) FiremkaCommon.getThis().findViewById(groupId);
			int cc = grp.getChildCount();
			// Starts at child 1 because the label of each checked value is read at c - 1.
			for (int c = 1; c < cc; c++) {
				View v = grp.getChildAt(c);
				if (v instanceof TextView) {
					Object t = v.getTag();
					// Only tagged TextViews whose tag matches take part; untagged views are never
					// required.
					if (t != null && pat.matcher(t.toString()).matches()) {
						TextView val = (TextView) v;
						if (val.getText().toString().length() == 0) {
							// Etykieta poprzedza pole wartości
							TextView lab = (TextView) grp.getChildAt(c - 1);
							// The message names the group by its tag and the field by the
							// preceding label's text.
							return Res.getCtx().getString(R.string.msg_supply)
									+ ": " + grp.getTag().toString()
									+ " > " + lab.getText().toString();
						}
					}
				}
			}
		}
		// An empty string means every selected field has text; callers pass the result to
		// Res.showError.
		return "";
	}

	/**
	 * Maps view id to preference key; built from ctlId on the first onChange and never rebuilt
	 * afterwards.
	 */
	private static HashMap<Integer,String> control = null;

	// Odświeża zawartość kontrolek na podstawie konfiguracji
	@SuppressLint("UseSparseArrays")
	public static void onChange() {
		Activity act = FiremkaCommon.getThis();
		final ConfigReader conf = Sys.config;

		// Each ctlId entry is split at the colon: the number becomes the view id key and the text
		// before it the preference key.
		if (control == null) {
			control = new HashMap<Integer, String>();
			for (String s: ctlId) {
				String[] tup = s.split(":");
				control.put(Parse.toInt(tup[1]), tup[0]);
			}
		}

		// Podtrzymanie ekranu
		Res.keepScreenOn(act, conf.getBoolean("keepScreenOn"));

		// Zdefiniowana/ustawiona waluta
		Sys.CUR = conf.getString("CUR");

		// Automatyczne wprowadzanie wielkich liter
		Sys.inputFlags = Res.select(conf.getFakeInt("autoCaps"),
				new Integer[] {0, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
				InputType.TYPE_TEXT_FLAG_CAP_WORDS, InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS});

		// The row objects are reloaded on every change so they follow the preferences just read.
		loadDocTree();

		// Obsługa menu drugiego stopnia
		Sys.cfg = new Sys.Cfg[] {
				new Sys.Cfg(){public void run() {conf_dok(null);}},
				new Sys.Cfg(){public void run() {conf_kli(null);}},
				new Sys.Cfg(){public void run() {conf_tow(null);}},
				new Sys.Cfg(){public void run() {conf_biu(null);}}
			};

		// Ids whose view is absent from the current layout are skipped.
		for (int id: control.keySet()) {
			View v = act.findViewById(id);
			if (v == null) continue;
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				String cfg, key = control.get(id);
				// Exact keys are tested before the prefix rules, so dp_wyst and dp_sprz are
				// handled before the generic dp_ branch.
				if (key.equals("odBrutto")) {
					// Gross is shown when odBrutto is set or when ptVat is off; with ptVat false
					// the label is gross whatever odBrutto holds.
					boolean odBrutto = conf.getBoolean(key) || !conf.getBoolean("ptVat");
					cfg = act.getString(odBrutto ? R.string.lab_brutto : R.string.lab_netto);
				} else if (key.equals("ptVat")) {
					cfg = act.getString(conf.getBoolean(key) ? R.string.lab_tak : R.string.lab_nie);
				} else if (key.equals("homeDir")) {
					File path = new File(Res.extDir(act));
					if (path.exists()) cfg = Res.extDir(act);
					else cfg = Res.string(act, R.string.msg_no_sdcard);
				} else if (key.equals("dp_wyst") || key.equals("dp_sprz")) {
					// Without manualDate getDate receives null instead of the stored key.
					cfg = conf.getDate(conf.getBoolean("manualDate") ? key : null);
				} else if (key.equals("termin")) {
					// termin is combined with dp_sprz when manualDate is on, otherwise with null
					// as the first argument.
					cfg = conf.getDateLaterDual(conf.getBoolean("manualDate") ? "dp_sprz" : null, key);
				} else if (key.startsWith("dp_")) {
					cfg = conf.getDate(key);
				} else if (key.startsWith("i_")) {
					// Prefixes i_, c_ and f_ mark integer, currency and float values; ctlId uses
					// only c_, so item price, count and tax are shown through Currency.toString.
					cfg = Integer.toString(conf.getInt(key));
				} else if (key.startsWith("c_")) {
					cfg = conf.getCurrency(key).toString();
				} else if (key.startsWith("f_")) {
					cfg = Float.toString(conf.getFloat(key));
				} else {
					cfg = conf.getString(key);
				}
				// NIP and NRB keys were read as plain strings above; here they are only validated
				// to pick the text colour, the value is shown unchanged.
				if (key.startsWith("nip_")) {
					if (new IsNip().ok(cfg)) tv.setTextColor(defColor());
					else tv.setTextColor(Res.color(R.color.error));
				} else
				if (key.startsWith("nrb_")) {
					if (new IsNrb().ok(cfg)) tv.setTextColor(defColor());
					else tv.setTextColor(Res.color(R.color.error));
				}
				tv.setText(cfg);
			}
		}
	}

	// Nop
	public static void cleanup() {}

	// Wyświetla komunikat reklamowy z przyciskami {@code Close} i {@code More}
	private static void advert() {
		final Config conf = Sys.config;
		// Bit 0 of advertised records that the dialog was suppressed; the other bits are kept by
		// OR-ing into done.
		final int done = conf.getInt("advertised");
		if ((done & 1) == 0) {
			final Activity act = FiremkaCommon.getThis();
			final CheckBox cb = new CheckBox(act);
			cb.setHint(" " + Res.string(act, R.string.cb_suppress));
			new AlertDialog.Builder(Res.getCtx())
			.setIcon(R.drawable.otgicon)
			.setTitle(R.string.cap_full)
			.setMessage(R.string.msg_full)
			.setNegativeButton(R.string.lab_close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (cb.isChecked()) {
							// Close, More and cancelling all store the suppression only when the
							// box is ticked, so dismissing without it shows the dialog again on
							// the next init.
							conf.setInt("advertised", done | 1);
						}
					}
				})
			.setPositiveButton(R.string.lab_more,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (cb.isChecked()) {
							conf.setInt("advertised", done | 1);
						}
						// More also opens the url_full address through Res.goWeb with a chooser
						// caption.
						Res.goWeb(Res.string(act, R.string.url_full), R.string.cap_open_with);
					}
				})
			.setView(cb)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (cb.isChecked()) {
						conf.setInt("advertised", done | 1);
					}
				}})
			.show();
		}
	}

	// Wstępna inicjacja zasobów
	public static String preInit (Context ctx) {
		// Must run before init: it installs every Sys hook that init, onChange and the shared code
		// call.
		Preferences.setRes(R.xml.pref_print);

		Sys.labSelf = LAB_SELF;

		// Defaults from the resource array are merged into Sys.defaults before the SimpleConfig is
		// created.
		Sys.defaults.putAll(Res.map(ctx, R.array.defaults));

		Sys.config = new SimpleConfig(ctx);
		// Res is given the same config instance that Sys uses.
		Res.setConfig(Sys.config);

		Sys.info = new Sys.Info() {
			@Override public int bigIconId() { return R.drawable.bigicon; }
			@Override public int prefInterfaceId() { return R.xml.pref_interface; }
			@Override public int prefPrintId() { return R.xml.pref_print; }
			@Override public int optionsMenuId() { return R.menu.menu; }
			@Override public int aboutMenuId() { return R.id.menu_about; }
			@Override public boolean isLite() { return LITE; }
			// Every document is reported as having items, and required-field checks go through
			// checkFields.
			@Override public boolean hasItems(long doc_id) { return true; }
			@Override public String okFields (int flags) { return Code.checkFields(flags); }
		};
		Sys.guide = new Sys.Guide() {
			@Override public boolean isAllowed() { return true; }
		};
		Sys.current = new Sys.Current() {
			@Override public PrintableRowObjectIf customer () { return Customer.getCurrent(); }
			@Override public RowObject doc () { return Doc.getCurrent(); }
			@Override public RowObject tdoc () { return Tdoc.getCurrent(); }
			@Override public RowObject item () { return Item.getCurrent(); }
			@Override public RowObject paymet () { return Paymet.getCurrent(); }
		};
		Sys.docTotal = new Sys.DocTotal() {
			@Override
			public Currency[] get(long doc_id) {
				return Invoice.docTotal(doc_id, null);
			}
		};
		Sys.scan = new Sys.Scan() {
			@Override
			public void doc(long id, RowSpy spy) {
				// The document id is ignored; the spy watches the values of a freshly loaded item.
				spy.watch(getItem().getValues());
			}
		};
		Sys.maker = new Sys.Maker() {
			@Override
			public RowObject item(ContentValues values) {
				return new Item(values);
			}
		};
		Sys.updater = new Sys.Updater() {
			// Each Updater method forwards to the matching static method of Code, so edition
			// behaviour is changed here rather than in shared code.
			@Override public void refreshTabs() { ((Firemka)Res.getCtx()).refreshTabs();}
			@Override public void onChange() { Code.onChange();}
			@Override public void viewsAreDrawn() { Code.viewsAreDrawn();}
			@Override public void onTabSwitch (int index) { Code.onTabSwitch(index); }
			@Override public void cleanup() { Code.cleanup();}
			@Override public void onTabClicked (View v) { Code.onTabClicked(v); }
			@Override public void contextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {Code.contextMenu(menu, v, menuInfo);}
			@Override public boolean contextSelected(MenuItem item) {return Code.contextSelected(item);}
			@Override public boolean drawerClose() { return Code.drawerClose(); }
			@Override public boolean moreOptions(int key) { return Code.moreOptions(key); }
		};

		// Wprowadza logo w preferencjach nastawy wydruków
		TextFilePreference.setFileLoader(new LogoPrefLoader());

		// Always returns an empty string.
		return "";
	}

	// Zainicjowanie aktywności na podstawie zapisanych danych wstępnych
	public static void init() {
		final Config conf = Sys.config;
		final Context ctx = Res.getCtx();

		// Domyślne ustawienie "ptVat" na podstawie "fakMar"
		if (!conf.exists("ptVat")) {
			// ptVat defaults to the opposite of fakMar; it must be set before capDok, whose
			// default title depends on it.
			conf.setBoolean("ptVat", ! conf.getBoolean("fakMar"));
		}

		// Domyślny tytuł dokumentu
		if (!conf.exists("capDok")) {
			conf.setString("capDok", Res.string(ctx, conf.getBoolean("ptVat")
					? R.string.lab_invoice : R.string.lab_fakmar));
		}

		// Zamiana akcji "send" na "ptin" dla długiego dotyku zakładek
		for (int i = FiremkaCommon.getThis().getTabCount() - 1; i >= 0 ; --i) {
			// Rewrites a long-touch action of send to ptin for each tab, ptin being the key moreUA
			// binds to invoice printing.
			String tabKey = "longTouch"+i;
			if (conf.getString(tabKey).equals("send")) {
				conf.setString(tabKey, "ptin");
			}
		}

		// Definiuje akcje użytkownika
		moreUA();

		// Rekordy agregujące dane bieżących encji
		Def.init(Sys.resources, DEFS);

		// Inicjacja etykiet uwag
		Def docDef = Def.get("doc");
		// Needs Def.init above; the document's uwagi field gets the lite hint as its label.
		Field uwaFld = docDef.getField(docDef.getIdx("uwagi"));
		uwaFld.label = Res.string(ctx, R.string.hint_uwagi_lite);

		// Rozpoznanie sekcji do edycji na podstawie obecności wpisu
		int tabmask = conf.getInt("tabsEdited");
		// 0x0F means all four tabs are marked (1 document, 2 partner, 4 item, 8 office); otherwise
		// bits are added for tabs whose key field has text, e.g. nrDok and myName on mask 0 give
		// 9.
		if (tabmask != 0x0F) {
			if (conf.getString("nrDok").length() > 0) tabmask |= 1;
			if (conf.getString("custName").length() > 0) tabmask |= 2;
			if (conf.getString("itemName").length() > 0) tabmask |= 4;
			if (conf.getString("myName").length() > 0) tabmask |= 8;
			conf.setInt("tabsEdited", tabmask);
		}

		// Odcisk bieżącej sytuacji na ekranie
		onChange();

		// Pokazuje reklamę (o ile nie wyłączona)
		advert();
	}

	// Ponowne dotknięcie bieżącej zakładki otwiera jej konfigurację
	public static void onTabClicked (View v) {
		// current is the tapped tab's position among its siblings; recent is the tab the host has
		// selected.
		int current = ((TabWidget)v.getParent()).indexOfChild(v);
		int recent = ((TabActivity)Res.getCtx()).getTabHost().getCurrentTab();
		final int curbit = 1 << current;
		final Config conf = Sys.config;
		int tabmask = conf.getInt("tabsEdited");
		// A tap on the selected tab marks it edited and opens its screen; e.g. tapping tab 2 while
		// it is selected sets bit 4 and runs conf_tow.
		if (current == recent) {
			if ((tabmask & curbit) == 0) {
				conf.setInt("tabsEdited", tabmask | curbit);
			}
			Sys.cfg[current].run();
		} else {
			Code.onTabSwitch(current);
			// On a switch the hint toast appears only while the tab's bit is still clear.
			if ((tabmask & curbit) == 0) {
				Res.toast(R.string.msg_tap_again_to_edit);
			}
		}
	}
	public static void contextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {}
	public static boolean contextSelected (MenuItem item) {return false;}

	// Procedura wydruku przekazu: biuro jako pierwsza strona, klient jako druga
	private static void printOrderForMe () {
		// The checks below short-circuit, so printing stops at the first one that reports a
		// problem; checkFields(128) requires the fields tagged '$'.
		Context ctx = Res.getCtx();
		Customer me = (Customer)Sys.mMe;
		if (
				Sys.req(ctx, Sys.mMe, LAB_SELF) ||
				Sys.req(ctx, Customer.current, ReLab.cust()) ||
				Sys.req(ctx, Doc.current, ReLab.doc()) ||
				// Adres biura
				Res.showError(me.require(LAB_SELF, "addr1")) ||
				// Adres klienta
				Res.showError(Customer.current.require(ReLab.cust(), "addr1")) ||
				Res.showError(checkFields(128))
			) return; // Bailout -------------------------
		// Due date: the sale date when manualDate is on, otherwise today, moved later by termin.
		final String d = DateUtil.format(
			DateUtil.later(
				Sys.config.getBoolean("manualDate") ? Doc.current.getLong("dp_sprz") : DateUtil.today(),
				Doc.current.getInt("termin")));
		final Currency[] tot = Invoice.docTotal(Doc.current.getLong("_id"), null);
		// The office goes first and the partner second, with the third document total as the
		// amount and uwagi as the text.
		new MoneyOrder()
			.setParams(me, Customer.current, tot[2], Doc.current.getString("uwagi"), d)
			.toPrint(DocWriter.ALL_MEDIA);
	}

	// Procedura wydruku przekazu: strony zamienione względem printOrderForMe
	public static void printOrderFromMe () {
		Context ctx = Res.getCtx();
		Customer me = (Customer)Sys.mMe;
		if (
				Sys.req(ctx, Sys.mMe, LAB_SELF) ||
				Sys.req(ctx, Customer.current, ReLab.cust()) ||
				Sys.req(ctx, Doc.current, ReLab.doc()) ||
				// Adres biura
				Res.showError(me.require(LAB_SELF, "addr1")) ||
				// Adres klienta
				Res.showError(Customer.current.require(ReLab.cust(), "addr1")) ||
				Res.showError(checkFields(128))
			) return; // Bailout -------------------------
		final String d = DateUtil.format(
			DateUtil.later(
				Sys.config.getBoolean("manualDate") ? Doc.current.getLong("dp_sprz") : DateUtil.today(),
				Doc.current.getInt("termin")));
		final Currency[] tot = Invoice.docTotal(Doc.current.getLong("_id"), null);
		// Same checks and values as printOrderForMe, with partner and office swapped.
		new MoneyOrder()
			.setParams(Customer.current, me, tot[2], Doc.current.getString("uwagi"), d)
			.toPrint(DocWriter.ALL_MEDIA);
	}

	// Deklaracje akcji użytkownika
	public static void moreUA () {
		// Each action is created under a key; ptin is the key init writes into long-touch
		// settings.
		new UserAction("mord") { public void run() { printOrderForMe(); }};
		new UserAction("morp") { public void run() { printOrderFromMe(); }};
		new UserAction("morb") { public void run() { printOrderForMeBlank(); }};
		new UserAction("addr") { public void run() { new Address().toPrint(DocWriter.ALL_MEDIA); }};
		new UserAction("ptin") { public void run() { new Invoice().toPrint(DocWriter.ALL_MEDIA); }};
	}

	// Procedura wydruku przekazu z danymi biura, bez danych klienta i kwoty
	private static void printOrderForMeBlank () {
		Context ctx = Res.getCtx();
		Customer me = (Customer)Sys.mMe;
		if (
				Sys.req(ctx, me, LAB_SELF) ||
				// Adres biura
				Res.showError(me.require(LAB_SELF, "addr1"))
			) return; // Bailout -------------------------
		// Only the office is checked and printed; partner, amount, text and date are passed as
		// null.
		new MoneyOrder()
			.setParams(me, null, null, null, null)
			.toPrint(DocWriter.ALL_MEDIA);
	}

	// Obsługa pozycji menu opcji
	public static boolean moreOptions (int id) {
		// Returns true for each handled menu id and false for any other, so callers can tell
		// unhandled ids.
		switch(id) {
		case R.id.menu_print_doc:
			new Invoice()
			.toPrint(DocWriter.ALL_MEDIA);
			break;
		case R.id.menu_printfile:
			new FilePrint().select(DocWriter.ALL_MEDIA);
			break;
		case R.id.menu_print_address:
			new Address().toPrint(DocWriter.ALL_MEDIA);
			break;
		case R.id.menu_print_morb:
	    	printOrderForMeBlank();
			break;
		case R.id.menu_print_mord:
	    	printOrderForMe();
			break;
		case R.id.menu_print_morp:
	    	printOrderFromMe();
			break;
		case R.id.menu_print_test:
			new PrinterTest().toPrint(DocWriter.ALL_MEDIA);
			break;
		case R.id.menu_config_interface:
			FiremkaCommon.conf_interface();
			break;
		case R.id.menu_config_print:
			FiremkaCommon.conf_print();
			break;
		default:
			return false;
		}
		return true;
	}
}

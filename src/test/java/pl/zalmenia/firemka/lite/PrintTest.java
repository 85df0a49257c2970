/*
 * Checks printed documents end to end: preferences are filled, a print menu item is chosen, and
 * the PDF the app offers to a viewer is read back as text, after its structure is checked and it
 * is passed through the pdftotext command. Missing data, storage that cannot be written, file
 * listing, money orders, address labels and mailing are covered as well.
 */
package pl.zalmenia.firemka.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.controls.Wheel;
import pl.zalmenia.firemka.CustomPreferences;
import pl.zalmenia.firemka.R;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PrintTest {

	private SharedPreferences.Editor prefs;

	@Before
	public void setUp() {
		// A fresh editor for each test. Its values are written only on commit, which must come
		// before Phone.start so the app reads them.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** The office, the customer, one item at 100.00 net and 23% and the document. */
	private void fill() {
		// The office, the customer, one item at 100.00 net and the document number; shared by the
		// tests that need a complete document.
		prefs.putString("nrDok", "FV 1/12/2026").putString("uwagi", "FV 1/12/2026")
			.putString("myName", "Biuro Jan Kowalski").putString("myAddr1", "ul. Polna 1").putString("myAddr2", "00-001 Warszawa")
			.putString("nip_myId", "5260250274").putString("nrb_myAccount", "61 1090 1014 0000 0712 1981 2874")
			.putString("custName", "Klient Sp. z o.o.").putString("custAddr1", "ul. Leśna 2").putString("custAddr2", "30-001 Kraków")
			.putString("itemName", "Usługa księgowa").putLong("c_itemPrice", new Currency("100").rawValue()).commit();
	}

	/**
	 * Starts the app, chooses the menu item and runs the main looper until the print work
	 * finishes.
	 */
	private Firemka print(int menuId) {
		Firemka act = Phone.start();
		act.onOptionsItemSelected(new RoboMenuItem(menuId));
		Phone.idle();
		return act;
	}

	/** The file that the viewer chooser was started for, as text. */
	private static String viewed(Activity act) throws Exception {
		// Takes the next started activity, so each call consumes one chooser; two calls need two
		// prints.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		return pdfText(new File(view.getData().getPath()));
	}

	/** The file, checked to be a whole PDF with its xref table and trailer in order, as text. */
	static String pdfText(File pdf) throws Exception {
		// ISO-8859-1 maps each byte to one char, so binary streams do not stop the regular
		// expressions below.
		String raw = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(raw.startsWith("%PDF-"));
		// Finds the xref header, its object count and the fixed free entry for object 0.
		java.util.regex.Matcher xref = java.util.regex.Pattern.compile("\nxref\n0 (\\d+)\n0000000000 65535 f \n").matcher(raw);
		assertTrue(xref.find());
		// The trailer's /Size must equal the count in the xref header.
		assertTrue(raw.contains("/Size " + xref.group(1) + "\n"));
		// Needs pdftotext on the path; -layout keeps the columns on one line, and "-" writes the
		// text to standard output.
		Process p = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
		String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		// Collapses runs of spaces and tabs so that assertions do not depend on layout widths.
		return text.replaceAll("[ \\t]+", " ");
	}

	@Test
	public void missingDataIsNamedByTabAndField() {
		print(R.id.menu_print_doc);
		// Checks run in a fixed order, naming the tab and then the field: document number, then
		// office name, then item name.
		assertEquals("Uzupełnij: Dokument > Numer", ShadowToast.getTextOfLatestToast());
		prefs.putString("nrDok", "1").commit();
		print(R.id.menu_print_doc);
		assertEquals("Uzupełnij: Biuro > Nazwa", ShadowToast.getTextOfLatestToast());
		fill();
		prefs.remove("itemName").commit();
		print(R.id.menu_print_doc);
		assertEquals("Uzupełnij: Towar > Nazwa towaru lub usługi", ShadowToast.getTextOfLatestToast());
		prefs.remove("custAddr1").commit();
		// The money order checks the customer address, which the invoice check before it did not
		// reach.
		print(R.id.menu_print_mord);
		assertEquals("Uzupełnij: Klient > Adres", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invoiceHoldsTheWholeDocument() throws Exception {
		fill();
		// A note of 600 repeated words checks that long text still prints; its start appears in
		// the text.
		prefs.putString("note", "Uwaga" + " a".repeat(600)).commit();
		Activity act = print(R.id.menu_print_doc);
		Dialog wheel = ShadowDialog.getLatestDialog();
		assertTrue(wheel instanceof Wheel);
		// The progress wheel dialog exists but is hidden once printing ends.
		assertFalse(wheel.isShowing());
		String pdf = viewed(act);
		String today = DateUtil.format(DateUtil.today());
		for (String s : new String[] { "Faktura VAT nr FV 1/12/2026", "oryginał", "Data wystawienia: " + today,
				"Data sprzedaży: " + today, "Sprzedawca: Biuro Jan Kowalski", "NIP: 5260250274",
				"Konto: 61 1090 1014 0000 0712 1981 2874", "Nabywca: Klient Sp. z o.o.", "Adres: ul. Leśna 2",
				"1 Usługa księgowa 1,00 szt. 100,00 100,00 23 23,00 123,00", "W tym 100,00 23 23,00 123,00",
				"Razem 100,00 23,00 123,00", "Do zapłaty: 123,00", "sto dwadzieścia trzy PLN",
				"podpis osoby upoważnionej do wystawienia", "podpis osoby upoważnionej do odbioru", "Uwaga a a a" })
			assertTrue(s, pdf.contains(s));
	}

	@Test
	public void invoiceWithoutVatOrFromGross() throws Exception {
		fill();
		prefs.putBoolean("ptVat", false).commit();
		String pdf = viewed(print(R.id.menu_print_doc));
		// With VAT off, the row shows 123,00 in both price and value, and there is no per-rate
		// summary.
		assertTrue(pdf.contains("1 Usługa księgowa 1,00 szt. 123,00 123,00"));
		assertFalse(pdf.contains("W tym"));
		// the big layout widens the value column to its figures
		prefs.putBoolean("bigDoc", true).putLong("c_itemPrice", new Currency("1234567.89").rawValue()).commit();
		pdf = viewed(print(R.id.menu_print_doc));
		// 1234567.89 × 1.23 = 1518518.5047, printed as 1518518,50 in the widened column.
		assertTrue(pdf.contains("szt. 1518518,50 1518518,50"));
		assertTrue(pdf.contains("Razem 1518518,50"));
		prefs.putBoolean("bigDoc", false).putLong("c_itemPrice", new Currency("100").rawValue()).commit();
		prefs.putBoolean("ptVat", true).putBoolean("odBrutto", true).commit();
		pdf = viewed(print(R.id.menu_print_doc));
		assertTrue(pdf.contains("Jm brutto netto"));
		// From gross, 100 / 1.23 = 81.30 net, leaving 18.70 tax.
		assertTrue(pdf.contains("1 Usługa księgowa 1,00 szt. 100,00 81,30 23 18,70 100,00"));
		assertTrue(pdf.contains("Razem 81,30 18,70 100,00"));
	}

	@Test
	public void bigInvoiceWithLogoHalfPageAndHoles() throws Exception {
		fill();
		prefs.putBoolean("bigDoc", true).putBoolean("halfPage", true).putBoolean("printHoles", true)
			.putBoolean("logoEnable", true).commit();
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Firemka");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "logo.ps"))) {
			w.write("0.5 setlinewidth\n10 20 m 110 20 l 110 70 l h\n");
		}
		Firemka act = Phone.start();
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_config_print));
		CustomPreferences screen = Phone.prefs(act);
		Phone.tapSetting(screen, "logoPath");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Phone.idle();
		// The stored path drops the line-width command and rescales the drawing to the origin: the
		// 100 by 50 box becomes 999 by 499.
		assertEquals("0 0 m 999 0 l 999 499 l h", Res.getConfig().getString("logoPath").trim());
		Phone.back(act, screen);
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_print_doc));
		Phone.idle();
		String pdf = viewed(act);
		// The big layout adds a tax breakdown section.
		assertTrue(pdf.contains("Rozliczenie podatku:"));
		assertTrue(pdf.contains("Razem 100,00 23,00 123,00"));
	}

	@Test
	public void addressLabelFromTheLongTouch() throws Exception {
		fill();
		Firemka act = Phone.start();
		Phone.tab(act, 1).performLongClick();
		Phone.idle();
		// A long touch on the customer tab prints the customer's three address lines and nothing
		// else.
		assertEquals("Klient Sp. z o.o.\nul. Leśna 2\n30-001 Kraków", viewed(act).trim());
	}

	@Test
	public void moneyOrders() throws Exception {
		fill();
		// The blank order has the office's name and address but no amount.
		String blank = viewed(print(R.id.menu_print_morb));
		assertTrue(blank.contains("Biuro Jan Kowalski, ul."));
		assertFalse(blank.contains("123,00"));
		String forMe = viewed(print(R.id.menu_print_mord));
		// The due date is today plus seven days.
		String due = DateUtil.format(DateUtil.later(DateUtil.today(), 7));
		assertTrue(forMe.contains("123,00 PLN"));
		assertTrue(forMe.contains(due));
		assertTrue(forMe.contains("FV 1/12/2026"));
		// On an order to the office, the office is named before the ordering-party label; on an
		// order from the office, the customer comes first and the office after it.
		assertTrue(forMe.indexOf("Biuro Jan Kowalski, ul.") < forMe.indexOf("zleceniodawca"));
		String fromMe = viewed(print(R.id.menu_print_morp));
		assertTrue(fromMe.indexOf("Klient Sp. z o.o., ul.") < fromMe.indexOf("zleceniodawca"));
		assertTrue(fromMe.indexOf("Biuro Jan Kowalski, ul.") > fromMe.indexOf("zleceniodawca"));
	}

	@Test
	public void printerTestPage() throws Exception {
		// storage that cannot be written gets no file, and the print says so
		Activity act = Phone.start();
		// Set after start, because Phone.start sets the storage back to mounted.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED_READ_ONLY);
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_print_test));
		Phone.idle();
		assertEquals(null, shadowOf(act).getNextStartedActivity());
		assertEquals("Brak danych", ShadowToast.getTextOfLatestToast());
		// print() calls Phone.start again, which mounts the storage, so the test page is now
		// produced.
		assertTrue(viewed(print(R.id.menu_print_test)).contains("Firemka 1.0"));
	}

	@Test
	public void printFileOffersThePdfsInTheFolder() throws Exception {
		Activity act = print(R.id.menu_printfile);
		assertEquals("Brak plików PDF w folderze programu", ShadowToast.getTextOfLatestToast());
		// a folder that cannot be listed offers no files either
		File folder = new File(Res.extDir(act));
		// Replacing the folder with a plain file makes listing fail, so a second toast is counted.
		assertTrue(folder.delete() && folder.createNewFile());
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_printfile));
		Phone.idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(folder.delete());
		act = print(R.id.menu_print_test);
		// Consumes the test page's chooser so that viewed reads the one started from the file
		// list.
		shadowOf(act).getNextStartedActivity();
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_printfile));
		Phone.idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Phone.idle();
		assertTrue(viewed(act).contains("Firemka 1.0"));
	}

	@Test
	public void mediaChoiceSendsThePdfByMail() throws Exception {
		fill();
		prefs.putString("custEmail", "klient@example.com").putString("myEmail", "biuro@example.com").putBoolean("bcc", true).commit();
		Activity act = print(R.id.menu_print_address);
		AlertDialog media = (AlertDialog) ShadowDialog.getLatestDialog();
		// The media dialog offers three choices; item 1 sends by mail.
		assertEquals(3, media.getListView().getCount());
		shadowOf(media).clickOnItem(1);
		Phone.idle();
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("klient@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// With bcc on, the office address goes in BCC and the customer address in the recipients.
		assertEquals("biuro@example.com", send.getStringArrayExtra(Intent.EXTRA_BCC)[0]);
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached stream is the PDF itself, checked like the viewed files.
		assertTrue(pdfText(new File(file.getPath())).contains("Klient Sp. z o.o."));
	}
}

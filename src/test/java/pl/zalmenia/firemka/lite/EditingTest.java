/*
 * Checks editing through the tabs: a tab opens its settings activity for a result, values are
 * typed into dialogs, and after back the main form shows the new values. The Phone helper drives
 * each step with taps and an idle main looper.
 */
package pl.zalmenia.firemka.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.firemka.CustomPreferences;
import pl.zalmenia.firemka.R;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class EditingTest {

	@Test
	public void tapOnCurrentTabEditsItsValuesAndTheFormShowsThem() {
		Firemka act = Phone.start();
		// Tab 0 is already current at start, so one tap goes straight to its settings.
		Phone.tapTab(act, 0);
		CustomPreferences prefs = Phone.prefs(act);
		Phone.type(prefs, "nrDok", "FV 2/12/2026");
		Phone.back(act, prefs);
		assertEquals("FV 2/12/2026", Phone.text(act, R.id.edit_nrdok));
	}

	@Test
	public void firstTapSwitchesWithAHintSecondEditsAmounts() {
		Firemka act = Phone.start();
		Phone.tapTab(act, 2);
		assertEquals(2, act.getTabHost().getCurrentTab());
		// On a tab that is not current, the first tap only switches to it and shows a hint; the
		// settings need a second tap.
		assertEquals("Dotknij zakładki ponownie, by ją edytować", ShadowToast.getTextOfLatestToast());
		Phone.tapTab(act, 2);
		CustomPreferences prefs = Phone.prefs(act);
		Phone.type(prefs, "c_itemPrice", "12.5");
		// The summary shows the typed price with two decimals.
		assertEquals("12.50", prefs.findPreference("c_itemPrice").getSummary().toString());
		Phone.back(act, prefs);
		assertEquals("12.50", Phone.text(act, R.id.edit_itemprice));
	}

	@Test
	public void manualDatesArePickedAndShown() {
		Firemka act = Phone.start();
		Phone.tapTab(act, 0);
		CustomPreferences prefs = Phone.prefs(act);
		// manualDate is switched on before the sale date setting is tapped. OK in the picker
		// leaves the date at today.
		Phone.tapSetting(prefs, "manualDate");
		Phone.tapSetting(prefs, "dp_sprz");
		Phone.ok();
		String today = DateUtil.format(DateUtil.today());
		assertEquals(today, prefs.findPreference("dp_sprz").getSummary().toString());
		Phone.back(act, prefs);
		assertEquals(today, Phone.text(act, R.id.edit_dsprz));
		// The payment term field starts with the day seven days after the sale date.
		assertTrue(Phone.text(act, R.id.edit_termin).startsWith(DateUtil.format(DateUtil.later(DateUtil.toLong(today), 7))));
	}

	@Test
	public void invalidNipIsRedOnTheScreenAndOnTheForm() {
		Firemka act = Phone.start();
		Phone.tapTab(act, 1);
		Phone.tapTab(act, 1);
		CustomPreferences prefs = Phone.prefs(act);
		Phone.type(prefs, "nip_custId", "123-456");
		Spanned summary = (Spanned) prefs.findPreference("nip_custId").getSummary();
		// An invalid tax number gets exactly one coloured span in its summary, while a valid
		// account number leaves its summary unstyled.
		assertEquals(1, summary.getSpans(0, summary.length(), ForegroundColorSpan.class).length);
		Phone.type(prefs, "nrb_custAccount", "61 1090 1014 0000 0712 1981 2874");
		assertTrue(!(prefs.findPreference("nrb_custAccount").getSummary() instanceof Spanned));
		Phone.back(act, prefs);
		// On the form, only the invalid field takes the error colour.
		assertEquals(act.getResources().getColor(R.color.error), ((TextView) act.findViewById(R.id.edit_custid)).getCurrentTextColor());
		assertTrue(act.getResources().getColor(R.color.error) != ((TextView) act.findViewById(R.id.edit_custaccount)).getCurrentTextColor());
	}

	@Test
	public void printSettingsShowTheirValues() {
		Firemka act = Phone.start();
		act.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_config_print));
		CustomPreferences prefs = Phone.prefs(act);
		// Print settings show their defaults with units, and typed amounts show two decimals.
		assertEquals("100.0 mm", prefs.findPreference("f_addrX").getSummary().toString());
		assertEquals("0.0 mm od brzegu pola zadruku", prefs.findPreference("f_logoY").getSummary().toString());
		Phone.type(prefs, "vatB", "7");
		assertEquals("7.00", prefs.findPreference("vatB").getSummary().toString());
	}
}

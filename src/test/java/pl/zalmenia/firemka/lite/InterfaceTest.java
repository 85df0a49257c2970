/*
 * Checks how interface settings affect the tabs, the window and the text editors, plus
 * back-to-quit, the about dialog and the full-version notice.
 */
package pl.zalmenia.firemka.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zalmenia.common.VerticalTextView;
import pl.zalmenia.firemka.CustomPreferences;
import pl.zalmenia.firemka.R;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class InterfaceTest {

	@Test
	public void longTouchRunsTheTabsActionWhoseHintTheTabShows() {
		Firemka act = Phone.start();
		ViewGroup tab = (ViewGroup) Phone.tab(act, 3);
		// Tab 3 shows its long-touch hint as vertical text, and its icon is tinted with a multiply
		// colour filter.
		assertEquals("WYD", ((VerticalTextView) Phone.find(tab, VerticalTextView.class)).getText().toString());
		assertEquals(new PorterDuffColorFilter(0xFFFFAACC, PorterDuff.Mode.MULTIPLY), ((ImageView) tab.getChildAt(0)).getColorFilter());
		tab.performLongClick();
		CustomPreferences prefs = Phone.prefs(act);
		// The long touch opens a settings screen that holds the address-width setting.
		assertTrue(prefs.findPreference("f_addrW") != null);
	}

	@Test
	public void interfaceSettingsReachTheTabsTheScreenAndTheEditors() {
		Firemka act = Phone.start();
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_config_interface));
		CustomPreferences prefs = Phone.prefs(act);
		// a row bound again keeps a single colour swatch
		android.preference.Preference swatch = prefs.findPreference("cp_doc");
		// Binding the swatch row again with the same view must not add a second child.
		ViewGroup row = (ViewGroup) swatch.getView(null, prefs.getListView());
		int views = row.getChildCount();
		swatch.getView(row, prefs.getListView());
		assertEquals(views, row.getChildCount());
		Phone.tapSetting(prefs, "showLongHints");
		Phone.tapSetting(prefs, "keepScreenOn");
		// Entry 3 of autoCaps is capitals for every letter; entry 9 of longTouch0 is no action.
		Phone.choose(prefs, "autoCaps", 3);
		assertEquals("wszystkie litery", prefs.findPreference("autoCaps").getSummary().toString());
		Phone.choose(prefs, "longTouch0", 9);
		assertEquals("Nic  (-)", prefs.findPreference("longTouch0").getSummary().toString());
		Phone.back(act, prefs);
		// keepScreenOn reaches the window flags once the settings screen returns.
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A tab with no long-touch action shows no hint view, and a long touch on it only shows a
		// toast.
		assertEquals(null, Phone.find(Phone.tab(act, 0), VerticalTextView.class));
		Phone.tab(act, 0).performLongClick();
		assertEquals("Brak akcji dla długiego dotyku", ShadowToast.getTextOfLatestToast());

		Phone.tapTab(act, 3);
		Phone.tapTab(act, 3);
		prefs = Phone.prefs(act);
		Phone.tapSetting(prefs, "myName");
		// The office name editor takes the capital-letters input flag from the autoCaps choice.
		assertTrue((Phone.editor().getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0);
	}

	@Test
	public void backQuitsOnlyOnASecondPressWithQuitMode() {
		Firemka act = Phone.start();
		press(act);
		assertFalse(act.isFinishing());
		assertEquals("Naciśnij Wstecz ponownie, by zakończyć", ShadowToast.getTextOfLatestToast());
		press(act);
		assertTrue(act.isFinishing());
	}

	private static void press(Activity act) {
		// A full press is sent as a key down followed by a key up.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aboutShowsTheVersionAndMoreOpensTheHomePage() {
		Firemka act = Phone.start();
		shadowOf((Activity) act).clickMenuItem(R.id.menu_about);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		// The about dialog's message starts with the version text.
		assertTrue(shadowOf(about).getMessage().toString().startsWith("Wersja 1.0"));
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		Intent chooser = shadowOf((Activity) act).getNextStartedActivity();
		// The positive button starts a chooser that wraps a VIEW intent for the home page string.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(act.getString(R.string.home_url), view.getDataString());
	}

	@Test
	public void fullVersionNoticeStopsOnceSuppressed() {
		Phone.start();
		// The notice is the latest dialog right after the first start.
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Pełna wersja", shadowOf(notice).getTitle().toString());
		Phone.find(notice.getWindow().getDecorView(), CheckBox.class).setChecked(true);
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		Phone.start();
		// After the box is checked and the negative button is pressed, a second start opens no new
		// dialog, so the latest one is still the old notice, now hidden.
		assertEquals(notice, ShadowDialog.getLatestDialog());
		assertNotEquals(true, notice.isShowing());
	}
}

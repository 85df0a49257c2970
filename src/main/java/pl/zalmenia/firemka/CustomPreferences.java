/*
 * Supplies the summary text shown under a preference, built from its current config value and
 * chosen by key; returns true when the key was handled and false for any other key.
 */
package pl.zalmenia.firemka;

import android.preference.Preference;

import pl.zalmenia.preference.ConfigReader;
import pl.zalmenia.preference.Preferences;
import pl.zalmenia.validate.IsNip;
import pl.zalmenia.validate.IsNrb;

/**
 * User preference screen.
 */
public class CustomPreferences extends Preferences implements Const {


	@Override
	protected boolean setCustomSummary(Preference pre, String key) {
		ConfigReader conf = Sys.config;

		if (key.equals("dp_wpis") || key.equals("dp_wyst") ||
				key.equals("dp_sprz") ) {
			String datekey = null;

			// With manualDate off the stored date is ignored and getDate is called with null.
			if (conf.getBoolean("manualDate"))
				datekey = key;

			pre.setSummary(conf.getDate(datekey));

		} else if (key.equals("termin")) {
			pre.setSummary(conf.getDateLaterDual(
					conf.getBoolean("manualDate") ? "dp_sprz" : null, key));

		} else if (key.startsWith("nip_")) {
			final String s = conf.getString(key);
			final boolean f = new IsNip().ok(s);
			// Values failing the NIP check are shown through red().
			pre.setSummary(!f ? red(s) : s);

		} else if (key.startsWith("nrb_")) {
			final String s = conf.getString(key);
			final boolean f = new IsNrb().ok(s);
			pre.setSummary(!f ? red(s) : s);

		} else if (key.startsWith("longTouch")) {
			final String lt = conf.getString(key);
			pre.setSummary(Shortcut.hint(lt) + "  (" + Shortcut.lab(lt) + ")");

		} else if (key.matches("f_logo(X|Y)")) {
			pre.setSummary("" + floatPref(key) + " mm od brzegu pola zadruku");

		} else if (key.equals("f_logoScale")) {
			pre.setSummary("Powiększenie: " + floatPref(key) + "x");

		} else if (key.matches("(f_markWidth|f_addr(X|Y|W|H))")) {
			pre.setSummary("" + floatPref(key) + " mm");

		} else if (key.equals("logoPath")) {
			int len = conf.getString(key).length();
			String text = "Dane: " + len + " bajtów";

			// The count is the string's character length; at 51200 or more a note is appended.
			if (len >= 51200)
				text += " (obcięte ?)";

			pre.setSummary(text);

		} else
			return false;

		return true;
	}

}

/*
 * Checks the first screen: four tabs with their labels, and form fields filled from shared
 * preferences, from a key = value config file in the program folder on external storage, and from
 * defaults.
 */
package pl.zalmenia.firemka.lite;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zalmenia.firemka.R;
import pl.zalmenia.firemka.ZeroConfig;

@RunWith(RobolectricTestRunner.class)
public class FiremkaStartTest {

	@Test
	public void mainWindowShowsFourTabsFilledFromSettingsAndConfigFile() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Firemka");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "config.txt"))) {
			// Spaces around the equals sign are allowed, as the first key shows.
			w.write("myName = Biuro Rachunkowe\nc_itemPrice=99.50\n");
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("nrDok", "FV 1/12/2026").commit();

		Firemka act = Phone.start();

		TabWidget tabs = act.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] labels = { "Dokument", "Klient", "Towar", "Biuro" };
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		// The document form's tag matches the first tab's label.
		assertEquals("Dokument", act.findViewById(R.id.formDoc).getTag());
		assertEquals("FV 1/12/2026", Phone.text(act, R.id.edit_nrdok));
		assertEquals("Faktura VAT", Phone.text(act, R.id.edit_capdok));
		// The office name comes only from the config file, while the document number comes from
		// shared preferences.
		assertEquals("Biuro Rachunkowe", Phone.text(act, R.id.edit_myname));
		assertEquals("99.50", Phone.text(act, R.id.edit_itemprice));
		// The unit has no stored value, so this shows the default.
		assertEquals("szt.", Phone.text(act, R.id.edit_itemunit));
	}

	/** ZeroConfig keeps what it read for the whole process; other tests start without it. */
	@After
	public void forgetConfigFile() throws Exception {
		// getDeclaredField and setAccessible reach the field regardless of its access, and
		// get(null) reads it as a static field.
		Field f = ZeroConfig.class.getDeclaredField("mConfig");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}
}

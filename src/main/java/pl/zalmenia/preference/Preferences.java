package pl.zalmenia.preference;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;
import java.util.TimeZone;

import pl.zalmenia.common.Res;
import pl.zalmenia.common.Symbol;

/**
 * <p>Basic preferences screen.
 * It has properties:</p>
 * <ul>
 * <li>preference resource ID</li>
 * <li>change listener</li>
 * <li>list of preference instances</li>
 * <li>flag 'alreadyChanged'</li>
 * <li>saved 'this'</li>
 * </ul>
 * <p>Every application should use own preference screen.</p>
 * <p>Thanks to {@link #setSummary(Preference, String)}
 * all preference summaries
 * contain current values.
 * If any preference value is changed application must handle 'changed' state.</p>
 *
 */
public abstract class Preferences extends PreferenceActivity implements Symbol {
	/**
	 * <p>Listener which handles preference changes.
	 * Usually it remembers the 'changed' state.</p>
	 */
	protected static OnSharedPreferenceChangeListener sOnChangeListener = null;

	/**
	 * <p>Resource ID of preferences definition XML file.</p>
	 */
	protected static int sPrefRes;

	/**
	 * <p>true if any value is changed (false initially).
	 * It should be tested to re-run application calculations.</p>
	 */
	protected static boolean sChanged;

	/**
	 * <p>Saved instance of current activity.</p>
	 */
	protected static Preferences sThis = null;

	/**
	 * <p>An instance of preferences reader.</p>
	 */
	protected ConfigReader mConf;

	/**
	 * <p>An instance of application preferences.</p>
	 */
	protected SharedPreferences mPref;

	/**
	 * <p>Enum list. It can be accessed from derived class.</p>
	 */
	protected static HashMap<String, Integer> sEnums = new HashMap<>();

	/**
	 * <p>Returns currency value as a string.</p>
	 *
	 * @param pref Preference name.
	 * @return String value of the currency.
	 */
	private String currPref(String pref) {
		return mConf.getCurrency(pref).toString();
	}

	/**
	 * <p>Returns float-type value as a string.</p>
	 *
	 * @param pref Preference name.
	 * @return String value
	 */
	protected String floatPref(String pref) {
		return Float.toString(mConf.getFloat(pref));
	}

	/**
	 * <p>Returns int-type value as a string.</p>
	 *
	 * @param pref Preference name.
	 * @return String value.
	 */
	protected String intPref(String pref) {
		return Integer.toString(mConf.getInt(pref));
	}

	/**
	 * <p>Getter.</p>
	 *
	 * @return Instance of current activity.
	 */
	public static Preferences getThis() {
		return sThis;
	}

	/**
	 * <p>Sets a change listener.</p>
	 *
	 * @param cl Listener.
	 */
	public static void setOnChangeListener(OnSharedPreferenceChangeListener cl) {
		sOnChangeListener = cl;
	}

	/**
	 * <p>Sets resource with preference descriptions.</p>
	 *
	 * @param pres Resource ID.
	 */
	public static void setRes(int pres) {
		sPrefRes = pres;
	}

	/**
	 * <p>Adds enum entry to the preference screen.</p>
	 *
	 * @param pref Preference name.
	 * @param labs Resource ID of labels.
	 */
	public static void addToEnums(String pref, int labs) {
		sEnums.put(pref, Integer.valueOf(labs));
	}

	/**
	 * <p>Is there any change in app data?</p>
	 *
	 * @return true if any value from preference menu is changed.
	 */
	public static boolean wasChanged() {
		return sChanged;
	}

	/**
	 * <p>This is a setter. It is called from
	 * an onChange listener of the application.</p>
	 */
	public static void markAsChanged() {
		sChanged = true;
	}

	/**
	 * <p>Marks the text as a red string.</p>
	 *
	 * @param str String to be marked.
	 * @return Colored string.
	 */
	protected Spanned red(String str) {
		return Html.fromHtml("<font color=\"#FF0000\">" + str + "</font>");
	}

	/**
	 * <p>Preference creator. Typically it does not require to be
	 * overridden. Only {@link #setCustomSummary(Preference, String)}.</p>
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static handle lets dialogs such as the file loader reach the live screen; it is
		// replaced on every onCreate.
		sThis = this;
		mConf = Res.getConfig();
		// sPrefRes must be set through setRes before the activity is created, because the resource
		// is read here.
		addPreferencesFromResource(sPrefRes);
		mPref = getPreferenceScreen().getSharedPreferences();
		// Each new screen starts unchanged; only markAsChanged sets the flag again.
		sChanged = false;
	}

	/**
	 * <p>Unregisters the change listener.</p>
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here pairs with registration in onResume, so the listener fires only while
		// the screen is visible.
		if (sOnChangeListener != null)
			mPref.unregisterOnSharedPreferenceChangeListener(sOnChangeListener);
	}

	/**
	 * <p>This is a recursive function which sets summary values
	 * for all preferences and screens</p>
	 *
	 * @param pg PreferenceGroup to update summaries of its descendants.
	 */
	private void setSummary(PreferenceGroup pg) {
		if (pg != null) {
			int pc = pg.getPreferenceCount();
			for (int i = 0; i < pc; i++) {
				Preference p = pg.getPreference(i);
				if (p instanceof PreferenceScreen
					|| p instanceof PreferenceCategory) {
					// Screens and categories are descended into; every other preference gets a
					// summary by its own key.
					setSummary((PreferenceGroup) p);
				} else {
					setSummary(p, p.getKey());
				}
			}
		}
	}

	/**
	 * <p>This method is used to filter technical time zones.
	 * It may reject important zones.</p>
	 *
	 * @param id Time-zone id.
	 * @param curr Current time-zone id.
	 * @return true if time zone must be included into the list.
	 */
	private boolean tzFilter(String id, String curr) {
		// The current zone is always kept so the list can show the selection; "Etc/" zones and ids
		// without a slash, such as bare abbreviations, are dropped.
		return id.equals(curr)
				? true
				: id.startsWith("Etc/")
				? false
				: id.contains("/");
	}

	/**
	 * <p>Preference resume method. It updates all summary values,
	 * registers the change listener and fills the time-zone list.</p>
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		PreferenceScreen ps = getPreferenceScreen();
		// Summaries are refreshed on every resume so they show values edited elsewhere.
		setSummary(ps);
		mPref = ps.getSharedPreferences();
		if (sOnChangeListener != null)
			mPref.registerOnSharedPreferenceChangeListener(sOnChangeListener);
		Res.keepScreenOn(this, mConf.getBoolean("keepScreenOn"));
		ListPreference lp = (ListPreference) findPreference("tzId");
		if (lp != null) {
			String current = mConf.getString("tzId");
			String[] ids = TimeZone.getAvailableIDs();
			// The first pass only counts matches so the arrays can be sized exactly; both passes
			// must use the same filter.
			int count = 0;
			for (String id: ids) {
				if (tzFilter(id, current))
					count++;
			}
			String[] values = new String[count];
			String[] labels = new String[count];
			count = 0;
			for (String id: ids) {
				if (tzFilter(id, current)) {
					values[count] = id;
					// Labels equal the ids, so the list shows raw zone identifiers.
					labels[count] = id;
					count++;
				}
			}
			lp.setEntries(labels);
			lp.setEntryValues(values);
		}
	}

	/**
	 * <p>Returns HTML-style color code.</p>
	 *
	 * @param color Color int data.
	 * @return HTML-style string value.
	 */
	private String colorSummary(int color) {
		// The alpha byte is masked off; for example 0xFF112233 gives "#112233".
		return String.format("#%06X", 0xffffff & color);
	}

	/**
	 * <p>Sets a summary of a certain preference.</p>
	 *
	 * @param pref Preference to be updated. If it is null then
	 *     it will be found by the key parameter.
	 * @param key Key of the preference which summary must be set.
	 */
	public void setSummary(Preference pref, String key) {
		if (key == null)
			return;
		if (pref == null)
			pref = findPreference(key);
		if (pref == null)
			return;
		// The subclass hook runs first and returns true to stop the generic rules below.
		if (setCustomSummary(pref, key))
			return;
		// Enum summaries index the label array by the stored int, which must be in range of that
		// array. Checkbox summaries are left untouched.
		if (sEnums.containsKey(key))
			pref.setSummary(Res.array(Res.getCtx(), sEnums.get(key).intValue())[mConf.getFakeInt(key)]);
		else if (pref instanceof CheckBoxPreference)
			return;
		else if (pref instanceof ColorPickerPreference)
			pref.setSummary(colorSummary(mConf.getInt(key)));
		else if (pref instanceof CurrencyPreference)
			pref.setSummary(currPref(key));
		else if (pref instanceof IntegerPreference)
			pref.setSummary(intPref(key));
		else if (pref instanceof FloatPreference)
			pref.setSummary(floatPref(key));
		else if (pref instanceof DatePickerPreference) {
			pref.setSummary(mConf.getDate(key));
		} else
			pref.setSummary(mConf.getString(key));
	}

	/**
	 * <p>Sets an application depended summary.
	 * This method is called before the generic rules
	 * of {@link #setSummary(Preference, String)}.</p>
	 *
	 * @param pref Preference to be updated.
	 * @param key Name of the preference.
	 * @return true if the summary has been set.
	 */
	protected abstract boolean setCustomSummary(Preference pref, String key);
}

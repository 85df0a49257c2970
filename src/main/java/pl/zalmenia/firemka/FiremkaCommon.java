/*
 * Base tab activity for the app's main screen: onCreate sets the decimal separator and message
 * lookup, then starts the splash, and afterSplash finishes setup by registering preference enums,
 * the time zone and named user actions. Tab decoration lives in refreshTabs, which runs after
 * window attachment; touches, keys, menus and activity results are mostly handed to Sys.updater.
 * The latest instance is kept in a static so static helpers can reach it, and preference changes
 * refresh dependent summaries and side settings.
 */
package pl.zalmenia.firemka;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.util.TimeZone;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Parse;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.StdMsg;
import pl.zalmenia.common.TaxCycle;
import pl.zalmenia.common.UserAction;
import pl.zalmenia.common.VerticalTextView;
import pl.zalmenia.controls.Ribbon;
import pl.zalmenia.firemka.common.R;
import pl.zalmenia.preference.Config;
import pl.zalmenia.preference.ConfigReader;
import pl.zalmenia.preference.Preferences;

/**
 * Parent for main subsystem activity.
 */
public abstract class FiremkaCommon extends TabActivity
		implements Const, View.OnLongClickListener, View.OnTouchListener, 
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set in the constructor, so it holds the most recently created instance; getThis and the
	 * conf_ helpers read it.
	 */
	protected static FiremkaCommon sThis = null;
	/**
	 * Child count of the first tab view as first seen, -1 until then; refreshTabs removes any
	 * children beyond it.
	 */
	protected static int mTabChCnt = -1;
	/**
	 * Set by onLongClick so the ACTION_UP that ends a long press is not also taken as a tab click.
	 */
	protected static boolean longPressed = false;

	protected Ribbon mRedAlert;
	protected TabHost mTabHost;
	/**
	 * Time of the last back press that was swallowed; a second press within 3000 ms is passed on.
	 */
	protected long mBackPressedAt = 0;


	private void lightKeeper() {
		Res.keepScreenOn(this, new SimpleConfig(this)
				.getBoolean("keepScreenOn"));
	}


	public void setAlert(boolean on) {
		mRedAlert.setVisibility(on ? View.VISIBLE : View.GONE);
	}


	protected FiremkaCommon() {
		sThis = this;
	}

	public int getTabCount() {
		return mTabHost.getTabWidget().getTabCount();
	}

	public static FiremkaCommon getThis() {
		return sThis;
	}


	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Currency values use a comma as decimal point.
		Currency.setDP(',');
		Sys.resources = getResources();

		// Initialize static messages.
		Res.init(this, new StdMsg.Matcher() {
			public int match(StdMsg m) {
				// Messages without a mapping yield 0.
				int id = 0;
				switch (m) {
				case New:	id = R.string.lab_new;		break;
				case Edit:	id = R.string.lab_edit;		break;
				case Days:	id = R.string.plural_days;	break;
				case BadInt:
					id = R.string.msg_bad_int;
					break;
				case BadFloat:
					id = R.string.msg_bad_float;
					break;
				case PickDate:
					id = R.string.cap_pick_date;
					break;
				case PickMonth:
					id = R.string.cap_pick_month;
					break;
				case PickDateRange:
					id = R.string.cap_pick_date_range;
					break;
				default:
				}
				return id;
			}
		});
		startSplash();
	}

	public void afterSplash() {
		final Config conf = new SimpleConfig(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		TaxCycle.setAbvs(this, R.string.def_tax_cycle);
		Sys.defColor = (new TextView(this)).getCurrentTextColor();

		// default, green, red, magenta
		DateUtil.setPalette(new int [] {
				Sys.defColor, 0xff009900, 0xffcc0000, 0xffcc00cc } );

		// -1 turns the fake date off, so today() reads the clock.
		DateUtil.setFakeToday(-1);
		// red alert frame
		mRedAlert = new Ribbon().paper(0xffff0000).pad(2);
		setAlert(false);

		(new File(Res.extDir(this))).mkdirs();
		ZeroConfig.load(this);

		// Expert mode is switched off on every start.
		conf.setBoolean("expertMode", false);
		setTimeZone(this);

		final String PREF_ENUMS[] = {
			"quitMode:" + R.array.quitModeLab,
			"autoCaps:" + R.array.autoCapsLab,
			"markPlace:" + R.array.markPlaceLab,
			"polElixir:" + R.array.polLab,
			"polExport:" + R.array.polLab,
			"taxCycle:" + R.array.taxCycleLab,
			"profitSource:" + R.array.profitSourceLab,
			"leftSlide:" + R.array.slideFunLab,
			"rightSlide:" + R.array.slideFunLab,
			};
		for (String s : PREF_ENUMS) {
			// Each entry is a key and a resource id joined by a colon, the id written in decimal
			// by string concatenation and parsed back here.
			String [] tup = s.split(":");
			Preferences.addToEnums(tup[0], Parse.toInt(tup[1]));
			// make sure preference is valid
			if (!conf.exists(tup[0]))
				conf.setString(tup[0], conf.getString(tup[0]));
		}

		onCreateEdition();
		// Actions are keyed by name; UserAction.run is called with such a key, as onLongClick does
		// with a longTouch setting.
		new UserAction("cfgi") { public void run() { conf_interface(); } };
		new UserAction("cfgp") { public void run() { conf_print(); } };
		new UserAction("quit") { public void run() { FiremkaCommon.this.finish(null); } };
		new UserAction("none") { public void run() { noneToast(); } };
		new UserAction("test") { public void run() {
			new PrinterTest().toPrint(DocWriter.ALL_MEDIA);
		} };
	}

	protected abstract void startSplash();
	protected abstract void onCreateEdition();
	protected abstract void initShortcuts();


	public static void conf_interface() {
		Sys.startPrefs(Sys.info.prefInterfaceId(), getThis());
	}


	public static void conf_print() {
		Sys.startPrefs(Sys.info.prefPrintId(), getThis());
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && Sys.updater != null)
			Sys.updater.viewsAreDrawn();
	}


	@Override
	protected void onActivityResult(int requestCode, int r, Intent data) {
		if (Sys.updater != null) {
			switch (requestCode) {

			case 202:
				// Only on request code 202 and only when a preference changed does the updater
				// reload and refresh its tabs.
				if (Preferences.wasChanged()) {
					Sys.updater.onChange();
					Sys.updater.refreshTabs();
				}
				break;

			default:
			}
		}
	}


	@Override
	protected void onDestroy() {
		if (Sys.updater != null) {
			Sys.updater.cleanup();
			// Cleared so the null checks in onWindowFocusChanged and onActivityResult skip it
			// after destruction.
			Sys.updater = null;
		}
		super.onDestroy();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shortcuts are set up before refreshTabs, which reads the longTouch labels.
		initShortcuts();
		refreshTabs();
	}


	public void refreshTabs() {
		final String [] colr = {
			"cp_doc", "cp_cust", "cp_item", "cp_office" };
		final TabWidget tw = mTabHost.getTabWidget();
		final ConfigReader conf = new SimpleConfig(this);
		final boolean showLongHints = conf.getBoolean("showLongHints");

		// Taken once, before any hint is added, so it counts only the tab's own views; e.g. with 2
		// original children a hint becomes the third and is removed on the next refresh before a
		// new one is added.
		if (mTabChCnt < 0)
			mTabChCnt = ((ViewGroup)tw.getChildTabViewAt(0)).getChildCount();

		for (int i=tw.getTabCount()-1; i>=0; --i) {
			ViewGroup tab = (ViewGroup)tw.getChildTabViewAt(i);
			// The tab index is stored as the tag so onLongClick can pick the longTouch key for
			// that tab.
			tab.setTag(Integer.valueOf(i));
			tab.setOnLongClickListener(this);
			tab.setOnTouchListener(this);
			for (int ct = tab.getChildCount(); ct>mTabChCnt; ct=tab.getChildCount())
				tab.removeViewAt(ct-1);

			// Add text hint.
			if (showLongHints) {
				final String actionKey =
						conf.getString("longTouch" + i);
				final VerticalTextView vtv =
						new VerticalTextView(tab.getContext(), null);
				final String lab = Shortcut.lab(actionKey);

				vtv.setText(lab);
				vtv.setTextColor(0x99ffffcc);

				// Get text size from tab label.
				float textSize = vtv.getTextSize();
				// Uses the size of the last original TextView child, keeping the hint's own size
				// if none is found.
				for (int c = mTabChCnt-1; c >= 0; --c) {
					final View v = tab.getChildAt(c);
					if (v instanceof TextView) {
						final TextView tabLab = (TextView)v;
						textSize = tabLab.getTextSize();
						break;
					}
				}

				vtv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						0.8f * textSize);
				tab.addView(vtv);
			}
			// Colorize tab icon.
			final ImageView iv = (ImageView)tab.getChildAt(0);
			// colr maps tab index to a colour key, and MULTIPLY tints the first child, taken as
			// the icon.
			iv.setColorFilter(conf.getColor(colr[i]), PorterDuff.Mode.MULTIPLY);
		}
	}


	public void setTab(int tab) {
		mTabHost.setCurrentTab(tab);
		Sys.updater.onTabSwitch(tab);
	}


	/**
	 * Untagged views return false so normal long-click handling continues.
	 */
	public boolean onLongClick(View v) {
		Object tag = v.getTag();
		boolean result = true;

		if (tag instanceof Integer) {
			final String action =
					Sys.config.getString("longTouch" + tag);
			longPressed = true;
			UserAction.run(action);
		} else
			result = false;

		return result;
	}


	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (longPressed)
				longPressed = false;
			else
				Sys.updater.onTabClicked(v);
		}
		// Returns false so the event continues to the view's own handling, including long-click
		// detection.
		return false;
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Sys.updater.contextMenu(menu, v, menuInfo);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return Sys.updater.contextSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open drawer is closed and the press is consumed.
			if (Sys.updater.drawerClose())
				return result;

			final int quitMode = Sys.config.getFakeInt("quitMode");

			// With quitMode above 0 a back press is swallowed unless the previous one was within
			// 3000 ms: a first press at time t sets mBackPressedAt to t, and a press at t+1000
			// then falls through to super; mode 2 also shows a toast on the swallowed press.
			if (quitMode > 0) {
				final long now = System.currentTimeMillis();

				if (mBackPressedAt + 3000 < now) {
					if (quitMode == 2)
						Res.toast(R.string.msg_back);

					mBackPressedAt = now;
					return result;
				}
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}


	protected void addTab(String tag, int rclab, int rcicon, int vid) {
		mTabHost.addTab(mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(rclab),
								getResources().getDrawable(rcicon))
				.setContent(vid));
	}


	public void ignore(View v) {}

	public void finish(View v) {
		// Ends the whole process, not only this activity.
		System.exit(0);
	}

	public void noneToast() {
		Res.toast(R.string.msg_noshortcut);
	}


	public void aboutDlg() {
		new AlertDialog.Builder(this)
			.setIcon(Sys.info.bigIconId())
			.setTitle(Res.getAppName())
			.setMessage(Res.string(this, R.string.lab_version)
					+ " " + Res.getVer()
					+ (Res.debugMode() ? "d" : "")
					+ "\n"
					+ Res.string(this, R.string.msg_about))
			.setNegativeButton(R.string.lab_close, Res.IGNORE_CLICK)
			.setPositiveButton(R.string.lab_more,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Res.goWeb(getString(R.string.home_url),
							 R.string.cap_open_with);
				} } )
			.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(Sys.info.optionsMenuId(), menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final int id = item.getItemId();

		// The about entry is handled here; other ids go to the updater, and only ids it declines
		// reach super.
		if (id == Sys.info.aboutMenuId())
			aboutDlg();

		else if (!Sys.updater.moreOptions(id))
			result = super.onOptionsItemSelected(item);

		return result;
	}


	public static void setTimeZone(Context ctx) {
		final Config conf = new SimpleConfig(ctx);

		// A stored tzId wins; otherwise the device default is applied and saved as tzId, and
		// fixDates is set.
		if (conf.exists("tzId")) {
			String tzid = conf.getString("tzId");
			DateUtil.setTimeZone(TimeZone.getTimeZone(tzid));

		} else {
			DateUtil.setTimeZone(TimeZone.getDefault());
			String tzid = DateUtil.getTimeZone().getID();

			conf.setString("tzId", tzid);
			conf.setBoolean("fixDates", true);
		}
	}


	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Preferences pfs = Preferences.getThis();
		Preferences.markAsChanged();
		pfs.setSummary(null, key);

		// termin's summary depends on dp_sprz and manualDate, so it is refreshed with them;
		// manualDate also affects both date summaries.
		if (key.equals("dp_sprz"))
			pfs.setSummary(null, "termin");

		else if (key.equals("manualDate")) {
			pfs.setSummary(null, "dp_wyst");
			pfs.setSummary(null, "dp_sprz");
			pfs.setSummary(null, "termin");

		} else if (key.equals("tzId")) {
			setTimeZone(this);
			// setTimeZone only sets fixDates when no tzId is stored, so it is set here explicitly.
			new SimpleConfig(this).setBoolean("fixDates", true);

		} else if (key.equals("keepScreenOn"))
			lightKeeper();
	}
}

/*
 * Holds process-wide static state: resources, config, the current selection and callback objects.
 * Other code installs these objects and calls them through the nested interfaces. Most object
 * fields start null, so every caller depends on setup having run first. The resource helpers catch
 * any failure, including resources still being null, and return 0, "" or the shared empty array.
 */
package pl.zalmenia.firemka;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.util.HashMap;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Res;
import pl.zalmenia.controls.SlideEdit;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.dbrow.RowSpy;
import pl.zalmenia.preference.Config;
import pl.zalmenia.preference.Preferences;

/**
 * Klasa zawiera różne stałe mniej lub bardziej dowolnego
 * pochodzenia i znaczenia. Także trochę interfejsów używanych
 * do ogłaszania się innym obiektom w programie.
 */
public class Sys implements Const {
	public static final String[] emptyArray = {};
	/**
	 * This map is the last fallback in SimpleConfig's getters; its string values are parsed per
	 * requested type and never written to preferences.
	 */
	public static final HashMap<String,String> defaults = new HashMap<String,String>();
	public static Updater updater = null;
	public static String labSelf;
	public static Integer defColor = null;
	public static long myId = 0;
	public static SlideEdit scanTo = null;
	public static String CUR = "PLN";
	public static RowCreator rowCreator = null;
	public static boolean grossig = false;
	public static Resources resources = null;
	public static Config config = null;
	public static PrintableRowObjectIf mMe = null;
	public static Current current = null;
	public static Cfg[] cfg = null;
	public static Scan scan = null;
	public static Guide guide = null;
	public static boolean isPhone = false;
	public static boolean splashing = false;
	public static Maker maker = null;
	public static Info info = null;
	public static DocTotal docTotal = null;
	
	public static int color( int id ) { try { return resources.getColor(id); } catch (Exception x) { } return 0; }
	public static String string( int id ) { try { return resources.getString(id); } catch (Exception x) { } return ""; }
	public static String[] array( int id ) { try { return resources.getStringArray(id); } catch (Exception x) { return emptyArray; } }
	
	/**
	 * These three capitalization flags are what TextPreference clears before it applies
	 * inputFlags.
	 */
	public static final int inputFlagMask = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
	/**
	 * Only bits inside inputFlagMask are expected here, since TextPreference ORs this value
	 * straight into the input type.
	 */
	public static int inputFlags = 0;
	
	public interface Maker {
		RowObjectIf item( ContentValues cvi );
	}
	
	/**
	 * The layout id and listener go into Preferences' static state before the launch, so
	 * CustomPreferences can pick them up. The result returns to FiremkaCommon.getThis()'s activity
	 * with request code 202.
	 */
	public static void startPrefs( int id, SharedPreferences.OnSharedPreferenceChangeListener listener ) {
		Activity act = FiremkaCommon.getThis();
		Preferences.setRes(id);
		Preferences.setOnChangeListener(listener);
		act.startActivityForResult(new Intent(act, CustomPreferences.class) ,202);
	}
	
	/**
	 * Pokazuje komunikat o braku wymaganego obiektu z tabeli tab.
	 */
	public static boolean req( Context ctx, RowObjectIf rob, String tab ) {
		// A null row shows msg_supply followed by the table name. A non-null row passes an empty
		// message, and the result is whatever Res.showError returns.
		return Res.showError(rob == null
			? Res.string(ctx, pl.zalmenia.firemka.common.R.string.msg_supply) + " " + tab
			: "");
	}
	
	public interface Guide {
		boolean isAllowed();
	}
	
	public interface Cfg {
		void run();
	}
	
	public interface Current {
		public RowObjectIf tdoc();
		public PrintableRowObjectIf customer();
		public RowObjectIf paymet();
		public RowObjectIf item();
		public RowObjectIf doc();
	}
	
	public interface RowCreator {
		void create( final String table, final String code );
	}
	
	public interface Info {
		boolean hasItems( long txdid );
		int prefInterfaceId();
		int prefPrintId();
		String okFields( int n );
		int aboutMenuId();
		int optionsMenuId();
		int bigIconId();
		boolean isLite();
	}
	
	public interface Updater {
		void contextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo );
		boolean contextSelected(MenuItem item);
		void onTabSwitch(int tid);
		void onTabClicked(View v);
		void refreshTabs();
		void viewsAreDrawn();
		boolean drawerClose();
		boolean moreOptions(int mid);
		void cleanup();
		void onChange();
	}
	
	/**
	 * Przegląda wiersze dokumentu, przekazując je obserwatorowi.
	 */
	public interface Scan {
		/**
		 * Util.total passes a RowSpy here and expects its watch method to receive each row of the
		 * document rid.
		 */
		void doc( long rid, RowSpy ps );
	}
	
	/**
	 * Zwraca sumy dokumentu o podanym id.
	 */
	public interface DocTotal {
		Currency[] get( final long lid );
	}
}

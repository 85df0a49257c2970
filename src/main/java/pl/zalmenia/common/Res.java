/*
 * Static helpers shared across the app's screens. init stores a Context, its Resources, the
 * package info and a default EditText's background and text colour in static fields, and most
 * other methods read those fields, so init has to run before them. Methods that go through getAct,
 * such as choice, toast and startChooser, cast the stored Context to Activity, then post to its UI
 * thread or start activities from it. The other groups cover dialogs, share and view intents,
 * preference lookups, unit conversion, layout params and turning resource arrays into maps.
 * multiChoiceDlg keeps its items and checked flags in static fields, which getMultiChoiceCount,
 * isMultiChoiceChecked and getMultiChoiceItem read back.
 */
package pl.zalmenia.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import pl.zalmenia.preference.Config;

public class Res {
    /**
     * Loaded once in init and null if the package lookup fails; getPackageName and getVer then
     * return "?" and getBuild returns 0.
     */
    private static PackageInfo pkgInfo;
    private static String pkgName;

    /**
     * Positive-button listener that does nothing, so the button only dismisses the dialog.
     */
    public final static OnClickListener IGNORE_CLICK= new OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {}
    };
    /**
     * Builds the app's folder on external storage from the last package segment with its first
     * letter capitalised, e.g. "pl.zalmenia.notes" gives ".../Notes/". The result always ends in a
     * slash, so callers append file names directly.
     */
    public static String extDir(Context ctx) {
	String pn= ctx.getPackageName();
	// A null package name falls back to a fixed placeholder segment.
	if (pn==null)
	    pn= "___X";
	else
	    pn= pn.substring(pn.lastIndexOf(".")+1);
	return (ExternalStorage.getPath()+
		"/"+Character.toUpperCase(pn.charAt(0))+pn.substring(1)+"/");
    }

    /**
     * Set by init; getAct casts it to Activity, so methods using getAct need init to have been
     * given an Activity.
     */
    private static Context mCtx= null;
    private static Activity getAct() {
	return (Activity)mCtx;
    }
    public static Context getCtx() {
	return mCtx;
    }
    private static Resources mRes= null;
    private static WifiManager wifi= null;

    private static Config config= null;
    public static void setConfig(Config cfg) {
	config= cfg;
    }
    public static Config getConfig() {
	return config;
    }

    /**
     * Background and text colour of a freshly built EditText, captured in init so callers can read
     * the default look through getStdBackground and getStdTextColor.
     */
    private static Drawable sEdtBgd= null;
    private static int sEdtColor= 0;

    public static Drawable getStdBackground() {
	return sEdtBgd;
    }
    public static int getStdTextColor() {
	return sEdtColor;
    }
    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the activity's window; the flag only has an effect
     * while that window is visible.
     */
    public static void keepScreenOn(Activity activity, boolean on) {
        Window win = activity.getWindow();
        if (on) {
            win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    }

    public static int mm2px(int mm) {
	// applyDimension converts millimetres to pixels for the current display. The result is
	// truncated toward zero.
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, 
					       mRes.getDisplayMetrics());

    }

    /**
     * Averages the horizontal and vertical DPI, e.g. 320.5 and 319.5 give (int)640.0 >> 1 = 320;
     * falls back to 160 if reading the metrics throws.
     */
    public static int getDpi(Activity activity){
	DisplayMetrics metrics = new DisplayMetrics();
	final Display display = activity.getWindowManager().getDefaultDisplay();
	int dpi= 160;
	try {
	    display.getMetrics(metrics);
	    dpi= (int) (metrics.xdpi+metrics.ydpi) >> 1;
	} catch (Exception e) {}
	return dpi;
    }

    /**
     * Uses the system density rather than mRes, so it works before init; e.g. 10 dp at density 1.5
     * gives 15 px, with fractions truncated.
     */
    public static int dpToPx(float dp) {
	return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
 
    /**
     * Inverse of dpToPx without rounding: 15 px at density 1.5 gives 10.0 dp.
     */
    public static float pxToDp(int px) {
	return px / Resources.getSystem().getDisplayMetrics().density;
    }
 
    /**
     * Fills the static context, resources and package name, initialises StdMsg with the matcher,
     * then derives the cached values below.
     */
    public static void init(Context ctx, StdMsg.Matcher matcher) {
	mCtx= ctx;
	mRes= mCtx.getResources();
	pkgName= mCtx.getPackageName();
        StdMsg.init(matcher);
	// A throwaway EditText supplies the platform's default background and text colour.
	EditText tmp= new EditText(getCtx());
	sEdtBgd= tmp.getBackground();
	sEdtColor= tmp.getCurrentTextColor();
	// pluralDays takes the colon-separated parts of the text of StdMsg.Days.
	pluralDays= StdMsg.Days.toString().split(":");
	try {
	    pkgInfo= mCtx.getPackageManager().getPackageInfo(pkgName, 0);
	} catch (Exception e) {
	    pkgInfo= null;
	}
	// Density is built from the stored context cast to Activity.
	mDensity= new Density(getAct());
    }

    /**
     * Turns text into a string safe for file names. Each code point listed in the switch becomes
     * the ASCII letter its case assigns. Then every character other than an ASCII letter, digit,
     * underscore or hyphen becomes a hyphen, e.g. "a b.txt" gives "a-b-txt". The length is kept,
     * since each char maps to exactly one char.
     */
    public static String dryFileName(CharSequence fn) {
	int  len= fn.length();
	
	StringBuilder sb= new StringBuilder();
	char c;
	for (int i=0; i<len; i++) {
	    c= fn.charAt(i);
	    switch(c) {
		case 0x104: c= 'A'; break;
		case 0x105: c= 'a'; break;
		case 0x106: c= 'C'; break;
		case 0x107: c= 'c'; break;
		case 0x118: c= 'E'; break;
		case 0x119: c= 'e'; break;
		case 0x141: c= 'L'; break;
		case 0x142: c= 'l'; break;
		case 0x143: c= 'N'; break;
		case 0x144: c= 'n'; break;
		case 0xd3: c= 'O'; break;
		case 0xf3: c= 'o'; break;
		case 0x15a: c= 'S'; break;
		case 0x15b: c= 's'; break;
		case 0x179: c= 'Z'; break;
		case 0x17a: c= 'z'; break;
		case 0x17b: c= 'Z'; break;
		case 0x17c: c= 'z'; break;
	    }
	    sb.append(c);
	}
	return sb.toString().replaceAll("[^_a-zA-Z0-9-]", "-");
    }

    /**
     * Reads a string from the application's manifest meta-data; returns null when the bundle or
     * key is absent or the lookup throws.
     */
    public static String getMeta(String key) {
	String meta= null;
	try {
	    ApplicationInfo ai= mCtx.getPackageManager().getApplicationInfo(
		getPackageName(), PackageManager.GET_META_DATA);
	    if (ai.metaData!=null)
		meta= ai.metaData.getString(key);
	} catch (Exception e) {}
	return meta;
    }
    /**
     * Falls back to "?" when the package can't be found.
     */
    public static String getAppName() {
	PackageManager pm = mCtx.getPackageManager();
	ApplicationInfo ai = null;
	try {
	    ai= pm.getApplicationInfo(mCtx.getPackageName(), 0);
	} catch (final NameNotFoundException e) {
	}
	return ai!=null?pm.getApplicationLabel(ai).toString():"?";
    }

    /**
     * Converts a "0x"-prefixed hex literal to decimal text, e.g. "0x1F" gives "31", and passes any
     * other string through unchanged. Values above 0x7FFFFFFF make Integer.valueOf throw
     * NumberFormatException.
     */
    private static String hexToDecimal(String s) {
	return s.matches("0x[0-9A-Fa-f]+")?
	    Integer.valueOf(s.substring(2), 16).toString():
	    s;
    }

    public static int[] iarray(Context ctx, int id) {
	return ctx.getResources().getIntArray(id);
    }

    public static String[] array(Context ctx, int id) {
	return ctx.getResources().getStringArray(id);
    }

    public static String string(Context ctx, int id) {
	return ctx.getResources().getString(id);
    }
    /**
     * Capitalises only the first character, e.g. "save file" gives "Save file"; an empty string
     * throws because substring(0, 1) is out of range.
     */
    public static String stringU(Context ctx, int id) {
	String s= string(ctx, id);
	return s.substring(0, 1).toUpperCase()+s.substring(1);
    }

    /**
     * Bounds are set to the drawable's minimum size, so it has a size even when no layout sets its
     * bounds.
     */
    public static Drawable drawable(int id) {
	Drawable drw= mRes.getDrawable(id);
	drw.setBounds(0, 0, drw.getMinimumWidth(), drw.getMinimumHeight());
	return drw;
    }

    public static int color(int id) {
	return mRes.getColor(id);
    }

    public static String getPackageName() {
	return pkgInfo!=null?pkgInfo.packageName:"?";
    }

    public static String getVer() {
	return pkgInfo!=null?pkgInfo.versionName:"?";
    }

    public static int getBuild() {
	return pkgInfo!=null?pkgInfo.versionCode:0;
    }

    /**
     * State of the last multiChoiceDlg; its listener writes each tick into multiChoiceChecks, so
     * the accessors below reflect what the user toggled.
     */
    private static Object[] multiChoiceItems;
    private static String[] multiChoiceLabs;
    private static boolean[] multiChoiceChecks;

    /**
     * Returns -1 until multiChoiceDlg has been called at least once.
     */
    public static int getMultiChoiceCount() {
	return multiChoiceItems==null?-1:multiChoiceItems.length;
    }

    public static boolean isMultiChoiceChecked(int i) {
	return multiChoiceChecks[i];
    }

    public static Object getMultiChoiceItem(int i) {
	return multiChoiceItems[i];
    }

    public static CheckBox cbx() {
	return new CheckBox(mCtx);
    }

    public static TextView narrow(TextView tv) {
	tv.setLayoutParams(new LayoutParams
			   (LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT));
	return tv;
    }

    public static void confirm(String msg) {
	new AlertDialog.Builder(mCtx).setTitle("Uwaga").setMessage(msg).
	    setPositiveButton(android.R.string.ok, IGNORE_CLICK).show();
    }

    public static String getCfgString(String key, String def) {
	return PreferenceManager.getDefaultSharedPreferences(mCtx).
	    getString(key, def);
    }
    public static boolean getCfgBoolean(String key, boolean def) {
	return PreferenceManager.getDefaultSharedPreferences(mCtx).
	    getBoolean(key, def);
    }
    /**
     * For integer settings stored as strings: the default is turned into a string, so a missing
     * key parses back to def.
     */
    public static int getCfgFakeInt(String key, int def) {
	return Parse.toInt(PreferenceManager.getDefaultSharedPreferences(mCtx).
			   getString(key, Integer.toString(def)));
    }
    /**
     * Reads a real int; a value stored under the key as a string makes SharedPreferences throw
     * ClassCastException.
     */
    public static int getCfgInt(String key, int def) {
	return PreferenceManager.getDefaultSharedPreferences(mCtx).
	    getInt(key, def);
    }

    /**
     * Goes through goIntent, so a null or empty URI opens nothing.
     */
    public static void goWeb(String url, int chooserCaption) {
	goIntent(Intent.ACTION_VIEW, Uri.parse(url), chooserCaption);
    }

    public static void dial(String nr, int chooserCaption) {
	goIntent(Intent.ACTION_DIAL, Uri.parse(nr), chooserCaption);
    }

    public static boolean isEmpty(CharSequence str) {
	return str==null || str.length()==0;
    }

    /**
     * Once debugOff sets it, debugMode returns false without checking the manifest flag.
     */
    private static boolean forceNoDebug= false;
    public static void debugOff() {
	forceNoDebug= true;
    }

    /**
     * Picks the argument at position selector, e.g. select(1, "a", "b") gives "b"; a selector out
     * of range throws.
     */
    public static <T> T select(int selector, T... values) {
	return values[selector];
    }

    /**
     * Does nothing for an empty list; otherwise it shows a list dialog on the UI thread, so it may
     * be called from a background thread, and onClick receives the tapped index as which.
     */
    public static void choice(final int titleId,
			      final OnClickListener onClick,
			      final String... items) {
	if (items.length>0)
	    getAct().runOnUiThread(new Runnable() {
		    public void run() {
			new AlertDialog.Builder(mCtx).
			    setTitle(titleId).
			    setItems(items, onClick).
			    show();
		    }
		});
    }

    /**
     * With exactly one item it skips the dialog and calls onClick directly with a null dialog and
     * index 0, so the listener must not use its dialog argument.
     */
    public static void choiceSmart(final int titleId,
				   final OnClickListener onClick,
				   final String... items) {
	if (items.length==1)
	    getAct().runOnUiThread(new Runnable() {
		    public void run() {
			onClick.onClick(null, 0);
		    }
		});
	else
	    choice(titleId, onClick, items);
    }

    public static void clipSet(CharSequence text) {
	ClipboardManager clipboard= (ClipboardManager)
	    mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
	clipboard.setText(text);
    }
    public static CharSequence clipGet() {
	ClipboardManager clipboard= (ClipboardManager)
	    mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
	// Returns an empty string instead of null when the clipboard holds no text.
	return clipboard.hasText()?clipboard.getText():"";
    }

    /**
     * A null onOk falls back to IGNORE_CLICK; onCancel is attached only when given and fires when
     * the dialog is cancelled, for example with the back key.
     */
    public static void confirm(String title, String msg, String ok,
			       OnClickListener onOk,
			       OnCancelListener onCancel) {
	AlertDialog.Builder adb= new AlertDialog.Builder(mCtx).
	    setTitle(title).
	    setMessage(msg).
	    setPositiveButton(ok, onOk==null?IGNORE_CLICK:onOk);
	if (onCancel!=null)
	    adb.setOnCancelListener(onCancel);
	adb.show();
    }

    public static void confirm(Context ctx, int titleId, int msgId, int okId,
			       OnClickListener onOk,
			       OnCancelListener onCancel) {
	confirm(string(ctx, titleId), string(ctx, msgId), string(ctx, okId),
		onOk, onCancel);
    }

    /**
     * Reads the raw resource into a buffer sized by available() and decodes it with the platform
     * default charset; any exception leaves the result as the empty string.
     */
    public static String loadRawTextFile(int resId) {
	String str = "";
	try {
	    InputStream in_s = mRes.openRawResource(resId);
	    byte [] b = new byte[in_s.available()];
	    in_s.read(b);
	    in_s.close();
	    str = new String(b);
	} catch (Exception e) { }
	return str;
    }

    /**
     * True only when the URI is non-empty and at least one activity resolves the action under
     * MATCH_DEFAULT_ONLY, i.e. one a plain startActivity could reach.
     */
    public static boolean hasTarget(Context ctx, String action, Uri uri) {
	return 
	    uri!=null && !uri.equals(Uri.EMPTY) &&
	    ctx.getPackageManager().queryIntentActivities(new Intent(action, uri), 
							  PackageManager.MATCH_DEFAULT_ONLY).size()!=0;
    }

    /**
     * setFlags replaces any flags already on the intent before CLEAR_WHEN_TASK_RESET is added. The
     * chooser is started for a result, so the activity's onActivityResult receives requestCode;
     * the two-argument overload passes 0.
     */
    public static void startChooser(Intent intent, int chooserCaption,
				    final int requestCode) {
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	getAct().startActivityForResult(
	    Intent.createChooser(intent, string(mCtx, chooserCaption)), 
	    requestCode);
    }
    public static void startChooser(Intent intent, int chooserCaption) {
	startChooser(intent, chooserCaption, 0);
    }

    public static void goIntent(String action, Uri uri, int chooserCaption) {
	if (uri!=null && !uri.equals(Uri.EMPTY))
	    startChooser(new Intent(action, uri), chooserCaption);
    }

    /**
     * Builds an ACTION_SEND intent. The subject is always set, as empty text when null, and every
     * other part is added only when non-empty.
     */
    public static void send(CharSequence subj, CharSequence recpt, 
			    CharSequence bcc, CharSequence body,
			    CharSequence file, int chooserCaption) {
	Intent intent= new Intent(Intent.ACTION_SEND);
	
	intent.putExtra(Intent.EXTRA_SUBJECT, subj==null?"":subj);
	if (recpt!=null && recpt.length()>0)
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {recpt.toString()});
	if (bcc!=null && bcc.length()>0)
	    intent.putExtra(Intent.EXTRA_BCC, new String[] {bcc.toString()});
	if (body!=null && body.length()>0)
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	if (file!=null && file.length()>0)
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+extDir(mCtx)+file));
	// Uses plain text only when recipient and bcc are both null; an empty but non-null recipient
	// still selects message/rfc822.
	intent.setType((recpt==null && bcc==null)?"text/plain":"message/rfc822");
	
	startChooser(intent, chooserCaption);
    }

    /**
     * Copies into an array of the new length: shorter lengths truncate and longer ones pad with
     * null, e.g. {"a","b"} to 3 gives {"a","b",null}.
     */
    public static String[] copyOf(String[] array, int newLength) {
	String[] newArray= new String[newLength];
	
	int length= array.length;
	for (int i= 0; i < newLength; i++)
	    newArray[i]= (i < length) ? array[i] : null;
	return newArray;
    }

    /**
     * Lists the files in extDir whose names end with one of the extensions, adding a leading dot
     * where it is missing ("txt" becomes ".txt"). Directories are skipped and the result is sorted
     * case-insensitively. With no extensions nothing matches.
     */
    public static String[] fileList(Context ctx, final String... ext) {
	final String[] extList= new String[ext!=null?ext.length:0];
	for (int i= 0; i < extList.length; i++)
	    extList[i]= ext[i].charAt(0)=='.'?ext[i]:"."+ext[i];

	File path= new File(extDir(ctx));
	String[] ss= null;
	if (path.exists()) {
	    FilenameFilter filter= new FilenameFilter() {
		    public boolean accept(File dir, String filename) {
			File sel= new File(dir, filename);
			if (!sel.isDirectory())
			    for (int i= 0; i < extList.length; i++)
				if (filename.endsWith(extList[i]))
				    return true;
			return false;
		    }
		};
	    // list() returns null on I/O error, which is taken as no files.
	    ss= path.list(filter);
	}
	// A missing folder or a failed listing both end as an empty array rather than null.
	if (ss==null)
	    ss= new String[0];
	Arrays.sort(ss, String.CASE_INSENSITIVE_ORDER);
	return ss;
    }
    public static Spinner spinner(String... items) {
	Spinner spn= new Spinner(mCtx);
	
	spn.setAdapter( new ArrayAdapter<String>( mCtx, 
						  android.R.layout.simple_list_item_1,
						  items));
	return spn;
    }

    /**
     * Fetched on the first call and cached for later calls.
     */
    public static WifiManager getWifiManager() {
	if (wifi==null)
	    wifi= (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
	return wifi;
    }

    public static Dialog confirmDlg(int titleId, int msgId, int okId) {
	return new AlertDialog.Builder(mCtx).setTitle(titleId).
	    setMessage(msgId).
	    setPositiveButton(okId, IGNORE_CLICK).create();
    }

    /**
     * Publishes the items, labels taken from toString and the initial ticks to the static fields.
     * Missing entries in checked default to false, e.g. 3 items with checked {true} tick only the
     * first. Because the state is static, building a second such dialog replaces the first one's
     * state.
     */
    public static Dialog multiChoiceDlg(int titleId,
					Object[] items,
					int okLabId, OnClickListener onOk,
					boolean... checked) {
	final int count= items.length;
	multiChoiceItems= items;
	multiChoiceLabs= new String[count];
	multiChoiceChecks= new boolean[count];
	for (int i= 0; i < count; i++) {
	    multiChoiceLabs[i]= items[i].toString();
	    multiChoiceChecks[i]= checked.length>i ? checked[i] : false;
	}
        return new AlertDialog.Builder(mCtx).setTitle(titleId).
            setMultiChoiceItems(multiChoiceLabs,
				multiChoiceChecks,
                                new DialogInterface.
				OnMultiChoiceClickListener() {
				    public void onClick(DialogInterface dlg,
							int idx,
							boolean chk) {
					// Keeps the static array in step with each box the user toggles.
					multiChoiceChecks[idx]= chk;
				    }
				}).
            setPositiveButton(okLabId, onOk).
            create();
    }

    /**
     * Pairs two parallel string arrays by index. The loop runs from the end, so with duplicate
     * keys the lowest index wins. The values array must be at least as long as the keys array.
     */
    public static HashMap<String, String> map(Context ctx, 
					      int idKeys, int idValues) {
	HashMap<String, String> map = new HashMap<String, String>();
	String[] sKeys = array(ctx, idKeys);
	String[] sValues = array(ctx, idValues);
	for (int i = sKeys.length - 1; i >= 0; i--)
	    map.put(sKeys[i], sValues[i]);
	return map;
    }
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, String> imap(Context ctx, int id_val, int id_lab) {
	HashMap<Integer, String> map = new HashMap<Integer, String>();
	int[] sVal = iarray(ctx, id_val);
	String[] sLab = array(ctx, id_lab);
	for (int i = sVal.length - 1; i >= 0; i--)
	    map.put(sVal[i], sLab[i]);
	return map;
    }
    /**
     * Each entry is "key:value" split at the first colon only, so values may contain colons, and
     * hex values are converted, e.g. "mask:0xFF" maps mask to "255". An entry without a colon
     * throws, and later duplicates overwrite earlier ones.
     */
    public static HashMap<String, String> map(Context ctx, int id_map) { 
	HashMap<String, String> map= new HashMap<String, String>();
	String[] ss= array(ctx, id_map);
	for (String s: ss) {
	    String[] tup= s.split(":", 2);
	    map.put(tup[0], hexToDecimal(tup[1]));
	}
	return map;
    }

    /**
     * Children of a TableLayout need TableLayout.LayoutParams, so a TableRow gets those and other
     * views get plain ViewGroup params.
     */
    public static void setWide(View v) {
	if (v instanceof TableRow)
	    v.setLayoutParams(new TableLayout.LayoutParams
			      (TableLayout.LayoutParams.MATCH_PARENT,
			       TableLayout.LayoutParams.WRAP_CONTENT));
	else
	    v.setLayoutParams(new ViewGroup.LayoutParams
			      (ViewGroup.LayoutParams.MATCH_PARENT,
			       ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    public static void setNarrow(View v) {
	if (v instanceof TableRow)
	    v.setLayoutParams(new TableLayout.LayoutParams
			      (TableLayout.LayoutParams.WRAP_CONTENT,
			       TableLayout.LayoutParams.WRAP_CONTENT));
	else
	    v.setLayoutParams(new ViewGroup.LayoutParams
			      (ViewGroup.LayoutParams.WRAP_CONTENT,
			       ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    public static void setTall(View v) {
	if (v instanceof TableRow)
	    v.setLayoutParams(new TableLayout.LayoutParams
			      (TableLayout.LayoutParams.WRAP_CONTENT,
			       TableLayout.LayoutParams.MATCH_PARENT));
	else
	    v.setLayoutParams(new ViewGroup.LayoutParams
			      (ViewGroup.LayoutParams.WRAP_CONTENT,
			       ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Tiles the bitmap in both directions. A ListView's cache colour hint is set to 0 so that its
     * scrolling cache doesn't paint a solid colour over the tiled background.
     */
    public static void setTileBkg(View v, int id) {
	BitmapDrawable bm= new BitmapDrawable(mRes, BitmapFactory.decodeResource(mRes, id));
	bm.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	v.setBackgroundDrawable(bm);
	if (v instanceof ListView)
	    ((ListView) v).setCacheColorHint(0);
    }

    /**
     * Padding values repeat like a shorthand: (4) pads every side by 4, (4, 8) gives left and
     * right 4 and top and bottom 8, and four values are left, top, right, bottom.
     */
    public static ImageView getImage(int id, int ... pad) {
	int pcnt= pad.length;
	ImageView img= new ImageView(mCtx);
	if (pcnt>0) {
	    int l= pad[0], 
		t= pcnt>1?pad[1]:l, 
		r= pcnt>2?pad[2]:l, 
		b= pcnt>3?pad[3]:t;
	    img.setPadding(l, t, r, b);
	}
	img.setImageBitmap(BitmapFactory.decodeResource(mRes, id));
	return img;
    }

    /**
     * Null or empty messages are dropped; the toast is posted to the UI thread, so callers on any
     * thread can use it.
     */
    private static void toast(final String msg, final boolean longer) {
	if (msg!=null && msg.length()>0)
	    getAct().runOnUiThread(new Runnable() {
		    public void run() {
			Toast.makeText(mCtx, msg, 
				       longer?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).
			    show();
		    }
		});
    }
    public static void toast(final String msg) {
	if (msg!=null && msg.length()>0)
	    toast(msg, false);
    }
    /**
     * The resource variants go straight to the private overload, which still drops an empty
     * string.
     */
    public static void toast(int res) {
	toast(string(mCtx, res), false);
    }
    public static void toastLong(final String msg) {
	if (msg!=null && msg.length()>0)
	    toast(msg, true);
    }
    public static void toastLong(int res) {
	toast(string(mCtx, res), true);
    }
    /**
     * Shows the exception's class name and message as a long toast.
     */
    public static void showException(Exception e) {
	toast(e.toString(), true);
    }
    /**
     * Returns true only when a non-empty message was toasted.
     */
    public static boolean showError(String err) {
	boolean shown;
	if (isEmpty(err))
	    shown= false;
	else {
	    toastLong(err);
	    shown= true;
	}
	return shown;
    }

    /**
     * Linear search for the first item starting with the prefix, e.g. {"ab","bc"} with "b" gives
     * 1; returns -1 when none match, and an empty prefix matches index 0.
     */
    public static int whichStartsWith(final String[] items, final String pfx) {
	int n= items.length;
	int i;
	for (i= 0; i<n; i++)
	    if (items[i].startsWith(pfx))
		break;
	return i<n?i:-1;
    }    

    /**
     * Reads FLAG_DEBUGGABLE from the installed application info unless debugOff was called; a
     * failed lookup counts as not debuggable.
     */
    public static boolean debugMode() {
	if (!forceNoDebug) {
	    PackageManager pm = mCtx.getPackageManager();
	    try {
		ApplicationInfo appinfo = pm.
		    getApplicationInfo(mCtx.getPackageName(), 0);
		return ((appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	    } catch (NameNotFoundException e) {
	    }
	}
	return false;
    }

    /**
     * Calls Configuration.isLayoutSizeAtLeast through reflection for the XLARGE size class; below
     * Honeycomb, or if the call fails, it reports false.
     */
    public static boolean isTablet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Configuration con = mRes.getConfiguration();

            try {
                Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                return (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            } catch (Exception x) {
                return false;
            }

        }
        return false;
    }
    /**
     * Three empty strings until init replaces them with the parts of StdMsg.Days.
     */
    public static String[] pluralDays= { "", "", ""};

    /**
     * Created in init from the stored context cast to Activity.
     */
    public static Density mDensity= null;
}

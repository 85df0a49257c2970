package pl.zalmenia.firemka.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.zalmenia.firemka.CustomPreferences;

/**
 * Test helper: starts Firemka and drives it as a person does, by taps, dialogs and the back key.
 */
class Phone {

	static Firemka start() {
		// Mounted storage lets the app write its folder. The inline executor runs AsyncTask work
		// at once in the calling thread.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Firemka act = Robolectric.buildActivity(Firemka.class).setup().get();
		idle();
		return act;
	}

	static void idle() {
		// Runs posted messages so dialogs and results settle before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View tab(Firemka act, int i) {
		return act.getTabHost().getTabWidget().getChildTabViewAt(i);
	}

	static void tapTab(Firemka act, int i) {
		View v = tab(act, i);
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at one point count as a tap, not a long touch.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/** Opens the settings screen that the app has just asked for. */
	static CustomPreferences prefs(Activity act) {
		// Takes the next pending request, so the app must have asked for a settings screen first.
		Intent intent = shadowOf(act).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CustomPreferences.class, intent).setup().get();
	}

	/** A tap on the setting, new text typed into its dialog, OK. */
	static void type(CustomPreferences prefs, String key, String text) {
		tapSetting(prefs, key);
		editor().setText(text);
		ok();
	}

	/** The text field of the dialog on top. */
	static EditText editor() {
		// Takes the first EditText in depth-first order.
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
	}

	/**
	 * Depth-first, the view itself first; gives null if none matches.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A tap on a list setting and on one of its entries. */
	static void choose(CustomPreferences prefs, String key, int entry) {
		tapSetting(prefs, key);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
		idle();
	}

	@SuppressWarnings("deprecation")
	static void tapSetting(CustomPreferences prefs, String key) {
		PreferenceScreen screen = prefs.getPreferenceScreen();
		int pos = -1;
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			if (screen.getPreference(i).getKey().equals(key))
				pos = i;
		// The index is used as the list position, which holds only while the screen is a flat
		// list.
		screen.onItemClick(prefs.getListView(), null, pos, pos);
		idle();
	}

	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Leaves the settings screen; the main window gets its result. */
	static void back(Firemka act, CustomPreferences prefs) {
		prefs.finish();
		// Delivers RESULT_OK with the settings intent, as if the screen had closed by itself.
		shadowOf((Activity) act).receiveResult(prefs.getIntent(), Activity.RESULT_OK, null);
		idle();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}

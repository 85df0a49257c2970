/*
 * Reads an activity's screen density scale factor once, when the object is built.
 */
package pl.zalmenia.common;

import android.app.Activity;

/**
 * Gęstość ekranu aktywności.
 */
public class Density {

	public final float density;

	public Density(Activity act) {
		density = act.getResources().getDisplayMetrics().density;
	}
}

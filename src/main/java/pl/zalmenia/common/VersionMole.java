/*
 * Declares a package-private static method that takes an Activity and has an empty body.
 */
package pl.zalmenia.common;

import android.app.Activity;

public class VersionMole
{
	static void refreshActionBarMenu (Activity activity ) {
	}
}

/*
 * Receives a row's ContentValues; watch answers MORE (false) or DONE (true).
 */
package pl.zalmenia.dbrow;

import android.content.ContentValues;

public interface RowSpy {
	final static boolean
		MORE = false, DONE = true;
	boolean watch(ContentValues cv);
}

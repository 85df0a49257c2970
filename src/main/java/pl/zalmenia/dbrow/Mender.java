/*
 * Hook that a Field keeps twice, as mender and automender, acting on views.
 */
package pl.zalmenia.dbrow;

import android.view.View;

public interface Mender {
	boolean mend(View view, boolean automated);
	String hint(View view);
}

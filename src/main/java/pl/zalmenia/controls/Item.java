/*
 * Horizontal row with side padding of Res.dpToPx(4), none above or below, that carries one
 * arbitrary object callers set and read back.
 */
package pl.zalmenia.controls;

import android.content.Context;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

class Item extends LinearLayout {

	private Object mData = null;
	
	public Item(Context context) {
		super(context);
		init();
	}

	private void init() {
		int p = Res.dpToPx(4);
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(p, 0, p, 0);
	}
	
	public Object getData() {
		return mData;
	}
	
	public void setData(Object data) {
		mData = data; 
	}
	
}

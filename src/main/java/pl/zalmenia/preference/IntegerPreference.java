/*
 * Edits an integer setting in a dialog holding a numeric text field. Opening the dialog loads the
 * stored value into the field, and the positive button parses, stores and reports it.
 */
package pl.zalmenia.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import pl.zalmenia.common.Res;
import pl.zalmenia.common.StdMsg;

/**
 * <p>A preference for entering integer values.</p>
 *
 */
public class IntegerPreference extends DialogPreference {
	private EditText mEdit;

	private int mValue;

	public IntegerPreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setPersistent(true);
	}

	public IntegerPreference(Context ctx, AttributeSet attrs, int defrStyle) {
		super(ctx, attrs, defrStyle);
		setPersistent(true);
	}

	@Override
	protected View onCreateDialogView() {
		mEdit = new EditText(getContext());
		mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Reloaded on each opening, using the config's int for this key as the default when
		// nothing is stored yet.
		mValue = getPersistedInt(Res.getConfig().getInt(getKey()));
		mEdit.setText(Integer.toString(mValue));
		return mEdit;
	}

	@Override
	protected void onDialogClosed(boolean pos) {
		super.onDialogClosed(pos);
		if (pos) {
			String quantity = mEdit.getText().toString();
			try {
				mValue = Integer.parseInt(quantity);
			} catch (Exception e) {
				Res.toast(StdMsg.BadInt.toString());
			}
			persistInt(mValue);
			// Listeners receive the value as a String.
			callChangeListener(String.valueOf(mValue));
		}
	}
}

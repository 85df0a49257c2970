/*
 * Makes an edit-text preference whose plain text fields get their capitalization flags from
 * Sys.inputFlags. Each of the three constructors runs fixFlags after the superclass has set up the
 * EditText.
 */
package pl.zalmenia.firemka;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Preferencja typu Edytor z flagami wprowadzania z Sys.inputFlags.
 */
public class TextPreference extends EditTextPreference {
	
	private void fixFlags() {
		EditText edt = getEditText();
		// Clearing the masked cap flags first means XML-given capitalization is replaced, not
		// merged.
		int inputType = edt.getInputType() & ~Sys.inputFlagMask;
		// tylko zwykłe pole tekstowe
		if ( (inputType&0xFFFF) == InputType.TYPE_CLASS_TEXT ) {
			// The low 16 bits must equal TYPE_CLASS_TEXT alone, so a password or email variation,
			// or the auto-correct flag, leaves the field untouched.
			edt.setInputType(inputType|Sys.inputFlags);
		}
	}
	
	public TextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fixFlags();
	}
	
	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		fixFlags();
	}
	
	public TextPreference(Context context) {
		super(context);
		fixFlags();
	}
}

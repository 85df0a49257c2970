/*
 * Edits a float setting in a dialog holding a signed decimal number field. The field is filled
 * from the persisted value, with the config value under the same key as the default. On OK the
 * text is parsed with Float.parseFloat, persisted, and sent to the change listener as a string.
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

public class FloatPreference extends DialogPreference {
	public FloatPreference( Context context, AttributeSet attrs ){
		super( context, attrs );
		setPersistent( true );
	}
	public FloatPreference( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		setPersistent( true );
	}

	private EditText mEdit;
	private float mValue;

	@Override
	protected View onCreateDialogView() {
		mEdit = new EditText( getContext() );
		mEdit.setInputType( InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED );
		mValue = getPersistedFloat( Res.getConfig().getFloat( getKey() ) );
		// Float.toString may show large or tiny numbers in exponent form, which Float.parseFloat
		// reads back.
		mEdit.setText( Float.toString( mValue ) );
		return mEdit;
	}

	@Override
	protected void onDialogClosed( boolean positiveResult ) {
		super.onDialogClosed( positiveResult );
		if ( positiveResult ) {
			try {
				// On a parse failure, such as an empty field, a toast is shown and mValue keeps
				// the value loaded when the dialog opened, which is then persisted again.
				mValue = Float.parseFloat( mEdit.getText().toString() );
			} catch ( Exception e ) {
				Res.toast( StdMsg.BadFloat.toString() );
			}
			persistFloat( mValue );
			callChangeListener( String.valueOf( mValue ) );
		}
	}
}

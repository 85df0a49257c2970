/*
 * Edits a money amount stored as a long, in a dialog holding a signed decimal text field. The
 * field is filled from the persisted value, formatted by Currency.Formater, with the config value
 * under the same key as the default. On OK the text is parsed back into a raw value through
 * Currency, then persisted and passed to the change listener as formatted text.
 */
package pl.zalmenia.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DecimalPlacesFilter;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.StdMsg;

public class CurrencyPreference extends DialogPreference {
	public CurrencyPreference( Context context, AttributeSet attrs ){
		super( context, attrs );
		setPersistent( true );
	}
	public CurrencyPreference( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		setPersistent( true );
	}

	private EditText mEdit;
	private long mValue;

	@Override
	protected View onCreateDialogView() {
		mEdit = new EditText( getContext() );
		mEdit.setInputType( InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED );
		mEdit.setFilters( new InputFilter[] { new DecimalPlacesFilter( 2 ) });
		mValue = getPersistedLong( Res.getConfig().getLong( getKey() ) );
		mEdit.setText( new Currency.Formater().dotFormat( mValue ).toString() );
		return mEdit;
	}

	@Override
	protected void onDialogClosed( boolean positiveResult ) {
		super.onDialogClosed( positiveResult );
		if ( positiveResult ) {
			try {
				// If parsing throws, a toast is shown and mValue keeps the amount loaded when the
				// dialog opened, which is then persisted again.
				mValue = new Currency( mEdit.getText().toString() ).trim().rawValue();
			} catch (Exception e) {
				Res.toast( StdMsg.BadFloat.toString() );
			}
			persistLong( mValue );
			// The listener receives the formatted string, not the long.
			callChangeListener( new Currency.Formater().dotFormat( mValue ).toString() );
		}
	}
}

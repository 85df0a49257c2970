/*
 * Lets the user pick a date in a dialog and stores it as a long. Each date change is passed on to
 * the BetterDatePicker and converted into mDate through DateUtil. On OK, mDate is persisted when
 * the preference is persistent and is sent to the change listener as a decimal string.
 */
package pl.zalmenia.preference;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import pl.zalmenia.common.BetterDatePicker;
import pl.zalmenia.common.DateUtil;

public class DatePickerPreference extends DialogPreference implements DatePicker.OnDateChangedListener,  DatePickerDialog.OnDateSetListener {

	private long mDate;

	@Override
	protected View onCreateDialogView() {
		BetterDatePicker picker = new BetterDatePicker( getContext() );
		// The persisted value is not read here; the picker always opens on DateUtil.today().
		mDate = DateUtil.today();
		int ymd[] = DateUtil.toYMD( mDate );
		picker.init( ymd[0], ymd[1], ymd[2], this );
		return picker;
	}

	public void onDateChanged( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
		BetterDatePicker bp = (BetterDatePicker) view;
		// The picker's own handler runs before the new date is recorded.
		bp.onDateChanged( view, year, monthOfYear, dayOfMonth );
		mDate = DateUtil.toLong(year, monthOfYear, dayOfMonth );
	}
	/**
	 * Uses the same path as onDateChanged, so both callbacks update mDate.
	 */
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ){
		onDateChanged( view, year, monthOfYear, dayOfMonth );
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed( positiveResult );
		if ( positiveResult ) {
			if ( isPersistent() ) {
				persistLong( mDate );
			}
			callChangeListener( String.valueOf( mDate ) );
		}
	}

	public DatePickerPreference( Context context, AttributeSet attrs ){
		super( context, attrs );
		setPersistent( true );
	}
	public DatePickerPreference( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		setPersistent( true );
	}

	@Override 
	public void onClick( DialogInterface dialog, int which ){
		// A field still being edited loses focus before the base handler closes the dialog and
		// onDialogClosed persists mDate.
		Dialog dlg = super.getDialog();
		if ( dlg != null ){
			View view = dlg.getCurrentFocus();
			if ( view != null ){
				view.clearFocus();
			}
		}
		super.onClick( dialog, which );
	}

}

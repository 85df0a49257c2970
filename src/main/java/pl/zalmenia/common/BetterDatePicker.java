/*
 * Date picker that can act as its own date listener, recolouring its background from the selected
 * date; init also reports the starting date to the listener straight away.
 */
package pl.zalmenia.common;

import android.content.Context;
import android.widget.DatePicker;

public class BetterDatePicker extends DatePicker implements DatePicker.OnDateChangedListener {

	public BetterDatePicker(Context context) {
		super(context);
	}

	@Override
	public void init(int year, int monthOfYear, int dayOfMonth,
			OnDateChangedListener onDateChangedListener) {
		super.init(year, monthOfYear, dayOfMonth, onDateChangedListener);

		if (onDateChangedListener != null)
			onDateChangedListener.onDateChanged(this, year, monthOfYear,
					dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The background comes from DateUtil for the date packed into a long, and is applied to
		// the view that reported the change.
		view.setBackgroundDrawable(DateUtil.getDrawable(DateUtil.toLong(year,
				monthOfYear, dayOfMonth), null));
	}
}

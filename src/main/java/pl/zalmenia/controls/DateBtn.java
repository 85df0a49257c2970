package pl.zalmenia.controls;

import android.view.View;
import android.widget.Button;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;

/** Display date button that opens date picker on press when enabled. */

public class DateBtn extends Button implements View.OnClickListener, DateUtil.OnDateChangeListener {

	private OnChangeListener mListener;
	private int[] mPalette;
	
	/** Blind date setter. */
	
	public DateBtn set(long date) {
		// The date lives only in the button text; get() parses it back, so format and parse must
		// stay in step.
		setText(DateUtil.format(date));
		if (DateUtil.hasPalette()) setTextColor(DateUtil.getColor(date));
		return this; 
	}
	
	/** Parse out set date from button text. */
	
	public long get() {
		return DateUtil.toLong(getText().toString());
	}
	
	public DateBtn enable(boolean onOff) {
		setEnabled(onOff);
		return this;
	}
	
	/** Set date colors palette after date button creation.*/
	
	public DateBtn palette(int[] theColors) {
		mPalette = theColors;
		return this;
	}
	
	
	/** Initialize date button with today's date set. */
	
	public DateBtn() {
		super(Res.getCtx());
		mListener = null;
		mPalette = null;
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Medium);
		set (DateUtil.today());
		setOnClickListener(this);
	}
	
	/**
	 * Register listener on date change. When a date is changed by user, the onChange()
	 * method of \a echo is immediately called.
	 */
	
	public void setOnChangeListener(OnChangeListener echo) {
		mListener = echo;
	}
	
	@Override
	public void onClick(View view) { 
		// The picker starts from the shown date and reports back through onDateChanged.
		DateUtil.pickDate(get(), true, this, mPalette);
	}

	@Override
	public void onDateChanged(long newDate) {
		set(newDate);
		// trigger optional user callback
		if (mListener != null) { 
			mListener.onChange(this);
		}
	}
	
	public interface OnChangeListener {
		void onChange(DateBtn dateBtn);
	}

}

/*
 * Checkbox built on the shared context from Res, with setters that return the same box so
 * creation, label, state and placement chain into one expression.
 */
package pl.zalmenia.controls;

import android.view.ViewGroup;
import android.widget.CheckBox;

import pl.zalmenia.common.Res;

public class Check extends CheckBox {

	public Check bind(ViewGroup form) {
		form.addView(this);
		return this;
	}
	
	public Check bind(ViewGroup form, int pos) {
		form.addView(this, pos);
		return this;
	}
	
	public Check() {
		super(Res.getCtx());
	}
	
	public Check(int caption) {
		this();
		setText(caption);
	}
	
	public Check(CharSequence text) {
		this();
		setText(text);
	}
	
	public Check set(boolean value) {
		setChecked(value);
		return this;
	}
	
	/**
	 * Shorthand that checks the box; unchecking needs set(false).
	 */
	public Check set() {
		return set(true);
	}
	
	public Check say(int id) {
		setText(id);
		return this;
	}
	
	public Check say(CharSequence text) {
		setText(text);
		return this;
	}
	
}

/*
 * Single-line text field on the shared context from Res, with chained setters for padding, text
 * size, hint, text, password entry and full-width layout.
 */
package pl.zalmenia.controls;

import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

public class Edt extends EditText {
	
	public Edt bind(ViewGroup form) {
		form.addView(this);
		return this;
	}
	
	public Edt bind(ViewGroup form, int pos) {
		form.addView(this, pos);
		return this;
	}

	/**
	 * p is Res.dpToPx(100) and each side becomes value * p / 100; if p is 150, left 3 gives 450 /
	 * 100 = 4 after integer division.
	 */
	public Edt pad(int left, int top, int right, int bottom) {
		int p = Res.dpToPx(100);
		setPadding(left * p / 100, top * p / 100, right * p / 100, bottom * p / 100);
		return this;
	}

	public Edt pad(int horizontal, int vertical) {
		int hpadding = Res.dpToPx(horizontal);
		int vpadding = Res.dpToPx(vertical);
		setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Edt pad(int padding) {
		int p = Res.dpToPx(padding);
		setPadding(p, p, p, p);
		return this;
	}

	public Edt() {
		super(Res.getCtx());
		// single line text shown as a visible password
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		setMaxLines(1);
	}
	
	public Edt(int idLab) {
		this();
		setText(idLab);
	}
	
	/**
	 * Calls the superclass directly, so unlike the other constructors it keeps the default input
	 * type and line limit.
	 */
	public Edt(CharSequence str) {
		super(Res.getCtx());
		setText(str);
	}
	
	public Edt id(int id) {
		setId(id);
		return this;
	}
	
	public Edt large() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Large);
		return this;
	}
	
	public Edt medium() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Medium);
		return this;
	}
	
	public Edt small() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Small);
		return this;
	}
	
	public Edt size(float size) {
		setTextSize(size);
		return this;
	}
	
	public Edt hint(int lab) {
		setHint(lab);
		return this;
	}
	
	public Edt hint(String str) {
		setHint(str);
		return this;
	}
	
	public Edt say(int lab) {
		setText(lab);
		return this;
	}
	
	public Edt say(CharSequence str) {
		setText(str);
		return this;
	}
	
	/**
	 * Replaces the whole input type, masking entry; the one-line limit set in the constructor
	 * stays.
	 */
	public Edt passwd() {
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return this;
	}
	
	public Edt select() {
		setSelectAllOnFocus(true);
		return this;
	}
	
	/**
	 * Replaces any existing layout params; weight 1 makes the field take the leftover width of a
	 * horizontal LinearLayout parent.
	 */
	public Edt wide() {
		setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1f
			)
		);
		return this;
	}
	
}

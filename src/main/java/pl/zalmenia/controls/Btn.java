/*
 * Button whose configuration methods each apply one setting and return the same button, so
 * creation, text, style and placement chain into one expression. Each constructor takes the shared
 * context from Res and starts at medium text appearance.
 */
package pl.zalmenia.controls;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.zalmenia.common.Res;

/** Sizable button wrapper. */

public class Btn extends Button {

	public Btn bind(ViewGroup form) {
		form.addView(this);
		return this;
	}
	
	public Btn bind(ViewGroup form, int pos) {
		form.addView(this, pos);
		return this;
	}
	
	public Btn() {
		super(Res.getCtx());
		setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
	}
	
	public Btn(String lab) {
		this();
		say(lab);
	}
	
	public Btn(int labId) {
		this();
		say(labId);
	}
	
	public Btn bold() {
		setTypeface(null, Typeface.BOLD);
		return this;
	}
	
	public Btn id(int id) {
		setId(id);
		return this;
	}
	
	public Btn enable(boolean onOff) {
		setEnabled(onOff);
		return this;
	}
	
	public Btn click(View.OnClickListener clicker) {
		setOnClickListener(clicker);
		return this;
	}

	public Btn say(int lab) {
		setText(lab);
		return this;
	}
	
	public Btn say(String lab) {
		setText(lab);
		return this;
	}
	
	public Btn tint(int color) {
		setTextColor(color);
		return this;
	}
	
	/**
	 * Applying an appearance style resets the text size, so call size() after large(), medium() or
	 * small().
	 */
	public Btn large() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Large);
		return this;
	}
	
	public Btn medium() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Medium);
		return this;
	}
	
	public Btn small() {
		setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Small);
		return this;
	}
	
	public Btn size(float size) {
		setTextSize(size);
		return this;
	}
	
	/**
	 * Replaces the whole gravity with horizontal centering only, so no vertical centering flag is
	 * kept.
	 */
	public Btn center() {
		setGravity(Gravity.CENTER_HORIZONTAL);
		return this;
	}
	
	public Btn left() {
		setGravity(Gravity.LEFT);
		return this;
	}
	
	public Btn right() {
		setGravity(Gravity.RIGHT);
		return this;
	}
	
}

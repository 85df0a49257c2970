/*
 * Wraps a TextView in chainable setters: each one changes the view and returns the same Lab, so
 * text, color, size, alignment, padding, id and parent can all be set in one expression. Every
 * instance is created on the context from Res.getCtx().
 */
package pl.zalmenia.controls;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.zalmenia.common.Res;

public class Lab extends TextView
{
	public Lab()
	{
		super(Res.getCtx());
	}

	public Lab(String lbl)
	{
		this();
		say(lbl);
	}

	public Lab(int id)
	{
		this();
		say(id);
	}

	/**
	 * Treats the argument as a string resource id, which setText resolves; the Lab(int)
	 * constructor goes through here.
	 */
	public Lab say(int sid)
	{
		setText(sid);
		return this;
	}

	public Lab say(String msg)
	{
		setText(msg);
		return this;
	}

	public Lab tint(int color)
	{
		this.setTextColor(color);
		return this;
	}

	public Lab paper(int color)
	{
		this.setBackgroundColor(color);
		return this;
	}

	public Lab large()
	{
		this.setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Large);
		return this;
	}

	public Lab medium()
	{
		this.setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Medium);
		return this;
	}

	public Lab small()
	{
		this.setTextAppearance(Res.getCtx(), android.R.style.TextAppearance_Small);
		return this;
	}

	public Lab size(float sp)
	{
		this.setTextSize(sp);
		return this;
	}

	/**
	 * Sets only horizontal gravity, replacing any vertical gravity set earlier.
	 */
	public Lab center()
	{
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		return this;
	}

	public Lab right()
	{
		this.setGravity(Gravity.RIGHT);
		return this;
	}
	
	public Lab left()
	{
		this.setGravity(Gravity.LEFT);
		return this;
	}
	
	/**
	 * Converts dp to pixels through one shared factor: quant is the pixel size of 100 dp, so if it
	 * is 150, a side of 3 becomes 3*150/100 = 4 after integer truncation.
	 */
	public Lab pad(int l,int t,int r,int b)
	{
		int quant = Res.dpToPx(100.0F);
		this.setPadding(l*quant/100, t*quant/100, r*quant/100, b*quant/100);
		return this;
	}

	public Lab pad(int lr,int tb)
	{
		int hpadding = Res.dpToPx(lr),vpadding = Res.dpToPx(tb);
		this.setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Lab pad(int lrtb)
	{
		int val = Res.dpToPx(lrtb);
		this.setPadding(val, val, val, val);
		return this;
	}

	/**
	 * A null family with BOLD lets TextView pick the default typeface in bold style.
	 */
	public Lab bold()
	{
		setTypeface(null,Typeface.BOLD);
		return this;
	}

	public Lab bind(ViewGroup grp)
	{
		grp.addView(this);
		return this;
	}

	/**
	 * pos is the child index in grp, as ViewGroup.addView takes it.
	 */
	public Lab bind(ViewGroup grp,int pos)
	{
		grp.addView(this,pos);
		return this;
	}

	public Lab id(int id)
	{
		setId(id);
		return this;
	}


}

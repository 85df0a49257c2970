/*
 * Wraps an ImageView, optionally showing a drawable resource, with chainable dp padding setters
 * and helpers that add it to a parent.
 */
package pl.zalmenia.controls;

import android.view.ViewGroup;
import android.widget.ImageView;

import pl.zalmenia.common.Res;

public class Pic extends ImageView
{
	
	public Pic()
	{
		super(Res.getCtx());
	}

	public Pic(int picId)
	{
		this();
		setImageResource(picId);
	}
	
	/**
	 * quant holds the pixels for 100 dp, so each side becomes value*quant/100 with the fraction
	 * dropped.
	 */
	public Pic pad(int left,int top,int right,int bottom)
	{
		int quant = Res.dpToPx(100.0F);
		setPadding(left*quant/100, top*quant/100, right*quant/100,bottom*quant/100);
		return this;
	}

	public Pic pad(int lr,int tb)
	{
		int hpadding = Res.dpToPx(lr),vpadding = Res.dpToPx(tb);
		this.setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Pic pad(int lrtb)
	{
		int val = Res.dpToPx(lrtb);
		this.setPadding(val, val, val, val);
		return this;
	}
	
	public Pic bind(ViewGroup p)
	{
		p.addView(this);
		return this;
	}
	
	public Pic bind(ViewGroup p,int pos)
	{
		p.addView(this,pos);
		return this;
	}
	
	
}

/*
 * Builds a horizontal LinearLayout that fills the parent's width, wraps its height and has 4 dp
 * left and right padding; its chainable setters add children, attach it, align, pad and color it.
 * QuarterOrMonth extends it and uses one for each row of its button grid.
 */
package pl.zalmenia.controls;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

public class Ribbon extends LinearLayout
{
	public Ribbon()
	{
		super(Res.getCtx());
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// Two-value pad: the first value goes to left and right, the second to top and bottom,
		// each through Res.dpToPx.
		this.pad(4,0);
	}

	public Ribbon(View... views)
	{
		this();
		add(views);
	}

	public Ribbon add(View... views)
	{
		for (View v : views)
			this.addView(v);
		return this;
	}
	
	public Ribbon bind(ViewGroup form)
	{
		form.addView(this);
		return this;
	}

	public Ribbon center()
	{
		setGravity(Gravity.CENTER);
		return this;
	}

	public Ribbon id(int id)
	{
		setId(id);
		return this;
	}


	public Ribbon pad(int left,int top,int right,int bottom)
	{
		int quant = Res.dpToPx(100.0F);
		setPadding(left*quant/100, top*quant/100, right*quant/100,bottom*quant/100);
		return this;
	}

	public Ribbon pad(int lr,int tb)
	{
		int hpadding = Res.dpToPx(lr),vpadding = Res.dpToPx(tb);
		this.setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Ribbon pad(int lrtb)
	{
		int val = Res.dpToPx(lrtb);
		this.setPadding(val, val, val, val);
		return this;
	}
	
	public Ribbon paper(int color)
	{
		setBackgroundColor(color);
		return this;
	}
	
	/**
	 * Replaces the constructor's params so the width shrinks to content; QuarterOrMonth calls this
	 * so the picker takes only the width of its two columns.
	 */
	public Ribbon wrap()
	{
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		return this;
	}
}

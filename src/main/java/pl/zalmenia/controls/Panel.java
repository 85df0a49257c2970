/*
 * Builds a vertical LinearLayout on the shared context with 4 dp top and bottom padding, plus
 * chainable setters for children, gravity, id, padding and layout size.
 */
package pl.zalmenia.controls;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

public class Panel extends LinearLayout
{
	public Panel()
	{
		super(Res.getCtx());
		this.setOrientation(VERTICAL);
		this.pad(0,4);
	}
	
	public Panel(int id)
	{
		this();
		setId(id);
	}
	
	public Panel(View... views)
	{
		this();
		add(views);
	}
	
	/**
	 * Appends views in argument order; an empty call adds nothing.
	 */
	public Panel add(View... views)
	{
		for (View v : views)
			this.addView(v);
		return this;
	}
	
	public Panel center()
	{
		setGravity(Gravity.CENTER);
		return this;
	}

	public Panel bind(ViewGroup form)
	{
		form.addView(this);
		return this;
	}
	
	public Panel id(int id)
	{
		setId(id);
		return this;
	}

	/**
	 * Scales each side by the pixel size of 100 dp divided by 100, truncating, unlike the shorter
	 * overloads that convert each value directly.
	 */
	public Panel pad(int left,int top,int right,int bottom)
	{
		int quant = Res.dpToPx(100.0F);
		setPadding(left*quant/100, top*quant/100, right*quant/100,bottom*quant/100);
		return this;
	}

	public Panel pad(int lr,int tb)
	{
		int hpadding = Res.dpToPx(lr),vpadding = Res.dpToPx(tb);
		this.setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Panel pad(int lrtb)
	{
		int val = Res.dpToPx(lrtb);
		this.setPadding(val, val, val, val);
		return this;
	}
	
	/**
	 * Each call replaces the layout params: wrap keeps the content's width but fills the parent's
	 * height, while wide fills both.
	 */
	public Panel wrap()
	{
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		return this;
	}

	public Panel wide()
	{
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		return this;
	}
	
	
}

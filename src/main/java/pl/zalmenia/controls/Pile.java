/*
 * Builds a vertical LinearLayout that fills its parent's width and wraps its height, padded 4 dp
 * top and bottom, with chainable setters like those of Panel plus a background color.
 */
package pl.zalmenia.controls;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

public class Pile extends LinearLayout
{
	public Pile()
	{
		super(Res.getCtx());
		this.setOrientation(VERTICAL);
		// bind uses the single-argument addView, which keeps these params; adding the Pile with
		// params of its own replaces them.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.pad(0,4);
	}
	
	public Pile(int id)
	{
		this();
		setId(id);
	}

	public Pile(View... views)
	{
		this();
		add(views);
	}

	public Pile add(View... views)
	{
		for (View v : views)
			this.addView(v);
		return this;
	}

	public Pile center()
	{
		setGravity(Gravity.CENTER);
		return this;
	}


	public Pile bind(ViewGroup form)
	{
		form.addView(this);
		return this;
	}
	
	public Pile id(int id)
	{
		setId(id);
		return this;
	}

	/**
	 * Padding per side is the value times the pixels of 100 dp over 100, truncated toward zero.
	 */
	public Pile pad(int left,int top,int right,int bottom)
	{
		int quant = Res.dpToPx(100.0F);
		setPadding(left*quant/100, top*quant/100, right*quant/100,bottom*quant/100);
		return this;
	}

	public Pile pad(int lr,int tb)
	{
		int hpadding = Res.dpToPx(lr),vpadding = Res.dpToPx(tb);
		this.setPadding(hpadding, vpadding, hpadding, vpadding);
		return this;
	}

	public Pile pad(int lrtb)
	{
		int val = Res.dpToPx(lrtb);
		this.setPadding(val, val, val, val);
		return this;
	}
	
	public Pile paper(int color)
	{
		setBackgroundColor(color);
		return this;
	}
	
	
}

/*
 * Wraps a ToggleButton whose caption stays the same whether it is on or off, set from a string or
 * a string resource id.
 */
package pl.zalmenia.controls;

import android.widget.ToggleButton;

import pl.zalmenia.common.Res;

public class LedBtn extends ToggleButton
{
	public LedBtn()
	{
		super(Res.getCtx());
	}

	public LedBtn(String cap)
	{
		this();
		say(cap);
	}

	public LedBtn(int id)
	{
		this();
		say(id);
	}
	
	/**
	 * Setting the on and off texts too stops the toggle from replacing the caption when its
	 * checked state changes.
	 */
	public LedBtn say(String cap)
	{
		setText(cap);
		setTextOff(cap);
		setTextOn(cap);
		return this;
	}

	public LedBtn say(int id)
	{
		return say(Res.string(Res.getCtx(),id));
	}
	
	public LedBtn tint(int color)
	{
		this.setTextColor(color);
		return this;
	}

	
	
}

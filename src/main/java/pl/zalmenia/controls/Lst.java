/*
 * Wraps a ListView with chainable adapter and selection setters; the no-argument constructor takes
 * its context from Res.getCtx().
 */
package pl.zalmenia.controls;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import pl.zalmenia.common.Res;

public class Lst extends ListView
{
	public Lst()
	{
		super(Res.getCtx());
	}

	public Lst(Context ctx)
	{
		super(ctx);
	}

	public Lst adapter(ListAdapter adp)
	{
		setAdapter(adp);
		return this;
	}

	public Lst select(int pos)
	{
		setSelection(pos);
		return this;
	}
	
	
	
}

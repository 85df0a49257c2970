/*
 * Builds a dialog menu from SmartEntry objects and runs background work behind a busy indicator.
 * show calls the subclass init and keeps only the entries whose run(true) label is non-empty. A
 * click calls that entry's run(false) and toasts any non-empty message. runAsync shows Wheel, runs
 * the Runner off the main thread, then passes its result to Wheel.dismiss and calls onAsyncEnd.
 */
package pl.zalmenia.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;

import pl.zalmenia.controls.Wheel;

public abstract class SmartMenu
{
	protected ArrayList<SmartEntry> list = new ArrayList<SmartEntry>();
	protected void runAsync( final Runner r )
	{
		Wheel.show( Res.getCtx() );
		new AsyncTask<String,Void,String>() {
			@Override
			protected String doInBackground( String... arg )
				{
					return r.run();
				}
			@Override
			protected void onPostExecute( String root )
				{
					Wheel.dismiss( root );
					onAsyncEnd();
				}
		}.execute();
	}
	public void show()
	{
		final ArrayList<SmartEntry> items= new ArrayList<SmartEntry>();
		init();
		items.clear();
		for ( SmartEntry entry : list ) {
			String about = entry.run( true );
			if ( about != null && about.length() > 0 ) items.add( entry );
		}
		int size = items.size();
		if ( size > 0 ) {
			String[] menu = new String[ size ];
			// The labels come from a second run(true) call; the array order matches items, which
			// lets the click index pick the right entry.
			for ( int i=0; i<size; ++i ) menu[ i ] = items.get( i ).run( true );
			new AlertDialog.Builder( Res.getCtx() )
				.setTitle( getTitle() )
				.setItems( menu, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						String ret = items.get( which ).run( false );
						if ( ret != null && ret.length() > 0 ) {
							Res.toast( ret );
						}
					}
				})
				.show();
		}
	}
	protected abstract String getTitle();
	protected abstract void init();
	protected abstract void onAsyncEnd();
	protected interface Runner
	{
		abstract String run();
	}
}

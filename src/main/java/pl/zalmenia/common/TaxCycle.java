/*
 * Lists monthly and quarterly tax cycles with their number of periods per year and a short label
 * for each. The labels start as the first letter of each name, M and Q. They live in one static
 * array, so setAbvs changes them for every caller.
 */
package pl.zalmenia.common;

import android.content.Context;

public enum TaxCycle
{
	MONTH {
		@Override public int perYear() { return 12; }
	},
	QUARTER {
		@Override public int perYear() { return  4; }
	}
	; // endOfValues

	private static final TaxCycle[] all = values();
	private static String[] abvs = new String[ all.length ];
	static {
		int i=0; for ( TaxCycle x : all ) abvs[ i++ ] = x.name().substring( 0,1 );
	}
	/**
		If there is not enough names the rest keep their initials
	**/
	public static void setAbvs( String... names )
	{
		int sz = names.length;
		// Copies at most one name per cycle; given a single name, only MONTH's label changes.
		if ( sz < all.length ) sz = names.length;
		else
								 sz = all.length;
		for ( int i=0; i<sz; ++i ) abvs[i] = names[i];
	}
	// Sugar: one character of the resource string per cycle
	public static void setAbvs( Context cx, int id )
	{
		String msg = cx.getResources().getString( id );
		// The regex (?!^) splits between every character, so a two-letter resource gives one
		// letter per cycle.
		if ( msg != null ) setAbvs( msg.split( "(?!^)" ) );
	}

	// ---- dependent on abvs
	public static TaxCycle get( int n ) { return all[ n<0 || n>=all.length ? 0 : n ]; }
	public String abv() { return abvs[ ordinal() ]; }
	// ----
	public String lc() { return name().toLowerCase(); }
	public boolean isMonth  () { return this == MONTH; }
	public boolean isQuarter() { return this == QUARTER; }
	public TaxCycle other() { return isMonth() ? QUARTER : MONTH; }
	abstract public int perYear();
}

/*
 * Adds up value and tax per long key. A key's first add creates a TaxCouple, and later adds
 * accumulate into it; with trim on, the couple is trimmed after every add. total sums all couples
 * in ascending key order, and expand returns a single key's couple. Both return a [net, tax,
 * gross] triad built with the gross flag given to the constructor.
 */
package pl.zalmenia.common;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class TaxSplitter
{
	private HashMap<Long,TaxCouple> mSplitter = new HashMap<Long,TaxCouple>();
	private boolean mGross = false;
	private boolean mTrim = false;

	public TaxSplitter( boolean gross ) { mGross = gross; }
	public TaxSplitter( boolean gross, boolean trim ) { this( gross ); mTrim = trim; }
	public void clear( boolean trim ) { mSplitter.clear(); mTrim = trim; }
	/**
	 * Returns null for an unknown key, while expand gives a triad of zeros.
	 */
	public TaxCouple tax( long k ) { return mSplitter.get( k ); }
	/**
	 * Iterates a sorted copy of the keys, so keys added later are not seen by this iterator.
	 */
	public Iterator<Long> iterator() { return new TreeSet<Long>( mSplitter.keySet() ).iterator(); }
	// keys in descending order
	public Iterator<Long> reverser()
	{
		SortedSet<Long> keys = new TreeSet<Long>( new Comparator<Long>() {
			public int compare( Long lhs, Long rhs ){
				return rhs.compareTo( lhs );
			}
		});
		keys.addAll( mSplitter.keySet() );
		return keys.iterator();
	}

	public void add( long k, TaxCouple v/*value*/ )
	{
		TaxCouple cpl;
		if ( mSplitter.containsKey( k ) ) {
			cpl = mSplitter.get( k );
		}
		else
			mSplitter.put( k, cpl = new TaxCouple() );
		// Only v's amounts are added; v itself is not stored, so the caller may reuse it.
		cpl.add( v );
		if ( mTrim ) cpl.trim();
	}

	public void add( long k, long v, long t )
	{
		TaxCouple cpl;
		if ( mSplitter.containsKey( k ) )
			cpl = mSplitter.get( k );
		else
			mSplitter.put( k, cpl = new TaxCouple() );
		cpl.add( v, t );
		if ( mTrim ) cpl.trim();
	}

	public Currency[] total()
	{
		TaxCouple tot = new TaxCouple();
		for ( Iterator<Long> itr=iterator(); itr.hasNext() ; ) tot.add( tax( itr.next() ) );
		return tot.dump( mGross );
	}

	public Currency[] expand( long k )
	{
		TaxCouple tot =  mSplitter.containsKey( k ) ?  mSplitter.get( k ) : new TaxCouple();
		return tot.dump( mGross );
	}

	public boolean has( long k ) { return mSplitter.containsKey( k ); }
}

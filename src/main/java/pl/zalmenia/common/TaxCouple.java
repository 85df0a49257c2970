/*
 * Holds a value and its tax as two longs; add and sub change them in place and return this for
 * chaining. dump builds a [net, tax, gross] triad. With gross true the value counts as gross, so
 * value 123 and tax 23 give [100, 23, 123]; otherwise the value is net and gross is value plus
 * tax.
 */
package pl.zalmenia.common;

public class TaxCouple
{
	private long val;
	private long tax;

	public TaxCouple() {

	}

	public TaxCouple(long val, long tax) {
		this.val = val;
		this.tax = tax;
	}

	public long sum() { return val + tax; }

	public long dif() { return val - tax; }

	public TaxCouple add( TaxCouple c )
	{
		this.val += c.val;
		tax += c.tax;
		return this;
	}

	public TaxCouple add( long val, long tax )
	{
		this.val += val;
		this.tax += tax;
		return this;
	}

	public TaxCouple sub( TaxCouple c )
	{
		val -= c.val;
		tax -= c.tax;
		return this;
	}

	public TaxCouple sub( long val, long tax )
	{
		this.val -= val;
		this.tax -= tax;
		return this;
	}

	public TaxCouple trim()
	{
		val = Currency.trim( val );
		tax = Currency.trim( tax );
		return this;
	}

	public TaxCouple clear()
	{
		val = tax = 0;
		return this;
	}

	// Create a triad [net, tax, gross]
	public Currency[] dump( boolean gross )
	{
		Currency[] xx = new Currency[ 3 ];
		// Trims local copies, so the stored fields stay as they are, unlike trim().
		long val = Currency.trim( this.val );
		long tax = Currency.trim( this.tax );
		if ( gross ) {
			xx[ 2 ] = new Currency( val );
			xx[ 1 ] = new Currency( tax );
			xx[ 0 ] = new Currency( val - tax );
		}
		else {
			xx[ 0 ] = new Currency( val );
			xx[ 1 ] = new Currency( tax );
			xx[ 2 ] = new Currency( val + tax );
		}
		return xx;
	}
}

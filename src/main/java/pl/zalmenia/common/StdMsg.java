package pl.zalmenia.common;

/**
	Słownik standardowych komunikatów:
	- tekst komunikatu można podmienić identyfikatorem zasobu
	- bez identyfikatora komunikatem jest nazwa elementu
**/
public enum StdMsg
{
	New ,
	Edit,
	Days,
	BadInt, BadFloat,
	PickDate, PickMonth, PickDateRange;


	private int id = 0;
	/**
	 * With id 0 the text is the constant's name; otherwise the resource string from the current
	 * context.
	 */
	@Override public String toString() { return id==0 ? name() : Res.getCtx().getResources().getString( id ); }

	/** Zestaw resource ID pozwala dostroić słownik **/
	public interface Matcher {
		/**
			Jak dostroić komunikat
			@param  x - wybrany komunikat
			@return identyfikator zasobu tekstu (0: nazwa elementu)
		**/
		public int match( StdMsg x );
	}
	/**
	 * A null matcher leaves every id unchanged; a match of 0 goes back to the name.
	 */
	public static void init( Matcher matcher ) { if (matcher != null) for ( StdMsg x : values() ) x.id = matcher.match( x ); }
	public void setId( int id ) { this.id = id; }
	public int getId() { return id; }

}

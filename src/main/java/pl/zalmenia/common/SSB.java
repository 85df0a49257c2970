/*
 * Builds text by chaining appends onto one private StringBuilder. stick appends a value as it is.
 * add puts one space first unless the text already ends with a space or newline. dot puts a dot
 * first, and maybe adds a verb and its argument only when the argument is non-empty. Currency and
 * float values go through one Currency.Formater that is created on first use. The buffer can also
 * be read as a CharSequence, while toString drops one leading space, which an add on an empty
 * builder leaves behind.
 */
package pl.zalmenia.common;

public class SSB implements CharSequence
{
	// metody stick() -> dopisują parametr bez separatora
	// metody add()   -> dopisują parametr po spacji (spacja nie jest dublowana po spacji lub nowej linii)
	// metody dot()   -> dopisują parametr po kropce
	// metody maybe() -> dopisują polecenie i argument tylko wtedy, gdy argument jest NIEPUSTY

	public static final char SPC = ' ';
	public static final char NL = '\n';
	public static final char DOT = '.';

	/**
	 * Holds all appended text; raw() returns this same builder, so edits made through it show up
	 * here.
	 */
	private StringBuilder builder = null;
	private Currency.Formater formatter = null;
	public SSB() { builder = new StringBuilder( 0x100 ); }
	public SSB( int size ) { builder = new StringBuilder( size ); }
	/**
	 * True only for a non-empty buffer whose last char is a newline or space; on an empty buffer
	 * it is false, so sp1 and nl1 still append there.
	 */
	private boolean endsWithBreak()
	{
		if ( ! empty() ) {
			char c = charAt( length()-1 );
			if ( c==NL || c==SPC ) return true;
		}
		return false;
	}
	// jako {@link java.lang.CharSequence}
	public int      length() { return builder.length(); }
	public boolean  empty() { return builder.length()==0; }
	public StringBuilder raw() { return builder; }
	public SSB clear() { builder.setLength(0); return this; }
	public SSB nl()    { builder.append( NL ); return this; }
	// dopisuje znak, o ile nie jest on już ostatnim znakiem
	public SSB one( char c ) { if ( empty() || charAt( length()-1 )!=c ) { builder.append( c ); } return this; }
	public SSB nl1() {             return endsWithBreak() ? this : stick( NL ); } // nowa linia, o ile nie ma już separatora
	public SSB sp1() {             return endsWithBreak() ? this : stick( SPC ); } // spacja, o ile nie ma już separatora
	// 'stick': append without separator
	public  SSB stick( SSB                ssb ) {    builder.append(    ssb                          ); return this; }
	public  SSB stick( CharSequence       cs  ) {    builder.append(                       cs    ); return this; }
	public  SSB stick( char               c   ) {    builder.append(                          c  ); return this; }
	public  SSB stick( int                i   ) {    builder.append(                          i  ); return this; }
	public  SSB stick( long               n   ) {    builder.append(                          n  ); return this; }
	public  SSB stick( Currency          cur  )
	{
		// Created once and kept, so later Currency and float appends reuse the same formatter.
		if ( formatter == null ) formatter = new Currency.Formater();
		formatter.dotFormat( cur.rawValue() ).appendTo( builder );
		return this;
	}
	// float - conversion to Currency
	public  SSB stick( float              f   )
	{
		if ( formatter == null ) formatter = new Currency.Formater();
		// The float is first converted to a raw Currency value and then formatted with
		// fullSmartDotFormat; stk2 differs only in calling smartDotFormat.
		formatter.fullSmartDotFormat( Currency.toRaw( f ) ).appendTo( builder );
		return this;
	}
	// float - conversion to Currency
	public  SSB stk2( float              f   )
	{
		if ( formatter == null ) formatter = new Currency.Formater();
		formatter.smartDotFormat( Currency.toRaw( f ) ).appendTo( builder );
		return this;
	}

	// 'add': append after a single separating space
	public  SSB add( SSB                ssb ) { return sp1().stick( ssb.toString() ); }
	public  SSB add( CharSequence       cs  ) { return sp1().stick(       cs       ); }
	public  SSB add( char               c  ) { return sp1().stick(          c     ); }
	public  SSB add( int                i  ) { return sp1().stick(          i     ); }
	public  SSB add( long               n  ) { return sp1().stick(          n     ); }
	public  SSB add( Currency          cur ) { return sp1().stick( cur       ); }
	public  SSB add( float              f  ) { return sp1().stick(f           ); }
	public  SSB add2( float             f  ) { return sp1().stk2(f            ); }

	// 'dot': append after a dot
	public  SSB dot( SSB                ssb ) {    builder.append( DOT ).append( ssb ); return this; }
	public  SSB dot( CharSequence       cs  ) {    builder.append( DOT ).append(  cs ); return this; }
	public  SSB dot( char               c   ) {    builder.append( DOT ).append(   c ); return this; }
	public  SSB dot( int                i   ) {    builder.append( DOT ).append(   i ); return this; }
	public  SSB dot( long               n   ) {    builder.append( DOT ).append(   n ); return this; }
	public  SSB dot( float              f   ) { return stick( DOT ).stick( f ); }
	public  SSB dot2( float             f   ) { return stick( DOT ).stk2( f ); }

	/**
	 * Always writes a space first, even after a space or newline, and then FixedPoint renders the
	 * value into this builder.
	 */
	public  SSB addFp( long             fp  ) { builder.append( SPC ); FixedPoint.render( this, fp ); return this; }
		// LICZENIE HEKSADECYMALNIE
		public  SSB hex1( long              x   ) { builder.append( "0123456789ABCDEF".charAt( 0xF & (int)x ) ); return this; }
		/**
		 * The higher nibble goes first, and hex1 keeps only the low four bits, so hex2(0x1A)
		 * writes "1A".
		 */
		public  SSB hex2( long              x   ) { hex1( x>>4 ) .hex1( x    ); return this; }
		/**
		 * Writes the low 32 bits as eight digits, most significant first; hex(0x1A2B) writes
		 * 00001A2B.
		 */
		public  SSB hex ( long              x   ) { hex2( x>>24).hex2( x>>16).hex2( x>>8).hex2( x ); return this; }
	/**
	 * Each item goes through add, so the items end up separated by single spaces.
	 */
	public  SSB more( CharSequence... tail ) { for ( CharSequence s : tail ) add(s); return this; }
	/**
	 * For example maybe("LIMIT", "10") appends " LIMIT 10", while a null or empty second argument
	 * appends nothing, not even the verb.
	 */
	public  SSB maybe( String verbs, CharSequence calls ) { if ( calls!=null && calls.length() > 0 ) add( verbs ).add( calls ); return this; }

	public SSB toUC()
	{
		for ( int i = builder.length()-1; i >= 0; i-- ) builder.setCharAt( i, Character.toUpperCase(builder.charAt(i)) );
		return this;
	}
	public SSB toLC()
	{
		for ( int i = builder.length()-1; i >= 0; i-- ) builder.setCharAt( i, Character.toLowerCase(builder.charAt(i)) );
		return this;
	}
	public char charAt( int i ) { return builder.charAt( i ); }
	public CharSequence subSequence( int fromIndex, int endIndex ) { return builder.subSequence( fromIndex, endIndex ); }
	/**
	 * Only the first char is checked, so a single leading space is removed; length() and charAt
	 * still count it.
	 */
	@Override public String toString() // obcina spację wiodącą
	{
		return builder.length() == 0 ? "" : builder.substring( (builder.charAt( 0 )==' ') ? 1 : 0 );
	}
}

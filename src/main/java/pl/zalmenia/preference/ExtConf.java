/*
 * Declares keyed access to extra settings: an existence check, typed getters and one untyped
 * setter.
 */
package pl.zalmenia.preference;

public interface ExtConf {
	boolean has( String k );
	String getString( String k );
	float getFloat( String k );
	int getInt( String k );
	long getLong( String k );
	boolean getBoolean( String k );

	void set( String k, Object v );
}

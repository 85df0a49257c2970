/*
 * Adds key removal and typed setters to the read access that ConfigReader declares.
 */
package pl.zalmenia.preference;

public interface Config extends ConfigReader {
	boolean remove( String key );
	boolean setBoolean( String key, boolean value );
	float setFloat( String key, float fv );
	int setInt( String key, int v );
	long setLong( String key, long v );
	String setString( String key, String v );
}

/*
 * Custom display text for a value; Field.format checks it before the type rules.
 */
package pl.zalmenia.dbrow;

public interface Formatter {
	String format(Object object);
}

/*
 * Converts a value; Field.parse applies it only to non-null values.
 */
package pl.zalmenia.dbrow;

public interface Parser {
	Object parse(Object object);
}

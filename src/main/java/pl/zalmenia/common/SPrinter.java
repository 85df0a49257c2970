/*
 * Callback with one method that receives a string and a float value.
 */
package pl.zalmenia.common;

public interface SPrinter {
    void print(String s, float ws);
}

/*
 * Blocks the calling thread for whole seconds and ignores any interruption.
 */
package pl.zalmenia.common;

public class Sleep
{
	public static void s( int sec ) { try { Thread.sleep( sec*1000L ); } catch ( Exception x ) {} }
}

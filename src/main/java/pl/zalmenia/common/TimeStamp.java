/*
 * Measures elapsed wall-clock time between calls and logs it under tags starting with "(ts)".
 */
package pl.zalmenia.common;

import android.util.Log;

public class TimeStamp
{
	private static final String TS = "(ts)";
	private static String fix( String avs, String dfs ) { return avs == null ? dfs : avs; }
	public static void start( String msg ) { Log.d( TS + fix( msg, "" ), "----[start]----" ); start(); }
	public static void start() { t0 = System.currentTimeMillis(); }
	/**
	 * Returns the seconds since the last start or get, then restarts from now; start at 1000 ms
	 * and get at 3500 ms gives 2.5.
	 */
	public static double get() { long t1 = System.currentTimeMillis(), dt = t1 - t0; t0 += dt; return 1E-3*dt; }
	public static void log( String msg ) { Log.d( TS + fix( msg, "TimeStamp" ), Double.toString( get() ) ); }
	private static long t0 = 0;
}

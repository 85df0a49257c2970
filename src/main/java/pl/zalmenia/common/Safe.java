/*
 * Reads typed values from ContentValues without throwing, falling back to 0, false or an empty
 * string. Also closes readers and streams, ignoring a null argument and any IOException.
 */
package pl.zalmenia.common;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;

public class Safe
{
	// -------------------------------------------------------- RETRIEVE CONTENT VALUES
	public static int     Int      ( ContentValues cv, String id )            { int     i = 0;      try {i = cv.getAsInteger ( id );} catch ( Exception x ) {}; return i; }
	/**
	 * A missing or non-convertible key makes getAsLong return null; unboxing it throws, and the
	 * catch leaves n at 0. Int and Float work the same way.
	 */
	public static long    Long     ( ContentValues cv, String id )            { long    n = 0;      try {n = cv.getAsLong    ( id );} catch ( Exception x ) {}; return n; }
	public static float   Float    ( ContentValues cv, String id )            { float   f = 0;      try {f = cv.getAsFloat   ( id );} catch ( Exception x ) {}; return f; }
	public static String  String   ( ContentValues cv, String id )            { String  s = null;   try {s = cv.getAsString  ( id );} catch ( Exception x ) {}; return s == null ? "" : s; }
	/**
	 * Any nonzero integer reads as true; a missing key reads as false.
	 */
	public static boolean Boolean  ( ContentValues cv, String id )            { return ( Int( cv, id ) != 0 ); }
	public static Currency Currency( ContentValues cv, String id )            { return new Currency( cv, id ); }
	// -------------------------------------------------------- OTHERS
	public static void close( BufferedReader br      ) { if ( br   != null ) try { br  .close(); } catch ( IOException ex ) {} }
	public static void close( FileOutputStream fos   ) { if ( fos  != null ) try { fos .close(); } catch ( IOException ex ) {} }
}

/*
 * Each instance registers itself by name in one static map when it is constructed, so run(name)
 * can call it later; a repeated name replaces the earlier action.
 */
package pl.zalmenia.common;

import java.util.HashMap;

public abstract class UserAction
{
	private static final HashMap<String, UserAction> map = new HashMap<String, UserAction>();
	public static boolean has( String m ) { return map.containsKey( m ); }
	public static void run( String m ) { if ( has(m) ) map.get( m ).run(); }
	public UserAction( String m ) { map.put( m, this ); }
	abstract protected void run();
}

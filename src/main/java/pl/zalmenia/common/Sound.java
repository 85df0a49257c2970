/*
 * Plays sound resources with one MediaPlayer per request and honours a global mute flag. order
 * stores a pending resource id, and play() starts it, then resets the id to NOID whether or not
 * anything played.
 */
package pl.zalmenia.common;

import android.media.MediaPlayer;

import java.util.HashSet;

public class Sound
{
	public static final int NOID = -1;

	/**
	 * Keeps each started player until its completion listener releases it and removes it.
	 */
	private static HashSet<MediaPlayer> mpTab = new HashSet<MediaPlayer>();
	private static int id = NOID;
	private static boolean muted = false;
	private static MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion( MediaPlayer p )
			{
				p.release();
				mpTab.remove( p );
			}
		};

	public static void setMute( boolean m ) { muted = m; }
	public static boolean isMuted() { return muted; }
	public static void order( int id ) { if ( ! muted ) Sound.id = id; } // no deferred sound when muted
	public static void play( int id )	{ if ( id != NOID)	{ order( id ); play(); } }
	public static void play()
	{
		if ( id != NOID ) {
			if ( ! muted ) {
				MediaPlayer mp = MediaPlayer.create( Res.getCtx(), id );
				if ( mp != null ) {
					mpTab.add( mp );
					mp.setOnCompletionListener( completionListener );
					mp.start();
				}
			}
			id = NOID;
		}
	}
}

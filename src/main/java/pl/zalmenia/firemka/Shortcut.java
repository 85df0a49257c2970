package pl.zalmenia.firemka;

import android.content.Context;

import java.util.HashMap;

import pl.zalmenia.common.Res;

/**
 * Static lookup of shortcut labels and hints. init must run before hint or lab, or both throw a
 * NullPointerException on the unset maps.
 */
public class Shortcut {

	private static HashMap<String, String> hints;
	private static HashMap<String, String> labs;

	private Shortcut(){
		super();
	}
	
	public static void init(int nCtxLabId, int nMapLabId, int nMapHintId){
	
		Context ctx = Res.getCtx();
		
		hints = Res.map(ctx,nCtxLabId,nMapHintId);
		
		labs = Res.map(ctx,nCtxLabId,nMapLabId);
	}
	
	public static String hint(String slab) {
		
		// An unknown key yields an empty string, never null.
		return (hints.containsKey(slab)) ? hints.get(slab) : "";
	}
	
	public static String lab(String slab) {
		
		return (labs.containsKey(slab)) ? labs.get(slab) : "";
	}
}

/*
 * Keeps two static tables, hints and labels, both built by Res.map from the same key resource id;
 * init must run before hint or lab, or their maps are still null.
 */
package pl.zalmenia.firemka;

import android.content.Context;

import java.util.HashMap;

import pl.zalmenia.common.Res;

public class Shortcut {

	private static HashMap<String, String> hints;
	private static HashMap<String, String> labs;

	private Shortcut(){
		super();
	}
	
	public static void init(int idKeys, int idLabs, int idHints){
	
		Context ctx = Res.getCtx();
		
		hints = Res.map(ctx,idKeys,idHints);
		
		labs = Res.map(ctx,idKeys,idLabs);
	}
	
	public static String hint(String key) {
		
		// A key missing from the table yields an empty string, not null.
		return (hints.containsKey(key)) ? hints.get(key) : "";
	}
	
	public static String lab(String key) {
		
		return (labs.containsKey(key)) ? labs.get(key) : "";
	}
}

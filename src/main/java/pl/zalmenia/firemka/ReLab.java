/*
 * Supplies the localized labels of the main sections, each method resolving its string resource
 * through the shared context from Res.
 */
package pl.zalmenia.firemka;

import pl.zalmenia.common.Res;

/**
 * Localized labels of the main sections.
 **/

public class ReLab {

	/**
	 * Resolved anew on each call rather than cached.
	 */
	public static String doc(){
		return Res.string(Res.getCtx(),pl.zalmenia.firemka.common.R.string.lab_doc);
	}
	
	public static String cust(){
		return Res.string(Res.getCtx(),pl.zalmenia.firemka.common.R.string.lab_cust);
	}
	
	public static String ware(){
		return Res.string(Res.getCtx(),pl.zalmenia.firemka.common.R.string.lab_ware);
	}
	
	public static String office(){
		return Res.string(Res.getCtx(),pl.zalmenia.firemka.common.R.string.lab_office);
	}
}

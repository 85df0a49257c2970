/*
 * Singleton object whose stream body is the width table written by HelStr.renderWidths, with no
 * dictionary entries. PdfPage.applyFont creates it on first font use and dismiss drops it.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfWidths extends PdfObject
{
	private static PdfWidths mInstance = null;
	
	public static PdfWidths getInstance()
	{
		if (mInstance == null)
			mInstance = new PdfWidths();
		return mInstance;
	}

	public static void dismiss()
	{
		mInstance = null;
	}
	
	@Override
	public void render(SSB ssb)
	{
		renderObject(ssb, null, new Renderable(){
			@Override
			public void render(SSB ssb)
			{
				HelStr.renderWidths(ssb);
			}});
	}
}

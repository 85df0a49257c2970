/*
 * Writes the document catalog object, whose /Pages entry references the PdfPages singleton.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfRoot extends PdfObject
{
	@Override
	public void render(SSB ssb)
	{
		renderObject(ssb, new Renderable(){
			@Override
			public void render(SSB ssb)
			{
				ssb.stick("/Type").add("/Catalog").nl();
				ssb.stick("/Pages");
				PdfPages.getInstance().renderRefString(ssb);
				ssb.nl();
			}}, null);
	}
}

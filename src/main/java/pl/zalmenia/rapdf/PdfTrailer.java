/*
 * Writes the trailer with /Size from the xref entry count, /Root fixed to object 1, and the
 * startxref offset that PdfXref.renderAll records, so renderAll must run before this.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfTrailer implements Renderable
{
	@Override
	public void render(SSB ssb)
	{
		ssb.stick("trailer").nl()
		   .stick("<<").nl()
		   .stick("/Size").add(PdfXref.getCount()).nl()
		   .stick("/Root 1 0 R").nl()
		   .stick(">>").nl()
		   .stick("startxref").nl()
		   .stick(PdfXref.getOffset()).nl()
		   .stick("%%EOF").nl();
	}
}

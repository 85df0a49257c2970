/*
 * Writes a body as is between the stream and endstream keywords.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfStream implements Renderable
{
	CharSequence mBody;
	
	public PdfStream(CharSequence body)
	{
		mBody = body;
	}

	@Override
	public void render(SSB ssb)
	{
		ssb.stick("stream").nl()
		   .stick(mBody).nl1()
		   .stick("endstream").nl();
	}
}

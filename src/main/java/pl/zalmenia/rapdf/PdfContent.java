/*
 * Accumulates a page content stream through addRaw and writes it as a stream object whose /Length
 * is an indirect reference.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfContent extends PdfObject
{
  private SSB mContent = new SSB(8192);

  protected void addRaw(Renderable writer)
  {
	  writer.render(mContent);
  }

  protected SSB getSSB()
  {
	  return mContent;
  }

  @Override
  public void render(SSB ssb)
  {
    renderObject(ssb,
        new Renderable()
        {
          @Override
          public void render(SSB ssb)
          {
            ssb.stick("/Length");
            // The new PdfLength joins the object ring, so dump writes it as a separate object.
            new PdfLength(mContent.length()).renderRefString(ssb);
            ssb.nl();
          }
        },
        new PdfStream(mContent));
  }
}

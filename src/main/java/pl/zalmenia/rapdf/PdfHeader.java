/*
 * Writes the PDF version line that must open the file.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfHeader implements Renderable
{
  @Override
  public void render(SSB ssb)
  {
    ssb.stick("%PDF-1.2").nl();
  }
}

/*
 * Indirect object whose body is a bare integer, used as the /Length a content stream refers to.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfLength extends PdfObject
{
  private int mLength = 0;
  
  PdfLength(int length)
  {
    mLength = length;
  }
  
  @Override
  public void render(SSB ssb)
  {
    renderObject(ssb, null, new Renderable(){@Override public void render(SSB ssb){ssb.stick(mLength);}});    
  }
}

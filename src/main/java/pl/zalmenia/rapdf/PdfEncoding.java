/*
 * Keeps one shared encoding object per document and renders it as a dictionary-only object with a
 * fixed /Differences list that maps character codes to glyph names.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfEncoding extends PdfObject
{
  private static PdfEncoding mInstance = null;
  public  static PdfEncoding getInstance()
  {
    if(mInstance == null)
      mInstance       = new PdfEncoding();
    return mInstance;
  }
  
  public static void dismiss()
  {
    // Called by PdfObject.init; the next getInstance then builds a new object, which takes a fresh
    // reference number and joins the ring again.
    mInstance       = null;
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
            ssb.add( "/Type /Encoding /Differences [ "
                    + "185/aogonek 165/Aogonek 230/cacute 198/Cacute 234/eogonek 202/Eogonek 241/nacute 209/Nacute "
                    + "179/lslash 163/Lslash 156/sacute 140/Sacute 159/zacute 143/Zacute 191/zdotaccent 175/Zdotaccent "
                    + "243/oacute 211/Oacute ]" )
                    .nl();
          }
        },
        null);
  }
}

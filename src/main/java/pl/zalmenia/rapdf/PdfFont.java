/*
 * Creates at most one font object per style for the current document and keeps them in the shared
 * font map. Each font renders as a Type1 dictionary that points to the shared encoding and widths
 * objects.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfFont extends PdfObject
{
  /**
   * toString gives the base font name written after /BaseFont, and mask gives one bit per style by
   * ordinal.
   */
  public enum Style
  {
    REGULAR
    {
      @Override
      public String toString()
      {
        return "Helvetica";
      }
    },
    BOLD
    {
      @Override
      public String toString()
      {
        return "Helvetica-Bold";
      }
    },
    OBLIQUE
    {
      @Override
      public String toString()
      {
        return "Helvetica-Oblique";
      }
    },
    BOLDOBLIQUE
    {
      @Override
      public String toString()
      {
        return "Helvetica-BoldOblique";
      }
    };
    public int mask()
    {
      return 1 << ordinal();
    }
  };

  protected Style  mStyle;
  protected int    mId;

  //--- code starts --------------------------------------------------------------------------------------------------------
  
  private PdfFont(Style style)
  {
    mStyle  = style;
    sFontMap.put(style, this);
    // The id is the map size after the put, so styles get 1, 2, 3 and 4 in first-use order, since
    // getFont builds a font only when its style is missing. init clears the map for each new
    // document.
    mId     = sFontMap.size();
  }
  
  public int getId()
  {
    return mId;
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
            ssb.stick("/Type /Font").nl();
            ssb.stick("/Subtype /Type1").nl();
            ssb.stick("/BaseFont").add('/').stick(mStyle.toString()).nl();
            ssb.stick("/Encoding");
            // The first font to render creates the encoding singleton, which joins the ring and so
            // is dumped too.
            PdfEncoding.getInstance().renderRefString(ssb);
            ssb.nl();
            ssb.stick("/Widths");
            PdfWidths.getInstance().renderRefString(ssb);
            HelStr.renderCharRange(ssb);
            ssb.nl();
          }
        }, 
        null);        
  }
  
  public static boolean hasFont(Style style)
  {
    return sFontMap.containsKey(style);
  }
  
  public static PdfFont getFont(Style style)
  {
    return hasFont(style) ? sFontMap.get(style) : new PdfFont(style);
  }
}

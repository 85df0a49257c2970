/*
 * Renders a PDF array: an opening bracket, each item written through SSB, then a closing bracket.
 * A null item list gives an empty array.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfArray implements Renderable
{
  Object        mItems    = null;
  public PdfArray(Object items)
  {
    mItems      = items;
  }
  
  @Override
  public void render(SSB ssb)
  {
    ssb.stick("[");
    if(mItems != null)
    {
      if(mItems instanceof CharSequence[])
      {
        for(CharSequence item : (CharSequence[])mItems)
          ssb.add(item);
      }
      else if(mItems instanceof int[])
      {
        for(int item : (int[])mItems)
          ssb.add(item);
      }
      else
      {
        // Any value that is neither CharSequence[] nor int[] is cast to Object[], and each element
        // is written by its toString.
        for(Object item : (Object[])mItems)
          ssb.add(item.toString());
      }
    }
    ssb.add(']');
  }
}

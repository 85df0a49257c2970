/*
 * Base for numbered PDF objects: each takes the next reference number at construction and, by
 * default, joins a static ring that dump renders into the shared buffer. renderObject records an
 * xref entry at the running file offset, writes the object and advances that offset. init resets
 * all of this shared state before a new document.
 */
package pl.zalmenia.rapdf;

import java.util.HashMap;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.Ring;
import pl.zalmenia.common.SSB;

public abstract class PdfObject implements Renderable
{
  protected static final boolean NORING           = false;
  protected static final boolean TORING           = true;
  /**
   * Running byte position in the output file across buffer flushes; openFile adds the header
   * length before any object is written.
   */
  protected static long          sOffset          = 0;
  private   static int           sRef             = 0;

  protected static Ring<PdfObject>                    sObjectRing  = new Ring<PdfObject>(16);
  protected static HashMap<PdfFont.Style, PdfFont>    sFontMap     = new HashMap<PdfFont.Style, PdfFont>();

  //--- code starts --------------------------------------------------------------------------------------------------------
  
  protected PdfObject(boolean put2ring)
  {
    if(put2ring)
      sObjectRing.push(this);    
  }
  
  protected PdfObject()
  {
    this(TORING);
  }
  
  protected static void init()
  {
    PdfEncoding.dismiss();
    PdfWidths.dismiss();
    PdfPages.dismiss();
    sObjectRing .clear();
    sFontMap    .clear();
    PdfXref     .clear();
    sOffset     = 0;
    sRef        = 0;
    // Object 0 is the free-list head required by the xref table, with generation 65535.
    new PdfXref(0, sOffset, 65535, 'f');
    new PdfRoot();
  }

  /**
   * Writes operands before the operator, as PDF content syntax requires; op4 differs only in
   * writing each number with SSB.add instead of add2.
   */
  public static void op(SSB ssb, char cmd, float... nums)
  {
    for(float num : nums)
      ssb.add2(num);
    ssb.add(cmd);    
  }

  public static void op(SSB ssb, CharSequence cmd, float... nums)
  {
    for(float num : nums)
      ssb.add2(num);
    ssb.add(cmd);    
  }

  public static void op4(SSB ssb, char cmd, float... nums)
  {
    for(float num : nums)
      ssb.add(num);
    ssb.add(cmd);    
  }

  public static void op4(SSB ssb, CharSequence cmd, float... nums)
  {
    for(float num : nums)
      ssb.add(num);
    ssb.add(cmd);    
  }

  protected static void dump(SSB ssb)
  {
    // Objects pushed while rendering, such as a content stream's PdfLength, are still written,
    // because the loop runs until the ring is empty.
    while(!sObjectRing.isEmpty())
      sObjectRing.pop().render(ssb);
  }
  
  protected static int getNewRef()
  {
    return ++sRef;
  }

  protected int     mRef = getNewRef();
  
  protected void renderObject(SSB ssb, Renderable dict, Renderable body)
  {
    int offs    = ssb.length();
    // The xref entry takes sOffset before the object is written; for example, at offset 9 a
    // 40-character object is listed at 9 and leaves sOffset at 49.
    new PdfXref(mRef, sOffset, 0, 'n');
    ssb.stick(mRef).add("0 obj").nl();
    if(dict != null)
    {
      ssb.stick("<<").nl();
      dict.render(ssb);
      ssb.nl1();
      ssb.stick(">>").nl();
    }
    if(body != null)
    {
      body.render(ssb);
      ssb.nl1();
    }
    ssb.stick("endobj").nl().nl();
    sOffset += (ssb.length() - offs);
  }

  protected static void renderRefString(SSB ssb, int ref)
  {
    // Writes an indirect reference with generation 0; for example, ref 5 gives 5 0 R.
    ssb.add(ref).add(0).add('R');
  }

  protected void renderRefString(SSB ssb)
  {
    renderRefString(ssb, mRef);
  }
}

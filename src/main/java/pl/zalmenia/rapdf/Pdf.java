package pl.zalmenia.rapdf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.ExternalStorage;
import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.Symbol;
import pl.zalmenia.controls.Wheel;

/**
 * the {@link Pdf} class intended to assist in PDF generation.
 *
 */
public abstract class Pdf
{
  protected static   String      sExtDir     = null;
  protected static   float       sLineThin   = 0.1f;
  protected static   float       sLineThick  = 0.3f;
  /**
   * Shared scratch buffer: object text is rendered here and written out by dumpToFile(), which
   * clears it afterwards.
   */
  private static SSB sBuffer = new SSB(8192);

  public  static final Symbol.Encoding ENCODING       = Symbol.Encoding.WIN;
  public  static final String          FILE_EXT       = ".pdf";


  public static final int    LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;
  
  public static final Paper                   DEF_PAPER      = Paper.A4;
  public static final PdfFont.Style           DEF_STYLE      = PdfFont.Style.REGULAR;
  public static final float                   DEF_SIZE       = 10f;
  public static final Rotation                DEF_ROTATION   = Rotation.RIGHT;
  public static final LineJoin                DEF_LINEJOIN   = LineJoin.MITER;
  public static final LineCap                 DEF_LINECAP    = LineCap.BUTT;

  public static final float                   DEF_NOSCALE    = 1f;
  public static final float                   DEF_CONDENSE   = 0.7f;
  public static final float                   DEF_THINLINE   = 0.1f;
  public static final float                   DEF_THICKLINE  = 0.3f;
  protected           String                  mFileName      = null;
  protected           FileOutputStream        mDocFile       = null;
  private             boolean                 mFileFailed    = false;
  protected           Paper                   mPaper         = DEF_PAPER;
  protected           PdfFont.Style           mStyle         = DEF_STYLE;
  /**
   * Stored through mm(), so 10 becomes about 3.51, not 10.
   */
  private             float                   mSize          = mm(DEF_SIZE);
  protected           int                     mBodyColor     = 0;
  protected           int                     mLineColor     = 0;

  protected           boolean                 mLandscape     = false;

  public Pdf(Orientation oLandscape)
  {
    // Landscape only swaps the media box width and height; the paper itself stays A4.
    mLandscape        = oLandscape == Orientation.LANDSCAPE;
    float a4w         = mPaper.getWidth(), a4h = mPaper.getHeight();

    // Resets every static registry (objects, fonts, xref, offsets) before any page is made, so one
    // Pdf instance per document is assumed.
    PdfObject.init();
    PdfPages.getInstance().setMediaBoxSize(mLandscape ? a4h : a4w, mLandscape ? a4w : a4h);

    String   pkg      = Res.getPackageName();
    pkg               = pkg.substring(pkg.lastIndexOf(".")+1);
    // Output folder is external storage plus the last package segment with its first letter
    // upper-cased, e.g. a package ending ".rapdf" gives ".../Rapdf/".
    sExtDir           = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append('/').append(Character.toUpperCase(pkg.charAt(0))).append(pkg.substring(1)).append('/').toString();
    File dir          = new File(sExtDir);
    dir.mkdirs();
  }
  
  /**
   * Subclasses that override this must call super, otherwise createPage() shows a toast.
   */
  protected void onPageStart(int page)
  {
    mPageStarted      = page;
  }
  
  protected void onPageEnd(int page)
  {
  }
  
  /**
   * Converts using 72.27 units per inch (TeX points), not 72; e.g. mm(72.27) = 25.4.
   */
  public static float mm(float pt)
  {
    return pt *25.4f / 72.27f;
  }

  /**
   * Inverse of mm(); e.g. pt(25.4) = 72.27.
   */
  public static float pt(float mm)
  {
    return mm *72.27f / 25.4f;
  }

  public void selectThinLine()
  {
    setLineWidth(sLineThin);
  }

  public void selectThickLine()
  {
    setLineWidth(sLineThick);
  }
  
  //--- text methods ---------------------------------------------------------------------------------------------------------
  
  protected static float getTextHorzScale()
  {
    return PdfPages.getInstance().getTextHorzScale();
  }

  protected static void setTextHorzScale(float ts)
  {
    PdfPages.getInstance().setTextHorzScale(ts);
  }

  /**
   * Set condensed font.
   *
   * @param isCondensed <b>true</b> for condensed font
   */
  protected void setCondense(boolean isCondensed)
  {
    setTextHorzScale(isCondensed ? DEF_CONDENSE : DEF_NOSCALE);
  }
  
  /**
   * Set body color used for fill operation as hex RGB/RGBA.
   * 
   * @param colorRGB hex RGB/RGBA
   */
  public void setBodyColor(int colorRGB)
  {
    PdfPage pdfPage = getPage();
    mBodyColor      = colorRGB;
    pdfPage.renderColor("rg", colorRGB);
  }

  /**
   * Set line color used for stroke operation as hex RGB/RGBA.
   * 
   * @param colorRGB hex RGB/RGBA
   */
  public void setLineColor(int colorRGB)
  {
    PdfPage pdfPage = getPage();
    mLineColor      = colorRGB;
    pdfPage.renderColor("RG", colorRGB);
  }

  /**
   * Create new page.
   */
  public PdfPage createPage()
  {
    PdfPages  pages       = PdfPages.getInstance();
    int       pageNum     = pages.getCount();
    
    // The file is opened lazily on the first page, so the header goes out before any object.
    if(mDocFile == null)
      openFile();
    // Before starting a new page, the previous page is ended and all queued objects are flushed to
    // disk, which keeps memory bounded.
    if(pageNum > 0)
    {
      onPageEnd(pageNum);
      PdfObject.dump(sBuffer);
      dumpToFile();
    }
    PdfPage pdfPage   = pages.createPage();
    pageNum++;
    onPageStart(pageNum);
    // Detects an onPageStart() override that did not chain to this implementation.
    if(mPageStarted != pageNum)
      Res.toast("onPageStart() not properly chained");
    return pdfPage;
  }

  /**
   * Get current page.
   */
  public PdfPage getPage()
  {
    PdfPages pages      = PdfPages.getInstance();
    PdfPage  pdfPage    = pages.getCurrentPage();
    // Any drawing call made with no current page starts one implicitly, which also opens the file.
    if(pdfPage == null)
      pdfPage = createPage();
    return pdfPage;
  }
  
  protected int getPageCount()
  {
	  return PdfPages.getInstance().getCount();
  }
	  
  protected float getPageWidth()
  {
	  return PdfPages.getInstance().getPageWidth();
  }
  
  protected float getPageHeight()
  {
	  return PdfPages.getInstance().getPageHeight();
  }
  
  /**
   * Set line join.
   * 
   * @param join line join
   */
  protected void setLineJoin(LineJoin join)
  {
	  getPage().setLineJoin(join);
  }
    
  /**
   * Set line cap.
   * 
   * @param cap line cap
   */
  protected void setLineCap(LineCap cap)
  {
	  getPage().setLineCap(cap);
  }
  
  /**
   * Add raw data to page strem.
   * 
   * @param raw raw data
   */
  public void addRaw(final CharSequence raw)
  {
	  getPage().renderRaw(new Renderable(){@Override public void render(SSB ssb){ssb.add(raw).nl1();}});
  }
  
  /**
   * Add raw data to page strem.
   * 
   * @param writer {@link Renderable} writer
   */
  public void addRaw(Renderable writer)
  {
	  getPage().renderRaw(writer);
  }

  /**
   * Set font. Used by {@link #addText}.
   *
   * @param style font style
   * @param size font size
   */
  public void setFont(PdfFont.Style style, float size)
  {
    mStyle          = style;
    mSize           = size;
  }

  /**
   * Set font style.
   *
   * @param style font style
   */
  public void setFont(PdfFont.Style style)
  {
	  mStyle          = style;
  }

  /**
   * Set font size.
   *
   * @param size font size
   */
  public void setFont(float size)
  {
	  mSize           = size;
  }

  /**
   * Get font size.
   * 
   * @return font size
   */
  public float getFontSize()
  {
	  return mSize;
  }
  
  /**
   * Get font style.
   * 
   * @return font style
   */
  public PdfFont.Style getFontStyle()
  {
	  return mStyle;
  }
  
  /**
   * Set dash for line operations.
   *
   * @param dash array number
   * @param gap array number
   */
  public void setDash(int dash, int gap)
  {
	  getPage().setDash(dash, gap);
  }

  public void setDash(int dashGap)
  {
	  getPage().setDash(dashGap, dashGap);
  }

  /**
   * Draw a horizontal line.
   * 
   * @param y   line level
   * @param x0  left x coord
   * @param x1  right x coord
   */
  public void drawHorzLine(float y, float x0, float x1)
  {
	  getPage().addHorzLine(y, x0, x1);
  }

  /**
   * Draw a vertical line.
   * 
   * @param x   line level
   * @param y0  bottom y coord
   * @param y1  top y coord
   */
  public void drawVertLine(float x, float y0, float y1)
  {
	  getPage().addVertLine(x, y0, y1);
  }
  
  /**
   * Draw a line from x0,y0 to x1,y1.
   * 
   * @param x0  left x coord
   * @param y0  bottom y coord
   * @param x1  right x coord
   * @param y1  top y coord
   */
  public void drawLine(float x0, float y0, float x1, float y1)
  {
	  // Axis-aligned segments go through the dedicated horizontal and vertical helpers; only
	  // diagonals use addLine().
	  if(y0 == y1)
		  drawHorzLine(y0, x0, x1);
	  else if(x0 == x1)
		  drawVertLine(x0, y0, y1);
	  else
		  getPage().addLine(x0, y0, x1, y1);
  }


  /**
   * Draw a rectangle from x0,y0 to x1,y1. 
   * 
   * @param cmd  'S', 'f', 'B'  
   * @param x0  left x coord
   * @param y0  bottom y coord
   * @param x1  right x coord
   * @param y1  top y coord
   */
  public void addRect(String cmd, float x0, float y0, float x1, float y1)
  {
	  // Corners are listed as bottom-left, top-left, top-right, bottom-right; cmd picks stroke,
	  // fill or both.
	  getPage().addPolygon(cmd, x0, y0, x0, y1, x1, y1, x1, y0);
  }

  /**
   * Draws rectangle.
   * 
   * @param l    left coord
   * @param t    top coord
   * @param r    right coord
   * @param b    bottom coord
   */
  protected void drawRect(float l, float t, float r, float b)
  {
	  drawVertLine(l, t, b);
    drawHorzLine(t, l, r);
    drawVertLine(r, t, b);
    drawHorzLine(b, l, r);
  }
  
  /**
   * Draws rectangle.
   * 
   * @param ltrb bit set of  LEFT, TOP, RIGHT or BOTTOM 
   * @param l    left coord
   * @param t    top coord
   * @param r    right coord
   * @param b    bottom coord
   */
  protected void drawRect(int ltrb, float l, float t, float r, float b)
  {
    // A zero mask draws nothing; each bit draws one side independently.
    if(ltrb != 0)
    {
      if((ltrb & LEFT) != 0)
    	  drawVertLine(l, t, b);
      if((ltrb & TOP) != 0)
    	  drawHorzLine(t, l, r);
      if((ltrb & RIGHT) != 0)
    	  drawVertLine(r, t, b);
      if((ltrb & BOTTOM) != 0)
    	  drawHorzLine(b, l, r);
    }
  }

  /**
   * Set line width.
   *
   * @param w line width
   */
  public void setLineWidth(float w)
  {
	  getPage().setLineWidth(w);
  }

  /**
   * Set matrix.
   * 
   * @param a  a
   * @param b  b
   * @param c  c
   * @param d  d
   * @param e  e
   * @param f  f
   */
  public void setMatrix(float a, float b, float c, float d, float e, float f)
  {
	  getPage().setMatrix(a, b, c, d, e, f);  
  }
  
  /**
	 * Add horizontal line.
	 * 
	 * @param y y coord
	 * @param x0 left x coord
	 * @param x1 right x coord
	 */
  public void addHorzLine(float y, float x0, float x1)
  {
	  getPage().addHorzLine(y, x0, x1);
  }

  /**
	 * Add vertical line.
	 * 
	 * @param x x coord
	 * @param y0 bottom y coord
	 * @param y1 top y coord
	 */
  public void addVertLine(float x, float y0, float y1)
  {
	  getPage().addVertLine(x, y0, y1);
  }
  
  /**
	 * Add line.
	 * 
	 * @param x0 left x coord
	 * @param y0 bottom y coord
	 * @param x1 right x coord
	 * @param y1 top y coord
	 */
  public void addLine(float x0, float y0, float x1, float y1)
  {
	  getPage().addLine(x0, y0, x1, y1);	  
  }

  /**
   * Add oval.
   *
   * @param x   x coord
   * @param y   y coord
   * @param w   width
   * @param h   height
   */
  protected void addOval(float x, float y, float w, float h)
  {
	  getPage().addOval(x, y, w, h);	  
  }

  /**
   * Add content with distortion matrix.
   * 
   * @param dm1  matrix left column top
   * @param dm2  matrix mid column top
   * @param dm3  matrix right column top
   * @param dm4  matrix left column bottom
   * @param dm5  matrix mid column bottom
   * @param dm6  matrix right column bottom
   * @param writer {@link Renderable} writer
   */
  public void addDistorted(float dm1, float dm2, float dm3, float dm4, float dm5, float dm6, Renderable writer)
  {
	  getPage().renderDistorted(dm1, dm2, dm3, dm4, dm5, dm6, writer);
  }
  
  /**
   * Add text. Use {@link #setFont}, {@link #setFont(PdfFont.Style)} or {@link #setFont(PdfFont.Style, float)} to set font style and size.
   *  
   * @param x x coord
   * @param y y coord
   * @param text text
   * @param rot {@link Rotation}
   */
  public void addText(float x, float y, CharSequence text, Rotation rot)
  {
    PdfPage pdfPage   = getPage();
    // Font is re-applied on every call because setFont() only records style and size.
    pdfPage.applyFont(mStyle, mSize);
    pdfPage.addText(x, y, text, rot);    
  }
  
  public void addText(float x, float y, CharSequence text)
  {
    addText(x, y, text, DEF_ROTATION);    
  }
  
  
  /**
   * Start activity to view pdf file.
   * 
   * @param fname fiel name
   * @param caption caption to display
   */
  public static void viewPdfFile(String fname, String caption)
  {
    // The path is built from the static sExtDir, so a Pdf must have been constructed first in this
    // process.
    Uri uri           = Uri.parse("file://" + sExtDir + fname);
    Intent theIntent  = new Intent(Intent.ACTION_VIEW);
    theIntent.setDataAndType(uri, "application/pdf");
    theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Res.getCtx().startActivity(Intent.createChooser(theIntent, caption));
  }

  /**
   * Start activity to view pdf file.
   * 
   * @param caption to display
   */
  public void viewFile(String caption)
  {
    viewPdfFile(mFileName, caption);
  }

  private int mPageStarted = 0;
  
  private void openFile()
  {
    mDocFile = null;
    if(ExternalStorage.isWritable())
    {
      String fileName = getFileName();
      // An empty or null name falls back to "p-" plus a time stamp, and ".pdf" is always appended.
      mFileName       = new StringBuilder(fileName != null && fileName.length() > 0 ? Res.dryFileName(fileName) : ("p-" + DateUtil.timeStamp())).append(FILE_EXT).toString();
      File  file      = new File(new StringBuilder(sExtDir).append(mFileName).toString());
      try
      { 
        // Failures leave mDocFile null, so later dumps write nothing and finish reports failure.
        file.createNewFile();
        try
        {
          mDocFile      = new FileOutputStream(file);
        }
        catch(FileNotFoundException error)
        {        
        }
      }
      catch(IOException error)
      {
      }
    }
    
    if(mDocFile != null)
    {
      PdfHeader header = new PdfHeader();
      header.render(sBuffer);
      // The header length is counted so xref offsets of later objects point past it.
      PdfObject.sOffset += sBuffer.length();
    }
    else
      mFileFailed = true;
  }

  protected void dumpToFile()
  {
    if(mDocFile != null)
    {
      try
      {
        // Bytes are encoded with the WIN encoding so offsets counted in characters match the byte
        // offsets.
        mDocFile.write(sBuffer.toString().getBytes(ENCODING.toString()));
      }
      catch(Exception error)
      {
        mFileFailed = true;
      }
    }
    // Cleared even with no file, so nothing is left over for the next document.
    sBuffer.clear();
  }

  /**
   * Free allocated resources. Implementation may override.
   * Empty implementation here. 
   */
  protected void cleanup()
  {
  }
  
  /**
   * Finish document.
   */
  public boolean finish()
  {
    PdfPages pages  = PdfPages.getInstance();
    PdfPage  page   = pages.getCurrentPage();
    // Pages are closed and flushed before the page tree, xref and trailer, because the xref needs
    // every object's offset.
    if(page != null)
    	onPageEnd(page.getNumber());

    PdfObject.dump(sBuffer);
    dumpToFile();

    pages.render(sBuffer);
    PdfXref.renderAll(sBuffer);
    PdfTrailer trailer = new PdfTrailer();
    trailer.render(sBuffer);
    dumpToFile();
    
    try
    {
      // Throws NullPointerException inside the try when no file was opened; it is caught and
      // ignored.
      mDocFile.close();
    }
    catch(Exception error)
    {
    }

    mDocFile = null;
    
    return !mFileFailed && pages.getPageCount() > 0;
  }
  
  //--- internal defs --------------------------------------------------------------------------------------------------------
	
  public enum Paper
  {
    A4
    {
      @Override
      public int getHeight()
      {
        // Sizes are in PDF points: 595 x 842 is A4.
        return 842;
      }
      
      @Override
      public int getWidth()
      {
        return 595;
      }
    };

    public abstract int getHeight();    
    public abstract int getWidth();
  };

  public enum Orientation
  {
    PORTRAIT, LANDSCAPE;

    public int bit()
    {
      // Gives PORTRAIT = 1 and LANDSCAPE = 2, usable as flags.
      return 1 << ordinal();
    }
  };

  public enum Rotation
  {
    RIGHT
    {
      @Override
      public void render(SSB ssb)
      {
        // Emits the a b c d part of a text matrix; horizontal scale applies only to RIGHT and
        // LEFT.
        Rotation.render(ssb, getTextHorzScale(), 0f, 0f, 1f);
      }
    },
    DOWN
    {
      @Override
      public void render(SSB ssb)
      {
        Rotation.render(ssb, 0f, -1f, 1f, 0f);
      }
    },
    LEFT
    {
      @Override
      public void render(SSB ssb)
      {
        Rotation.render(ssb, -getTextHorzScale(), 0f, 0f, -1f);
      }
    },
    UP
    {
      @Override
      public void render(SSB ssb)
      {
        Rotation.render(ssb, 0f, 1f, -1f, 0f);
      }
    };

    static SSB ssb = new SSB();
    private static void render(SSB ssb, float a, float b, float c, float d)
    {
      ssb.add2(a).add2(b).add2(c).add2(d);
    }

    public abstract void render(SSB ssb);
  };

//text fonts rendering modes
  public static enum TextRenderingMode
  {
    FILL,
    STROKE,
    FILL_STROKE,
    OFF,
    FILL_CLIP,
    STROKE_CLIP,
    FILL_STROKE_CLIP,
    CLIP;

    private static final String CMD = "Tr";

    public void set(SSB ssb)
    {
      // The ordinal is the PDF text rendering mode number, so the constant order must not change.
      ssb.add(ordinal()).add(CMD);
    }
  }

  //line caps
  public static enum LineCap
  {
    BUTT, ROUND, PROJ;

    private static final char CMD = 'J';

    public void set(SSB ssb)
    {
      // The ordinal is the PDF line cap code (0 to 2); the order matters.
      ssb.add(ordinal()).add(CMD);
    }
  }

  //line joins
  public static enum LineJoin
  {
    MITER, ROUND, BEVEL;
    
    private static final char CMD = 'j';
    
    public void set(SSB ssb)
    {
      // The ordinal is the PDF line join code (0 to 2); the order matters.
      ssb.add(ordinal()).add(CMD);
    }
  }

  /**
   * Finish pdf internal document and start async. printing.
   */
  public void printAsync()
  {
	  new AsyncTask<String, Void, String>()
	  {
		  protected void onPreExecute()
		  {
			  Wheel.show(Res.getCtx());
		  }
		  
		  protected String doInBackground(String... arg)
		  {
			  // Runs off the UI thread; print() must not touch views.
			  return print();
		  }
		  
		  protected	void onPostExecute(String result)
		  {
			  Wheel.dismiss(result);
		  }
	  }.execute();
  }

  protected abstract String getFileName();

  /**
   * Finish pdf internal document and wait until printing complete.
   */
  protected abstract String print();
}

/*
 * Lays out printable PDF reports on top of Document. It converts coordinates measured down from
 * the top margin (or the page top, for the "Free" variants) into PDF coordinates measured up from
 * the page bottom, and draws lines, rectangles, ovals, punch holes, vector logos and wrapped or
 * squeezed text. Tabular reports use the nested PtDef column list: PtDef.init parses column
 * definitions and fixes widths, ptHdr prints header rows, and printBand prints one row per
 * ContentValues, looking values up by table+field keys. For delivery, toPrint drops media that
 * lack an email address and asks the user if more than one remains, then sets printMedia and calls
 * printAsync. sendFile later shows or mails the file according to printMedia. lineTop, lineBottom,
 * pageBottomLimit and PtDef's list are static, so every writer instance shares them.
 */
package pl.zalmenia.firemka;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Parse;
import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.SPrinter;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.Safe;
import pl.zalmenia.common.Symbol;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.dbrow.Field;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.pdfdoc.Document;
import pl.zalmenia.preference.Config;
import pl.zalmenia.rapdf.HelStr;
import pl.zalmenia.rapdf.Pdf;
import pl.zalmenia.rapdf.PdfObject;

abstract public class DocWriter extends Document implements Symbol,Const,SPrinter
{
 /**
  * Punch-hole geometry in page units: the hole offset from the paper edge, the hole diameter, and
  * the distance between the two hole centres.
  */
 public static final float HOLES_X = 10f ;
 public static final float HOLES_DIA = 5.5f ;
 public static final float HOLES_APART = 80f ;
 /**
  * Single-bit media flags that combine into the choice mask. askMedia maps bit i to entry i of the
  * printMedia string array, so the bit order must match that array's order.
  */
 public static final int ON_PAPER = 1 ;
 public static final int BY_MAIL = 2 ;
 public static final int MY_MAIL = 4 ;
 public static final int MY_MEDIA = ON_PAPER | MY_MAIL ;
 public static final int ALL_MEDIA = ON_PAPER | BY_MAIL | MY_MAIL ;
 public static final int TO_DOC = 8 ;

 /**
  * Holds exactly one media bit once toPrint or a dialog choice sets it; sendFile switches on this
  * value.
  */
 protected int printMedia = ON_PAPER ;
 /**
  * Printed by printBand for zero stored totals and for cells that isValidHere rejects with 0.
  */
 protected String zeroSym = "-" ;
 protected Context mCtx ;
 protected Config mConfig ;
 /**
  * Created lazily by printBand the first time a cell must be printed negated.
  */
 protected Currency.Formater mCfmt ;

 /**
  * Vertical extent used by drawVertLine. printBand moves lineBottom to the caret top after each
  * band; being static, these values are shared by all writers.
  */
 protected static float lineTop ;
 protected static float lineBottom ;
 protected static final float INVALID_BOTTOM_LIMIT = 99f ;
 /**
  * printBand starts a new page when the projected bottom of the next row falls below this value;
  * it keeps the 99 default until setPageBottomLimit is called.
  */
 protected static float pageBottomLimit = INVALID_BOTTOM_LIMIT ;
 protected static final float DEFAULT_LOGO_HEIGHT = 15.f ;

 public void setPageBottomLimit (float y) { pageBottomLimit = y ; }

 public DocWriter (Pdf.Orientation lsc)
 {
  super
  (
   lsc
  ) ;
  mCfmt = null ;
  mConfig = Sys.config ;
  mCtx = mConfig.getCtx () ;

  // Landscape and portrait use different margin sets, passed unchanged to Document.setMargins.
  if (mLandscape)
  {
   setMargins (15.f,10.f,15.f,10.f) ;
  } else
  {
   setMargins (15.f,10.f,10.f,15.f) ;
  }
  setSpacingPercent(90.f,30.f) ;

  if (mConfig != null)
  {
   // The output offset and the thin and thick line widths come from preference keys.
   mFix.set (mConfig.getFloat ("f_fixX"),mConfig.getFloat ("f_fixY")) ;
   sLineThin = mConfig.getFloat ("f_lineThin") ;
   sLineThick = mConfig.getFloat ("f_lineThick") ;
  } else
  {
   sLineThin = 0f ;
   sLineThick = 0.2f ;
  }
 }
 /**
  * Hook for printBand: a positive result formats the field normally, a negative one prints the
  * amount negated, and 0 prints zeroSym. The base returns 1, so every cell is formatted normally.
  */
 protected int   isValidHere (int col, ContentValues values) {return 1 ;}


 @Override
 abstract protected void cleanup () ;

 /**
  * X is relative to the left margin. Y turns the bottom-up caret y into a distance down from the
  * top margin, and AbsY into a distance down from the page top.
  */
 public float X () { return mCaret.x - mMargin.left ; }
 public float Y () { return mPageSize.y - mMargin.top - mCaret.y ; }
 public float AbsY () { return mPageSize.y - mCaret.y ; }
 /**
  * Closes the current row first, so the text opens a new row.
  */
 public void printRow (String str, float width) { endRow() ; print (str, width) ;}
 /**
  * newRow is cleared between the two endRow calls; the second call closes the row with the value
  * returned by the two-argument printWrap.
  */
 public void printRowWrap (String str, float width)
 {
  endRow () ;
  newRow = false ;
  endRow (printWrap (str, width)) ;
 }
 public void printCircle (float cx, float cy, float dia) { printOval(cx,cy,dia,dia) ; }
 public void printCircleFree (float cx,float cy,float dia){ printOvalFree(cx,cy,dia,dia) ;}

 public void print (Currency amt, float width) { print (amt.format (), width) ; }
 public void printRow (Currency val, float width) {printRow(val.format(),width);}
 /**
  * The iprint variants differ from print only by using Currency.iformat instead of format.
  */
 public void iprint (Currency amt, float width) { print (amt.iformat (), width) ; }
 public void iprintRow (Currency val, float width) {printRow(val.iformat(),width);}

 /**
  * w0 already includes the current scale. Example at scale 1: text 60 wide in a 40-wide box prints
  * at scale 40/60 ≈ 0.67, after which the previous scale is restored.
  */
 protected void squeeze (CharSequence cs, float cx, float y, float width)
 {
  float hs = getTextHorzScale () ;
  float w0 = HelStr.getWidth (cs, getFontSize ()) * hs ;
  if (w0 > width)
  {
   setTextHorzScale (width / w0) ;
   printFree (cs, cx, y) ;
   setTextHorzScale (hs) ;
  } else
  {
   printFree (cs, cx, y) ;
  }
 }
 /** Wrap line and print several lines/free */
 public float printWrap (String text, float x, float y, float width)
 {
  float fontSize = getFontSize () ;
  HelStr hs = new HelStr (text, fontSize) ;

  if (width < 0f) width = getPrintableWidth () - x ;

  String line = hs.get (width) ;

  while (line != null)
  {
   printFree (line, x, y) ;
   y += fontSize * mSpacing ;
   line = hs.get (width) ;
  }
  return y ;
 }
 /** punch holes almost center on left edge */
 public void printHoles (boolean upper_half)
 {
  float x = HOLES_X ;
  float hh = upper_half ? (mPageSize.y / 2f) : mPageSize.y ;
  float y = hh / 2 - HOLES_APART/2 ;

  printCircleFree (x, y, HOLES_DIA) ;
  printCircleFree (x, y + HOLES_APART, HOLES_DIA) ;
 }
 public void printLandscapeHoles ()
 {
  // Places the two holes along the top edge, centred horizontally.
  float x = mPageSize.x / 2f - HOLES_APART/2 ;
  float y = HOLES_X ;

  printCircleFree (x, y, HOLES_DIA) ;
  printCircleFree (x + HOLES_APART, y, HOLES_DIA) ;
 }
 /** Draws a scaled logo from a path of moveto/lineto/curveto/closepath operators */
 public void printLogo (String svgPath, float cx, float cy, final float scale)
 {
  final boolean noBody = mBodyColor == 0xFFFFFF ;
  final boolean noLine = mLineColor == 0xFFFFFF ;
  if (svgPath.length () > 0 && scale != 0f && (!noBody || !noLine))
  {
   final String mode = noBody ? " S" : (noLine ? " f" : " B") ;
   final float finX = mMargin.left + cx ;
   final float finY = mPageSize.y - cy - mMargin.top ;
   final float sX = Math.abs (scale) ;
   final float sY = scale ;
   // Operands precede their operator, so each command reads its coordinates from the tokens before
   // it (two for m and l, six for c).
   final String[] t = svgPath.split("[ \n]+") ;
   final ArrayList<float[]> l = new ArrayList<float[]> () ;
   float minX = 99999.f ;
   float minY = 99999.f ;
   float maxX = -99999.f ;
   float maxY = -99999.f ;

   for (int i = 0; i < t.length; i ++)
   {
    if (t[i].matches ("m|moveto"))
    {
     float[] arg = {0f, Float.parseFloat (t[i - 2]), Float.parseFloat (t[i - 1])} ;
     // The 99999 sentinels make the first point always initialise the bounding box.
     if (minX == 99999.f || arg [1] < minX) minX = arg[1] ;
     if (minY == 99999.f || arg [2] < minY) minY = arg[2] ;
     if (maxX == -99999.f || arg [1] > maxX) maxX = arg[1] ;
     if (maxY == -99999.f || arg [2] > maxY) maxY = arg[2] ;
     l.add (arg) ;
    } else if (t[i].matches ("l|lineto"))
    {
     float[] arg = {1f, Float.parseFloat (t[i - 2]), Float.parseFloat (t[i - 1])} ;
     if (minX == 99999.f || arg [1] < minX) minX = arg[1] ;
     if (minY == 99999.f || arg [2] < minY) minY = arg[2] ;
     if (maxX == -99999.f || arg [1] > maxX) maxX = arg[1] ;
     if (maxY == -99999.f || arg [2] > maxY) maxY = arg[2] ;
     l.add (arg) ;
    } else if (t[i].matches ("c|curveto"))
    {
     float[] arg = {2f, Float.parseFloat (t[i - 6]), Float.parseFloat (t[i - 5]), Float.parseFloat (t[i - 4]), Float.parseFloat (t[i - 3]), Float.parseFloat (t[i - 2]), Float.parseFloat (t[i - 1])} ;
     if (minX == 99999.f || arg [1] < minX) minX = arg[1] ;
     if (minY == 99999.f || arg [2] < minY) minY = arg[2] ;
     if (maxX == -99999.f || arg [1] > maxX) maxX = arg[1] ;
     if (maxY == -99999.f || arg [2] > maxY) maxY = arg[2] ;
     l.add (arg) ;
    } else if (t[i].matches ("h|closepath"))
    {
     float[] arg = {3f} ;
     l.add (arg) ;
    }
   }
   final float finMinX = minX ;
   final float finMinY = minY ;
   float pathHeight = maxY - minY ;
   // Normalises the path height to DEFAULT_LOGO_HEIGHT. Example: a path 30 tall gives scl 0.5, so
   // the logo is 15 tall times |scale|.
   final float scl = DEFAULT_LOGO_HEIGHT / pathHeight ;

   // Drawing is deferred through a Renderable; q and Q save and restore graphics state, so the cm
   // transform and round caps do not leak into later content.
   addRaw
   (
    new Renderable ()
   {
    @Override
    public void render (SSB ssb)
    {
     ssb.add('q') ;
     Pdf.LineCap.ROUND.set (ssb) ;
     Pdf.LineJoin.ROUND.set (ssb) ;
     // x scales by |scale|, y by the signed scale. With scale 1, the path's min y lands at finY-15
     // and its top at finY, so the logo hangs down from cy; a negative scale flips it to sit above
     // cy.
     float[] matrix = {sX * scl, 0f, 0f, sY * scl, finX, finY - DEFAULT_LOGO_HEIGHT * sY} ;
     PdfObject.op4
     (
      ssb,
      "cm",
      matrix
     ) ;
     float[] point ;
     for (float[] op : l) switch ((int) op [0])
     {
     case 0:
     {
      // Points are shifted by the bounding-box minimum so the path starts at the transformed
      // origin.
      point = new float[] {op[1] - finMinX, op[2] - finMinY} ;
      PdfObject.op (ssb, 'm', point) ;
      break ;
     }
     case 1:
     {
      point = new float[] {op[1] - finMinX, op[2] - finMinY} ;
      PdfObject.op (ssb, 'l', point) ;
      break ;
     }
     case 2:
     {
      point = new float[] {op[1] - finMinX, op[2] - finMinY, op[3] - finMinX, op[4] - finMinY, op[5] - finMinX, op[6] - finMinY} ;
      PdfObject.op (ssb, 'c', point) ;
      break ;
     }
     case 3:
     {
      ssb.add ("h") ;
      break ;
     }
     }
     ssb.add (mode).add ("Q") ;
    }
   }
  ) ;
  }
 }

 /**
  * Coordinates are relative to the margins, with y growing downward from the top margin;
  * printLineFree uses the page corner instead.
  */
 public void printLine (float x0, float y0, float x1, float y1)
 {
  drawLine
  (
   x0 + mMargin.left,
   mPageSize.y - mMargin.top - y0,
   x1 + mMargin.left,
   mPageSize.y - mMargin.top - y1
  ) ;
 }
 public void printLineFree (float x0, float y0, float x1, float y1)
 {
  drawLine
  (
   x0,
   mPageSize.y - y0,
   x1,
   mPageSize.y - y1
  ) ;
 }
 /**
  * Draws a 0.01-long dot at the left end, then a dashed 11-unit line to the right page edge at two
  * thirds of page height, and restores solid lines afterwards.
  */
 public void printDlMark ()
 {
  float right = mPageSize.x ;
  float left = right - 11.f ;
  float markY = mPageSize.y * 2.f / 3.f ;
  addHorzLine (markY,left,left + 0.01f) ;
  setDash (1,1) ;
  addHorzLine (markY,left,right) ;
  setDash (0,0) ;
 }
 /**
  * "s" and "b" are the PDF close-and-stroke and close-fill-and-stroke operators; width and height
  * extend right and downward.
  */
 public void printRectFree (float cx, float cy, float wdh, float hgh)
 {
  addRect
  (
   "s",
   cx, mPageSize.y - cy,
   cx + wdh,mPageSize.y - (cy + hgh)
  ) ;
 }
 public void printRect (float cx, float cy, float wdh, float hgh)
 {
  addRect
  (
   "s",
   mMargin.left + cx,mPageSize.y - mMargin.top - cy,
   mMargin.left + cx + wdh,mPageSize.y - mMargin.top - cy - hgh
  ) ;
 }
 public void printSolidRect (float cx, float cy, float wdh, float hgh)
 {
  addRect
  (
   "b",
   mMargin.left + cx,mPageSize.y - mMargin.top - cy,
   mMargin.left + cx + wdh,mPageSize.y - mMargin.top - cy - hgh
  ) ;
 }
 /**
  * Width and height are halved into the radii addOval takes.
  */
 public void printOvalFree (float cx, float cy, float wdh,float hgh){
  addOval(cx,mPageSize.y - cy,wdh / 2f,hgh / 2f) ;
 }
 public void printOval (float cx,float cy,float wdh,float hgh){
  addOval
  (
   mMargin.left + cx,
   mPageSize.y - mMargin.top - cy,
   wdh / 2f,hgh / 2f
  ) ;
 }
 /** Find width of multiline cell */
 public static float colWidth (float fontsize, float hscale, String... cell)
 {
  float w ;
  float cw = 0 ;

  for (String c : cell)
  {
   w = HelStr.getWidth(c, fontsize * hscale) ;
   if (w > cw) cw = w ;
  }
  return 2 * sTextPadding + cw ;
 }
 public void printFree (CharSequence cs,float x, float y, Pdf.Rotation rot)
 {
  // A negative y is used as a bottom-up PDF y (y=-50 lands 50 above the page bottom). Otherwise y
  // is measured down from the top margin: with page 297 and top margin 10, y=20 becomes 267.
  addText (mMargin.left + x,y < 0f ? -y : mPageSize.y - y - mMargin.top, cs, rot) ;
 }
 public void printFree (CharSequence cs,float x, float y) {
  printFree(cs,x,y,Pdf.DEF_ROTATION);
 }
 @Override
 public void print (String str, float width)
 {
  // A negative width is passed as its absolute value with flag -1 (-30 becomes print(str,30,-1));
  // null prints as an empty string.
  int w = width < 0f ? -1 : 1 ;
  print (str == null ? "" : str, w * width, w) ;
 }
 public float getLeft () { return mCaret.x ; }
 /**
  * Top and bottom extend the caret baseline by mTopExt and mBottomExt multiples of the font size.
  */
 public float getTop () { return mCaret.y + mTopExt * getFontSize() ; }
 public float getBottom () { return mCaret.y - mBottomExt * getFontSize() ; }

 /**
  * Example: choice 5 (ON_PAPER|MY_MAIL) lists varMedia[0] and varMedia[2] with map [0,2], and
  * picking the second sets printMedia to 4. The loop stops once every item is filled.
  */
 private void askMedia (int choice)
 {
  String[] varMedia = Res.array(Res.getCtx(),pl.zalmenia.firemka.common.R.array.printMedia) ;
  String[] items = new String [Integer.bitCount(choice)] ;
  final int[] map = new int [items.length] ;
  int bit = 1 ;
  int j = 0 ;
  for (int i = 0; j < items.length; i ++,bit <<= 1 )
  {
   if ((choice & bit) != 0)
   {
    items[j] = varMedia [i] ;
    map[j] = i ;
    j ++ ;
   }
  }
  Res.choice
  (
   pl.zalmenia.firemka.common.R.string.cap_ask_ptmedia,
   new DialogInterface.OnClickListener()
   {
    @Override
    public void onClick (DialogInterface d,int n)
    {
     printMedia = 1 << map[n] ;
     printAsync() ;
    }
   },
   items
  ) ;
 }
 /**
  * Mail media are dropped when the customer or own record is missing or its email is empty. No
  * remaining bit does nothing, one prints at once, and several open the media dialog.
  */
 public void toPrint (int choice)
 {
  RowObjectIf customer = Sys.current.customer () ;
  if ((choice & BY_MAIL) != 0 && (customer == null || "".equals(customer.getString("email")))) choice &= ~BY_MAIL ;
  if ((choice & MY_MAIL) != 0 && (Sys.mMe == null || "".equals(Sys.mMe.getString("email")))) choice &= ~MY_MAIL ;
  switch (Integer.bitCount (choice))
  {
  case 0: break ;
  case 1: printMedia = choice ; printAsync () ; break ;
  default: askMedia(choice) ;
  }
 }
 /**
  * Returns the first address from a list separated by whitespace, commas or semicolons; it is used
  * for the blind copy.
  */
 private static String first (String str)
  {return str.split("[\\s;,]+", 2)[0];}
 /** @return error message or empty */
 protected String sendFile (final String caption)
 {
  String err = "" ;
  if (Sys.guide.isAllowed())
  {
   final Context ctx = Res.getCtx () ;
   final RowObjectIf customer = Sys.current.customer () ;
   // For ON_PAPER no address is needed, so the list is built from an empty string and left unused.
   final String addr1 = printMedia == ON_PAPER ? "" : (printMedia == BY_MAIL ? customer.getString("email") : Sys.mMe.getString("email")) ;
   final String[] addrList = addr1.split ("[\\s,;]+") ;
   switch (printMedia)
   {
   case ON_PAPER:
    viewFile (Res.string(ctx,pl.zalmenia.firemka.common.R.string.cap_print_pdf_with)) ;
    break ;
   case BY_MAIL:
    Res.choiceSmart
    (
     pl.zalmenia.firemka.common.R.string.cap_select_mail,
     new DialogInterface.OnClickListener ()
     {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
       Res.send
       (
        caption,
        addrList[which],
        mConfig.getBoolean ("bcc") ? first (Sys.mMe.getString("email")) : null,
        Res.string(ctx,pl.zalmenia.firemka.common.R.string.send_body),
        mFileName,
        pl.zalmenia.firemka.common.R.string.cap_send_with
       ) ;
      }
     },
     addrList
    ) ;
    break ;
   case MY_MAIL:
    Res.choiceSmart
    (
     pl.zalmenia.firemka.common.R.string.cap_select_mail,
     new DialogInterface.OnClickListener ()
     {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
       Res.send
       (
        caption,
        addrList[which],
        null,
        Res.string(ctx,pl.zalmenia.firemka.common.R.string.send_body),
        mFileName,
        pl.zalmenia.firemka.common.R.string.cap_send_with
       ) ;
      }
     },
     addrList
    ) ;
    break ;
   }
  }
  return err ;
 }

 /**
  * Only x is shifted by the left margin; y is taken as a PDF y, such as getTop or getBottom
  * returns.
  */
 protected void drawLn (float x0, float y0, float x1, float y1){
  drawLine(mMargin.left + x0, y0, mMargin.left + x1, y1);
 }
 protected void drawVertLine (float x){drawLn(x, lineTop, x, lineBottom);}
 /**
  * Spans the full table width computed by PtDef.
  */
 protected void drawHorzLine (float y){drawLn(0, y, PtDef.sWidth, y);}
 /**
  * Overridable step before each band. Every column with a report mask gets a total object and is
  * marked invalid, so the band prints field values instead of the stored total.
  */
 protected void feed (ContentValues cv)
 {
  for (int col = 0; col < PtDef.size(); col ++)
  {
   PtDef ptDef = PtDef.get(col);

   if (ptDef.mRepColMask != 0)
   {
    if (ptDef.mValue == null) ptDef.mValue = new Currency(0);
    ptDef.mValid = false;
   }
  }
 } /* DocWriter.feed */

 protected void printBand (ContentValues cv, int lnum)
 {
  getPage ();

  // Only before a record's first line: if the bottom of the next row, estimated from the current
  // row height, falls below pageBottomLimit, a new page starts. Example: top 100, bottom 95 gives
  // 90, below 99.
  if (lnum == 0) if (getBottom () - (getTop () - getBottom()) < pageBottomLimit)
   createPage() ;
  feed(cv) ;

  for (int col = 0; col < PtDef.size(); col ++)
  {
   PtDef ptDef = PtDef.get(col) ;
   String str;

   // lnum picks a key pair: mKeys[2*lnum] is the table and [2*lnum+1] the field, so lnum 1 reads
   // keys 2 and 3. Columns with fewer keys print empty.
   if (ptDef.mKeys.length > 2*lnum + 1)
   {
    if (ptDef.mValid) {
     if (ptDef.mValue.isZero()) str = zeroSym;
     else str = ptDef.mValue.format(',');
    } else {
     String table = ptDef.mKeys[2*lnum];
     String fld = ptDef.mKeys[2*lnum + 1];
     String key = table + fld;

     if (table.length() > 0) {
      Def def = Def.get(table);
      int fidx = def.getIdx(fld);

      if (fidx < 0){
        // A field missing from the table definition prints as this marker.
        str = "/\\/\\/";
      } else {
       Object obj = cv.get(key) ;
       Field f = def.getField(fidx) ;
       int vh = isValidHere (col, cv) ;
       if (vh > 0) {
        str = f.format(obj);
       } else if (vh < 0) {
        if (mCfmt == null)  mCfmt = new Currency.Formater();
        // Long values are negated directly; anything else is first parsed to a raw amount.
        long raw = obj instanceof Long
         ? (long) obj
         : Currency.toRaw(obj.toString());
        str = mCfmt.format(- raw).toString() ;
       } else   str = zeroSym ;
      }
     } else str = Safe.String(cv,key);
    }
   } else str = "" ;

   if (str.length() == 0) printEmpty(ptDef.mWidth);
   else if (! PtDef.singleLine && lnum == 0 && ptDef.mKeys.length == 2)
    printWrapLimited (str, ptDef.mWidth, ptDef.mAlign, 2);
   else printSqueeze(str, ptDef.mWidth, ptDef.mAlign);
  }
  forceEndRow() ;

  // Vertical separators drawn later span from lineTop down to this row top.
  lineBottom = getTop ();
 } /* DocWriter.printBand */

 protected void ptHdr (int hrow)
 {
  int qty = PtDef.size() ;
  float vbottom = getBottom () ;
  int hh = PtDef.getHeaderHeight ();
  for (int col = 0; col < qty; col ++)
  {
   PtDef def = PtDef.get(col) ;
   float w = def.mWidth ;
   int  hcol = hrow-1 - hh ;
   float x ;
   String hdr ;

   if (hrow == 0) hdr = def.mColNum ;
   else
   {
    int i = hcol + def.mHeader.length ;
    hdr = i < 0 ? "" : def.mHeader [i] ;

    // "*" marks a cell merged into its left neighbour: it prints nothing, and the neighbour widens
    // by each following "*" column.
    if ("*".equals (hdr)) continue ;
    else
    {
     for (int sc = col + 1; sc < qty; sc ++)
     {
      PtDef next =  PtDef.get(sc) ;
      int j = hcol + next.mHeader.length ;
      if (j < 0 || ! "*".equals (next.mHeader [j])) break ;
      w += next.mWidth ;
     }
    }
   }

   float lwd = HelStr.getWidth (hdr, getFontSize ()) ;
   // Headers wider than the cell minus 1.6 are horizontally compressed and the previous scale is
   // restored.
   float avail = w - 1.6f ;
   if (lwd > avail)
   {
    float sc = getTextHorzScale () ;
    setTextHorzScale (avail / lwd) ;
    print (hdr,w,0) ;
    setTextHorzScale (sc) ;
   } else print (hdr,w,0) ;

   x = def.mLeft + w ;

   // A merged, non-empty header gets an underline at the row's starting bottom; each cell gets a
   // right separator.
   if (w > def.mWidth && ! "".equals (hdr)) drawLn (def.mLeft,vbottom,x,vbottom) ;
   drawLn (x, getTop (), x, getBottom ()) ;
  }
  endRow () ;
 }

 /**
  * Prints the name, then addr1 joined with addr2 when present, then an optional NIP line, each one
  * font size lower. A null customer prints nothing.
  */
 protected void ptStamp (RowObjectIf customer, float x, float y)
 {
  if (customer != null)
  {
   float dy = getFontSize () ;
   String name = customer.getString("name") ;
   String addr2 = customer.getString("addr2") ;
   String nip = customer.getString("nip") ;
   SSB adr = new SSB () ;
   adr.add (customer.getString("addr1")) ;
   if (addr2.length() > 0) adr.stick(',').add(addr2) ;
   printFree (name, x, y) ; y += dy ;
   printFree (adr.toString (), x, y) ; y += dy ;
   if (nip.length() > 0) printFree ("NIP: " + nip, x, y) ;
  }
 } /* DocWriter.ptStamp */

 /**
  * One table column. The list and widths are static, so only one table layout exists at a time.
  */
 static protected class PtDef
 {
  public static boolean singleLine ;

  public String mColNum ;
  public String[] mHeader ;
  public String[] mKeys ;
  public float mWidth ;
  public float mLeft ;
  public int mAlign ;
  /**
   * Bits from the definition's fifth field; a 0 entry sets the bit of this column's own index.
   */
  public int mRepColMask = 0 ;  // bit per dest.group
  public Currency mValue = null ;
  /**
   * When true, printBand prints mValue instead of the field value.
   */
  public boolean mValid = false ;
  public boolean mFlex ;
  /**
   * Index of the column before the first flexible one, and of the first fixed column after it (or
   * the last column).
   */
  public static int sumColFirst = -1 ;
  public static int sumColLast = -1 ;
  public static float sWidth ;
  /**
   * Set by init before columns are parsed and used in their width measurements.
   */
  protected static float fineHorzScale = 1f ;

  protected static ArrayList<PtDef> sList = new ArrayList<PtDef> () ;
  public static int size () {return sList.size();}
  /**
   * Out-of-range indexes return null.
   */
  public static PtDef get (int col) { return col < 0 || col >= sList.size () ? null : sList.get (col) ;}
  /** Redistribute flexible columns after fixed ones are set. */
  public static void fixWidths (float rowWidth)
  {
   int scCols  ;
   scCols = 0 ;
   sWidth = 0 ;
   sumColFirst = sumColLast = -1 ;
   for (int i = 0; i < size (); i ++)
   {
    PtDef pd = sList.get (i) ;
    if (pd.mFlex)
    {
     if (sumColFirst < 0) sumColFirst = i - 1 ;
     scCols ++ ;
    } else
    {
     sWidth += sList.get(i).mWidth ;
     if (sumColFirst >= 0 && sumColLast < 0) sumColLast = i ;
    }
   }
   if (sumColFirst >= 0 && sumColLast < 0) sumColLast = size () - 1 ;
   float flexWidth = (rowWidth - sWidth) / scCols ;
   sWidth = 0 ;
   for (int i = 0; i < size (); i ++)
   {
    PtDef pd = sList.get (i) ;
    if (pd.mFlex) pd.mWidth = flexWidth ;
    pd.mLeft = sWidth ;
    sWidth += pd.mWidth ;
   }
  } /* DocWriter.PtDef.fixWidths */

  /** Builds the column list from definitions, substituting VAT rate macros. */
  public static void init (Document writer, float rowWidth, float hs, String... def)
  {
   Config conf = Sys.config;
   String[] macro = new String[]{"&A","&B","&C"} ;
   String[] vat = new String[] {
    conf.getCurrency("vatA").smartFormat(','),
    conf.getCurrency("vatB").smartFormat(','),
    conf.getCurrency("vatC").smartFormat(',')
   } ;

   PtDef.fineHorzScale = hs ;

   sList.clear() ;
   for (String d: def)
   {
    for (int i = macro.length - 1; i >= 0; i --) if (d.contains(macro[i])) d = d.replaceAll(macro[i], vat[i]) ;
    PtDef ptDef = new PtDef (writer, d) ;
    sList.add (ptDef) ;
   }

   PtDef.fixWidths (rowWidth) ;

   PtDef.singleLine = false ;
  } /* DocWriter.PtDef.init */

  /**
   * Splits the definition on colons into six fields: number, "!"-separated headers, "!"-separated
   * keys, alignment, report bits, and width. Example: "0!2" in the report field of the fourth
   * column sets bits 3 and 2, giving 12.
   */
  public PtDef (Document writer,String def)
  {
   String[] arg = def.split(":") ;
   this.mColNum =  arg[0] ;
   mHeader = arg [1].split("!") ;
   mKeys = arg [2].split("!") ;
   mAlign = Parse.toInt (arg[3]) ;
   for (String bit: arg [4].split("!"))
   {
    int b = Parse.toInt (bit) ;
    if (b > 0) mRepColMask |= 1 << b ; else if (b == 0) mRepColMask |= 1 << sList.size() ;
   }
   mFlex = "*".equals(arg[5]) ;

   // "*" is flexible. "!" takes the widest header line, skipping and stripping lines that begin
   // with '+'. Any other text is measured as the sample width.
   if (mFlex) mWidth = 0 ;
   else if ("!".equals(arg[5]))
   {
    mWidth = 0 ;
    for (int i = mHeader.length - 1; i >= 0; i --)
    {
     String hdr = mHeader [i] ;
     if (hdr.charAt(0) == '+') mHeader [i] = hdr.substring(1) ;
     else
     {
      float w = colWidth (writer.getDefaultSize (), fineHorzScale, hdr) ;
      if (mWidth < w) mWidth = w ;
     }
    }
   } else mWidth = colWidth (writer.getDefaultSize (), fineHorzScale, arg[5]) ;
   mLeft = sWidth ;
   sWidth += mWidth ;
  } /* DocWriter.PtDef.PtDef */

  /** Maximum header size */
  public static int getHeaderHeight ()
  {
   int hh = 0 ;
   for (int i = sList.size() - 1; i >= 0; i --)
   {
    PtDef pd = sList.get(i) ;
    int h = pd.mHeader.length ;
    if (h > hh) hh = h ;
   }
   return hh ;
  } /* DocWriter.PtDef.getHeaderHeight */
 } /* DocWriter.PtDef */
}

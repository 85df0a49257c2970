package pl.zalmenia.pdfdoc;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.rapdf.HelStr;
import pl.zalmenia.rapdf.Pdf;
import pl.zalmenia.rapdf.PdfFont;

/**
 * A simple printout document template and functions, based on Pdf.
 * Document pages have common structure.
 * Properties can be set individually per document, page, row or cell.
 * Basic units are millimeters.
 * Document uses vertical top left orientation for posting contents.
 */
public abstract class Document extends Pdf {

  /** Font up- and down-extension coefficients define space between rows. */
  protected static final float TOPEXT = 100, BOTTOMEXT = 35;

  /** Scale of one millimeter in points. */
  protected static final float MMSCALE = pt(1);

  /** Text padding in millimeters. */
  protected static final float XPADDING = 0.8f;

  /** Base text size. */
  protected static final float SIZE = mm(DEF_SIZE);

  /** Font scaling step. */
  protected static final float SCALE_STEP = 1.4f;

  /** Draw text justified to the left, center or right. */
  protected static final int ALIGN_LEFT = 1, ALIGN_CENTER = 0, ALIGN_RIGHT = -1;

  /**
   * Used as the line limit for printWrapLimited, meaning no limit.
   */
  public static final int UNLIMITED = 0;

  /**
   * Bit flags that can be combined for printTest.
   */
  public static final int CROSSHAIR_LINES = 1, DIAGONAL_LINES = 2, FOLDBY3_LINES = 4;

  protected static float sTextPadding;

  /**
   * Report topics are usually divided into rows with accurate call to endRow.
   * We usually want to draw row continuous lines on report.
   */
  protected float mTopExt, mBottomExt, mSpacing, mTextScale = 1;

  /** Text vertical spacing change and drawing switches. */
  protected boolean drawRuler = false, extraRuler = false, drawRoof = false,
    extraRoof = false, drawWalls = false, newRow = false, enableWalls = true;

  /** Page size in millimeters. */
  protected Point mPageSize = new Point(mm(getPageWidth()), mm(getPageHeight()));

  /** Point of report content start. Not always the margin in case of drawing area. */
  protected Point mFix;

  /** Current text cursor point (or PDF pointer).  */
  protected Point mCaret;

  protected Rect mMargin;

  protected String mName;

  // -------------------------------------------------------------------------------------------
  // Internal

  protected static void setPadding(float padding) {
    sTextPadding = padding;
  }

  /**
   * Text scale control.
   */
  public void setTextScale(float scale) {
    mTextScale = scale;
  }

  public float getDefaultSize() {
    return SIZE * mTextScale;
  }

  public float getLargeSize() {
    return SIZE * SCALE_STEP * mTextScale;
  }

  public float getSmallSize() {
    return SIZE / SCALE_STEP * mTextScale;
  }

  public float getTinySize() {
    return SIZE / (SCALE_STEP * SCALE_STEP) * mTextScale;
  }

  protected void setSpacingPercent(float topExtPc, float bottomExtPc) {
    // Percentages become fractions. The defaults 100 and 35 give mTopExt 1.0, mBottomExt 0.35 and
    // mSpacing 1.35, so one row step is 1.35 times the font size.
    mSpacing = (mTopExt = topExtPc / 100) + (mBottomExt = bottomExtPc / 100);
  }

  //-------------------------------------------------------------------------------------------
  // White Space Operators

  /**
   * Terminate a text row with spacing of the given number of lines.
   */
  public void endRow(int lines) {
    endRow(mSpacing * lines * getFontSize());
  }

  /**
   * Turn on end text line for next printing session.
   * The default new line is called after an individual printing session.
   */
  public void endRow() {
    endRow(1);
  }

  /**
   * Expedite next line, where printing session resides inside.
   */
  public void forceEndRow() {
    // Clearing newRow makes endRow step down even if nothing was printed since the last row end.
    newRow = false;
    endRow();
  }

  /**
   * Expedite next line with spacing of the given number of lines.
   */
  public void forceEndRow(int lines) {
    newRow = false;
    endRow(lines);
  }

  /**
   * Expedite next line with (precise) distance.
   */
  public void forceEndRow(float ystep) {
    newRow = false;
    endRow(ystep);
  }

  /** Print continuous sequence on current position, without vertical ruler line. */
  public void print(CharSequence text) {
    getPage();
    addText(mCaret.x, mCaret.y, text);
  }

  /** Print continuous sequence on current position and force the end of row. */
  public void printLn(CharSequence text) {
    print(text);
    forceEndRow();
  }

  /** Single row ruler on next print. */
  public void setRuler(boolean r) {
    drawRuler = r;
  }

  /** Single row extra ruler given thickness. */
  public void setRulEx() {
    drawRuler = true;
    extraRuler = true;
  }

  /** Single row roof ruler on next print. */
  public void setRoof(boolean r) {
    drawRoof = r;
  }

  /** Single row extra roof ruler given thickness. */
  public void setRoofEx() {
    drawRoof = true;
    extraRoof = true;
  }

  /** Single row vertical dividers on next row print. */
  public void setWalls(boolean w) {
    drawWalls = w;
  }

  /**
   * Turn on vertical dividers on next row print.
   */
  public void setWalls() {
    drawWalls = true;
  }

  @Override protected void onPageStart(int pageNumber) {
    super.onPageStart(pageNumber);
    // Drawing units are millimeters scaled to points, offset by mFix. The y offset is negated to
    // match the downward layout.
    setMatrix(MMSCALE, 0, 0, MMSCALE, pt(mFix.x), pt(-mFix.y));
    setLineCap(DEF_LINECAP);
    setLineJoin(DEF_LINEJOIN);
    selectThinLine();
    setLineColor(0xFF000000);
    setTextHorzScale(1);
    clearCaret();
  }

  //-------------------------------------------------------------------------------------------
  // White Space Private Operators

  protected void clearCaret() {
    // The y axis grows upward, so the top margin is measured down from the page height.
    // forceEndRow then lowers the caret one row, putting the first baseline a row below the
    // margin.
    mCaret.set(mMargin.left, mPageSize.y - mMargin.top);
    forceEndRow();
  }

  protected void setMargins(float left, float top, float right, float bottom) {
    mMargin.set(left, top, right, bottom);
    clearCaret();
  }

  public float getPrintableWidth() {
    return mPageSize.x - mMargin.left - mMargin.right;
  }

  /**
   * Set font size; on a fresh row the caret is shifted to keep the top extension spacing.
   */
  @Override public void setFont(float size) {
    if (newRow) {
      // On a fresh row the baseline moves by the size change times mTopExt, so taller text still
      // clears the row above. Going from 10 to 14 with mTopExt 1.0 lowers the caret by 4.
      mCaret.y += mTopExt * (getFontSize() - size);
    }
    super.setFont(size);
  }

  @Override public void setFont(PdfFont.Style style, float size) {
    super.setFont(style);
    setFont(size);
  }

  /**
   * Property-wise interface for ending row. Text line size is given as font size multiplication.
   */
  public void endRow(float ystep) {
    // The caret moves only once per row, so repeated endRow calls do not add blank lines;
    // forceEndRow clears newRow to make the step happen. The roof, wall and extra-ruler flags are
    // always reset, while drawRuler is not and stays on until cleared.
    if (!newRow) {
      mCaret.x = mMargin.left;
      mCaret.y -= ystep;
      newRow = true;
    }

    extraRuler = false;
    drawRoof = false;
    extraRoof = false;
    drawWalls = false;
  }

  public float getFooterTop(int lines) {
    return mMargin.bottom + getFontSize() * (mSpacing * lines);
  }

  public void startFooter(int lines) {
    mCaret.x = mMargin.left;
    // The caret sits lines rows above the bottom margin, less one top extension, so the last
    // footer row's descent ends near the margin. getFooterTop gives the matching top edge.
    mCaret.y = mMargin.bottom + getFontSize() * (mSpacing * lines - mTopExt);
    newRow = true;
  }

  public void printEmpty(float width) {

    // A width of 0 skips to the right margin. The gap is drawn without lines.
    if (width == 0) {
      width = mPageSize.x - mMargin.right - mCaret.x;
    }

    mCaret.x += width;
    newRow = false;
  }

  private void drawBoxLines(float width) {

    float fsize = getFontSize();
    float top = mCaret.y + mTopExt * fsize;
    float bottom = mCaret.y - mBottomExt * fsize;
    float nextX = mCaret.x + width;

    if (drawRoof) {
      setLineWidth(extraRoof ? sLineThick : sLineThin);
      drawHorzLine(top, mCaret.x, nextX);
    }

    if (drawRuler) {
      setLineWidth(extraRuler ? sLineThick : sLineThin);
      drawHorzLine(bottom, mCaret.x, nextX);
    }

    // Walls are drawn with a ruler or explicit walls, unless enableWalls turns them off for the
    // whole document.
    if ((drawRuler || drawWalls) && enableWalls) {
      setLineWidth(sLineThin);
      drawVertLine(nextX, top, bottom);
      drawVertLine(mCaret.x, top, bottom);
    }

    mCaret.x = nextX;
    // Clearing newRow means the next endRow will step down.
    newRow = false;
  }

  //-------------------------------------------------------------------------------------------
  // Text operators

  public void print(String m, float width, int align) {

    float fsize = getFontSize();
    if (m == null) {
      m = "";
    }

    // A width of 0 fills the space up to the right margin.
    if (width == 0) {
      width = mPageSize.x - mMargin.right - mCaret.x;
    }

    float shift;
    if (align == ALIGN_LEFT) {
      shift = sTextPadding;
    } else {
      // The text width includes the current horizontal text scale, so centering and right
      // alignment follow squeezed text.
      float wdiff = width - HelStr.getWidth(m, fsize) * getTextHorzScale();
      shift = (align == ALIGN_RIGHT)
        ? wdiff - sTextPadding
        : wdiff / 2;
    }

    addText(mCaret.x + shift, mCaret.y, m);
    drawBoxLines(width);
  }

  public static float aligned(int alignment, float ifLeft, float ifCenter, float ifRight) {
    // Any positive value means left, zero means center and any negative value means right.
    return alignment <= 0 ? alignment == 0 ? ifCenter : ifRight : ifLeft;
  }

  public void printSqueeze(String msg, float width, int alg) {

    float fsize = getFontSize();
    float shift;

    if (width == 0) {
      width = mPageSize.x - mMargin.right - mCaret.x;
    }

    float scaleHorzWas = getTextHorzScale();
    // Null or empty text draws nothing, but the box lines are still drawn and the caret still
    // advances.
    if (msg != null && msg.length() > 0) {

      float msgwid = HelStr.getWidth(msg, fsize) * scaleHorzWas;

      float boxwid = width - sTextPadding * 2;
      if (msgwid > boxwid) {
        // The text is compressed horizontally to fit the padded box. With a 40 mm box, a 50 mm
        // text and scale 1, the scale becomes 0.8. The previous scale is restored after drawing.
        setTextHorzScale(boxwid * scaleHorzWas / msgwid);
        msgwid = boxwid;
      }
      float wdiff = width - msgwid;
      shift = aligned(alg, sTextPadding, wdiff / 2, wdiff - sTextPadding);
      addText(mCaret.x + shift, mCaret.y, msg);
      setTextHorzScale(scaleHorzWas);
    }
    drawBoxLines(width);
  }

  public int printWrapLimited(String msg, float wid, int alg, int lim) {

    getPage();

    float size = getFontSize();
    if (msg == null) {
      msg = "";
    }

    final float w1 = wid == 0 ? mPageSize.x - mMargin.right - mCaret.x : wid;
    final float nextX = mCaret.x + w1;

    float hscale = getTextHorzScale();
    // Wrapping is measured at the horizontally scaled size, so line widths match what is drawn.
    HelStr hs = new HelStr(msg, size * hscale);

    float y = mCaret.y;
    int n = 0;
    float boxwid = w1 - 2 * sTextPadding;

    // A limit of UNLIMITED (0) prints every wrapped line. The count of printed lines is returned,
    // and the caret y is not moved, so the caller must step down past the extra lines.
    for (; lim == UNLIMITED || n < lim; ++n) {

      String line = hs.get(boxwid);
      if (line == null) {
        break;
      }

      float w = hs.getLastWidth();
      // The measured line width decides the alignment shift; left alignment uses only the padding.
      float shift = aligned(alg, sTextPadding, (w1 - w) / 2, w1 - w - sTextPadding);
      addText(mCaret.x + shift, y, line);
      y -= mSpacing * size;
    }

    // Box lines are drawn around the first line only
    float top = mCaret.y + mTopExt * size;
    float bottom = mCaret.y - mBottomExt * size;

    if (drawRoof) {
      setLineWidth(extraRoof ? sLineThick : sLineThin);
      drawLine(mCaret.x, top, nextX, top);
    }

    if (drawRuler) {
      setLineWidth(extraRuler ? sLineThick : sLineThin);
      drawLine(mCaret.x, bottom, nextX, bottom);
    }

    if ((drawRuler || drawWalls) && enableWalls) {
      setLineWidth(sLineThin);
      drawLine(nextX, top, nextX, bottom);
      drawLine(mCaret.x, top, mCaret.x, bottom);
    }

    mCaret.x = nextX;
    newRow = false;
    return n;
  }

  /** Wrapping print into a box of width |w|; a negative width aligns the text right. */
  public int printWrap(String m, float w) {
    int dir = w < 0 ? -1 : 1;
    // The sign picks the alignment and the width is made positive, so -30 prints a 30 mm
    // right-aligned box.
    return printWrapLimited(m, dir * w, dir, UNLIMITED);
  }

  public void printRect(int ltrb, float l, float t, float r, float b) {
    // The rectangle is given relative to the top-left margin corner, with t and b measured
    // downward.
    drawRect(ltrb, mMargin.left + l, mPageSize.y - mMargin.top - t, mMargin.left + r, mPageSize.y - mMargin.top - b);
  }

  public void printTest(int lines) {
    float x = mPageSize.x / 2, y = mPageSize.y / 2, y3 = mPageSize.y / 3;
    setLineColor(0xFF000000);

    String pgm = Res.getAppName();
    pgm += " " + Res.getVer();
    pgm += "    " + DateUtil.dateTime();

    setFont(PdfFont.Style.REGULAR, getDefaultSize());
    // The stamp ends 10 mm left of the page center, 5 mm above the center line.
    mCaret.set(x - 10 - HelStr.getWidth(pgm, getFontSize()), 5 + y);
    print(pgm);

    if ((lines & CROSSHAIR_LINES) == CROSSHAIR_LINES) {
      drawLine(x, 0, x, mPageSize.y);
      drawLine(0, y, mPageSize.x, y);
    }
    if ((lines & DIAGONAL_LINES) == DIAGONAL_LINES) {
      drawLine(0, 0, mPageSize.x, mPageSize.y);
      drawLine(mPageSize.x, 0, 0, mPageSize.y);
    }
    if ((lines & FOLDBY3_LINES) == FOLDBY3_LINES) {
      drawLine(0, y3, mPageSize.x, y3);
      drawLine(0, y3 + y3, mPageSize.x, y3 + y3);
    }
  }

  //-------------------------------------------------------------------------------------------
  // Document structure abstraction

  public Document(Pdf.Orientation orientation) {

    super(orientation);
    setSpacingPercent(TOPEXT, BOTTOMEXT);
    setPadding(XPADDING);

    mFix = new Point();
    mCaret = new Point();
    mMargin = new Rect(15, 15, 15, 15);
    // mSpacing must be set before this call, because clearCaret steps down one row using mSpacing
    // and the current font size.
    clearCaret();
  }

  //-------------------------------------------------------------------------------------------
  // Local Types

  protected class Point {

    public float x, y;

    public void set(float x, float y) {
      this.x = x;
      this.y = y;
    }

    public Point(float x, float y) {
      set(x, y);
    }

    public Point() {
      this(0, 0);
    }

    public void up(float u) {
      y += u;
    }

    public void down(float d) {
      y -= d;
    }
  }

  protected class Rect {

    public float left, top, right, bottom;

    public void set(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }

    public Rect(float left, float top, float right, float bottom) {
      set(left, top, right, bottom);
    }

    public Rect() {
      this(0, 0, 0, 0);
    }
  }
}

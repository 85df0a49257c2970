/*
 * Draws a one-page Polish bank transfer form as PDF: a narrow left stub and a right bank slip
 * whose 27-column, 9-row grid of white cells is filled one character per cell. One setParams
 * overload takes the parties, title, date and amount from the current document and its totals, and
 * the other takes them directly. print reads those fields, so one of them must be called first.
 * print checks the data, sets mFileName (which getFileName returns), draws the fixed form, fills
 * in the data and ends with finish and sendFile; a string returned early is an error message.
 * TYPE_UB switches the slip to the social insurance layout.
 */
package pl.zalmenia.firemka;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.firemka.common.R;
import pl.zalmenia.rapdf.HelStr;
import pl.zalmenia.rapdf.Pdf;

public class MoneyOrder extends DocWriter {

  public MoneyOrder() {
    super(Pdf.Orientation.PORTRAIT);
  }

  @Override
  protected void cleanup() {
  }

  @Override
  protected void onPageStart(int page) {

    super.onPageStart(page);
    // Set after super.onPageStart so the form's own margins are the ones in force while drawing.
    setMargins(lMar, tMar, 0, 0);
    setCondense(false);
  }

  /* rozstrzel podane znaki do podanych komórek */
  private void spread(String m, int row, int col, int rows, int ink) {
    // Prints in the given ink and then restores black, which the later calls expect.
    setBodyColor(ink);
    spread(m, row, col, rows);
    setBodyColor(black);
  }

  /**
   * The rows parameter hides the static field of the same name and counts how many grid rows the
   * text may use.
   */
  private void spread(String m, int row, int col, int rows) {
    char[] chars = m.toCharArray();
    final float size = getFontSize();
    // x is the centre of the cell, and each character is centred on it by subtracting half its
    // width; y places the text vertically in the middle of row row.
    float x = rOrg + cellWidth * col + cellWidth / 2;
    float y = tpad + cellHeight + (cellHeight - size) / 2 + row * stepY;

    for (char ch : chars) {
      String chs = Character.toString(ch);
      printFree(chs, x - HelStr.getWidth(chs, size) / 2, y);
      // After the last of the 27 columns the text moves to column 0 of the next row while rows
      // remain, and the rest is dropped; e.g. 30 characters from column 0 with rows 2 fill 27
      // cells and then 3 more, while with rows 1 only 27 are printed.
      if (++col < cellsInRow) {
        x += cellWidth; // kolejna kolumna
      } else if (--rows > 0) {
        row++; // kolejny wiersz
        col -= cellsInRow;
        x = rOrg + cellWidth * col + cellWidth / 2;
        y += stepY;
      } else {
        return; // zużyto rows wierszy czyli koniec!
      }
    }
  }

  /* wstrzel w komórkę o podanych współrzędnych */
  private void normal(String m, int row, int col, int ink) {
    final float size = getFontSize();
    // Unlike spread, the whole string is printed from the left edge of column col, without
    // per-cell centring or wrapping.
    float x = rOrg + cellWidth * col;
    float y = tpad + cellHeight + (cellHeight - size) / 2 + row * stepY;

    setBodyColor(ink);
    printFree(m, x, y);
    setBodyColor(black);
  }

  /* podpisz komórkę */
  private void label(String lab, float x, float y, boolean cash) {
    // Text with a bar holds two variants, the non-cash one before it and the cash one after it;
    // e.g. labels[4] becomes "kwota słownie" when cash is true.
    if (lab.contains("|")) { // rozwiąż zmienny tekst
      String[] ss = lab.split("\\|");
      lab = ss[cash ? 1 : 0];
    }
    final float size = getFontSize();
    final float width = HelStr.getWidth(lab, size);
    // A white box slightly larger than the text masks the grid behind the label before the red
    // text goes on top.
    setBodyColor(white);
    setLineColor(white);
    printSolidRect(x + .5f, y - size * 0.8f, width + 1.5f, size * 1.2f);
    setBodyColor(red);
    setLineColor(red);
    printFree(lab, x + 1.5f, y);
    // Body colour is left white, which the grid loop relies on for the cells it draws after a
    // label.
    setBodyColor(white);
  }

  /* narysuj ramkę o podanym centralnym pociągnięciu */
  private void boldRect(float x, float y, float w, float h, float line) {
    final float d = line / 2;
    setLineWidth(line);
    printRect(x + d, y + d, w - line, h - line);
    selectThinLine();
  }

  /**
   * Centres the 55 + 143 = 198 units of both panels horizontally on the page.
   */
  private final float lMar = (mPageSize.x - W0 - W1) / 2;
  private final float tMar = 6;

  private static final float cellHeight = 5.4185185f;
  /**
   * 27 cells of this width exactly fill the 133-wide right box.
   */
  private static final float cellWidth = 133 / 27f; // 4.926
  /**
   * Distance between the tops of successive grid rows; it exceeds cellHeight by about 2.7, which
   * leaves room for the row labels.
   */
  private static final float stepY = 8.127778f;
  private static final float W0 = 55;
  private static final float W1 = 143;
  private static final float H = 105;
  private static final float rOrg = 60; // prawy box: lewy/górny róg
  // łatwy dostęp parametrów
  private static final int cellsInRow = 27;
  private static final int rows = 9;

  private static final int black = 0;
  /**
   * Colours are 0xRRGGBB values.
   */
  private static final int red = 0xFF0000;
  private static final int lightred = 0xFFDDDD;
  private static final int white = 0xFFFFFF;
  private static final int COLOR_GRAY = 0x999999;

  /* pozycje i rozmiary lewego i prawego prostokąta; parametry mają wielkości nominalne */
  private static final float lpad = 5;
  private static final float tpad = 2.5f;
  private static final float lboxW = 45;
  private static final float lboxH = 78;
  private static final float rboxW = 133;
  private static final float rboxH = 84;
  private static final float cornerLength = 8;
  private static final float cornerWidth = 0.5f;
  private static final float bold = 0.35f; // grubość pociągnięcia ramki pola z kwotą

  /**
   * Indexed by grid row, one entry for each of the 9 rows; an entry with a bar holds the non-cash
   * and the cash wording.
   */
  private static final String[] labels = { "nazwa odbiorcy", "nazwa odbiorcy cd.", "nr rachunku odbiorcy", "kwota",
      "nr rachunku zleceniodawcy|kwota słownie", "nazwa zleceniodawcy", "nazwa zleceniodawcy cd.", "tytułem",
      "tytułem cd." };

  private String mDate;
  private String mTitle;
  private int mType;
  private Currency mAmount;
  private RowObjectIf mRecipient = null, mDebtor = null;

  public MoneyOrder setParams() {
    boolean sell = true;
    RowObjectIf doc = Sys.current.doc();
    RowObjectIf tdoc = Sys.current.tdoc();

    // A missing tdoc leaves sell true and the type 0.
    if (tdoc != null && tdoc.getInt("move") != Const.Move.SELL.ordinal())
      sell = false;

    final RowObjectIf me = Sys.mMe;
    final RowObjectIf cust = Sys.current.customer();
    // Totals for the current document, looked up by its id; only the third element is used, as the
    // amount.
    final Currency[] tot = Sys.docTotal.get(doc.getLong("_id"));

    mType = tdoc != null ? tdoc.getInt("type") : TYPE_NO;
    // For a sale the own company receives the money and the customer pays; otherwise the roles are
    // swapped.
    mRecipient = sell ? me : cust;
    mDebtor = sell ? cust : me;
    mTitle = doc.getString("nrDok");
    mDate = DateUtil.format(doc.getLong("dp_sprz"));
    mAmount = new Currency();
    // A negative total swaps payer and recipient and is subtracted from a fresh zero Currency, so
    // the stored amount is never negative.
    if (tot[2].isNegative()) { // ujemna kwota - zamień strony miejscami
      RowObjectIf c = mDebtor;
      mDebtor = mRecipient;
      mRecipient = c;
      mAmount.sub(tot[2]);
    } else
      mAmount.add(tot[2]);

    return this;
  }

  public MoneyOrder setParams(RowObjectIf recipient, RowObjectIf debtor, Currency amount, String title, String date) {

    // A plain money order, so this overload never prints the social insurance layout.
    mType = TYPE_MO;
    mRecipient = recipient;
    mDebtor = debtor;
    mAmount = amount;
    // mAmount is the caller's object, so flipping a negative amount through set changes it for the
    // caller too; a null amount is kept, and print then skips the amount fields.
    if (null != amount && amount.isNegative())
      mAmount.set(-amount.rawValue());
    mTitle = title;
    mDate = date;
    return this;
  }

  @Override
  protected String getFileName() {
    return mFileName;
  }

  @Override
  protected String print() {

    // TYPE_UB selects the social insurance layout: first two rows get fixed payee text and the last
    // two hold payer identifiers.
    final boolean ube = mType == TYPE_UB;
    final boolean cash = mConfig.getBoolean("moCash");
    final float tinySize = getTinySize();
    final float smallSize = getSmallSize();
    final float defSize = getDefaultSize();
    final RowObjectIf doc = Sys.current.doc();
    // Form code printed just below the grid: "00" for the social insurance layout, "06" otherwise.
    final String formId = ube ? "00" : "06";

    // parametry
    String err;
    String supp = Res.string(mCtx, R.string.msg_supply);
    // The social insurance layout needs a payer with both nip and regon; a non-empty result from
    // require is returned as the error.
    if (ube) {
      if (mDebtor == null)
        return supp + " " + ReLab.cust();
      if ((err = mDebtor.require(Sys.labSelf, "nip", "regon")).length() > 0)
        return err;
    }

    // e.g. payer A and recipient B give "mo-A-B"; a missing party just leaves out its part.
    String fname = "mo";
    if (mDebtor != null) // nazwa zleceniodawcy
      fname += "-" + mDebtor.getString("name");
    if (mRecipient != null) // nazwa odbiorcy
      fname += "-" + mRecipient.getString("name");
    mFileName = fname;

    // lewy prostokąt, właściwy formularz
    selectThinLine();
    setLineColor(COLOR_GRAY);
    // Grey outlines of both panels, then the red left stub with two bold boxes at the account
    // number and amount captions.
    printRect(0, 0, W0, H);
    printRect(W0, 0, W1, H);
    setLineColor(red);
    printRect(lpad, tpad, lboxW, lboxH);
    boldRect(lpad, tpad, lboxW, 8, bold);
    boldRect(lpad, tpad + 29.5f, lboxW, 8, bold);

    // pisz formularz
    setBodyColor(red);
    float y = 4.5f;
    setFont(tinySize);
    printFree("nr rachunku odbiorcy", lpad + 1, y);
    y += 7.5;
    printFree("odbiorca", lpad + 1, y);
    y += 22;
    printFree("kwota", lpad + 1, y);
    y += 7.5;
    printFree("zleceniodawca", lpad + 1, y);
    y += 23;
    printFree("tytułem", lpad + 1, y);
    y += 10;

    // prawy prostokąt, odcinek do banku
    setBodyColor(lightred);
    printSolidRect(rOrg, tpad, rboxW, rboxH);

    // siatka
    y = 4.5f;
    // In the social insurance layout rows 0 and 1 get no cells because fixed payee text is written
    // there later with normal, so the grid starts two rows lower.
    if (ube)
      y += stepY * 2;
    int row;
    int step = 2, x, to, from;
    setBodyColor(white);
    for (row = (ube ? 2 : 0); row < rows; row++) {
      from = 0;
      to = cellsInRow - 1;

      // The last two rows of that layout have their own gaps: row 7 leaves columns 10 and 12 empty
      // around the type letter between the two payer identifiers, and row 8 leaves 1, 4 and 11
      // empty between its four fields.
      if (ube && row >= rows - 2) {
        if (row == rows - 2) {
          // wiersz NIP: okienka pod cyfry, etykiety
          for (x = from; x <= to; x++) {
            if (x != 10 && x != 12) // przerwy między polami
              printSolidRect(rOrg + cellWidth * x, y, cellWidth, cellHeight);
          }
          label("NIP płatnika", rOrg + cellWidth * from, y, false);
          label("Typ 2. id.", rOrg + cellWidth * 10.5f, y, false);
          label("Drugi identyfikator płatnika", rOrg + cellWidth * 13, y, false);
        } else {
          // wiersz typu: okienka pod cyfry, etykiety
          for (x = from; x <= to; x++) {
            if (x != 1 && x != 4 && x != 11) // przerwy między polami
              printSolidRect(rOrg + cellWidth * x, y, cellWidth, cellHeight);
          }
          label("Typ", rOrg + cellWidth * from, y, false);
          label("Nr deklaracji", rOrg + cellWidth * 1.8f, y, false);
          label("Deklaracja", rOrg + cellWidth * 5, y, false);
          label("Nr decyzji/umowy/tytułu wykonawczego", rOrg + cellWidth * 12, y, false);
        }
      } else {
        // Row 2 gets 26 cells (columns 0..25) for the account number, and row 3 only the last 12
        // (columns 15..26) for the amount.
        if (row == 2)
          to = cellsInRow - 2;
        else if (row == 3)
          from = cellsInRow - 12;

        // wykrój okienka
        for (x = from; x <= to; x++)
          printSolidRect(rOrg + cellWidth * x, y, cellWidth, cellHeight);

        if (row == 2) {
          // grupy cyfr numeru rachunku
          step = 2;
          // Bold groups of 2 and then 4 cells start at columns 0, 2, 6 ... 22, so seven groups
          // cover the 26 digits.
          for (x = from; x <= to; x += step, step = 4)
            boldRect(rOrg + cellWidth * x, y, step * cellWidth, cellHeight, bold);
        } else if (row == 3) {
          // wiersz kwoty
          boldRect(rOrg + cellWidth * from, y, (to - from + 1) * cellWidth, cellHeight, bold);
          // Cells 11..13, left of the amount, hold the currency; the slightly smaller boxes at 8
          // and 9 are the two marks filled later with W and P.
          for (x = 11; x <= 13; x++)
            printSolidRect(rOrg + cellWidth * x, y, cellWidth, cellHeight);
          label("waluta", rOrg + cellWidth * 11, y, cash);
          // Symbole waluty
          printSolidRect(rOrg + cellWidth * 8, y + 1, cellWidth - .5f, cellHeight - 1);
          printSolidRect(rOrg + cellWidth * 9 + .5f, y + 1, cellWidth - .5f, cellHeight - 1);
        }
        // The label sits at the row's first cell, so for the amount row it starts at column 15.
        label(labels[row], rOrg + cellWidth * from, y, cash);
      }

      y += stepY;
    }

    // okienka w dolnej części
    for (x = 13; x <= 16; x++)
      printSolidRect(rOrg + cellWidth * x, 93, cellWidth, cellHeight);

    // dolna kratka
    printLine(rOrg, 77, rOrg + 133, 77);
    printSolidRect(rOrg + 133 - 2 * cellWidth, 77, 2 * cellWidth, cellHeight + 2);
    // boki ODC
    printSolidRect(rOrg, 78.5f, 60, 25);
    printSolidRect(rOrg + 87.7f, 78.5f, 25, 25);
    // okręgi i linia przerywana
    setDash(1, 2);
    // Dashed circles sit near the two "Opłata" captions; the dash is reset to solid afterwards.
    printCircle(18, 92.5f, 20);
    printLine(30, 102, 50, 102);
    printCircle(rOrg + 100, 92.5f, 20);
    setDash(0, 0);
    // pola drukowane
    setBodyColor(red);
    printFree("Opłata", 37, 103.7f);
    printFree("Opłata", 45 + 80, 92);
    printFree("Data, pieczęć i podpis(y) zleceniodawcy", rOrg + 2, 102.5f);
    // ADV
    String pot = Res.string(mCtx, R.string.lab_potwierdzenie);
    String adv = Res.string(mCtx, R.string.home_url_short);
    String odc = "Odcinek dla banku odbiorcy";
    setFont(smallSize);
    // Captions are rotated upward, and adding half the text width to 52.5 centres each one on the
    // 105-high panel.
    printFree(pot, 4, 52.5f + HelStr.getWidth(pot, smallSize) / 2, Pdf.Rotation.UP);
    printFree(odc, 196, 52.5f + HelStr.getWidth(odc, smallSize) / 2, Pdf.Rotation.UP);
    printFree(adv, rOrg - 1.2f, 52.5f + HelStr.getWidth(adv, smallSize) / 2, Pdf.Rotation.UP);
    printFree(adv, 52.5f, 52.5f + HelStr.getWidth(adv, smallSize) / 2, Pdf.Rotation.UP);
    setBodyColor(black);

    // wypełnij pola wydrukowane
    setFont(defSize);
    // Row 3 gets W and P in red in columns 8 and 9; an X then goes into column 9 for cash and
    // column 8 otherwise, and the currency code starts at column 11.
    spread("WP", 3, 8, 1, red);
    spread(cash ? " X" : "X ", 3, 8, 1);
    spread(Sys.CUR, 3, 11, 1);
    // Row 9 lies just below the 9-row grid; the two-character code ends in the last column.
    spread(formId, 9, 25, 1, black);

    // rogi ODC
    setLineWidth(0.5f);
    setLineColor(0);
    float cw2 = cornerWidth / 2;
    // Unlike the other drawing calls, these corner marks use page coordinates with y growing
    // upward: top comes from the page height minus the margin, and bottom is 75 below it.
    float top = mPageSize.y - mMargin.top - tpad + cornerWidth;
    float left = rOrg - 2;
    float right = left + W1 - 6;
    float bottom = top - 75 - cornerWidth;

    // Six strokes form L-shaped corners at top left, top right and bottom left; each overshoots
    // the corner by half the corner width so the two strokes meet without a notch.
    drawLn(left - cw2, top, left + cornerLength, top);
    drawLn(left, top + cw2, left, top - cornerLength);
    drawLn(right - cornerLength, top, right + cw2, top);
    drawLn(right, top + cw2, right, top - cornerLength);
    drawLn(left - cw2, bottom, left + cornerLength, bottom);
    drawLn(left, bottom + cornerLength, left, bottom - cw2);

    // drukuj dane identyfikacyjne sprzedającego i kupującego
    setLineWidth(0.5f);
    float lw = lboxW - 2;
    String full, adr, a2;

    if (mRecipient != null) {
      // A recipient without a name stops printing with the returned message.
      if ((err = mRecipient.require(ReLab.cust(), "name")).length() > 0)
        return err;
      adr = mRecipient.getString("account");

      // In this layout the payee name and title texts come from resources; they are wrapped on the
      // stub and written whole into rows 0 and 1 with normal, the title in red.
      if (ube) {
        String tyt;
        full = Res.string(mCtx, R.string.lab_zus);
        tyt = Res.string(mCtx, R.string.lab_zus_nale);
        y = printWrap(full, lpad + 2, 15.5f, lw);
        printWrap(tyt, lpad + 1, y, lw);
        normal(full, 0, 2, black);
        normal(tyt, 1, 2, red);
      } else { // zwykły odbiorca
        full = mRecipient.getString("name") + ", " + mRecipient.getString("addr1");
        a2 = mRecipient.getString("addr2");
        if (a2.length() > 0)
          full += ", " + a2;
        printWrap(full, lpad + 1, 15.5f, lw);
        // Name and address are spread over rows 0 and 1, up to 54 characters, and the stub gets a
        // wrapped copy.
        spread(full, 0, 0, 2);
      }
      if (adr.length() > 0) {
        // Only the account's digits go into the cells, while the stub shows it as stored, squeezed
        // to the stub width.
        spread(adr.replaceAll("[^0-9]", ""), 2, 0, 1);
        squeeze(adr, lpad + 1, 8.5f, lw);
      }
    } // odbiorca

    if (mAmount != null) {
      String amt = mAmount.format();
      // lewy odcinek
      squeeze(amt + " " + Sys.CUR, lpad + 2, 37.5f, lw);
      // prawa ramka
      for (; amt.length() < 12; amt = "=" + amt)
        ;

      // Left-padded with "=" to 12 characters so it ends in the last cell; e.g. a 7-character
      // amount gets five "=" in front, and anything past 12 characters is cut after column 26.
      spread(amt, 3, 15, 1);
    }

    // kwota słownie lub numer rachunku zleceniodawcy
    if (cash) {
      if (mAmount != null) {
        spread(mAmount.inWordsShort(1), 4, 0, 1);
      }
    } else if (mDebtor != null) {
      String acc = mDebtor.getString("account");
      if (acc.length() > 0)
        spread(acc.replaceAll("[^0-9]", ""), 4, 0, 1);
    }

    if (mDebtor != null) {
      if ((err = mDebtor.require(ReLab.cust(), "name")).length() > 0)
        return err;
      full = mDebtor.getString("name") + ", " + mDebtor.getString("addr1");
      a2 = mDebtor.getString("addr2");
      if (a2.length() > 0)
        full += ", " + a2;
      // Payer name and address are spread over rows 5 and 6.
      spread(full, 5, 0, 2);
      printWrap(full, lpad + 1, 45.5f, lboxW - 1.5f);
    }

    if (ube) {
      final String uwa = doc.getString("uwagi");
      // mDebtor is non-null here because the check at the top of print returns when it is missing.
      final String nip = mDebtor.getString("nip").replaceAll("[^0-9]", "");
      final String rgn = mDebtor.getString("regon").replaceAll("[^0-9]", "");
      // The title is split on dashes, and without a title both parts are "?".
      final String[] ss = mTitle == null ? new String[] { "?", "?" } : mTitle.split("-");

      if (nip.length() > 0)
        spread(nip, 7, 0, 1);
      // Row 7: NIP from column 0, the letter R at column 11 and the REGON from column 13, fitting
      // the gaps at 10 and 12.
      spread("R", 7, cellsInRow - 16, 1);
      if (rgn.length() > 0)
        spread(rgn, 7, cellsInRow - 14, 1);
      if (ss[0].length() > 0)
        spread(ss[0], 8, 5, 1);
      // Row 8: the first title part goes from column 5, a three-character second part is split
      // between column 0 and columns 2 and 3, and the document's uwagi text goes from column 12.
      if (ss.length > 1 && ss[1].length() == 3) {
        spread(ss[1].substring(0, 1), 8, 0, 1);
        spread(ss[1].substring(1), 8, 2, 1);
      }
      if (uwa.length() > 0)
        spread(uwa, 8, cellsInRow - 15, 1);
    } else {
      // Outside that layout the title fills rows 7 and 8.
      if (mTitle != null && mTitle.length() > 0)
        spread(mTitle, 7, 0, 2);
    }
    if (mTitle != null && mTitle.length() > 0)
      printWrap(mTitle, lpad + 2, 68.5f, lboxW - 1.5f);
    // A missing date prints DateUtil.format(0L).
    printFree(mDate == null ? DateUtil.format(0L) : mDate, rOrg + 2, 82.5f);

    // When finish fails, the caller gets "Brak danych" instead of the sendFile result.
    return (finish() ? sendFile("Przekaz") : "Brak danych");
  }

}

/*
 * Builds an invoice PDF for the current document, or returns a message naming the first missing
 * piece of data. print() checks the seller, document, type and customer records, then lays out the
 * title, the two party blocks, the item table, the tax breakdown, totals, payment details and
 * signature lines. Items are scanned twice: docTotal measures figure widths (and the longest unit
 * text) so PtDef columns can be widened, then a second scan prints each row and feeds a
 * TaxSplitter that supplies the per-rate breakdown and the grand totals. One of three column
 * layouts is used: a no-tax one, a big one (text scaled by 1.6, no VAT-amount or gross columns in
 * the table, a separate tax table) and the normal one.
 */
package pl.zalmenia.firemka;

import android.content.ContentValues;

import java.util.Iterator;

import pl.zalmenia.common.Counter;
import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.MultiMax;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.TaxSplitter;
import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.dbrow.RowSpy;
import pl.zalmenia.firemka.common.R;
import pl.zalmenia.rapdf.HelStr;
import pl.zalmenia.rapdf.Pdf;
import pl.zalmenia.rapdf.PdfFont;

public class Invoice extends DocWriter {
    /**
     * Data keys that the column definitions below refer to for computed values: line net, VAT
     * rate, VAT amount, gross and the line counter.
     */
    private static final String VN = "vn";
    private static final String VP = "vp";
    private static final String VV = "vv";
    private static final String VG = "vg";
    private static final String N = "n";

    /**
     * Keys under which docTotal records the widths of per-item figures (QTY to GRO) and of the
     * document totals (TOTNET to TOTGRO).
     */
    enum ColKey {
        QTY, PRC, NET, VAT, GRO, TOTNET, TOTVAT, TOTGRO
    }

    /**
     * Left x at which the title, subtitle and issue-label rows start.
     */
    private static final float titleLeft = 70.0f;
    /**
     * Field separator inside each column definition string below.
     */
    private static final String o = ":";
    /**
     * Normal taxed layout, nine columns; each entry is one colon-separated record handed to
     * PtDef.init, and the third field names the data source, with the computed ones using the keys
     * above.
     */
    private static final String[] DEF = {
            "1"+o+"Lp"+ o+"!"+ N  + o+"-1"+ o+"-1"+ o+"!",
            "2"+o+"Nazwa towaru lub us\u0142ugi, PKWiU"+ o+"ware!name"+ o+"1"+ o+"-1"+ o+"*",
            "3"+o+"Ilo\u015b\u0107"+ o+"item!quan"+ o+"-1"+ o+"30"+ o+"!",
            "4"+o+"Jm"+ o+"ware!unit"+ o+"1"+ o+"-1"+ o+"!",
            "5"+o+"Cena!netto"+ o+"item!price"+ o+"-1"+ o+"30"+ o+"!",
            "6"+o+"Warto\u015b\u0107!netto"+ o+"!"+ VN  + o+"-1"+ o+"30"+ o+"!",
            "7"+o+"+Podatek VAT! % :!"+ VP  + o+"0"+ o+"30"+ o+"!",
            "8"+o+"*! warto\u015b\u0107:!"+ VV  + o+"-1"+ o+"30"+ o+"!",
            "9"+o+"Warto\u015b\u0107!brutto:!"+ VG  + o+"-1"+ o+"30"+ o+"!",
    };
    /**
     * Big-format taxed layout: the first seven columns of DEF, ending at the rate, so the table
     * has no VAT-amount or gross column and those figures go to the separate tax table.
     */
    private static final String[] DEF_B = {
            "1"+o+"Lp"+ o+"!"+ N  + o+"-1"+ o+"-1"+ o+"!",
            "2"+o+"Nazwa towaru lub us\u0142ugi, PKWiU"+ o+"ware!name"+ o+"1"+ o+"-1"+ o+"*",
            "3"+o+"Ilo\u015b\u0107"+ o+"item!quan"+ o+"-1"+ o+"30"+ o+"!",
            "4"+o+"Jm"+ o+"ware!unit"+ o+"1"+ o+"-1"+ o+"!",
            "5"+o+"Cena!netto"+ o+"item!price"+ o+"-1"+ o+"30"+ o+"!",
            "6"+o+"Warto\u015b\u0107!netto"+ o+"!"+ VN  + o+"-1"+ o+"30"+ o+"!",
            "7"+o+"VAT!%"+ o+"!"+ VP  + o+"0"+ o+"30"+ o+"!",
    };
    /**
     * No-tax layout, six columns; the last, index 5, holds the line gross and is used as colBrutto
     * when the type is TYPE_RA.
     */
    private static final String[] DEF_M = {
            "1"+o+"Lp"+ o+"!"+ N  + o+"-1"+ o+"-1"+ o+"!",
            "2"+o+"Nazwa towaru lub us\u0142ugi"+ o+"ware!name"+ o+"1"+ o+"-1"+ o+"*",
            "3"+o+"Ilo\u015b\u0107"+ o+"item!quan"+ o+"-1"+ o+"30"+ o+"!",
            "4"+o+"Jm"+ o+"ware!unit"+ o+"1"+ o+"30"+ o+"!",
            "5"+o+"Cena"+ o+"item!price"+ o+"-1"+ o+"30"+ o+"!",
            "6"+o+"Warto\u015b\u0107"+ o+"!"+ VN  + o+"-1"+ o+"30"+ o+"!",
    };

    /**
     * Text scale, 1.6 for big documents and 1.0 otherwise; print() also treats a value above 1 as
     * the big layout.
     */
    private float mScale;
    /**
     * True only when both bigDoc and noMargins are set; it also suppresses the side tagline and
     * punch holes.
     */
    private boolean noMargins;
    /**
     * Longest unit-of-measure text seen by the last docTotal call, starting from "Jm"; print()
     * uses it to size the unit column, so docTotal must run first.
     */
    private static String limJm;

    public Invoice() {
        super(Pdf.Orientation.PORTRAIT);
        // Scale and margins are settled here, before any page is started, because onPageStart and
        // print() read mScale.
        boolean big = mConfig.getBoolean("bigDoc");
        mScale = big ? 1.6f : 1.0f;
        sLineThin *= mScale;
        sLineThick *= mScale;
        // noMargins is ignored unless bigDoc is on.
        noMargins = big && mConfig.getBoolean("noMargins");
        if( noMargins ) {
            setMargins(1.0f, 2.0f, 1.0f, 2.0f);
        }
    }

    @Override
    protected void cleanup() {}

    /**
     * Widens column col so that sample, measured at fsize with PtDef's fine horizontal scale,
     * fits; it only ever raises mWidth, never lowers it.
     */
    private static void setNoThiner(int col,
                                    String sample,
                                    float fsize) {
        // A negative col means the column does not exist in this layout (print() passes -1 for the
        // tax columns of the no-tax layout), so it is skipped.
        if( col >= 0 ) {
            PtDef pd = PtDef.get(col);
            if( pd != null ) {
                float w = colWidth(fsize, PtDef.fineHorzScale, sample);
                if(w > pd.mWidth) {
                    pd.mWidth = w;
                }
            }
        }
    }

    /**
     * Widens column col to hold content of the given width plus padding on both sides; for example
     * width 25 and padding 2 give 29, which replaces mWidth only if larger.
     */
    private static void setNoThiner(int col, float width) {
        if( col >= 0 ) {
            PtDef pd = PtDef.get(col);
            // The null check also covers an index that print() passes for a column the chosen
            // layout may not have, such as colVat in the seven-column big layout.
            if( pd != null ) {
                float f = width+ 2.0f *sTextPadding;
                if(f > pd.mWidth) pd.mWidth = f;
            }
        }
    }

    @Override
    protected void onPageEnd(int pageNumber) {}

    @Override
    protected String getFileName() { return mFileName; }

    @Override
    protected void onPageStart(int pageNumber) {
        // Condense and text scale are reapplied at each page start, after the base setup.
        super.onPageStart(pageNumber);
        setCondense(mConfig.getBoolean("condense"));
        setTextScale(mScale);
    }

    @Override
    protected String print() {
        // Prefix for every "please supply X" message returned below.
        String supp = Res.string(mCtx, R.string.msg_supply);
        boolean lite = Sys.info.isLite();
        // In the lite version manual dates are optional per config; otherwise the document's own
        // dates are always used, and without them today is used for every date.
        boolean mandat = lite ? mConfig.getBoolean("manualDate") : true;
        RowObjectIf doc = Sys.current.doc();
        RowObjectIf tdoc = Sys.current.tdoc();
        PrintableRowObjectIf cust = Sys.current.customer();
        String err;
        // The checks run in order and stop at the first failure; a non-empty string from require
        // is the message to return.
        if( Sys.mMe == null) {
            err = supp+ " " + Sys.labSelf;
        } else if( doc == null) {
            err = supp+ " " +ReLab.doc();
        } else if( cust == null ) {
            err = supp+ " " +ReLab.cust();
        } else if( (err = doc.require(ReLab.doc(), "nrDok", "termin")).length()>0 ) {
            ;
        } else if( (err = tdoc.require(ReLab.doc(), "caption")).length()>0 ) {
            ;
        } else {
            // The issue and sale dates are required only when document dates are used.
            if(mandat && (err= doc.require(ReLab.doc(), "dp_wyst", "dp_sprz")).length()>0) return err;
            if(!Sys.info.hasItems(doc.getLong("_id"))) {
                return Res.string(mCtx, R.string.msg_empty_item);
            }
            // TYPE_RA documents carry no tax, so the net, rate and VAT columns are switched off
            // (-1) and the gross column moves to index 5 of DEF_M.
            final boolean noTax = tdoc.getInt("type")==TYPE_RA;
            final int colNetto = noTax ? -1 : 5;
            final int colVpc = noTax ? -1 : 6;
            final int colVat = noTax ? -1 : 7;
            final int colBrutto = noTax ? 5 : 8;
            String docTitle = doc.getHeader();
            String docTitle2 = tdoc.getString("captn2");
            final String dwyst = DateUtil.format(mandat ? doc.getLong("dp_wyst") : DateUtil.today() );
            final long dspr = mandat ? doc.getLong("dp_sprz") : DateUtil.today();
            final String dsprz = DateUtil.format(dspr);
            final String dwpis = DateUtil.format( mandat ? doc.getLong("dp_wpis") : DateUtil.today() );
            // Due date is the sale date moved later by the document's termin value.
            final String termin = DateUtil.format(DateUtil.later(dspr, doc.getInt("termin")));
            final long idDoc = doc.getLong("_id");
            // Payment counts as cash when the formatted due date equals the sale date, so a termin
            // that lands on the same day is cash.
            final boolean cash = termin.equals(dsprz);
            final boolean odbru = doc.getBool("odBrutto");
            final boolean round = doc.getBool("round");
            final boolean big = mScale>1.0f;

            // Without a title the file is named "dok-" plus a timestamp.
            mFileName = docTitle.length()>0 ? docTitle : "dok-" + DateUtil.timeStamp();

            boolean showAcc = false;
            if( tdoc != null && tdoc.getBool("payable")) {
                RowObjectIf paymet = Sys.current.paymet();
                if(paymet.getBool("showacc")) showAcc = true;
            }
            PrintableRowObjectIf me = Sys.mMe;
            // The account is printed when the payment method asks for it, when payment is deferred
            // and showAccountForDelayed is set, or when showAccountAlways is set.
            me.setUse("account", showAcc
                            || !cash && mConfig.getBoolean("showAccountForDelayed")
                            || mConfig.getBoolean("showAccountAlways"));
            me.setUse("email", mConfig.getBoolean("showEmail"));
            me.setUse("phone", mConfig.getBoolean("showPhone"));
            me.setUse("site", mConfig.getBoolean("showSite"));
            // Each failed check leaves its message in err and falls through to the final return; a
            // deferred payment additionally needs the seller's account.
            if( (err = me.require(Sys.labSelf, "name", "addr1", "nip")).length()>0 ) {
            } else if( (err = cust.require(ReLab.cust(), "name", "addr1")).length()>0 ) {
            } else if( !cash
                    && (err = me.require(Sys.labSelf, "account")).length()>0) {
                return err;
            } else {
                // In the type's text templates @DSP is replaced with the sale date, @DWS with the
                // issue date and @DWP with the dp_wpis date; the same replacements are used for
                // every template below.
                final String pdw = tdoc
                        .getString("pdw").replaceAll("@DSP", dsprz)
                        .replaceAll("@DWS", dwyst)
                        .replaceAll("@DWP", dwpis);
                final String aboveSig = tdoc
                        .getString("aboveSign")
                        .replaceAll("@DSP", dsprz)
                        .replaceAll("@DWS", dwyst)
                        .replaceAll("@DWP", dwpis);
                final String mySigna = Sys.mMe.getString("signature");
                final String custSigna = cust.getString("signature");
                if( (err=Sys.info.okFields(192)).length()>0 ) {

                } else {
                    /* OK */
                    getPage();
                    setCondense( mConfig.getBoolean("condense") );
                    final float hscale = getTextHorzScale();
                    // Column widths start from the layout chosen by type and size, given the
                    // printable width and horizontal scale.
                    PtDef.init(this, getPrintableWidth(), hscale, noTax ? DEF_M : big ? DEF_B : DEF);
                    if(!noTax) {
                        // Index 4 is the price column; its second header line says whether prices
                        // are gross- or net-based.
                        PtDef.get(4).mHeader[1]= Res.string(mCtx,
                                odbru ? R.string.lab_lbrutto : R.string.lab_lnetto);
                        // In the big layout the net-value column shows gross values when prices
                        // are gross-based, so its header follows suit.
                        if(big) {
                            PtDef.get(colNetto).mHeader[1]=Res.string(mCtx,
                                    odbru ? R.string.lab_lbrutto : R.string.lab_lnetto);
                        }
                    }
                    MultiMax<ColKey> widths = new MultiMax<>();
                    final float fsize = getDefaultSize();
                    // First item scan, used only to fill the widths and limJm; the totals printed
                    // later come from the TaxSplitter.
                    docTotal(idDoc, widths);
                    if(!big || noTax) {
                        // The small and the no-tax layouts have a separate column for net, VAT or
                        // gross, and a document's totals reuse those columns. The line widths are
                        // raised to the total widths so that the sum, the widest figure, fits.
                        widths.set(ColKey.NET, widths.get(ColKey.TOTNET));
                        widths.set(ColKey.VAT, widths.get(ColKey.TOTVAT));
                        widths.set(ColKey.GRO, widths.get(ColKey.TOTGRO));
                    }
                    // Figure widths from docTotal are in thousandths of the font size, so
                    // width*fsize*hscale/1000 gives points; for example 2500 at size 10 and scale
                    // 1 gives 25.
                    setNoThiner( 2, widths.get(ColKey.QTY)*fsize*hscale/1000);
                    setNoThiner( 3, limJm, fsize );
                    setNoThiner( 4, widths.get(ColKey.PRC)*fsize*hscale/1000);
                    if(!noTax) {
                        // Matches the row printing: in the big layout with gross-based prices this
                        // column holds the line gross.
                        setNoThiner(colNetto, widths.get(big && odbru ?
                                ColKey.GRO : ColKey.NET)*fsize*hscale/1000);
                        setNoThiner(colVat, widths.get(ColKey.VAT)*fsize*hscale/1000);
                    }
                    if(!big || noTax) {
                        setNoThiner(colBrutto, widths.get(ColKey.GRO)*fsize*hscale/1000);
                    }
                    // Runs once all minimum widths are set, to fit the columns to the printable
                    // width.
                    PtDef.fixWidths(getPrintableWidth());
                    if(mConfig.getBoolean("logoEnable")) {
                        // bigLogo scales the logo with the document; otherwise its configured
                        // scale is used as is.
                        final float f = mConfig.getBoolean("bigLogo") ? mScale : 1.0f;
                        setBodyColor( mConfig.getInt("cp_logoBodyColor") );
                        setLineColor( mConfig.getInt("cp_logoLineColor") );
                        printLogo(    mConfig.getString("logoPath"),
                                      mConfig.getFloat("f_logoX"),
                                      mConfig.getFloat("f_logoY"),
                                      mConfig.getFloat("f_logoScale")*f
                        );
                    }

                    float defSize = getDefaultSize();
                    final float bigSize = getLargeSize();
                    final float smallSize = getSmallSize();
                    final float tinySize = getTinySize();
                    setBodyColor(0);
                    setLineColor(0);
                    setFont(PdfFont.Style.REGULAR, bigSize);
                    // The title is squeezed onto one line between titleLeft and the right edge.
                    printRow("", titleLeft); printSqueeze(docTitle,getPrintableWidth()-X(), 1);
                    setFont(PdfFont.Style.REGULAR, defSize);
                    printRow("", titleLeft); print(docTitle2,getPrintableWidth()-X());
                    printRow("", titleLeft);

                    final String labWyst = tdoc.getString("dws")
                            .replaceAll("@DSP", dsprz)
                            .replaceAll("@DWS", dwyst)
                            .replaceAll("@DWP", dwpis);
                    print(labWyst, X()-getPrintableWidth() );

                    // On a purchase the roles swap: our company is labelled buyer and the customer
                    // seller.
                    final boolean buy = tdoc==null ? false :
                        tdoc.getInt("move") == Const.Move.BUY.ordinal();
                    final String myLab = Res.stringU(mCtx, buy ? R.string.cap_buyer : R.string.cap_seller);
                    final String custLab = Res.stringU(mCtx, buy ? R.string.cap_seller : R.string.cap_buyer);

                    // Both party blocks use the wider label plus ": ", scaled, so their values
                    // line up.
                    final float roleWidth = (Math.max( HelStr.getWidth(myLab, defSize),
                                                       HelStr.getWidth(custLab, defSize))
                                                    + HelStr.getWidth(": ", defSize))*hscale;

                    // The pdw text is shown only on sales.
                    printRow(buy ? "" : pdw, -getPrintableWidth());
                    me.print( this, myLab, roleWidth, 0 );

                    printRow("", getPrintableWidth());
                    cust.print( this, custLab, roleWidth, 0 );

                    final boolean showWareSym = mConfig.getBoolean("showWareSym");

                    final String labTrans = tdoc
                        .getString("dsp")
                        .replaceAll("@DSP", dsprz)
                        .replaceAll("@DWS", dwyst)
                        .replaceAll("@DWP", dwpis)
                    ;
                    printRow(labTrans, -getPrintableWidth());
                    endRow();

                    // Header block: top line, one ptHdr call per header text line, vertical column
                    // lines, then a double line (the second 0.2 scaled points lower) under the
                    // header.
                    drawHorzLine(lineTop = getTop());
                    for(int h=1, hh=PtDef.getHeaderHeight(); h<=hh; h += 1) {
                        ptHdr(h);
                    }
                    lineBottom= getTop();
                    drawVertLine(0);
                    drawHorzLine(lineBottom+0.2f* mScale);
                    drawHorzLine(lineTop=getTop());

                    final float bodyFontSize = getDefaultSize();
                    setFont(bodyFontSize);
                    setRuler(true);

                    // Uses the same gross/net basis and rounding as Util.rowTotal so the breakdown
                    // matches the line figures.
                    final TaxSplitter taxes = new TaxSplitter(odbru,round);
                    final Counter counter = new Counter();

                    // Second item scan: prints one table row per item and accumulates tax bases by
                    // rate.
                    Sys.scan.doc( doc.getLong("_id"), new RowSpy() {
                        @Override
                        public boolean watch(ContentValues cv) {
                            RowObjectIf item = Sys.maker.item(cv);
                            String item_sym;
                            String item_name;
                            Currency item_qty;
                            String item_unit;
                            Currency item_price;
                            Currency item_tax;

                            // With showWareSym the ware symbol and ": " prefix the name, unless
                            // the symbol is empty.
                            item_sym = showWareSym ? item.getLeafString("ware", "symbol") : "";
                            if(item_sym.length()>0) item_sym += ": ";
                            item_name =  item_sym + item.getLeafString("ware", "name");
                            item_qty =   item.getCurrency("quan");
                            item_unit =  item.getLeafString("ware", "unit");
                            item_price = item.getCurrency("price");
                            item_tax =   item.getCurrency("vat2");
                            boolean zw = item_tax.fixVatZW();

                            // row holds net, VAT and gross at indexes 0, 1 and 2.
                            Currency [] row = Util.rowTotal(item_qty.rawValue(), item_price.rawValue(), item_tax.rawValue(), odbru, round );
                            // Exempt items are grouped under RAWZW instead of their rate; in the
                            // tax table any negative key prints as "ZW".
                            long taxKey = zw ? Invoice.RAWZW : item_tax.rawValue();
                            // The base passed to the splitter is the gross with gross-based prices
                            // and the net otherwise, and it is added before normalize is applied
                            // to row.
                            taxes.add( taxKey, row[odbru ? 2 : 0].rawValue(), row[1].rawValue() );
                            Util.normalize(row, odbru);

                            endRow();
                            print( Integer.toString(counter.next()), PtDef.get(0).mWidth, PtDef.get(0).mAlign );
                            // A name wider than its column is squeezed horizontally, e.g. 80
                            // points of room for 100 needed gives scale 0.8; the previous scale is
                            // restored right after.
                            float haveRoom = PtDef.get(1).mWidth - sTextPadding*2;
                            float scaleWas = getTextHorzScale();
                            float needWidth = HelStr.getWidth(item_name,bodyFontSize);
                            if( needWidth > haveRoom ) {
                                setTextHorzScale(haveRoom/needWidth);
                            }
                            print( item_name, PtDef.get(1).mWidth, PtDef.get(1).mAlign );
                            setTextHorzScale(scaleWas);
                            print( item_qty.format(), PtDef.get(2).mWidth, PtDef.get(2).mAlign );
                            print( item_unit, PtDef.get(3).mWidth, PtDef.get(3).mAlign );
                            // The no-tax layout shows a gross price: net-based prices are
                            // multiplied by (rate+100)/100, so a 23 rate gives a factor of
                            // 123/100.
                            if(noTax) {
                                Currency prc = new Currency(item_price);
                                if(!odbru) {
                                    prc.mul(item_tax.add(100)).div(100);
                                }
                                print( prc.format(), PtDef.get(4).mWidth, PtDef.get(4).mAlign );
                            } else {
                                print( item_price.format(), PtDef.get(4).mWidth, PtDef.get(4).mAlign );
                                if(big && odbru) {
                                    print( row[2].format(), PtDef.get(colNetto).mWidth, PtDef.get(colNetto).mAlign );
                                } else {
                                    print( row[0].format(), PtDef.get(colNetto).mWidth, PtDef.get(colNetto).mAlign );
                                }
                                // Rate column, "ZW" for exempt items and the rate as a whole
                                // number otherwise.
                                print( zw ? "ZW" : item_tax.iformat(), PtDef.get(colVpc).mWidth, PtDef.get(colVpc).mAlign );
                                // The big layout has no VAT-amount column in the table.
                                if(!big) {
                                    print( row[1].format(), PtDef.get(colVat).mWidth, PtDef.get(colVat).mAlign );
                                }
                            }
                            // Only the no-tax and normal layouts have a gross column in the table.
                            if( noTax || !big ) {
                                print( row[2].format(), PtDef.get(colBrutto).mWidth, PtDef.get(colBrutto).mAlign );
                            }
                            return false;
                        }
                    });

                    endRow();
                    setRoofEx();
                    setRuler(false);

                    // A tiny empty row adds a small gap between the table and the totals.
                    setFont(PdfFont.Style.REGULAR, 0.5f); printRow("", 1); endRow();
                    Currency [] total = taxes.total();

                    final String razem = "Razem";
                    float totalAt = 0;
                    // The big tax table is right-aligned: its x start is the printable width minus
                    // the four column widths, each sized for its header and its widest total (the
                    // rate column for "00%").
                    float totalBigAt = getPrintableWidth();
                    final String [] totalBigColHeader = new String[] { "Stawka", "Netto", "VAT", "Brutto",};
                    final float[]   totalBigColWidth  = new float[totalBigColHeader.length];
                    totalBigColWidth[0]= colWidth(defSize, hscale, totalBigColHeader[0], "00%");
                    totalBigAt -= totalBigColWidth[0];
                    for(int i=1; i<totalBigColHeader.length; i += 1) {
                        totalBigColWidth[i]= colWidth(defSize, hscale, totalBigColHeader[i], total[i-1].format());
                        totalBigAt -= totalBigColWidth[i];
                    }
                    // totalAt is the width of every column left of the first figure column
                    // (colNetto, or colBrutto without tax), so labels end where the figures begin.
                    for(int i=0,n = noTax ? colBrutto : colNetto; i<n; i+=1) {
                        totalAt += PtDef.get(i).mWidth;
                    }
                    if(!noTax) {
                        setFont(PdfFont.Style.REGULAR, defSize);
                        String wTym = "W tym";
                        Iterator<Long> tax = taxes.reverser();
                        // In the big layout a caption and a header row for the separate rate, net,
                        // VAT and gross table come first.
                        if( big ) {
                            setFont(smallSize);
                            forceEndRow();
                            printEmpty(totalBigAt);
                            print("Rozliczenie podatku:", 0, 1);
                            endRow();
                            setFont(defSize);
                            printEmpty(totalBigAt);
                            setRoof(true);
                            setRuler(true);
                            for(int col=0; col<totalBigColHeader.length; col += 1){
                                print( totalBigColHeader[col], totalBigColWidth[col], 0);
                            }
                            endRow();
                        }
                        // One row per tax key, giving net, VAT and gross for that rate.
                        while (tax.hasNext()) {
                            long key = tax.next();
                            Currency [] val = taxes.expand(key);
                            if( big ) {
                                printEmpty(totalBigAt);
                                setRuler(true);
                                int col = 0;
                                // The rate gets a "%" here because the big table's rate header has
                                // none.
                                print(key<0L ? "ZW" : new Currency(key).iformat()+"%", totalBigColWidth[col], 0);++col;
                                print(val[0].format(), totalBigColWidth[col], -1);++col;
                                print(val[1].format(), totalBigColWidth[col], -1);++col;
                                print(val[2].format(), totalBigColWidth[col], -1);
                                endRow();
                            } else {
                                // In the normal layout the rows sit under the item table's columns
                                // colNetto to colBrutto; "W tym" labels only the first, since wTym
                                // becomes a space after it.
                                print(wTym, -totalAt);
                                setRuler(true);
                                setRoof(true);
                                int col=colNetto; print(val[0].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign);++col;
                                print(key<0L ? "ZW" : new Currency(key).iformat(), PtDef.get(col).mWidth, PtDef.get(col).mAlign);++col;
                                print(val[1].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign);++col;
                                print(val[2].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign);
                            }
                            wTym = " ";
                            setRuler(false);
                            endRow();
                        }
                    }
                    setFont(PdfFont.Style.BOLD, defSize);
                    // Grand total row from the splitter: only the gross without tax, the
                    // four-column row in the big table, or net, a blank rate cell, VAT and gross
                    // in the normal layout.
                    if(noTax) {
                        printRow(razem, -totalAt);
                        setRoofEx();
                        setRuler(true);
                        int col = colBrutto;
                        print( total[2].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign );++col;
                    } else if(big) {
                        printEmpty(totalBigAt);
                        setRuler(true);
                        int col = 0;
                        print(razem, totalBigColWidth[col], 0);++col;
                        print(total[0].format(), totalBigColWidth[col], -1);++col;
                        print(total[1].format(), totalBigColWidth[col], -1);++col;
                        print(total[2].format(), totalBigColWidth[col], -1);++col;
                        endRow();
                    } else {
                        int col=colNetto;
                        printRow(razem, -totalAt);
                        setRoofEx();
                        setRuler(true);
                        print( total[0].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign );++col;
                        print( "", PtDef.get(col).mWidth);++col;
                        print( total[1].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign );++col;
                        print( total[2].format(), PtDef.get(col).mWidth, PtDef.get(col).mAlign );
                    }
                    setRuler(false);
                    setFont(PdfFont.Style.REGULAR, defSize);

                    String note = doc.getString("note")
                            .replaceAll("@DSP", dsprz)
                            .replaceAll("@DWS", dwyst)
                            .replaceAll("@DWP", dwpis);
                    if(note.length()>0) {
                        endRow(2);
                        // Each line of the note is wrapped separately, and endRow advances by the
                        // rows printWrap used.
                        for(String s : note.split("\\n") ) {
                            endRow(printWrap(s,0));
                        }
                    }
                    // The payment block appears only for payable types whose payment method has a
                    // caption: amount due in large type, method with "on delivery" for cash or
                    // "do" plus the due date, then the amount in words.
                    if( tdoc != null && tdoc.getBool("payable")) {
                        RowObjectIf paymet = Sys.current.paymet();
                        String pymtStr = paymet.getString("caption");
                        if(pymtStr.length()>0) {
                            printRow("", 1);
                            setFont(bigSize);
                            String toPay = String.format("Do zap\u0142aty: %s ", total[2].format());
                            printRow(toPay, colWidth(bigSize, hscale, toPay));
                            setFont(defSize);
                            SSB pymt = new SSB().
                                    add( paymet.getString("caption"));
                            if( cash ) {
                                pymt.add("przy odbiorze towaru / us\u0142ugi");
                            } else {
                                pymt.add("do").add(termin);
                            }
                            printSqueeze(pymt.toString(), 0, 1);
                            printRowWrap( total[2].inWords(Sys.CUR, 1), getPrintableWidth() );
                        }
                    }
                    if( aboveSig != null && aboveSig.length()>0 ) {
                        printRow(aboveSig, -getPrintableWidth());
                        endRow();
                    }
                    // Three empty rows leave room for the signatures.
                    printRow("", 0);
                    printRow("", 0);
                    printRow("", 0);
                    String s1 = Res.string(mCtx, R.string.hint_mysigna);
                    String s2 = Res.string(mCtx, R.string.hint_custsigna);
                    // Hints swap on purchases to match the swapped party roles.
                    if(buy) {
                        String tmp = s1;
                        s1=s2;
                        s2=tmp;
                    }
                    float pgw = getPrintableWidth();
                    // Each signature column is capped at half the page minus a gap the width of
                    // "XXXXX". The gap is worked out from the capped widths, so two short labels
                    // end up pushed to the two sides.
                    float w = (pgw-HelStr.getWidth("XXXXX", smallSize))/2;
                    // For example a page width of 500 with "XXXXX" at 30 gives w 235; labels of
                    // 120 and 240 become 120 and 235, so the gap is 145.
                    float w1 = colWidth(smallSize, hscale, s1);
                    float w2 = colWidth(smallSize, hscale, s2);
                    if(w1>w) w1=w;
                    if(w2>w) w2=w;
                    final float gap= pgw-w1-w2;
                    endRow();

                    // Signature texts go above the lines; the hint row below has dashed roofs over
                    // the two label cells only, not over the gap.
                    setFont(PdfFont.Style.REGULAR, defSize);
                    print(mySigna, w1);
                    print("", gap);
                    print(custSigna, w2);
                    endRow();
                    setDash(1);
                    setFont(PdfFont.Style.OBLIQUE, smallSize);
                    setRoof(true);
                    print(s1, w1); setRoof(false); print("",gap);
                    setRoof(true); print(s2, w2);
                    setDash(0,0);
                    endRow();

                    final float halfY = mPageSize.y/2;
                    // A half-page layout applies only when enabled and AbsY() is below the page's
                    // half height.
                    boolean halfPage = mConfig.getBoolean("halfPage") && AbsY() < halfY;
                    if( !noMargins ) {
                        String adv = Res.string(mCtx, R.string.home_url_short);
                        // The rotated tagline is centred vertically on the upper half or the whole
                        // page; adding half its width centres the turned text, and the margins are
                        // subtracted to give margin-relative coordinates.
                        float f = halfPage ? halfY : halfY+halfY;
                        final float advWidth = HelStr.getWidth(adv, tinySize);
                        final float advX = 10.0f - mMargin.left - 2.75f + tinySize;
                        final float advY = f/2.0f - mMargin.top + advWidth/2.0f;
                        setFont(PdfFont.Style.REGULAR, tinySize);
                        printFree(adv, advX, advY, Pdf.Rotation.UP);
                    }
                    // Grey is used for the punch holes and the dashed half-page fold line.
                    setLineColor(0x999999);
                    if( !noMargins && mConfig.getBoolean("printHoles") ) {
                        printHoles(halfPage);
                    }
                    if( halfPage ) {
                        selectThinLine();
                        setDash(2, 1);
                        drawLine(0, halfY, mPageSize.x, halfY );
                        setDash(0,0);
                    }
                    boolean ok = finish();
                    // When finish() reports failure a fixed message is returned instead of sending
                    // the file.
                    err = ok ? sendFile(docTitle) : "Brak danych";
                }
            }
        }
        return err;
    }

    /**
     * Scans the items of idDoc, returning net, VAT and gross totals, resetting limJm to the
     * longest unit text, and, when mm is non-null, recording widths of each item's quantity, price
     * and line figures and of the three totals.
     */
    public static Currency [] docTotal(long idDoc, MultiMax<ColKey> mm) {
        final RowObjectIf doc = Sys.current.doc();
        // Reads gross basis and rounding from the current document, so idDoc is expected to be
        // that document.
        final boolean odbru = doc.getBool("odBrutto");
        final boolean round = doc.getBool("round");
        Currency [] total = { new Currency(0), new Currency(0), new Currency(0), };
        limJm = "Jm";
        Sys.scan.doc( idDoc, new RowSpy() {
            @Override
            public boolean watch(ContentValues cv) {
                RowObjectIf item = Sys.maker.item(cv);
                Currency item_qty = item.getCurrency("quan");
                Currency item_prc = item.getCurrency("price");
                Currency item_tax = item.getCurrency("vat2");
                // Same calculation as the print pass, so the measured widths match what is
                // printed.
                Currency [] row = Util.rowTotal(
                        item_qty.rawValue(),
                        item_prc.rawValue(),
                        item_tax.rawValue(),
                        odbru, round );
                String jm = item.getLeafString("ware", "unit");
                if( jm.length() > limJm.length() ) limJm = jm;
                // Totals are summed index by index: net, VAT, gross.
                for(int i=total.length-1; i>=0; i-= 1 ) {
                    total[i].add( row[i] );
                }
                if( mm != null ) {
                    // Widths are taken in thousandths so the caller can scale them by font size.
                    mm.set(ColKey.QTY, item_qty.width(1000));
                    mm.set(ColKey.PRC, item_prc.width(1000));
                    mm.set(ColKey.NET, row[0].width(1000));
                    mm.set(ColKey.VAT, row[1].width(1000));
                    mm.set(ColKey.GRO, row[2].width(1000));
                }
                return false;
            }
        });
        if( mm != null ) {
            mm.set(ColKey.TOTNET, total[0].width(1000));
            mm.set(ColKey.TOTVAT, total[1].width(1000));
            mm.set(ColKey.TOTGRO, total[2].width(1000));
        }
        return total;
    }
}

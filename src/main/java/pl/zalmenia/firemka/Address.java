/*
 * Prints a customer's name and two address lines into a configured box on a portrait page and
 * sends the result as a file. The constructor reads the box and the condense flag from Sys.config
 * and turns the box into page margins. print checks the required fields, lays out the lines and
 * finishes the document.
 */
package pl.zalmenia.firemka;

import pl.zalmenia.dbrow.RowObjectIf;
import pl.zalmenia.preference.Config;
import pl.zalmenia.rapdf.Pdf;
import pl.zalmenia.rapdf.PdfFont;

/**
 * Print customer address.
 */
public class Address extends DocWriter {

	boolean cond;
	float addrX, addrY, addrW, addrH;


	public Address() {
		super(Pdf.Orientation.PORTRAIT);

		Config conf = Sys.config;
		cond = conf.getBoolean("condense");
		addrX = conf.getFloat("f_addrX");
		addrY = conf.getFloat("f_addrY");
		addrW = conf.getFloat("f_addrW");
		addrH = conf.getFloat("f_addrH");

		// Margins make the printable area exactly the box: e.g. page width 210, addrX 20 and addrW
		// 80 give a right margin of 110.
		setMargins(addrX, addrY, mPageSize.x - addrX - addrW,
				mPageSize.y - addrY - addrH);
	}


	@Override
	protected void cleanup() {
	}


	@Override
	protected String getFileName() {
		return "adr-" + Sys.current.customer().getString("name");
	}


	@Override
	protected void onPageStart(int pageNumber) {
		super.onPageStart(pageNumber);
		setCondense(cond);
	}


	@Override
	protected String print() {
		RowObjectIf cust = Sys.current.customer();
		String err = cust.require(ReLab.cust(), "name", "addr1");

		// require returns an empty string when name and addr1 are present, otherwise the message
		// that print returns unchanged.
		if (err.length() <= 0) {
			String name = cust.getString("name");
			String addrLine1 = cust.getString("addr1");
			String addrLine2 = cust.getString("addr2");

			setFont(PdfFont.Style.REGULAR, getDefaultSize());
			forceEndRow();
			setFont(PdfFont.Style.REGULAR, getLargeSize());

			endRow(printWrapLimited(name, addrW, 1, 3));
			endRow(printWrapLimited(addrLine1, addrW, 1, 3));
			endRow(printWrapLimited(addrLine2, addrW, 1, 3));
			printDlMark();

			if (finish())
				err = sendFile("Adres " + name);
			else
				err = "Brak danych";
		}

		return err;
	}
}

/*
 * Static helpers for joining strings, finding a field's label, deleting or writing files in
 * external storage, and VAT arithmetic on Currency triples of net, VAT and gross. total drives
 * Sys.scan over the rows of a document. Each row goes through rowTotal, then moveVatByStruct, and
 * its base and VAT are fed into a TaxSplitter. The Currency operations here change their receiver,
 * so dup() is used wherever the source must stay intact.
 */
package pl.zalmenia.firemka;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.ExternalStorage;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.Safe;
import pl.zalmenia.common.TaxSplitter;
import pl.zalmenia.dbrow.RowSpy;

public class Util implements Const {
	
	/**
	 * Łączy elementy tablicy, rozdzielając je separatorem.
	 */
	public static String join(String ss, Object[] xx) {
		StringBuilder sb = new StringBuilder();
		for ( Object x : xx ) {
			sb.append(ss).append(x.toString());
		}
		// Each element is prefixed with the separator and the first one is cut off, e.g. ", " with
		// [a, b] gives ", a, b" then "a, b". An empty array gives "", and a null element throws.
		return sb.length() > 0 ? sb.substring(ss.length()) : "";
	}
	
    /**
     * Returns the text of the sibling just before pos in its parent, cast to TextView. It returns
     * "" when there is no parent or pos is the first child.
     */
    static String getLabel(View pos) {
    	ViewGroup va = (ViewGroup)pos.getParent();
		if ( null != va )
			for ( int i=va.getChildCount()-1; i>=0; --i )
				if ( va.getChildAt(i).equals(pos) && i>0 )
					return ((TextView)va.getChildAt(i-1)).getText().toString();
		return "";
    }
	
	public static void purgeFiles( Context ctx ) {
		// Deletes each .pdf name that Res.fileList returns, resolved under Res.extDir; directories
		// are skipped.
		String[] dl = Res.fileList(ctx, ".pdf");
		for ( int i=dl.length-1; i>=0; --i ) {
			File fd = new File(Res.extDir(ctx)+dl[i]);
			if ( fd.exists() && fd.isFile() ) {
				fd.delete();
			}
		}
	}
	
	/**
	 * Returns "" on success, otherwise the localized write-failure message. An empty enc uses the
	 * platform default charset, and an unknown charset fails as an IOException.
	 */
	public static String writeFile(String fn, String ct, String enc )	{
		if ( ExternalStorage.isWritable() ) {
			File fd = new File( Res.extDir(Res.getCtx()) + fn );
			try {
				fd.createNewFile();
				FileOutputStream fo;
				try {
					fo = new FileOutputStream(fd);
					try {
						fo.write(0 < enc.length() ? ct.getBytes(enc) : ct.getBytes());
					} finally {
						fo.close();
					}
					return "";
				} catch (FileNotFoundException x) {
				}
			} catch (IOException x) {
			}
		}
		return Res.string(Res.getCtx(), pl.zalmenia.firemka.common.R.string.msg_write_fail);
	}
	
	/**
	 * Przenosi część VAT (poza zachowywaną częścią val) do netto.
	 */
	public static Currency[] slideVAT(Currency[] arr, long val) {
		// Keeps the val/RAW100 share of the VAT and moves the rest into net; arr[2] is not
		// touched. For example, val equal to half of RAW100 moves half the VAT.
		long vat = Currency.trim(Currency.div(Currency.mul(arr[1].rawValue(),RAW100-val), RAW100));
		arr[1].sub(vat);
		arr[0].add(vat);
		return arr;
	}
	
	public static void moveVatByStruct(Currency[] xx, int pzw, long struct) {
		// With pzw 1, VAT·struct/100 moves to net, e.g. VAT 23.00 and struct 50 move 11.50. With
		// pzw 2, all VAT moves. Any other pzw, or struct of 0 or less, changes nothing.
		if ( 0 < struct )
			switch ( pzw ) {
			case 1:
				Currency ff = xx[1].dup().mul(struct).div(100);
				xx[0].add(ff);
				xx[1].sub(ff);
				break;
			case 2:
				xx[0].add(xx[1]);
				xx[1].set(0);
				break;
			}
	}
	
	public static Currency[] normalize(Currency[] r2,boolean bru) {
		// In gross mode net is rebuilt as gross − VAT, otherwise gross as net + VAT, trimming
		// before and after.
		if ( bru )
			r2[0].set(r2[2]).trim().sub(r2[1]).trim();
		else
			r2[2].set(r2[0]).trim().add(r2[1]).trim();
		return r2;
	}
	
	public static TaxSplitter total(final long txdid, final long raw_pzw, final boolean profit, final boolean odbru, final boolean round) {
		final TaxSplitter ts = new TaxSplitter(odbru, round);
		// The TaxSplitter base is gross (index 2) in gross mode and net (index 0) otherwise.
		final int source = odbru ? 2 : 0;
		Sys.scan.doc(txdid, new RowSpy() {
			@Override
			public boolean watch(ContentValues cv) {
				long item_tax = Safe.Long(cv,"vat2");
				long item_qty = Safe.Long(cv, "quan");
				long item_price = Safe.Long(cv, "price");
				Currency[] r2;
				if ( profit ) {
					long cost = Safe.Long(cv, "cost");
					if ( odbru )
						cost += Currency.div(Currency.mul(cost,item_tax), RAW100);
					r2 = rowTotal(item_qty, item_price-cost, item_tax, odbru, round);
				} else
					r2 = rowTotal(item_qty, item_price, item_tax, odbru, round);
				moveVatByStruct(r2,Safe.Int(cv, "pzw"),raw_pzw);
				ts.add(item_tax, r2[source].rawValue(),r2[1].rawValue());
				return false;
			}
		});
		return ts;
	}
	
	/**
	 * Netto, VAT i brutto wiersza; ujemna stawka liczona jak zerowa.
	 */
	public static Currency[] rowTotal( long qty, long price, long rawtax, boolean bru, boolean round ) {
		Currency[] r2 = new Currency[3];
		Currency val = new Currency(qty).mul(price);
		// A negative rate is computed as a zero rate.
		boolean zw = (rawtax<0);
		if ( zw )
			rawtax = 0;
		if ( round )
			val.trim();
		if ( bru ) {
			r2[2] = val;
			// In gross mode VAT is taken out of the gross as val·rate/(RAW100+rate). In net mode
			// it is added as val·rate/100.
			r2[1] = val.dup().mul(rawtax).div(RAW100+rawtax);
			if ( round )
				r2[1].trim();
			r2[0] = val.dup().sub(r2[1]);
		} else {
			r2[0] = val;
			r2[1] = val.dup().mul(rawtax).div(100);
			if ( round )
				r2[1].trim();
			r2[2] = val.dup().add(r2[1]);
		}
		return r2;
	}
}

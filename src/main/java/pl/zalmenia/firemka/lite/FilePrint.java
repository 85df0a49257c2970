/*
 * Lets the user pick an existing PDF file and pass it to the DocWriter printing flow. select lists
 * .pdf files through Res.fileList, stores the chosen name in mFileName and calls toPrint(media).
 * print then sends that same file, and getFileName reports it.
 */
package pl.zalmenia.firemka.lite;

import android.content.DialogInterface;

import pl.zalmenia.common.Res;
import pl.zalmenia.firemka.DocWriter;
import pl.zalmenia.firemka.R;
import pl.zalmenia.rapdf.Pdf;

public class FilePrint extends DocWriter {

	public FilePrint() {
		super(Pdf.Orientation.PORTRAIT);
	}

	@Override
	protected void cleanup() {
	}

	@Override
	protected String print() {
		return sendFile(mFileName);
	}

	public void select(final int media) {
		final String[] files = Res.fileList(Res.getCtx(), ".pdf");
		// With no PDF files, only a toast is shown and mFileName keeps its previous value.
		if (files.length > 0) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the tapped entry, so it indexes the same files array
					// that was shown.
					mFileName = files[which];
					toPrint(media);
				}
			};
			Res.choice(R.string.cap_open_file, listener, files);
		} else {
			Res.toast(R.string.tip_found_none);
		}
	}

	@Override
	protected String getFileName() {
		return mFileName;
	}
}

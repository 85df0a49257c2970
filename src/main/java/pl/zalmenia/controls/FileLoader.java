/*
 * Lets a subclass pick a file by key: load() lists matching files, shows them in a dialog on the
 * UI thread, and on a pick reads the file, hands its bytes to parse() and passes the resulting
 * text to onFinish(). onFinish() receives null when no file matches and an empty string when
 * reading or parsing yields nothing.
 */
package pl.zalmenia.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pl.zalmenia.common.Res;

public abstract class FileLoader {
	
	public final static int MAX_SIZE = 50000;
	/**
	 * 1200 * 50000 / 1000 = 60000 bytes, a fifth above MAX_SIZE.
	 */
	public final static int BUFF_LENGTH = 1200 * MAX_SIZE / 1000;
	
	protected abstract String[] getExt(String key);
	protected abstract int getCaptionId(String key);
	protected abstract String parse(String key, byte[] bytes);
	protected abstract void onFinish(String key, String data);
	
	protected String read(String key, Context ctx, String fileName) {
		
		if (fileName != null && fileName.length() > 0) {
			
			File file = new File(Res.extDir(ctx), fileName);
			
			InputStream is = null;
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (is != null) {
				// parse() gets the whole 60000-byte array after a single read; bytes past what
				// that read filled stay zero and content beyond the buffer is not read.
				byte[] binData = new byte[BUFF_LENGTH];
				try {
					is.read(binData);
					is.close();
					return parse(key, binData);
				} catch (IOException e) {
					e.printStackTrace();
					try { is.close(); } catch (IOException x) { }
				}
			}
		}
		return "";
	}

	public void choice(final Activity activity, final int captionId, final DialogInterface.OnClickListener onClick, final String...files) {
		
		if (activity != null && files.length > 0) {
			
			// The dialog is built inside runOnUiThread so choice() can be called from any thread.
			activity.runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activity)
						.setTitle(captionId)
						.setItems(
							files,
							onClick 
						)
						.show();
					}
				}
			);
		}
	}
	
	public void load(final String key, final Activity activity) {
		final String[] files = Res.fileList(activity, getExt(key));
		if (files.length > 0) {
			choice(
					activity, 
					getCaptionId(key),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String data = read(key, activity, files[which]);
							if (data != null && data.length() > 0)
								onFinish(key, data);
							else
								onFinish(key, "");
						}
					}, 
					files
			);
		}
		else
			onFinish(key, null); 
	}

}

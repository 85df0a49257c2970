package pl.zalmenia.common;

import android.os.Environment;

/**
 * Pamięć zewnętrzna urządzenia, w której program zakłada swój folder.
 */
public class ExternalStorage {

	public static String getPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isWritable() {
		// Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

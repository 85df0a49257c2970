/*
 * Reads config.txt from the app's external directory into a static key-to-string map. SimpleConfig
 * consults this map for keys missing from preferences. Lines split at the first '=', keys lose all
 * spaces and tabs, lines without '=' are skipped, and c_ values are stored as raw currency
 * strings. A later duplicate overwrites an earlier one, and a reload adds to the map without
 * clearing it.
 */
package pl.zalmenia.firemka;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.Safe;

/**
 * Plik konfiguracyjny z wartościami początkowymi ustawień,
 * w postaci linii klucz = wartość.
 */
public class ZeroConfig implements Const {
	
	private static final String CONFNAME = "config.txt";
	private static final HashMap<String,String> mConfig = new HashMap<String,String>();
	
	public static boolean load(Context ctx) {
		boolean ret = false;
		File file = new File(Res.extDir(ctx), CONFNAME);
		if ( file.isFile() && file.canRead() ) {
			
			BufferedReader br = null;
			try {
				String inp;
				br = new BufferedReader(new FileReader(file));

				while (null != (inp = br.readLine())) {
					// The limit of 2 keeps later '=' in the value, e.g. "a b = x = y" gives key
					// "ab" and value "x = y". Trailing whitespace stays in the value.
					String[] tup = inp.split("[ \t]*=[ \t]*", 2);
					if ( 2 == tup.length  )	{
						tup[0] = tup[0].replaceAll("[ \t]+", "");
						tup[0] = tup[0].trim();
						// klucze c_ zawierają kwoty
						if ( tup[0].startsWith("c_") ) {
							// For example, "c_fee = 12.50" is stored as the Long text of
							// Currency("12.50").rawValue().
							Currency c = new Currency(tup[1]);
							tup[1] = Long.toString(c.rawValue());
						}
						mConfig.put(tup[0], tup[1]);
					}
				}
				ret = true;
			} catch (IOException x) {
				// Entries read before the I/O error stay in the map even though load returns
				// false.
				x.printStackTrace();
			}
			if ( null != br )
				Safe.close(br);
		}
		// True only when the file has been read to its end.
		return ret;
	}
	
	public static boolean has( String name ) {
		return mConfig.containsKey(name);
	}
	
	public static String get( String name ) {
		// A missing key reads as "", the same as a key set to an empty value.
		return mConfig.containsKey(name) ? mConfig.get(name) : "";
	}
}

/*
 * Checks that encoding quotes fields that hold a semicolon or a quote, doubles inner quotes and
 * ends the line with a newline, and that decode, given the line without that newline, returns the
 * same five fields, the empty ones included.
 */
package pl.zalmenia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CSVTest {

	@Test
	public void decodeGivesBackTheEncodedFields() {
		String[] fields = { "", "", "a;b", "x\"y", "" };
		String line = CSV.encode(fields);
		assertEquals(";;\"a;b\";\"x\"\"y\";\n", line);
		assertArrayEquals(fields, CSV.decode(line.substring(0, line.length() - 1)));
	}
}

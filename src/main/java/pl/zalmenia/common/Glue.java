package pl.zalmenia.common;

import java.util.Collection;
import java.util.Iterator;

/**
 * The Glue class implements join methods that put together multiple string
 * representations of objects into a single string, separated by a delimiter.
 * Objects can be passed either as arrays or collections.
 */
public class Glue {
	/**
	 * A null or empty collection joins to an empty string.
	 */
	public static <T> String join(final String delimiter, final Collection<T> objs) {
		if (objs == null || objs.isEmpty())
			return "";
		final Iterator<T> itr = objs.iterator();
		// The first element is taken separately so that the delimiter goes only between elements;
		// null elements render as "null".
		final StringBuilder sb = new StringBuilder(String.valueOf(itr.next()));
		while (itr.hasNext()) {
			sb.append(delimiter).append(String.valueOf(itr.next()));
		}
		return sb.toString();
	}

	public static <T> String join(final Collection<T> objs) {
		return join("", objs);
	}

	/**
	 * A null or empty array gives an empty string; a single element is returned without any
	 * delimiter.
	 */
	public static <T> String join(final String delimiter, final T... objs) {
		if (objs == null || objs.length == 0)
			return "";
		int index = 0;
		final StringBuilder sb = new StringBuilder(String.valueOf(objs[index]));
		while (++index < objs.length) {
			sb.append(delimiter).append(String.valueOf(objs[index]));
		}
		return sb.toString();
	}

	public static <T> String join(final T... objs) {
		return join("", objs);
	}
}

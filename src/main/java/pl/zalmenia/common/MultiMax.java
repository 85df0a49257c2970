package pl.zalmenia.common;

import java.util.HashMap;

/**
 * Max finder for multiple keys or sets (key type must implement equals & hashCode)
 * 
 * @param <T>
 *            type of key to search max for
 */
public class MultiMax<T> {
	private HashMap<T, Float> mMap = new HashMap<T, Float>();

	/**
	 * Unboxing throws NullPointerException for a key that was never set.
	 */
	public float get(final T key) {
		return mMap.get(key);
	}

	/**
	 * Keeps only the largest value seen per key; a null x throws when a value is already stored.
	 */
	public void set(final T key, final Float x) {
		final Float v = mMap.get(key);
		if (v == null || x > v) {
			mMap.put(key, x);
		}
	}
}

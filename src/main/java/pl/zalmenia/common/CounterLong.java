package pl.zalmenia.common;

/**
 * Long version of Counter with the same rules: start() resets, next() adds the increment, no
 * overflow check.
 */
public class CounterLong {

	private long mStart;
	private long mCount;
	private long mInc;

	/**
	 * Inits a counter
	 * 
	 * @param start
	 *            The start value
	 * @param inc
	 *            The increment value
	 */
	public CounterLong(long start, long inc) {
		init(start, inc);
	}

	/**
	 * Inits a counter
	 * 
	 * @param start
	 *            The start value
	 */
	public CounterLong(long start) {
		this(start, 1);
	}

	/**
	 * Inits a counter
	 * 
	 */
	public CounterLong() {
		this(0);
	}

	/**
	 * Inits a counter
	 * 
	 * @param start
	 * @param inc
	 * 
	 * @return An object of CounterLong
	 */
	public CounterLong init(long start, long inc) {
		mStart = start;
		mCount = start;
		mInc = inc;

		return this;
	}

	/**
	 * Changes only the current count; start() still returns to the start value.
	 */
	public void set(long value) {
		mCount = value;
	}

	/**
	 * Starts a counter
	 * 
	 * @return The start value
	 */
	public long start() {
		mCount = mStart;

		return mCount;
	}

	/**
	 * Increments the counter
	 * 
	 * @return the new value
	 */
	public long next() {
		mCount += mInc;

		return mCount;
	}

	/**
	 * Returns current value of the counter
	 * 
	 * @return The count
	 */
	public long getCount() {
		return mCount;
	}
}

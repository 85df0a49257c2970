package pl.zalmenia.common;

/**
 * Mutable int counter: start() resets to the start value and next() adds the increment, with no
 * overflow check.
 */
public class Counter {

	private int mStart;
	private int mCount;
	private int mInc;

	/**
	 * Inits a counter
	 * 
	 * @param start
	 *            The start value
	 * @param inc
	 *            The increment value
	 */
	public Counter(int start, int inc) {
		init(start, inc);
	}

	/**
	 * Inits a counter
	 * 
	 * @param start
	 *            The start value
	 */
	public Counter(int start) {
		this(start, 1);
	}

	/**
	 * Inits a counter
	 * 
	 */
	public Counter() {
		this(0);
	}

	/**
	 * Inits a counter
	 * 
	 * @param start
	 * @param inc
	 * 
	 * @return An object of Counter
	 */
	public Counter init(int start, int inc) {
		mStart = start;
		mCount = start;
		mInc = inc;

		return this;
	}

	/**
	 * Changes only the current count; start() still goes back to the value given to init.
	 */
	public void set(int value) {
		mCount = value;
	}

	/**
	 * Starts a counter
	 * 
	 * @return The start value
	 */
	public int start() {
		mCount = mStart;

		return mCount;
	}

	/**
	 * Increments the counter
	 * 
	 * @return the new value
	 */
	public int next() {
		mCount += mInc;

		return mCount;
	}

	/**
	 * Returns current value of the counter
	 * 
	 * @return The count
	 */
	public int getCount() {
		return mCount;
	}
}

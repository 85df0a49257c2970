package pl.zalmenia.rapdf;

import pl.zalmenia.common.SSB;

/**
 * <p>This class maintains pairs of end-points
 * of horizontal lines at one height.</p>
 *
 */
class HorzLines extends Lines {
	/**
	 * @param y y-coordinate of all segments in this collection.
	 */
	public HorzLines(float y) {
		super(y);
	}

	@Override
	public void render(SSB ssb) {
		// The list stores x pairs, so its size is assumed to be even.
		for (int i = 0; i < size(); ) {
			renderLine(ssb, get(i++), mFixed, get(i++), mFixed);
		}
	}
}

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
			float x0 = get(i++);
			float y0 = mFixed;
			float x1 = get(i++);
			float y1 = mFixed;
			renderLine(ssb, x0, y0, x1, y1);
		}
	}
}

package pl.zalmenia.rapdf;

import android.util.SparseArray;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

/**
 * <ul>
 * <li>This class collects horizontal and vertical lines. See
 * {@link VertLines} and {@link HorzLines} for details.</li>
 * <li>The line collecting process relies on the assumption that
 * no two of lines overlap each other. Such a situation
 * results in duplicating lines!</li>
 * <li>Every line stroke must begin with clearing buffer
 * via {@link #clear()} and end with {@link #render(SSB)}.</li>
 * </ul>
 */
public class LineCache implements Renderable {
	/**
	 * Coordinates are bucketed to 0.01 units, so positions closer than that share one collection.
	 */
	private static final int DIV = 100;
	SparseArray<HorzLines> mHorz = new SparseArray<HorzLines>();
	SparseArray<VertLines> mVert = new SparseArray<VertLines>();

	/**
	 * <p>Just clear buffers with lines.
	 * Must be called before every stroke operation.</p>
	 */
	protected void clear() {
		mHorz.clear();
		mVert.clear();
	}

	/**
	 * Calls {@link #render(SSB)} and {@link #clear()}.
	 * 
	 * @param ssb SSB to output.
	 */
	protected void dump(SSB ssb) {
		render(ssb);
		clear();
	}

	/**
	 * <p>Adds a next horizontal line.</p>
	 *
	 * @param y Y-coordinate of the line.
	 * @param xl Left limit in X-axis.
	 * @param xr Right limit in X-axis.
	 */
	protected void addHorz(float y, float xl, float xr) {
		// Rounding by adding 0.5 is correct only for non-negative coordinates.
		int i = (int) (y * DIV + 0.5f);
		int j = mHorz.indexOfKey(i);
		HorzLines hl;
		if (j >= 0)
			hl = mHorz.valueAt(j);
		else {
			mHorz.put(i, hl = new HorzLines(y));
		}
		hl.add(xl);
		hl.add(xr);
	}

	/**
	 * <p>Adds a vertical line.</p>
	 *
	 * @param x X-coordinate of the line.
	 * @param yt Top of the line.
	 * @param yb Bottom of the line.
	 */
	protected void addVert(float x, float yt, float yb) {
		int i = (int) (x * DIV + 0.5f);
		int j = mVert.indexOfKey(i);
		VertLines vl;
		if (j >= 0)
			vl = mVert.valueAt(j);
		else {
			mVert.put(i, vl = new VertLines(x));
		}
		vl.add(yt);
		vl.add(yb);
	}

	@Override
	public void render(SSB ssb) {
		final int hsz = mHorz.size();
		final int vsz = mVert.size();
		// A single stroke 'S' closes all path segments, and it is written only when at least one
		// line exists.
		if (hsz + vsz > 0) {
			for (int i = hsz - 1; i >= 0; i--)
				mHorz.valueAt(i).render(ssb);
			for (int i = vsz - 1; i >= 0; i--)
				mVert.valueAt(i).render(ssb);
			ssb.add('S');
		}
	}
}

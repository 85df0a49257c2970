package pl.zalmenia.rapdf;

import java.util.ArrayList;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

/**
 * <p>Abstract parent for line collections.</p>
 * 
 *
 */
abstract class Lines extends ArrayList<Float> implements Renderable {
	private static final long serialVersionUID = 1L;

	/**
	 * Coordinate shared by all segments in the opposite axis.
	 */
	protected float mFixed;

	/**
	 * @param fixed Coordinate of all segments in the
	 *              opposite axis.
	 */
	public Lines(float fixed) {
		this.mFixed = fixed;
	}

	/**
	 * Renders a line segment.
	 * 
	 * @param ssb SSB to output.
	 * @param x0, y0 Start coordinates of a line segment.
	 * @param x1, y1 End coordinates of a line segment.
	 */
	public static void renderLine(SSB ssb, float x0, float y0, float x1, float y1) {
    	// Each segment is its own move-to and line-to pair; the caller adds the stroke operator.
    	PdfObject.op(ssb, 'm', x0, y0);
    	PdfObject.op(ssb, 'l', x1, y1);
	}

}

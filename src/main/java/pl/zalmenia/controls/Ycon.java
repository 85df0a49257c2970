package pl.zalmenia.controls;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Line art icons
 *
 * The actual size of the picture is figured up by a scale factor from a fixed grid
 * sGrid = 6. The icon is made up of polylines joining points of that grid.
 */
public class Ycon extends Drawable {

	/**
	 * One array of grid coordinates per polyline, stored as raw numeric chars rather than
	 * printable ones.
	 */
	private char[][] mShape = null;
	float mStep = 0;
	private Paint mPaint;
	private static final int sGrid = 6;
	public final static int A = 1, M = 3, Z = 5; // only for use in shape(String)

	public Ycon() {
		super();
		mPaint = new Paint();
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	public Ycon(String shape) {
		this();
		shape(shape);
	}

	public Ycon(Shape shape) {
		this();
		shape(shape);
	}

	public Ycon size(int size) {
		this.setBounds(0, 0, size, size);
		// Integer division, so sizes below 6 give a step of 0 and draw nothing; 20 gives a step of
		// 3, a 3-pixel stroke and an 18-pixel drawing in 20-pixel bounds.
		mStep = size / sGrid;
		mPaint.setStrokeWidth(mStep);
		return this;
	}

	/*
	 * Each ':'-separated part is one polyline given as x,y pairs of grid coordinates.
	 * Digits stand for themselves, 'a', 'm' and 'z' stand for A, M and Z.
	 */
	public Ycon shape(String pattern) {
		// Parses into a new array, replacing any earlier shape; an empty pattern gives one empty
		// polyline.
		String[] stab = pattern.split(":");
		int n = 0, i;
		mShape = new char[stab.length][];
		for (String s : stab) {
			char[] cpat = s.toCharArray();
			for (i = cpat.length - 1; i >= 0; i--) {
				switch (cpat[i]) {
				case 'z':
					cpat[i] = Z;
					break;
				case 'm':
					cpat[i] = M;
					break;
				case 'a':
					cpat[i] = A;
					break;
				default:
					// Any other character is taken as a digit; a non-digit below '0' wraps around
					// to a large char value.
					cpat[i] -= '0';
				}
			}
			mShape[n++] = cpat;
		}
		return this;
	}

	public Ycon shape(Shape shp) {
		return shape(shp.toString());
	}

	public Ycon bind(TextView lab, final Side side) {
		// Keeps an earlier size(), otherwise follows the text size, e.g. 24 px text gives a 24 px
		// icon with 3 px padding.
		int size = mStep == 0 ? (int) lab.getTextSize() : (int) (mStep * sGrid);
		lab.setCompoundDrawablePadding(size / 8);
		size(size);
		// Only the chosen side is replaced; the other three compound drawables are kept as they
		// were.
		final Drawable[] was = lab.getCompoundDrawables(); // the sides tend to be null
		lab.setCompoundDrawables(side == Side.LEFT ? this : was[Side.LEFT.ordinal()],
				side == Side.TOP ? this : was[Side.TOP.ordinal()], side == Side.RIGHT ? this : was[Side.RIGHT.ordinal()],
				side == Side.BOTTOM ? this : was[Side.BOTTOM.ordinal()]);
		return this;
	}

	public Ycon bind(TextView lab) {
		return bind(lab, Side.LEFT);
	}

	public Ycon tint(int color) {
		mPaint.setColor(color);
		return this;
	}

	@Override
	public void draw(Canvas canvas) {
		int lim;
		float a, b, c, d;
		if (mShape == null)
			return;
		for (char[] sub : mShape) {
			// Whole x,y pairs only; a trailing odd value is ignored, and a single point draws
			// nothing. For 6 values, lim is 4, giving two segments.
			lim = (sub.length / 2 - 1) * 2;
			for (int i = 0; i < lim; i += 2) {
				a = sub[i] * mStep;
				b = sub[i + 1] * mStep;
				c = sub[i + 2] * mStep;
				d = sub[i + 3] * mStep;
				canvas.drawLine(a, b, c, d, mPaint);
			}
		}
	}

	@Override
	public int getOpacity() {
		// Only strokes are painted, so the area around them stays transparent.
		return android.graphics.PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	/**
	 * Each shape is a pattern for shape(String); here a=1, m=3, z=5 on the 6-step grid.
	 */
	public static enum Shape {
		NO {
			@Override
			public String toString() {
				return "aazz:azza";
			}
		},
		YES {
			@Override
			public String toString() {
				return "ammzmzza";
			}
		},
		LT { // <
			@Override
			public String toString() {
				return "412345";
			}
		},
		RT { // >
			@Override
			public String toString() {
				return "214325";
			}
		},
		UP { // ^
			@Override
			public String toString() {
				return "143254";
			}
		},
		DN { // v
			@Override
			public String toString() {
				return "123452";
			}
		},
		HOST {
			@Override
			public String toString() {
				return "1151541411:1555";
			}
		}
	}

	public static enum Side {
		LEFT, TOP, RIGHT, BOTTOM
	};
}

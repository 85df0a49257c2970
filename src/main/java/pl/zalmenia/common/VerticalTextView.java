/*
 * Shows a TextView turned a quarter turn counterclockwise. It swaps width and height when
 * measuring and laying out, then rotates the canvas before drawing.
 */
package pl.zalmenia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {

	public VerticalTextView(final Context context, final AttributeSet attrs){
		super(context, attrs);
		// gravity top + right
		setGravity(Gravity.TOP | Gravity.RIGHT);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);

		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		setMeasuredDimension(height, width);
	}

	@Override
	protected boolean setFrame(final int l, final int t, final int r, final int b){
		return super.setFrame(l, t, l + (b - t), t + (r - l));
	}

	@Override
	public void draw(final Canvas canvas){
		// Moving the origin down by the width and rotating by -90 degrees makes the text read
		// upward from the bottom; REPLACE sets the clip to the view's bounds in the rotated
		// coordinates.
		canvas.translate(0, getWidth());
		canvas.rotate(-90);
		canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
		super.draw(canvas);
	}

	}

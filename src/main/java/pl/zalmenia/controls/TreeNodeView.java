/*
 * Draws one column of a tree's connector lines in a fixed-width, full-height view with a 2 px
 * black stroke. Shape 1 is a full vertical line, 2 a line from the top bending through a quarter
 * arc into a horizontal line to the right edge, and 3 the same with the line continuing down;
 * other codes draw nothing.
 */
package pl.zalmenia.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pl.zalmenia.common.Res;

public class TreeNodeView extends ImageView
{
	private int mShape;
	private Paint mPaint = new Paint(0);
	private RectF mRect = new RectF();
	private int mWidth;

	public TreeNodeView(int width,int shape)
	{
		super(Res.getCtx());
		mWidth =width;
		mShape = shape;

		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2f);
		mPaint.setAntiAlias(true);
		setLayoutParams(new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float w = getWidth();
		float h = getHeight();
		
		// The vertical line sits at a third of the width and the bend radius is 70% of that: width
		// 30 gives x 10 and radius 7.
		float left = w / 3;
		float mid = h /2;
		float r=left*0.7f;

		switch (mShape)
		{
		case 2:
		case 3:
			canvas.drawLine(left + r, mid, w, mid, mPaint); // ___
			// The rectangle centres the circle at (left+r, mid-r), so sweeping from 90 to 180
			// degrees joins (left+r, mid) on the horizontal line to (left, mid-r) on the vertical
			// one.
			mRect.set(left, mid-r-r, left + r + r, mid);
			canvas.drawArc(mRect, 90, 90, false, mPaint); // rogal
		// Cases 2 and 3 fall through here to add the vertical parts; only shape 2 stops at the
		// bend.
		case 1:
			if (mShape != 2)
				canvas.drawLine(left, mid-r, left, h, mPaint); // dol
			canvas.drawLine(left, 0, left, mid-r, mPaint); // gora
			break;
		default:
			break;
		}
	}

}

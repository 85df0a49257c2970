/*
 * Builds one page's content stream by writing PDF operators into the content's SSB, and renders
 * the page dictionary that points at it. Text calls open a BT block lazily through bt(), and
 * graphics calls first close it through et(), which also pops any q levels still open. Horizontal
 * and vertical lines are batched in a LineCache and flushed before width, dash and uppercase-R
 * colour changes, and again at render time. Font style, size and a mask of used styles are tracked
 * so Tf is written only on change and /Resources lists only the fonts used.
 */
package pl.zalmenia.rapdf;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfPage extends PdfObject
{
	private PdfContent mContent;
	private LineCache  mLineCache;
	private int mNumber;
	/**
	 * Starts at -1 so the first setLineWidth call always writes a w operator.
	 */
	private float           mRecentLineWidth;
	private float           mFontSize;
	private PdfFont.Style   mFontStyle;
	/**
	 * OR of the masks of every style applied on this page; 0 means no Tf has been written yet.
	 */
	private int             mFontMask;
	/**
	 * Number of q operators written and not yet matched by Q; et() drains it.
	 */
	private int             mLevelQ;
	private SSB mSsb;
	/**
	 * True between a written BT and its ET.
	 */
	private boolean mTextMode;
	
	protected PdfPage(int number)
	{
		// Each new page resets the shared horizontal text scale to 1.
		PdfPages.getInstance().setTextHorzScale(1f);
		mContent = new PdfContent();
		mLineCache = new LineCache();
		mNumber = number;
		mRecentLineWidth = -1f;
		mFontSize = 0f;
		mFontStyle = null;
		mFontMask = 0;
		mLevelQ = 0;
		mSsb = mContent.getSSB();
		mTextMode = false;
	}
	
	protected int getNumber()
	{
		return mNumber;
	}
	
	protected void bt()
	{
		if (!mTextMode)
		{
			mSsb.nl1().add("BT").nl();
			mTextMode = true;
		}
	}
	
	protected void et()
	{
		if (mTextMode)
		{
			mSsb.nl1().add("ET");
			// Any state pushed while in text mode is closed here, so q/Q nesting stays balanced
			// once the page leaves text mode.
			while (mLevelQ > 0)
				popState();
			mSsb.nl();
			mTextMode = false;
		} 
	}
	
	protected PdfPage renderRaw(Renderable writer)
	{
		mContent.addRaw(writer);
		return this;
	}
	
	protected void setDash(int dash, int gap)
	{
		et();
		mLineCache.dump(mSsb);
		mSsb.sp1().stick('[');
		// With dash+gap of 0 this writes "[] 0 d", a solid line; setDash(3,2) writes "[3 2] 0 d".
		if (dash+gap>0) mSsb.add(dash).add(gap);
		mSsb.add(']').add(0).add('d').nl();
	}
	
	protected void renderColor(String cmd, float r, float g, float b)
    {
        mSsb.sp1().stk2(r).add2(g).add2(b).add(cmd).nl();
    }
	
    protected void renderColor(String cmd, int rgb)
    {
    	// Cached lines are flushed before an uppercase-R command so they are drawn with the colour
    	// that was current when they were added.
    	if (cmd.charAt(0) == 'R')
    		mLineCache.dump(mSsb);
        // Channels are scaled to 0..1, e.g. rgb 0xFF8000 gives 1.0, about 0.502 and 0.0.
        renderColor(cmd,
                ((rgb>>16)&0xff)/255f,
                ((rgb>>8)&0xff)/255f,
                (rgb&0xff)/255f
                );
    }
    
    protected void renderStroke(Renderable writer)
    {
    	if (writer != null)
    	{
    		et();
			// The writer's path is wrapped in q ... S Q so any state it sets does not leak into
			// later drawing.
			mSsb.nl1().stick("q ");
	    	writer.render(mSsb);
	    	mSsb.add("S Q").nl();
    	}
    }
        
    protected void setLineWidth(float width)
    {
    	// Unchanged widths are skipped; otherwise pending cached lines are flushed first so they
    	// keep the old width.
    	if (width != mRecentLineWidth)
    	{
    		et();
    		mLineCache.dump(mSsb);
    		mSsb.add2(width).add('w');
    		mRecentLineWidth = width;
    	}
    }
    
    protected void pushState()
    {
    	++mLevelQ;
    	mSsb.nl1().add('q');
    }
    
    protected void popState()
    {
    	mSsb.sp1().add('Q').nl();
    	--mLevelQ;
    }

    protected void pushMatrix(float a, float b, float c, float d, float e, float f)
    {
    	pushState();
    	setMatrix(a, b, c, d, e, f);
    	mSsb.nl();
    }
    
    private void renderText(CharSequence text)
    {
    	bt();
        // No font used yet on this page, so the default style and size are applied before Tj.
        if (mFontMask == 0)
        {
        	applyFont(Pdf.DEF_STYLE, Pdf.DEF_SIZE);
        }
    	mSsb.add('(');
    	char c;
        int len = text.length();
        for (int i = 0; i < len; i++)
        {
        	c = text.charAt(i);
        	// Parentheses and backslashes are escaped, e.g. a(b is written as (a\(b) Tj.
        	if (c=='(' || c==')' || c=='\\')
        		mSsb.stick('\\');
            mSsb.stick(c);
        }
    	mSsb.stick(')').add("Tj").nl();
    }
    
    protected void renderDistorted(float a, float b, float c, float d, float e,
			float f, Renderable writer)
	{
		pushState();
    	setMatrix(a,b,c,d,e,f);
    	writer.render(mSsb);
    	popState();
	}

    protected void setLineJoin(Pdf.LineJoin join)
    {
    	et();
    	join.set(mSsb);
    }
    
	protected void setLineCap(Pdf.LineCap cap)
	{
		et();
		cap.set(mSsb);
	}

	protected void setMatrix(float a, float b, float c, float d, float e,
			float f)
	{
		op4(mSsb, "cm", a, b, c, d, e, f);
	}

	protected void addText(float x, float y, CharSequence text, Pdf.Rotation rot)
	{
		bt();
		mSsb.nl1();
		rot.render(mSsb);
		mSsb.add2(x).add2(y).add("Tm");
		renderText(text);
	}

	protected void addHorzLine(float y, float x0, float x1)
	{
		mLineCache.addHorz(y,x0,x1);
	}

	protected void addVertLine(float x, float y0, float y1)
	{
		mLineCache.addVert(x,y0,y1);
	}

	/**
	 * Axis-aligned lines go to the cache for batching; any other line is written at once and
	 * stroked with s.
	 */
	protected void addLine(float x0, float y0, float x1, float y1)
	{
		if (x0 == x1)
			addVertLine(x0, y0, y1);
		else if (y0 == y1)
			addHorzLine(y0, x0, x1);
		else
		{
			et();
			Lines.renderLine(mSsb, x0, y0, x1, y1);
			mSsb.add('s');
		}
	}

	protected void addOval(float x, float y, float w, float h)
	{
		// Bezier constant for approximating a quarter ellipse; x,y is the centre and w,h are the
		// radii, drawn as four cubic curves starting at the top point (x, y+h).
		final float k = 0.5522848f;

		et();

		op(mSsb, 'm', x, y+h);
		op(mSsb, 'c', k*w+x, y+h, x+w, k*h+y, x+w, y);
		op(mSsb, 'c', x+w, y-k*h, k*w+x, y-h, x, y-h);
		op(mSsb, 'c', x-k*w, y-h, x-w, y-k*h, x-w, y);
		op(mSsb, 'c', x-w, k*h+y, x-k*w, y+h, x, y+h);
		mSsb.add('h');
		mSsb.add('S');
	}

	protected void addPolygon(String cmd, float... args)
	{
		// The count is rounded down to even and at least two points are needed, e.g. 5 values give
		// n=4 and the last value is ignored.
		int i = 0, n = args.length & ~1;
		if (n > 2)
		{
			et();
			op(mSsb, 'm', args[i++], args[i++]);
			while (i<n)
				op(mSsb, 'l', args[i++], args[i++]);
			mSsb.add(cmd);
		}
	}
	
	protected void applyFont(PdfFont.Style style, float size)
	{
		// Tf is written only when style or size differs from the last one applied; the mask keeps
		// every style ever used for the resources dictionary.
		if (style != mFontStyle || size != mFontSize)
        {
			bt();
            mFontMask |= style.mask();
            // Creates the encoding and widths singletons as soon as any font is used.
            PdfEncoding.getInstance();
            PdfWidths.getInstance();
            mFontStyle = style;
            mFontSize = size;
            mSsb.add("/F").stick(PdfFont.getFont(style).getId()).add(size).add("Tf");
        }
	}
	
	protected void applyFont(PdfFont.Style style)
	{
		// With no size applied yet, the default size is used.
		if (mFontSize == 0f)
			mFontSize = Pdf.DEF_SIZE;
		applyFont(style, mFontSize);
	}
	
	protected void applyFont(float size)
	{
		if (mFontStyle == null)
			mFontStyle = Pdf.DEF_STYLE;
		applyFont(mFontStyle, size);
	}

	@Override
	public void render(SSB ssb)
	{
		renderObject(ssb, new Renderable(){
			@Override
			public void render(SSB ssb)
			{
				// page dictionary
				ssb.stick("/Type").add("/Page").nl();
				ssb.stick("/Parent");
				PdfPages.getInstance().renderRefString(ssb);
				ssb.nl();
				ssb.stick("/Contents");
				mContent.renderRefString(ssb); 
				ssb.nl();
				ssb.stick("/Resources <<");
				// The /Font dictionary is written only when a style was used and a font exists for
				// it.
				if (mFontMask != 0)
				{
					ssb.add("/Font <<");
					PdfFont font;
					for (PdfFont.Style fs: PdfFont.Style.values())
						if ((mFontMask & fs.mask())!=0 && PdfFont.hasFont(fs))
						{
							font = PdfFont.getFont(fs);
							ssb.add("/F").stick(font.getId());
							font.renderRefString(ssb);
						}
					ssb.add(">>");
				}
				ssb.add(">>").nl();
				// After the dictionary, text mode is closed and pending lines are flushed into the
				// page's content stream, not the ssb being rendered.
				et();
				mLineCache.dump(mSsb);
			}
		}, null);
	}
}

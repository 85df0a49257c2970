/*
 * Singleton page tree: createPage numbers pages from 1, records each page's object reference and
 * makes it current, and render writes the /Pages object with one shared MediaBox, the page count
 * and the Kids reference array. dismiss drops the instance so the next getInstance starts a fresh
 * tree.
 */
package pl.zalmenia.rapdf;

import java.util.ArrayList;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

public class PdfPages extends PdfObject
{
	private static PdfPages mInstance = null;
	private PdfPage mCurrentPage = null;
	private ArrayList<Integer> mPageRefs = new ArrayList<Integer>();
	/**
	 * One media box size is written for the whole tree, starting from the default paper.
	 */
	private float mPageWidth  = Pdf.DEF_PAPER.getWidth();
	private float mPageHeight = Pdf.DEF_PAPER.getHeight();
	private float mTextScaleH = 1f;

	private PdfPages()
	{
		super(false);
	}
	
	protected static PdfPages getInstance()
	{
		if (mInstance == null)
			mInstance = new PdfPages();
		return mInstance;
	}
	
	protected static void dismiss()
	{
		mInstance = null;
	}
	
	protected int getPageCount()
	{
		return mPageRefs.size();
	}
	
	protected float getTextHorzScale()
	{
		return mTextScaleH;
	}
	protected void setTextHorzScale(float hscale)
	{
		mTextScaleH = hscale;
	}

	protected int getCount()
	{
		return mPageRefs.size();
	}

	protected void setMediaBoxSize(float width, float height)
	{
		mPageWidth = width;
		mPageHeight = height;
	}
	
	protected float getPageWidth()
	{
		return mPageWidth;
	}
	
	protected float getPageHeight()
	{
		return mPageHeight;
	}
	
	protected PdfPage createPage()
	{
		// The number is the page count plus one, so the first page is 1; its reference is recorded
		// before the page is returned.
		mCurrentPage = new PdfPage(mPageRefs.size()+1);
		mPageRefs.add(mCurrentPage.mRef);
		return mCurrentPage;
	}
	
	protected PdfPage getCurrentPage()
	{
		return mCurrentPage;
	}
	
	private void renderPages(SSB ssb)
	{
		// Kids are written in creation order.
		ssb.add('[');
		for (int ref: mPageRefs)
			renderRefString(ssb, ref);
		ssb.add(']');
	}

	@Override
	public void render(SSB ssb)
	{
		renderObject(ssb, new Renderable(){
			@Override
			public void render(SSB ssb)
			{
				ssb.stick("/Type").add("/Pages").nl()
				   .stick("/MediaBox").add('[').add(0).add(0).add(mPageWidth).add(mPageHeight).add(']').nl()
				   .stick("/Count").add(mPageRefs.size()).nl()
				   .stick("/Kids");
				renderPages(ssb);
				ssb.nl();
			}}, null);
	}
}

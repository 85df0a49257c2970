/*
 * Each entry registers itself on construction in a static SparseArray keyed by object number, so
 * entries stay in ascending key order. renderAll stores the current PdfObject.sOffset as the xref
 * start for the trailer and writes one line per entry. The static list and offset outlive a
 * document until clear is called.
 */
package pl.zalmenia.rapdf;

import android.util.SparseArray;

import pl.zalmenia.common.Renderable;
import pl.zalmenia.common.SSB;

/**
 * Helper class to fast create xref section of the PDF file.
 * It keeps position of every object's header.
 */
public class PdfXref implements Renderable
{
	protected static SparseArray<PdfXref> sList = new SparseArray<PdfXref>();
	protected static long sStartAt = 0;
	private long mOffset;
	private long mGen;
	private char mType;
	
    protected PdfXref(int ref, long pos, long gen, char type)
    {
    	mOffset = pos;
    	mGen = gen;
    	mType = type;
    	sList.put(ref, this);
    }
    
    protected static long getOffset()
    {
    	return sStartAt;
    }
    
    protected static int getCount()
    {
    	return sList.size();
    }
    
    protected static void clear()
    {
    	sList.clear();
    }
    
    protected static void add()
    {
    	sList.clear();
    }

	@Override
	public void render(SSB ssb)
	{
		// Offset 1234, generation 0 and type 'n' give "0000001234 00000 n ".
		ssb.stick(String.format("%010d %05d %s", mOffset, mGen, mType))
		   .stick(' ').nl();
	}
	
	public static void renderAll(SSB ssb)
	{
		int xCount = sList.size();
		sStartAt = PdfObject.sOffset;
		ssb.stick("xref").nl()
		   .stick(0).add(xCount).nl();
		for (int i = 0; i<xCount; i++)
			sList.valueAt(i).render(ssb);
	}
}

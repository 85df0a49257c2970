package pl.zalmenia.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Helper XML parsing class. */

public abstract class XMLNode {

	private static final String ns = null;

	private XmlPullParser	      mParser;
	private List<XMLNode>  mNodes;
	private String         mText;
	
	/** Leaf/node class must implement logic for which node it is. */

	protected abstract void sense();
	
	/** 
	 * Leaf/node class must implement logic for what leaf is expected to have. Leaf not understood should return
	 * false to indicate fail, successful processing should return true.
	 */
	
	protected abstract boolean parse(String tag);
	
	/**
	 * Leaf class must declare the tag it is expected to have. Should be unique enough.
	 */
	
	protected abstract String getTag();
	
	protected List<XMLNode> getChildren() {return mNodes;}
	@SuppressWarnings("unused")
	protected int getChildCount() {return mNodes == null ? 0 : mNodes.size();}
	@SuppressWarnings("unused")
	protected XmlPullParser getParser() {return mParser;}
	@SuppressWarnings("unused")
	protected XMLNode getChild(int n) {return mNodes.get(n);}
	@SuppressWarnings("unused")
	protected String getText() {return mText;}
	protected String getAttr(String name) {return mParser.getAttributeValue(ns, name);}
	protected String mangle(String text) {return text;}
	
	public void print() {
		for (XMLNode n : getChildren()) {
			n.print();
		}
	}
	
	public XMLNode(XmlPullParser parser) {
		
		mParser = parser;
		mNodes = new ArrayList<XMLNode>();
		mText = "";
	
		try {

			// The parser must already sit on this node's own start tag, else require throws and
			// the node stays empty.
			mParser.require(XmlPullParser.START_TAG, ns, getTag());
			
			sense();
			
			// Runs until the first end tag at this level; children that parse() accepts must
			// consume their own subtree so that end tag belongs to this node.
			for (;;) {
				// skip till next tag start, dive down into it
				int evt = mParser.next();
				// overall tag entered so even end found means this leaf is completed
				if (evt == XmlPullParser.END_TAG) {
					break;
				}
				else if (mParser.getEventType() == XmlPullParser.TEXT) {
					// Only the last text event is kept; text split around child tags overwrites
					// earlier pieces.
					mText = mangle(parser.getText());
				}
				else if (
					mParser.getEventType() ==
					XmlPullParser.START_TAG) {
					// A child tag parse() rejects is skipped whole, so its nested tags never reach
					// this loop.
					if (!parse(mParser.getName())) {
						skip();
					}
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Skip till enclosing leaf end tag. If the leaf has nested tags then skip them all down
	 * to the leaf.
	 */
	
	private void skip() throws XmlPullParserException, IOException {
		if (mParser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Depth starts at 1 for the current start tag; reaching 0 means its matching end tag was
		// just read.
		int depth = 1;
		while (depth != 0) {
			switch (mParser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	 }
}

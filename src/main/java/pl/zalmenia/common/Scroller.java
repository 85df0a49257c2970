/*
 * Makes a ScrollView take over a touch gesture only when the drag is mostly vertical, leaving
 * horizontal drags to its children. Each constructor sets up a GestureDetector whose listener
 * decides the direction.
 */
package pl.zalmenia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class Scroller extends ScrollView {

    private GestureDetector mGestureDetector;

    public Scroller (Context ctx) {
        super (ctx);
        init(ctx);
    }

    public Scroller (Context ctx, AttributeSet attr) {
        super (ctx,attr);
        init(ctx);
    }

    public Scroller (Context ctx, AttributeSet attr, int i)	{
        super(ctx,attr,i);
        init(ctx);
    }

    private void init(Context ctx) {
        mGestureDetector = new GestureDetector(ctx, new Constrainer());
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The non-short-circuit & lets the detector see every event even when the ScrollView
        // declines. A drag with distanceX 10 and distanceY 3 counts as horizontal, so it is not
        // intercepted.
        return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
    }


    class Constrainer extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
            boolean vert = Math.abs(distanceY) > Math.abs(distanceX);
            Log.d("onScroll", vert ? "vertical" : "horizontal");
            return vert;
        }
    }
	
}

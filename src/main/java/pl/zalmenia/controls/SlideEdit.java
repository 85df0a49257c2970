/*
 * Extends EditText to recognise a horizontal swipe: the touch handler stores the x at touch-down
 * and, at lift-off, calls the slide listener's left or right when the finger travelled more than a
 * third of the width. Long presses are cancelled once a move reaches SLIDE_MIN pixels and are not
 * consumed within afterClickTimeLimit of a plain tap; a caller's long-click listener is consulted
 * only after those checks. The selection saved at touch-down feeds touchedInsert, and an int bit
 * set is kept for callers.
 */
package pl.zalmenia.controls;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SlideEdit extends EditText
{

	private static final int SLIDE_MIN = 25;
	/**
	 * Sentinel for no recorded touch; after a swipe x0 is reset to it so a later lift-off without
	 * a fresh touch-down does nothing.
	 */
	private static final float X_NONE = -4444.4f;
	public static final long DEFAULT_AFTERCLICK_TIME_LIMIT = 1500l;// ms = 1,5sek

	private float x0 = X_NONE;
	private float x = X_NONE;
	private long recentUpTimeMillis = 0L;

	private int selStart = 0, selEnd = 0;
	private int state = 0;

	private SlideListener onSlide = null;
	private View.OnLongClickListener customLongClickListener = null;
	/**
	 * Copied into each new instance by init, so changing it affects only instances created
	 * afterwards.
	 */
	private static SlideListener onSlideDef = null;

	/**
	 * Static, so the limit applies to every instance.
	 */
	private static long afterClickTimeLimit = DEFAULT_AFTERCLICK_TIME_LIMIT;

	public static interface SlideListener
	{
		void left(SlideEdit editBox);

		void right(SlideEdit editBox);
	}

	public SlideEdit(Context ctx)
	{
		super(ctx);
		init();
	}

	public SlideEdit(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		init();
	}

	public SlideEdit(Context ctx, AttributeSet attrs, int defStyle)
	{
		super(ctx, attrs, defStyle);
		init();
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener customListener)
	{
		// Does not replace the internal long-click listener that init installs; it only stores the
		// caller's listener for longClicked.
		customLongClickListener = customListener;
	}

	private boolean longClicked()
	{
		// With no custom listener the long click is consumed; otherwise the caller's result
		// decides.
		return customLongClickListener == null ? true :
				customLongClickListener.onLongClick(this); // cust true -> consume
	}

	private boolean touched(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			x0 =x= event.getX();
			// Saved before the touch can move the cursor, so touchedInsert still targets the
			// selection the user had.
			selStart = getSelectionStart();
			selEnd = getSelectionEnd();
			break;
		case MotionEvent.ACTION_UP:
			if (x0 != X_NONE)
			{
				x = event.getX();
				float dx = x - x0;
				boolean left = dx < 0;
				if (left)
					dx = -dx;
				// In a 300 px wide box, a lift-off 120 px left of touch-down passes the 100 px
				// threshold and calls left.
				if (onSlide != null && dx > getWidth() / 3)
				{
					requestFocus(); //zanim wykona sie onSlide
					if (left)
						onSlide.left(this);
					else
						onSlide.right(this);
					x =X_NONE;
					x0 = X_NONE;
					// Cancels any pending long press so the swipe is not also taken as a long
					// click.
					cancelLongPress();
				} else
				{
					// A plain tap starts the window in which isAfterClick blocks long clicks.
					recentUpTimeMillis = System.currentTimeMillis();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			if (isSliding())
				cancelLongPress();
			break;
		default:
			break;
		}
		return false; // followup events = normal
	}

	void init()
	{
		super.setOnTouchListener(onTouchListener);
		super.setOnLongClickListener(longClickListener);
		onSlide = onSlideDef;
	}

	public void insert(CharSequence txt, int start, int end)
	{
		Editable edi = getText();
		// A negative start or end means the end of the text, so insert(txt, -1, -1) appends txt.
		if (start < 0)
			start = edi.length();
		if (end < 0)
			end = edi.length();
		if (end < start)
		{
			// Swaps start and end without a temporary variable: 7,3 becomes 3,7.
			end += start;
			start = end - start;
			end = end - start;
		}
		edi.replace(start, end, txt, 0, txt.length());
		// Selects the inserted text, so a following insert at the current selection replaces it.
		setSelection(start, start + txt.length());
	}

	public void touchedInsert(CharSequence txt)
	{
		insert(txt, selStart, selEnd);
	}

	public void insert(CharSequence txt)
	{
		insert(txt, getSelectionStart(), getSelectionEnd());
	}

	public CharSequence getSelectedText()
	{
		CharSequence edi = getText();
		int start = getSelectionStart();
		int end = getSelectionEnd();
		// With no selection the whole text is returned.
		if (start == end)
			return edi.toString();
		if (end < start)
		{
			// Same add-and-subtract swap as in insert.
			end += start;
			start = end - start;
			end = end - start;
		}
		return edi.subSequence(start, end);
	}

	public void setState(int st)
	{
		state = st;
	}

	public void setStateBits(int bits, boolean one)
	{
		// Sets or clears every bit of the mask: state 5 with bits 4 and one false becomes 1.
		if (one)
			state |= bits;
		else
			state &= ~bits;
	}

	public int getState()
	{
		return state;
	}

	public boolean testState(int bits)
	{
		// True when any bit of the mask is set, not only when all are.
		return (state & bits) != 0;
	}

	private boolean isSliding()
	{
		// Before any touch-down x and x0 are both the sentinel, so dx is 0.
		float dx = x > x0 ? x - x0 : x0 - x;
		return dx >= SLIDE_MIN;
	}

	private boolean isAfterClick()
	{
		// With a tap lifted at 10000 ms and a limit of 1500, it stays true until 11500 ms.
		return recentUpTimeMillis + afterClickTimeLimit >= System.currentTimeMillis();
	}

	public void setOnSlideListener(SlideListener sl)
	{
		onSlide = sl;
	}

	public static void setDefaultSlideListener(SlideListener slideListener)
	{
		onSlideDef = slideListener;
	}

	public static void setAfterClickTimeLimit(long afterClickTimeLimit)
	{
		SlideEdit.afterClickTimeLimit = afterClickTimeLimit;
	}

	/**
	 * Shared by all instances; it only casts, since init attaches it to SlideEdit views alone.
	 */
	private static final View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return ((SlideEdit) v).touched(event);
		}
	};

	private static final View.OnLongClickListener longClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			SlideEdit ctrl = (SlideEdit) v;
			return ctrl.isAfterClick() ? false : ctrl.longClicked();
		}
	};
}

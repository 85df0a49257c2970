/*
 * Shows a single non-cancelable dialog holding a spinning progress bar, kept in a static field so
 * show returns the one already open instead of stacking another. Either dismiss closes it, clears
 * the field so the next show builds a new one, and can first show a short toast.
 */
package pl.zalmenia.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import pl.zalmenia.common.R;

/**
 * Progress bar circular window
 */
public class Wheel extends Dialog
{
	private static Wheel mWheel = null;
	
	private Wheel(Context ctx)
	{
		super(ctx,R.style.TransDlg);
	}

	public static void dismiss(int msgid)
	{
		String msg = null;
		// An id of 0 or below, or no open dialog, gives a null message and so no toast.
		if (mWheel!=null && msgid>0)
		{
			msg = mWheel.getContext().getResources().getString(msgid);
		}
		dismiss(msg);
	}
	
	public static Wheel show(Context ctx)
	{
		if (mWheel==null)
		{
			mWheel = new Wheel(ctx);
			mWheel.setCancelable(false);
			mWheel.addContentView(new ProgressBar(ctx),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			mWheel.show();
		}
		return mWheel;
	}

	public static void dismiss(String msg)
	{
		if (mWheel!=null)
		{
			if (msg!=null && msg.length()>0)
			{
				Toast.makeText(mWheel.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
			mWheel.dismiss();
			mWheel = null;
		}
	}
}

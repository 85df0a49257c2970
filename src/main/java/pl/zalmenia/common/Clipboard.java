package pl.zalmenia.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.TextView;

public class Clipboard {
	/**
	 * Put data from a TextView into clipboard
	 * 
	 * @param v TextView
	 */
	public static void set(TextView v) {
		// Uses the legacy text-only clipboard API, so only plain text goes in or out.
		ClipboardManager clipboard = (ClipboardManager) v.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		clipboard.setText(v.getText());
	}

	/**
	 * Get data from clipboard into a TextView
	 * 
	 * @param v TextView
	 */
	public static void get(TextView v) {
		ClipboardManager clipboard = (ClipboardManager) v.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// The view is left unchanged when the clipboard holds no text.
		if (clipboard.hasText()) {
			v.setText(clipboard.getText());
		}
	}

	/**
	 * Put data from a string into clipboard
	 * 
	 * @param ctx Context
	 * @param s - String
	 */
	public static void set(Context ctx, CharSequence s) {
		ClipboardManager clipboard = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);

		clipboard.setText(s);
	}

	/**
	 * Get value from clipboard
	 * 
	 * @param ctx
	 * @return clipboard contents
	 */
	public static CharSequence get(Context ctx) {
		ClipboardManager clipboard = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Returns an empty string rather than null when the clipboard holds no text.
		return clipboard.hasText() ? clipboard.getText() : "";
	}
}

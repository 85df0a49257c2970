package pl.zalmenia.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import pl.zalmenia.controls.FileLoader;

/**
 * <p>Text file preference works similarly
 * to {@link android.preference.EditTextPreference}
 * but a few additions.
 * Additional XML attributes are:</p>
 * <ul>
 * <li>lines - number of text lines in the editor</li>
 * <li>tag - 'load' button caption</li>
 * <li>key - for unique identififation when parsing xml file
 *  runtime</li>
 * </ul>
 *
 */
public class TextFilePreference extends DialogPreference {
	private static final String DEF_LOAD_LABEL = "Load";
	private static final int DEF_LINES = 5;

	/**
	 * <p>File loader handler used by the 'load' button.</p>
	 */
	private static FileLoader sFileLoader = null;

	private String mLoadLabel;

	private EditText mEdit;

	private int mLines;

	private String mKey;

	/**
	 * Sets omni-purpose file loader.
	 * 
	 * @param fileLoader Loader handler.
	 */
	public static void setFileLoader(FileLoader fileLoader) {
		sFileLoader = fileLoader;
	}

	private void init(AttributeSet attrs) {
		setPersistent(true);
		String ns = "http://schemas.android.com/apk/res/android";
		// Attributes are read from the android namespace, so the XML uses android:lines,
		// android:tag and android:key.
		mLines = attrs.getAttributeIntValue(ns, "lines", DEF_LINES);
		mLoadLabel = attrs.getAttributeValue(ns, "tag");
		mKey = attrs.getAttributeValue(ns, "key");
		if (mLoadLabel == null) {
			mLoadLabel = DEF_LOAD_LABEL;
		}
	}

	public TextFilePreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(attrs);
	}

	public TextFilePreference(Context ctx, AttributeSet attrs, int defrStyle) {
		super(ctx, attrs, defrStyle);
		init(attrs);
	}

	/**
	 * <p>Adds the 'load' button if a file loader is set.</p>
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		if (sFileLoader != null) {
			// The button hands the preference key and the current Preferences activity to the
			// loader; the loader decides what is loaded.
			DialogInterface.OnClickListener loadCommand = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sFileLoader.load(mKey, Preferences.getThis());
				}
			};
			// The neutral button is added only when a loader has been set before the dialog is
			// built.
			builder.setNeutralButton(mLoadLabel, loadCommand);
		}
	}

	/**
	 * <p>It creates a dialog with the long text.</p>
	 */
	@Override
	protected View onCreateDialogView() {
		Context ctx = getContext();
		mEdit = new EditText(ctx);
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEdit.setLines(mLines);
		// With nothing persisted, the editor starts empty.
		mEdit.setText(getPersistedString(""));
		return mEdit;
	}

	/**
	 * <p>Saves the text if a change is applied.</p>
	 */
	@Override
	protected void onDialogClosed(boolean pos) {
		super.onDialogClosed(pos);
		if (pos) {
			String text = mEdit.getText().toString();
			persistString(text);
			callChangeListener(text);
		}
	}
}

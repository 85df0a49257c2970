/*
 * Starts the main activity under Robolectric, lays out and draws its whole window at a fixed 480
 * by 800 pixels into target/firemka.png, then prints each tab's title followed by the label and
 * value pairs of that tab's form.
 */
package pl.zalmenia.firemka.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.zalmenia.firemka.R;

/**
 * The start (not a test): Robolectric plays the phone and opens Firemka's main window, which is
 * saved to target/firemka.png; the tabs' labels and their forms' values are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Firemka act = Phone.start();
		View root = act.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// FileOutputStream does not create folders, so the target directory must already exist or
		// this throws.
		try (FileOutputStream out = new FileOutputStream("target/firemka.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TabWidget tabs = act.getTabHost().getTabWidget();
		// Form ids are listed in tab order, since index t picks both the tab and its form.
		int[] forms = { R.id.formDoc, R.id.formCust, R.id.formItem, R.id.formOffice };
		for (int t = 0; t < forms.length; t++) {
			ViewGroup tab = (ViewGroup) tabs.getChildTabViewAt(t);
			System.out.println("== " + ((TextView) tab.findViewById(android.R.id.title)).getText());
			ViewGroup form = act.findViewById(forms[t]);
			// Children are read as label then value pairs, so c counts 1, 3, 5; with five children
			// the fifth has no partner and is skipped.
			for (int c = 1; c < form.getChildCount(); c += 2)
				System.out.println("   " + ((TextView) form.getChildAt(c - 1)).getText() + ": "
						+ ((TextView) form.getChildAt(c)).getText());
		}
		System.out.println("screen: target/firemka.png");
	}
}

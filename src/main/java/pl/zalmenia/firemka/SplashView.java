/*
 * Builds a full-screen, white, centered LinearLayout holding one ImageView with the splash
 * drawable, decoded at the drawable's own pixel size. Sys.resources must be set before
 * construction, or the decode has no resources to read from.
 */
package pl.zalmenia.firemka;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashView extends LinearLayout {
	
	public SplashView(Context context)
	{
		super(context);
		// The view takes android.R.id.tabhost as its id.
		setId(android.R.id.tabhost);
		setBackgroundColor(Sys.color(pl.zalmenia.firemka.common.R.color.white));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inScaled false turns off density scaling, so the bitmap keeps the resource's pixel
		// dimensions.
		opts.inScaled = false;
		Bitmap bmp =  BitmapFactory.decodeResource(Sys.resources, pl.zalmenia.firemka.common.R.drawable.splash, opts);
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bmp);
		image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(image);
	}
}

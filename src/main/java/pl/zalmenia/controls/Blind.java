/*
 * Collapsible vertical section: a clickable header bar with a gradient background holds a caption
 * and an arrow icon, and an inner pile of views sits below it while expanded. Expansion is not
 * kept in a field; it is read from whether the inner pile has a parent. toggle() detaches or
 * rebinds the pile, binds the matching arrow and then calls the optional listener. The gradient
 * hue comes from a static default shared by all instances.
 */
package pl.zalmenia.controls;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;

public class Blind extends LinearLayout {

	private static final int UP    = 0;
	private static final int DN    = 1;
	
	private static final float GRAD_SATURATION = 0.27f;
	private static final float GRAD_VAL_HIGH   = 0.68f;
	private static final float GRAD_VAL_LOW    = 0.52f;
	
	private OnChangeStateListener mEcho;
	private Pile mInner;
	private Lab mCaption;
	private Ycon[] mArrow;
	private Ribbon mBar;
	
	private static int defGrad = 0xFF8094B0;
	
	private GradientDrawable gdrw;
	private final float[] hsv = new float[3];
	private final int[] grad = new int[2];
	
	public interface OnChangeStateListener {
		public void onChangeState(Blind blind);
	}
	
	/**
	 * Affects only Blinds that repaint afterwards, through construction, repaint() or clear();
	 * bars already painted keep their old gradient.
	 */
	public static void setGradient(int tint) {
		defGrad = tint;
	}
	
	public Blind repaint() {
		// Only the hue of the default tint is kept; two colors are built with saturation 0.27,
		// value 0.68 for the top and 0.52 for the bottom of the top-to-bottom gradient.
		Color.colorToHSV(defGrad, hsv);
		hsv[1] = GRAD_SATURATION;
		hsv[2] = GRAD_VAL_HIGH;
		grad[0] = Color.HSVToColor(hsv);
		hsv[2] = GRAD_VAL_LOW;
		grad[1] = Color.HSVToColor(hsv);
		gdrw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, grad);
		gdrw.setCornerRadius(0f);
		mBar.setBackgroundDrawable(gdrw);
		return this;
	}
	
	public Blind() {
		super(Res.getCtx());
		mEcho = null;
		mArrow = null;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);
		// The bar is bound before the inner pile, so the pile is placed below it, and it must
		// exist before repaint() sets its background.
		mBar = new Ribbon().bind(this);
		repaint();
		mCaption = new Lab().medium().tint(Color.WHITE);
		// arrow views for the expanded and collapsed states
		if (mArrow == null) {
			mArrow = new Ycon[] {
				new Ycon().tint(Color.LTGRAY).shape(Ycon.Shape.UP),
				new Ycon().tint(Color.LTGRAY).shape(Ycon.Shape.DN)
			};
		}
		mArrow[UP].bind(mCaption);
		mCaption.bind(mBar);
		mCaption.setPadding(2, 6, 2, 6);
		mInner = new Pile().bind(this);
		mCaption.setTag(mInner);
		// The clicked view is the bar, whose parent is this Blind, so the cast holds only while
		// the bar stays bound here.
		mBar.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Blind)v.getParent()).toggle();
				}
			}
		);
		
	}
	
	public Blind(int caption) {
		this();
		mCaption.say(caption);
	}
	
	public Blind(String caption) {
		this();
		mCaption.say(caption);
	}
	
	public Blind add(View... views) {
		mInner.add(views);
		return this;
	}
	
	public Blind toggle() {
		if (isExpanded()) {
			removeView(mInner);
			mArrow[DN].bind(mCaption);
		}
		else {
			mInner.bind(this);
			mArrow[UP].bind(mCaption);
		}
		if (mEcho != null) {
			mEcho.onChangeState(this);
		}
		return this;
	}
	
	public boolean isExpanded() {
		return mInner.getParent() != null;
	}
	
	public Blind expand(boolean exp) {
		if (exp != isExpanded()) toggle();
		return this;
	}
	
	/**
	 * Expanded exactly when this view's id shares a bit with the mask: id 4 with mask 6 gives 4,
	 * so it expands; id 1 with mask 6 gives 0, so it collapses.
	 */
	public Blind expandById(int fromIds) {
		if (((getId() & fromIds) != 0) != isExpanded())
			toggle();
		return this;
	}
	
	public Blind center() {
		setGravity(Gravity.CENTER);
		return this;
	}
	
	public Blind clear() {
		repaint();
		mInner.removeAllViews();
		return this;
	}
	
	public Blind echo(OnChangeStateListener echo) {
		mEcho = echo;
		return this;
	}
	
	public Blind id(int id) {
		setId(id);
		return this;
	}
	
	public Blind bind(ViewGroup form) {
		form.addView(this);
		return this;
	}
	
	public Lab getCaptionView() {
		return mCaption;	
	}
	
	public int getInnerCount() {
		return mInner.getChildCount();
	}
	
	public View getInnerView(int pos) {
		return mInner.getChildAt(pos);
	}
	
}

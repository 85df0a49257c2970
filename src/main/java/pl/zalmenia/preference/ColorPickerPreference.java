/*
 * Shows a dialog preference for picking an RGB color with a saturation/value square, a vertical
 * hue bar and, when allowed, a hex text field beside a sample swatch. The outer class holds the
 * shared state: mHSV, mColor, the hex field and the sample box. The inner ColorPickerView, the hex
 * input filter and updateSample all read and write that state. A touch on the view updates mHSV
 * and mColor and rewrites the hex text, while typed hex updates them and redraws the view. On a
 * positive close the color built from mHSV is persisted, and onBindView shows the stored color as
 * a ColorBox at the end of the preference row.
 */
package pl.zalmenia.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.zalmenia.common.Res;
import pl.zalmenia.controls.Lab;

public class ColorPickerPreference extends DialogPreference {

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Characters the hex field's key listener accepts; lowercase letters are then upper-cased by
	 * the AllCaps filter.
	 */
	private static final char[] HEX_CHARS = "0123456789ABCDEFabcdef".toCharArray();
	private EditText mHex = null;
	private ColorPickerView mPicker = null;
	/**
	 * Cleared while the picker writes the hex text itself, so HexColorFilter does not re-parse
	 * text that came from a touch rather than from typing.
	 */
	private boolean mTyped = true;
	private int mColor;
	
	private LinearLayout mSampleBoxNew = null;
	private LinearLayout bandHex =null;
	
	/**
	 * Indices into mHSV, which holds hue in 0..360 and saturation and value in 0..1.
	 */
	private static final int H = 0;
	private static final int S = 1;
	private static final int V = 2;
	private static final int PICKER_GAP = 20;
	
	private float[] mHSV = new float[3];

	/**
	 * Forces full alpha because a color parsed from hex has a zero alpha byte, e.g. 0x00FF8000 is
	 * shown as 0xFFFF8000.
	 */
	private void updateSample(){
		if ( mSampleBoxNew != null ){
			mSampleBoxNew.setBackgroundColor( 0xff000000 | mColor );
		}
	}

	@Override
	protected void onDialogClosed( boolean positiveResult ) {
		super.onDialogClosed( positiveResult );
		// Stores the color rebuilt from mHSV, with full alpha from HSVToColor, so both touch and
		// hex edits count because each of them updates mHSV.
		if ( positiveResult ) {
			persistInt( Color.HSVToColor(mHSV) );
		}
	}

	@Override
	protected void onPrepareDialogBuilder( AlertDialog.Builder builder ) {
		super.onPrepareDialogBuilder( builder );
		Context ctx = getContext();
		Config conf = Res.getConfig();
		// The config value under the same key is the default when nothing has been persisted yet.
		mColor = getPersistedInt( conf.getInt( getKey() ) );
		Color.colorToHSV(mColor, mHSV);
		// The picker must exist before the hex text is set below, since the filter invalidates it.
		mPicker = new ColorPickerView(ctx,mColor);
		Configuration sysconf = ctx.getResources().getConfiguration();
		boolean roomForHex = true;
		// In landscape the hex band is left out unless the device is a tablet.
		if ( sysconf.orientation != Configuration.ORIENTATION_PORTRAIT ){
			if ( !Res.isTablet() ){
				roomForHex = false;
			}
		}
		LinearLayout vlay = new LinearLayout( ctx );
		vlay.setOrientation( LinearLayout.VERTICAL );
		vlay.addView( mPicker );
		if ( conf.getBoolean( "colorHex" ) &&  roomForHex ){
			bandHex = new LinearLayout( ctx );
			bandHex.setOrientation( LinearLayout.HORIZONTAL );
			bandHex.setPadding( 20, 0, 20, 0);
			mHex = new EditText( ctx );
			Res.setWide( mHex );
			mHex.setKeyListener( new NumberKeyListener() {
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}
				@Override
				protected char[] getAcceptedChars() {
					return HEX_CHARS;
				}
			});
			
			// parses the typed hex text and syncs the picker with it
			class HexColorFilter implements InputFilter {
				/**
				 * Builds the full text the edit would produce by splicing source into dest, then
				 * parses it as hex; for dest "FF00" with "80" appended, the text is "FF0080".
				 * Returning null accepts the edit unchanged, and a parse failure such as an empty
				 * field leaves the color as it was.
				 */
				public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
					if ( mTyped ){
						CharSequence zmiana = new StringBuilder().append(dest.subSequence(0,dstart).toString()).append(source.subSequence(start,end)).append(dest.subSequence(dend,dest.length())).toString();
						try {
							mColor = Integer.parseInt( zmiana.toString(), 16 );
							
							// colorToHSV loses hue for black and grays, so the earlier hue and
							// saturation are kept to stop the trackers jumping: 000000 keeps both,
							// and a gray such as 808080 (saturation 0) keeps the hue.
							float tmpH = mHSV[H];
							float tmpS = mHSV[S];
							Color.colorToHSV(mColor, mHSV);
							if ( mColor == 0 ) {
								mHSV[H] = tmpH;
								mHSV[S] = tmpS;
							}
							if ( mHSV[S] == 0 ) {
								mHSV[H] = tmpH;
							}
							// Hue 0 and 360 are the same red; when the tracker was at the top of
							// the bar (360) it stays there instead of dropping to the bottom.
							if ( mHSV[H] == 0 && tmpH == 360 ){
								mHSV[H] = 360;
							}
							updateSample();
							mPicker.invalidate();
						}
						catch ( Exception e ){
						}
					}
					return null;
				}
			};
			// Filters run in order, each passing its result to the next, so HexColorFilter sees at
			// most six upper-case characters.
			mHex.setFilters( new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter( 6 ), new HexColorFilter() });
			// Must exist before setText below, because the filter calls updateSample.
			mSampleBoxNew = new LinearLayout( ctx );
			Res.setTall( mSampleBoxNew );
			mSampleBoxNew.setMinimumWidth(80);
			LinearLayout gap = new LinearLayout( ctx );
			gap.setMinimumWidth( 20 );
			// Reloaded with the alpha byte removed so the field shows exactly six digits.
			mColor = getPersistedInt( conf.getInt( getKey() ) ) & 0x00ffffff;
			// Goes through HexColorFilter because mTyped is true, which derives mColor and mHSV
			// again from the text.
			mHex.setText( String.format("%06X", 0xFFFFFF & mColor) );
			
			bandHex.addView(mSampleBoxNew);
			bandHex.addView(gap);
			bandHex.addView(mHex);
			vlay.addView( bandHex );
			updateSample();
		}
		builder.setView( vlay );
	}

	@Override
	protected void onBindView( View view ) {
		super.onBindView( view );
		// Replaces any earlier swatch, spotted as a trailing ColorBox or LinearLayout whose first
		// child is an ImageView, so rebinding does not stack boxes.
		int color = 0xff000000 | getPersistedInt( Res.getConfig().getInt( getKey() ) );
		// The row view is treated as a ViewGroup, and the swatch is appended as its last child.
		ViewGroup box = (ViewGroup) view;
		int childCount = box.getChildCount();
		if ( childCount > 1 ){
			View lastChild = box.getChildAt(childCount-1);
			if ( lastChild instanceof ColorBox )
				box.removeView( lastChild );
			else if ( lastChild instanceof LinearLayout ){
				LinearLayout ll = (LinearLayout) lastChild;
				if ( ll.getChildCount() > 0 ){
					View img = ll.getChildAt(0);
					if ( img instanceof ImageView ){
						box.removeView( ll );
					}
				}
			}
		}
		box.addView( new ColorBox( getContext(), color ) );
	}

	private interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * Draws the sat/val square on the left and the hue bar on the right, with a gap between them,
	 * and turns touches on either one into changes of mHSV. All sizes are dp constants scaled by
	 * screen density.
	 */
	private class ColorPickerView extends View implements OnColorChangedListener {

		private final int BORDER_COLOR = 0xFF999999;
		private final int BORDER = 1;
		private final int GAP_SIZE = 20;
		private final int PICKER_SIZE = 240;
		private final int BAR_WIDTH = 30;
		private final float TRACKER_SIZE = 8.0f;
		private final float TRACKER_LINE = 1.0f;
		private final RectF mRect = new RectF();
		private Paint mBorderPaint = null;
		private Paint mTrackerPaint = null;
		private Paint mHuePaint = null;
		private Paint mSatValPaint = null;
		private Shader mHueShader = null;
		private Shader mValShader = null;
		private Shader mSatShader = null;

		/**
		 * Colors from the top to the bottom of the hue bar, matching hue 360 down to 0: red,
		 * magenta, blue, cyan, green, yellow, red.
		 */
		private final int[] mRainbow = new int[]{
			0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff,
			0xff00ff00, 0xffffff00, 0xffff0000
		};

		private float mDensity;
		private int mBorder;
		private int mPickerSize;
		private int mBarWidth;
		private int mGapSize;
		private float mTrackerSize;
		private float mTrackerLine;
		private int mPickerHeight;
		private int mPickerWidth;
		private int mLeft;
		private int mTop;
		/**
		 * Set on ACTION_DOWN and kept for the whole gesture, so a drag that wanders across the gap
		 * still moves the control it started on.
		 */
		private boolean mTouchedLeft;

		ColorPickerView(Context context,int color) {
			super(context);
			mDensity = getContext().getResources().getDisplayMetrics().density;
			mBorder = BORDER;
			mPickerSize = (int) (PICKER_SIZE * mDensity);
			mBarWidth = (int) (BAR_WIDTH * mDensity);
			mGapSize = (int) (GAP_SIZE * mDensity);
			mTrackerSize = TRACKER_SIZE * mDensity;
			mTrackerLine = TRACKER_LINE * mDensity;
			mHuePaint = new Paint();
			mSatValPaint = new Paint();
			mBorderPaint = new Paint();
			mTrackerPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
			mTrackerPaint.setStrokeWidth(mTrackerLine * 1.2f);
		}

		/**
		 * Draws a light gray ring and a black ring one line width inside it, so the tracker shows
		 * on both light and dark colors.
		 */
		private void drawTrackerBorder(Canvas canvas, Point point) {
			final float trkSize = mTrackerSize;
			mTrackerPaint.setStyle( Paint.Style.STROKE );
			mTrackerPaint.setColor( Color.LTGRAY );
			canvas.drawCircle( point.x, point.y, trkSize, mTrackerPaint );
			mTrackerPaint.setColor( Color.BLACK );
			canvas.drawCircle( point.x, point.y, trkSize - mTrackerLine, mTrackerPaint );
		}

		private void drawHue(Canvas canvas, RectF rect) {
			// Built once, at the first draw, from that draw's bar rectangle.
			if ( mHueShader == null ){
				mHueShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, mRainbow, null, Shader.TileMode.CLAMP);
			}
			mHuePaint.setShader( mHueShader );
			canvas.drawRect( rect, mHuePaint );
			// Tracker y runs from the bottom (hue 0) to the top (hue 360); on a 200 px bar, hue 90
			// sits 50 px above the bottom.
			Point p = new Point(
				mLeft + mPickerWidth + mGapSize + mBarWidth/2,
				mTop + mPickerHeight - (int)( mHSV[H]/360*mPickerHeight )
			);
			drawTrackerBorder(canvas, p);
			mTrackerPaint.setStyle( Paint.Style.FILL );
			mTrackerPaint.setColor( Color.HSVToColor( new float [] { mHSV[H], 1, 1 } ) );
			canvas.drawCircle( p.x, p.y, mTrackerSize - mTrackerLine, mTrackerPaint );
		}

		private void drawSatVal(Canvas canvas, RectF rect) {
			if ( mValShader == null ){
				// A vertical white-to-black gradient supplies value, multiplied below with a
				// horizontal white-to-pure-hue gradient that supplies saturation.
				mValShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
			}
			// Rebuilt on every draw because its right-hand color depends on the current hue.
			mSatShader = new LinearGradient(rect.left, rect.top, rect.right, rect.top, 0xffffffff, Color.HSVToColor( new float [] { mHSV[H], 1, 1 } ), Shader.TileMode.CLAMP);
			ComposeShader shader = new ComposeShader(mValShader, mSatShader,PorterDuff.Mode.MULTIPLY);
			mSatValPaint.setShader( shader );
			canvas.drawRect( rect, mSatValPaint );
			// Saturation maps left to right and value bottom to top, so S 0.5 with V 1 is the
			// middle of the top edge.
			Point p = new Point(
				mLeft + (int)( mHSV[S]*mPickerWidth ),
				mTop + mPickerHeight - (int)( mHSV[V]*mPickerHeight )
			);
			drawTrackerBorder( canvas, p );
			mTrackerPaint.setStyle(Paint.Style.FILL);
			mTrackerPaint.setColor( 0xff000000 | mColor );
			canvas.drawCircle( p.x, p.y, mTrackerSize - mTrackerLine, mTrackerPaint);
		}

		@Override
		protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
			// adjust gravity of parent
			ViewGroup p = (ViewGroup) getParent();
			// Centers the view in its parent by giving the parent equal left and right padding out
			// of the spare width.
			int ph = (p.getWidth() - w)/2;
			if ( ph > 0 ){
				p.setPadding( ph, p.getPaddingTop(), ph, p.getPaddingBottom() );
			}
		}

		private void getDimensions(){
			int w = getWidth();
			int h = getHeight();
			// With a 660 px width, a 60 px bar and a 40 px gap, the square is 660-60-120 = 480 px
			// wide and starts at (660-480-40-60)/2 = 40, one gap from the left; the height leaves
			// one gap above and one below.
			mPickerWidth = w - mBarWidth - mGapSize * 3;
			mLeft = ( w - mPickerWidth - mGapSize - mBarWidth ) / 2;
			mPickerHeight = h - mGapSize * 2;
			mTop = mGapSize;
		}

		/**
		 * Reuses a single RectF, so each result must be used before the next call overwrites it.
		 */
		private RectF rect( float left, float top, float right, float bottom ){
			mRect.left = left;
			mRect.top = top;
			mRect.right = right;
			mRect.bottom = bottom;
			return mRect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Layout is recomputed from the current size on each draw and on each touch.
			getDimensions();
			if ( mBorder > 0 ){
				mBorderPaint.setColor( BORDER_COLOR );
				// border around sat val region
				canvas.drawRect(
					mLeft - mBorder,
					mTop - mBorder,
					mLeft + mPickerWidth + mBorder,
					mTop + mPickerHeight + mBorder,
					mBorderPaint
				);
				// border around hue bar
				canvas.drawRect(
					mLeft + mPickerWidth + mGapSize - mBorder,
					mTop - mBorder,
					mLeft + mPickerWidth + mGapSize + mBarWidth + mBorder,
					mTop + mPickerHeight + mBorder,
					mBorderPaint
				);
			}
			drawHue( canvas, rect( mLeft + mPickerWidth + mGapSize, mTop, mLeft + mPickerWidth + mGapSize + mBarWidth, mTop + mPickerHeight ) );
			drawSatVal( canvas, rect( mLeft, mTop, mLeft + mPickerWidth,mTop + mPickerHeight ) );

		}

		@Override
		protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
			// Requests the square plus the bar and three gaps as width and the square plus two
			// gaps as height: at density 2 that is 480+60+120 = 660 by 480+80 = 560. A spec size
			// of 0 takes the request, larger sizes are cut down to it, and the suggested minimum
			// is applied last.
			int w = MeasureSpec.getSize( widthMeasureSpec );
			int h = MeasureSpec.getSize( heightMeasureSpec );

			int wReq = mPickerSize + mBarWidth + mGapSize * 3;
			int hReq = mPickerSize + mGapSize * 2;
			int wMin = getSuggestedMinimumWidth();
			int hMin = getSuggestedMinimumHeight();

			if ( w == 0 ) {
				w = wReq;
			}
			if ( h == 0 ) {
				h = hReq;
			}
			if ( w > wReq ) {
				w = wReq;
			}
			if ( h > hReq ) {
				h = hReq;
			}
			if ( w < wMin ) {
				w = wMin;
			}
			if ( h < hMin ) {
				h = hMin;
			}
			setMeasuredDimension(w,h);
		}

		public boolean onTouchEvent(MotionEvent ev) {
			getDimensions();
			// Coordinates are relative to the square's top-left corner.
			float x = ev.getX() - mLeft;
			float y = ev.getY() - mTop;
			switch ( ev.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN falls through to ACTION_MOVE so the first touch already sets the
					// color; the split between the two controls is the middle of the gap.
					mTouchedLeft = x < mPickerWidth + mGapSize/2;
				case MotionEvent.ACTION_MOVE:
					if ( y < 0 ){
						y = 0;
					}
					if ( y > mPickerHeight ){
						y = mPickerHeight;
					}
					if ( mTouchedLeft ){
						if ( x < 0 ){
							x = 0;
						}
						if ( x > mPickerWidth ){
							x = mPickerWidth;
						}
						// Value and saturation are fractions of the clamped position; the hue
						// below uses y only, e.g. y 50 on a 200 px bar gives (150/200)*360 = 270.
						mHSV[V] = (mPickerHeight-y)/mPickerHeight;
						mHSV[S] = x/mPickerWidth;
					}
					else {
						mHSV[H] = (mPickerHeight-y)/mPickerHeight*360.0f;
					}
					mColor = Color.HSVToColor( mHSV );
					updateSample();
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					break;
			}
			// Runs for every action, including ACTION_UP, and writes the low 24 bits of mColor as
			// six hex digits while the filter is switched off.
			if ( mHex != null ){
				mTyped=false;
				mHex.setText( String.format("%06X", 0xFFFFFF & mColor) );
				mTyped=true;
			}
			return true;
		}

		@Override
		public void colorChanged(int color) {
			mColor = color;

		}
	}

	/**
	 * A rounded swatch filled with one color and outlined in light gray, about 1.4 times the large
	 * sample text in size, with a 6 px right margin.
	 */
	private class ColorBox extends View {
		private Paint mPaint = new Paint();
		private Lab mSample = new Lab("X").large();
		private RectF mRect = new RectF();
		private int mColor;
		public ColorBox( Context context, int color ) {
			super( context );
			int size = (int)( mSample.getTextSize() * 1.4f );
			setLayoutParams( new LinearLayout.LayoutParams( size, size ) );

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
			params.setMargins(0,0,6,0);
			this.setLayoutParams( params );

			mColor = color;
			mPaint.setStrokeCap( Paint.Cap.ROUND );
			mPaint.setStrokeJoin( Paint.Join.ROUND );
			mPaint.setStrokeWidth( 1.0f );
			mPaint.setAntiAlias( true );
		}
		@Override
		protected void onDraw( Canvas canvas ) {
			final float ROUND = 3f;
			// Inset by one pixel so the outline stroke is not clipped at the edges.
			mRect.set( 1, 1, getWidth()-1, getHeight()-1 );
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor( mColor );
			canvas.drawRoundRect( mRect, ROUND, ROUND, mPaint );
			mPaint.setStyle( Paint.Style.STROKE );
			mPaint.setColor( Color.LTGRAY );
			canvas.drawRoundRect( mRect, ROUND, ROUND, mPaint );
		}

	}

}

/*
 * Builds a date picker as a horizontal row of two columns: a scrolling list of years on the left
 * and a grid of toggle buttons on the right, four rows of one button for quarters or of three for
 * months. mYear is shared: a list tap sets it, the list rows read it to highlight the chosen year,
 * and get() reads it. The click listener makes the buttons behave like radio buttons, and get()
 * turns the year plus the checked button's index into a date through DateUtil.toLong.
 */
package pl.zalmenia.controls;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.TaxCycle;

/**
 * Choose month or quarter of year
 * 
 * @see TaxCycle
 * 
 */
public class QuarterOrMonth extends Ribbon
{

	/**
	 * The year list covers YEAR0 to YEAR0+YCOUNT-1, that is 1970 to 2069, and is sized to show
	 * LCOUNT rows at once.
	 */
	private final int YEAR0 = 1970, YCOUNT = 100, LCOUNT = 5;
	private TaxCycle mTaxCycle;
	private LedBtn[] mLeds = null;
	private int mYear;
	private ListView mYearList = null;
	/**
	 * Height in pixels of one measured year row, used both for the list height and for scrolling.
	 */
	private float mLineHeight;

	/**
	 * qm is the index of the button to check first, counted row by row from the top left.
	 */
	public QuarterOrMonth(TaxCycle taxCycle, int year, int qm)
	{
		super();
		mTaxCycle = taxCycle;
		mYear = year;
		center().wrap();
		Panel left = new Panel().wrap().bind(this)
				.pad(0, 0, 12, 0);
		Panel right = new Panel().wrap().bind(this);
		mYearList = new ListView(getContext());
		mYearList.setDivider(null);
		mYearList.setDividerHeight(0);
		mYearList.setVerticalScrollBarEnabled(false);
		mYearList.setAdapter(new ListAdapter()
		{

			@Override
			public void registerDataSetObserver(DataSetObserver observer)
			{
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer)
			{
			}

			@Override
			public int getCount()
			{
				return YCOUNT;
			}

			@Override
			public Object getItem(int position)
			{
				// Position 5 gives id 1975 and item "1975".
				return "" + getItemId(position);
			}

			@Override
			public long getItemId(int position)
			{
				return YEAR0 + position;
			}

			@Override
			public boolean hasStableIds()
			{
				return true;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A recycled row already carries its label and its pair of backgrounds, so only
				// new rows build them.
				Item it = (Item) convertView;
				if (it == null)
				{
					it = new Item(getContext());
					new Lab().large().pad(8, 4).bind(it);
					int white = Color.WHITE;
					ShapeDrawable drNor = new ShapeDrawable();
					drNor.getPaint().setColor(white);
					int gray = 0xFFDDDDDD;
					GradientDrawable drSel = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]
					{ gray, white });
					drSel.setCornerRadius(Res.dpToPx(6.0F));
					drSel.setStroke(Res.dpToPx(3.0F), 0xFF98E838);
					// Index 0 is the plain white background, index 1 the rounded gradient with a
					// green border for the chosen year.
					it.setData(new Drawable[]
					{ drNor, drSel });
				}
				Lab lab = (Lab) it.getChildAt(0);
				lab.setText(getItem(position).toString());
				Drawable[] ds = (Drawable[]) it.getData();
				// Picks the highlighted background only for the row of mYear, so invalidating the
				// views moves the highlight.
				it.setBackgroundDrawable(ds[position == getPos(mYear) ? 1 : 0]);
				return it;
			}

			@Override
			public int getItemViewType(int position)
			{
				return 0;
			}

			@Override
			public int getViewTypeCount()
			{
				return 1;
			}

			@Override
			public boolean isEmpty()
			{
				return false;
			}

			@Override
			public boolean areAllItemsEnabled()
			{
				return true;
			}

			@Override
			public boolean isEnabled(int position)
			{
				return true;
			}
		});
		left.add(mYearList);
		{
			LinearLayout tmpParent = new LinearLayout(getContext());
			// Builds one sample row with a throwaway parent and measures it unconstrained to size
			// the list before layout; the list's params exist here because add on the line before
			// assigned them.
			View view = mYearList.getAdapter().getView(1, null, tmpParent);
			view.measure(0, 0);
			ViewGroup.LayoutParams par = mYearList.getLayoutParams();
			mLineHeight = view.getMeasuredHeight();
			// Width is 5% over the sample row; height fits LCOUNT rows, so rows of 40 px give 200
			// px.
			par.width = (int) (1.05 * view.getMeasuredWidth());
			par.height = (int) (LCOUNT * mLineHeight);
		}
		mYearList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// id is the year, since getItemId returns YEAR0 plus the position.
				mYear = (int) id;
				mYearList.setItemsCanFocus(false);
				// Redraws the rows so getView applies the highlight to the new year.
				mYearList.invalidateViews();
			}
		});

		int rcnt = 4;
		// Quarters give 4 buttons in one column, months 12 in three columns.
		int ccnt = taxCycle.isQuarter() ? 1 : 3;

		mLeds = new LedBtn[rcnt * ccnt];
		OnClickListener click = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LedBtn led = (LedBtn) v;
				if (led.isChecked())
				{
					// Keeps exactly one button checked; tapping the current button leaves it
					// checked.
					for (LedBtn one : mLeds)
						if (one != led)
							one.setChecked(false);
				} else
					led.setChecked(true);
			}
		};
		int ledid = 0;
		int w = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
		for (int row = 0; row < rcnt; row++)
		{
			Ribbon panel = new Ribbon();
			for (int col = 0; col < ccnt; col++)
			{
				String c = "";
				if (taxCycle.isQuarter())
				{
					// Quarter captions are abv() followed by 1 to 4.
					c = taxCycle.abv() + (ledid + 1);
				} else
				{
					// Month captions format the date built from mYear, the button index and day 1
					// as a short month name in the default locale.
					c = sdf.format(DateUtil.toLong(mYear, ledid, 1));
				}

				LedBtn led = new LedBtn(c);
				led.setOnClickListener(click);
				led.setTextScaleX(1.2f);
				led.setChecked(false);
				if (w == 0)
				{
					Paint p = led.getPaint();
					// Measured once from the first button and given to all so the columns line up:
					// four widths of "x" times 3/ccnt plus horizontal padding, that is 4 widths
					// for months and 12 for quarters.
					w = (int) (4 * p.measureText("x") * 3 / ccnt) + led.getPaddingLeft() + led.getPaddingRight();
				}
				led.setWidth(w);
				mLeds[ledid++] = led;
				panel.add(led);
			}
			right.add(panel);
		}
		// An out-of-range qm checks the first button.
		mLeds[qm >= 0 && qm < mLeds.length ? qm : 0].setChecked(true);
		right.setGravity(Gravity.RIGHT);
		// Runs last, once the list exists and mLineHeight is measured.
		scrollToSelected();
	}

	/**
	 * Returns the index of the checked button; one is always checked, so -1 is not returned.
	 */
	private int ledCode()
	{
		for (int i = 0; i < mLeds.length; i++)
		{
			if (mLeds[i].isChecked())
				return i;
		}
		return -1;
	}

	/**
	 * Builds the date from mYear, the checked index and day 1; for quarters the index is tripled,
	 * so the third quarter, index 2, gives 6, the value the month grid gives its seventh button.
	 */
	public long get()
	{
		int[] ymd = new int[]
		{ mYear, ledCode(), 1 };
		if (mTaxCycle.isQuarter())
			ymd[1] *= 3;
		return DateUtil.toLong(ymd);
	}

	@Override
	public QuarterOrMonth bind(ViewGroup grp)
	{
		// The cast holds because Ribbon.bind returns this.
		return (QuarterOrMonth) super.bind(grp);
	}

	private int getPos(long year)
	{
		return (int) (year - YEAR0);
	}

	/**
	 * -1 stops scrolling while there is no list.
	 */
	private int getScrollPos()
	{
		return mYearList != null ? getPos(mYear) : -1;
	}

	private void scrollToSelected()
	{
		if (mYearList != null)
		{
			int pos = getScrollPos();
			// Years before 1970 give a negative position and are not scrolled to; LCOUNT/2 is
			// integer 2, so the chosen year sits two rows down, in the middle of five.
			if (pos >= 0)
				mYearList.setSelectionFromTop(pos, (int) (mLineHeight * (LCOUNT / 2)));
		}
	}
}

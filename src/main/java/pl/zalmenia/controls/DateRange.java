package pl.zalmenia.controls;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import pl.zalmenia.common.DateUtil;

public class DateRange extends Ribbon {
	
	private final DateBtn[] mDate;
	private final LedBtn mRecentBtn;
	private final LedBtn mCurrentBtn;
	private final LedBtn mWeekBtn;
	private final LedBtn mMonthBtn;
	private final LedBtn mQuarterBtn;
	private final LedBtn mYearBtn;
	private final LedBtn[] mLeds;
	private enum Unit { 
		WEEK, MONTH, QUARTER, YEAR;
		private static Unit[] all = Unit.values();
		/**
		 * Index follows declaration order: 0 week, 1 month, 2 quarter, 3 year.
		 */
		public static Unit get(int n) { return all[n]; } 
	};
	
	/**
	 * Pass none, one or two dates; -1 for an entry means default, as handled in set().
	 */
	public DateRange(long...dates) {
		
		mDate = new DateBtn[] { new DateBtn(), new DateBtn() };
		mRecentBtn = new LedBtn("ubiegły");
		mCurrentBtn = new LedBtn("bieżący");
		mWeekBtn = new LedBtn("tydzień");
		mMonthBtn = new LedBtn("miesiąc");
		mQuarterBtn = new LedBtn("kwartał");
		mYearBtn = new LedBtn("rok");
		mLeds = new LedBtn[] { mRecentBtn, mCurrentBtn, mWeekBtn, mMonthBtn, mQuarterBtn, mYearBtn };
		
		set(dates);
		
		// date row is embedded in a panel and quick quantifier in the adjacent panel
		
		Panel quickPanel = new Panel().wrap().bind(this).pad(0, 0, 12, 0);
		Panel rangePanel = new Panel().wide().bind(this);
		
		rangePanel.add(
			new Lab("od dnia"), 
			mDate[0], 
			new Lab("do, ale bez"), 
			mDate[1]
		);
		
		quickPanel.add(
		new Ribbon(
				mRecentBtn,
				mCurrentBtn), 
				new Ribbon().pad(4), 
				new Ribbon(
						mWeekBtn,
						mMonthBtn), 
						new Ribbon(
								mQuarterBtn,
								mYearBtn)
		);
		
		quickPanel.setGravity(Gravity.RIGHT);

		// click on a led keeps a single led lit within its group; with both groups lit the range is set

		View.OnClickListener ledClick = 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LedBtn btn = (LedBtn)v;
					int id = btn.getId();
					// times of interest : recent/current, quantifiers
					if (id < 2) {
						for (int i = 0; i < 2; i++) {
							mLeds[i].setChecked(i == id);
						}
					}
					else {
						for (int i = 2; i < 6; i++) {
							mLeds[i].setChecked(i == id);
						}
					}
					// interesting only when turning leds on, not off
					if (ledCount() > 1) { 
						int code = ledCode();
						// ledCode puts current in the tens, so a code under 10 means recent; e.g.
						// current plus month gives 11, unit 1.
						boolean recent = code < 10;
						code %= 10;
						Calendar cal = 
							Calendar.getInstance(DateUtil.getTimeZone());
						cal.setTimeInMillis(DateUtil.today());
						// Days since Monday: Sunday (1) gives (1+14-2)%7 = 6, Monday gives 0.
						int dwk = ((cal.get(Calendar.DAY_OF_WEEK) + 14 - Calendar.MONDAY) % 7);
						// Months into the current quarter, e.g. May (4) gives 1.
						int qmo = cal.get(Calendar.MONTH) % 3;
						switch (Unit.get(code)) {
							// start of time unit atop of current time unit period
							case WEEK:
								cal.add(Calendar.DAY_OF_MONTH, -dwk);
								// start of prestanding weekly period
								if (recent) cal.add(Calendar.DAY_OF_MONTH, -7);
								break;
							case MONTH:
								cal.set(Calendar.DAY_OF_MONTH, 1);
								if (recent) cal.add(Calendar.MONTH, -1);
								break;
							case QUARTER:
								cal.set(Calendar.DAY_OF_MONTH, 1);
								cal.add(Calendar.MONTH, -qmo);
								// start of prestanding quarterly period
								if (recent) cal.add(Calendar.MONTH, -3);
								break;
							case YEAR:
								cal.set(Calendar.DAY_OF_MONTH, 1);
								cal.set(Calendar.MONTH, Calendar.JANUARY);
								if (recent) cal.add(Calendar.YEAR, -1);
								break;
						}
						// fixme ? would be nice to start at 0:00 instead of current time (if not recent)
						long d0 = cal.getTimeInMillis();
						// compute non inclusive end date of the time unit starting from 'start' date
						switch (Unit.get(code)) {
							case WEEK:
								cal.add(Calendar.DAY_OF_MONTH, 7);
								break;
							case MONTH:
								cal.add(Calendar.MONTH, 1);
								break;
							case QUARTER:
								cal.add(Calendar.MONTH, 3);
								break;
							case YEAR:
								cal.add(Calendar.YEAR, 1);
								break;
						}
						set(d0, cal.getTimeInMillis());
						resetLeds();
					}
				}
			}
		;
		// click on any date, deselect all leds
		
		DateBtn.OnChangeListener ocl = 
			new DateBtn.OnChangeListener() {
				@Override
				public void onChange(DateBtn btn) {
					fix(btn);
					resetLeds();
				}
			}
		;
		
		// long click sets the date to today (start) or tomorrow (end)
		
		View.OnLongClickListener lcl = 
			new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DateBtn btn = (DateBtn)v;
					Calendar cal = 
						Calendar.getInstance(DateUtil.getTimeZone());
					cal.setTimeInMillis(DateUtil.today());
					// The button id is its index, so the start gets today and the end tomorrow.
					cal.add(Calendar.DAY_OF_MONTH, btn.getId());
					btn.set(cal.getTimeInMillis());
					fix(btn);
					return true;
				}
			}
		;

		for (int i = 0; i < mDate.length; i++) {
			mDate[i].setId(i);
			mDate[i].setOnChangeListener(ocl);
			mDate[i].setOnLongClickListener(lcl);
		}
		
		for (int i = 0; i < mLeds.length; i++) {
			LedBtn b = mLeds[i];
			b.setId(i);
			b.setTextScaleX(0.7f);
			b.setOnClickListener(ledClick);
		}

	}
	
	private void resetLeds() {
		for (LedBtn b : mLeds) b.setChecked(false);
	}
	
	// # of lit leds
	
	private int ledCount() {
		int n = 0;
		for (LedBtn l : mLeds) {
			if (l.isChecked()) ++n;
		}
		return n;
	}
	
	// code is time unit or recent/current times, put route to recent/current times in tens 
	
	private int ledCode() {
		int n = 0;
		for (int i = 0; i < mLeds.length; i++) {
			if (mLeds[i].isChecked()) {
				// Recent adds 0, current adds 10, a unit led adds its index minus 2.
				n += (i < 2) ? i * 10 : i - 2;
			}
		}
		return n;
	}
	
	// move the other date one day away from 'btn' so the range stays non-empty
	
	private void fix(DateBtn btn) {
		int pos = btn.getId();
		long d0 = mDate[0].get();
		long d1 = mDate[1].get();
		// When the range is empty or reversed, the date not being edited moves one day away from
		// the edited one.
		if (d0 >= d1) {
			DateBtn other = mDate[1 - pos];
			long base = (pos == 0 ? d0 : d1);
			int offset = (pos == 0 ? 1 : -1);
			Calendar cal = Calendar.getInstance(DateUtil.getTimeZone());
			cal.setTimeInMillis(base);
			cal.add(Calendar.DATE, offset);
			other.set(cal.getTimeInMillis());
		}
	}
	
	public void set(long... dates) {
		
		int many = dates.length;
		
		long d0 = (many > 0 && dates[0] != -1L)
		?
			dates[0]
		:
			DateUtil.today()
		;
		
		long d1 = (many > 1 && dates[1] != -1L)
		?
			dates[1] 
		:
			DateUtil.later(d0, 1)
		;
		
		// An end not after the start is replaced by the day after the start.
		if (d0 >= d1) 
			d1 = DateUtil.later(d0, 1);
				
		mDate[0].set(d0);
		mDate[1].set(d1);
		
		fix(mDate[0]);
		resetLeds();
		
	}
	
	public long [] get() {
		return new long[] { mDate[0].get() , mDate[1].get() };
	}
	
	public DateRange bind(ViewGroup target) {
		return (DateRange)super.bind(target);
	}
	
}

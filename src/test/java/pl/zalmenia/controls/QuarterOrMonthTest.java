/*
 * Checks that a tapped period button sets the value of a QuarterOrMonth control. Res.init receives
 * a built activity before the control is created.
 */
package pl.zalmenia.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.TaxCycle;

@RunWith(RobolectricTestRunner.class)
public class QuarterOrMonthTest {

	@Test
	public void aPeriodStaysChosen() {
		Res.init(Robolectric.buildActivity(Activity.class).get(), null);
		QuarterOrMonth q = new QuarterOrMonth(TaxCycle.QUARTER, 2026, 1);
		// Child 1 of the control is a panel whose child 1 is a ribbon; its first button is taken
		// here. Clicking it makes get() return the first day of month 3 of the year.
		LedBtn second = (LedBtn) ((Ribbon) ((Panel) q.getChildAt(1)).getChildAt(1)).getChildAt(0);
		second.performClick();
		assertEquals(DateUtil.toLong(2026, 3, 1), q.get());
		// Under the month cycle, 12 gives the first day of month 0 of the same year.
		assertEquals(DateUtil.toLong(2026, 0, 1), new QuarterOrMonth(TaxCycle.MONTH, 2026, 12).get());
	}
}

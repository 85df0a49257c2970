package pl.zalmenia.firemka.lite;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec keep tabs in a list and never build the
 * tab views; these empty shadows take their place, so the framework's real code runs.
 */
public class RealTabs {

	/**
	 * These shadows define no methods, so Robolectric runs the framework's own tab code in their
	 * place.
	 */
	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/**
	 * TabSpec needs no shadow superclass, and with nothing overridden every one of its methods
	 * stays real.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}

/*
 * Startup activity for this edition. onCreateEdition fills shared Sys state (resources, a
 * SimpleConfig and defaults merged from commonDefaults). It then builds the four-tab layout and
 * calls Code.init. startSplash runs Code.preInit and calls afterSplash directly.
 */
package pl.zalmenia.firemka.lite;

import pl.zalmenia.common.Res;
import pl.zalmenia.firemka.FiremkaCommon;
import pl.zalmenia.firemka.R;
import pl.zalmenia.firemka.Shortcut;
import pl.zalmenia.firemka.SimpleConfig;
import pl.zalmenia.firemka.Sys;

public class Firemka extends FiremkaCommon {

	@Override
	protected void onCreateEdition() {
		Sys.resources = getResources();
		// Sys.config must be in place before any DataChunk loads, since loadPrefs reads every
		// value through it.
		Sys.config = new SimpleConfig(this);
		Sys.defaults.putAll(Res.map(this, R.array.commonDefaults));
		// widok
		setContentView(R.layout.main);
		mTabHost = getTabHost(); // The activity TabHost
		mTabHost.addView(mRedAlert);
		addTab("Tab0", R.string.lab_doc, R.drawable.doc, R.id.tab0);
		addTab("Tab1", R.string.lab_cust, R.drawable.cust, R.id.tab1);
		addTab("Tab2", R.string.lab_ware, R.drawable.ware, R.id.tab2);
		addTab("Tab3", R.string.lab_office, R.drawable.office, R.id.tab3);
		// Opens on the first tab, the one added with lab_doc.
		mTabHost.setCurrentTab(0);
		Code.init();
	}

	@Override
	protected void initShortcuts() {
		Shortcut.init(R.array.fastFunId, R.array.fastFunLabShort,
				R.array.fastFunLab);
	}

	@Override
	protected void startSplash() {
		Code.preInit(this);
		afterSplash();
	}
}

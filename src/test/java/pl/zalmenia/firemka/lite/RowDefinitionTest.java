/*
 * Checks that Doc, Item and Customer rows load their fields from settings in a SimpleConfig, where
 * keys such as itemName or c_itemPrice come back under field names such as name or price. Before
 * every test setUp installs a new config as Sys.config and initializes Def, then each test writes
 * settings, calls load and reads the fields back.
 */
package pl.zalmenia.firemka.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zalmenia.common.Currency;
import pl.zalmenia.dbrow.Def;
import pl.zalmenia.firemka.Const;
import pl.zalmenia.firemka.SimpleConfig;
import pl.zalmenia.firemka.Sys;

@RunWith(RobolectricTestRunner.class)
public class RowDefinitionTest {

	private SimpleConfig conf;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		conf = new SimpleConfig(ctx);
		// Sys.config is a static field shared by all tests, so replacing it here keeps settings
		// written by one test out of the next.
		Sys.config = conf;
		Def.init(ctx.getResources(), Const.DEFS);
	}

	@Test
	public void docLoadsTypedValuesFromSettings() {
		conf.setString("nrDok", "FV 7/2026");
		conf.setLong("dp_wyst", 1767225600000L);
		conf.setInt("termin", 14);
		conf.setBoolean("odBrutto", true);
		conf.setString("uwagi", "za styczeń");
		Doc doc = new Doc();
		doc.load(0);
		assertEquals("FV 7/2026", doc.getString("nrDok"));
		// assertEquals boxes the expected long as a Long, so this passes only if the value map
		// keeps dp_wyst as a Long; the next line likewise needs an Integer for termin.
		assertEquals(1767225600000L, doc.getValues().get("dp_wyst"));
		assertEquals(14, doc.getValues().get("termin"));
		assertTrue(doc.getBool("odBrutto"));
		assertEquals("za styczeń", doc.getString("uwagi"));
	}

	@Test
	public void itemAmountsStayRawCurrency() {
		conf.setString("itemName", "Usługa");
		conf.setLong("c_itemCount", Currency.toRaw(3));
		conf.setLong("c_itemPrice", new Currency("12.50").rawValue());
		conf.setLong("c_itemTax", Currency.toRaw(23));
		Item item = new Item();
		item.load(0);
		assertEquals("Usługa", item.getString("name"));
		assertEquals(Currency.toRaw(3), item.getValues().get("quan"));
		assertEquals(new Currency("12.50").rawValue(), item.getCurrency("price").rawValue());
		assertEquals(Currency.toRaw(23), item.getCurrency("vat2").rawValue());
	}

	@Test
	public void customerReadsOfficeOrPartnerKeys() {
		conf.setString("myName", "Biuro");
		conf.setString("nip_myId", "5260250274");
		conf.setString("custName", "Klient");
		Customer me = new Customer();
		me.load(0);
		Customer cust = new Customer();
		// Index 0 reads the office keys and index 1 the partner keys, whose unset nip comes back
		// as an empty string.
		cust.load(1);
		assertEquals("Biuro", me.getString("name"));
		assertEquals("5260250274", me.getString("nip"));
		assertEquals("Klient", cust.getString("name"));
		assertEquals("", cust.getString("nip"));
	}
}

/*
 * Gathers the app's shared constants: record ids and extension values, two enums that map a stored
 * int back to a value, menu command ids, tab and flag numbers, table and column name keys, fixed
 * raw currency amounts, and the row definitions in DEFS. Classes that implement this interface use
 * the names directly. The enum lookups never throw, because an out-of-range int falls back to a
 * default value. DEF_DOC and DEFS are built by joining the string keys, so the keys and the
 * definitions always agree.
 */
package pl.zalmenia.firemka;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.Res;
import pl.zalmenia.common.Symbol;
import pl.zalmenia.dbrow.Field;
import pl.zalmenia.firemka.common.R;

/**
 * Extends Symbol, so anything that implements Const also gets Symbol's members, such as the
 * DbOrder used below.
 */
public interface Const extends pl.zalmenia.common.Symbol
{
	/**
	 * Four consecutive ids, 101 to 104.
	 */
	int IDTAX = 101;
	int IDSCALE = 102;
	int IDSTRUC = 103;
	int IDCONF = 104;
	
	/**
	 * Each EXT_ value except EXT_CUST is 99.
	 */
	int EXT_TAX = 99;
	int EXT_SCALE = 99;
	int EXT_STRUC = 99;
	int EXT_CONF = 99;
	int EXT_DOC = 99;
	/**
	 * Name, addr1, addr2 and nip print by default; Invoice decides on the rest of the office's data.
	 */
	int EXT_CUST = 4;
	
	enum Move
	{
		SELL, NONE, BUY;
		
		/**
		 * Ordinals follow declaration order: SELL 0, NONE 1, BUY 2. For example, get(2) gives BUY,
		 * while get(3) and get(-1) both give NONE. Reordering the constants changes what stored
		 * ints mean.
		 */
		public static Move get( final int n )
		{
			return( all[( n < 0 || n >= all.length ? NONE.ordinal() : n )] );
		}
		
		/**
		 * Cached once, because values() returns a new array on every call.
		 */
		private static final Move[] all = Move.values(); 
	};
	
	int TYPE_NO = 0;
	int TYPE_FV = 1;
	int TYPE_RA = 2;
	int TYPE_LS = 3;
	int TYPE_MO = 4;
	int TYPE_UB = 5;
	int TYPE_UO = 6;
	
	enum SlideAction
	{
		IGNORE,
		COPY, 
		PASTE, 
		COPY_PASTE,
		BC_SCAN, 
		BC_ENCODE,
		BC_SCAN_ENCODE;
		
		public static SlideAction get( final int n )
		{
			// Unlike Move, an out-of-range n falls back to ordinal 0, IGNORE. For example, get(9)
			// gives IGNORE.
			return( all[( n < 0 || n >= all.length ? 0 : n )] );
		}
		
		private static final SlideAction[] all = SlideAction.values();
	};
	
	int MENU_NOP = 0;
	/**
	 * The chained ids work out to PAY 60, PAY_MULTI 63, PRINT 64, SEND 65, NEWDOC 67, STAMP 68,
	 * DIAL 69, MARK_CLEAR 70 and MARK_FLIP 71. The skipped 61, 62 and 66 are taken by
	 * MARK_DOC_BY_PAYMENT, MARK_PAYMENT_BY_DOC and DL_ADDR further down, so every id stays
	 * distinct.
	 */
	int MENU_PAY = 60;
	int MENU_PAY_MULTI = MENU_PAY+3;
	int MENU_PRINT = MENU_PAY_MULTI+1;
	int MENU_SEND = MENU_PRINT+1;
	int MENU_NEWDOC = MENU_SEND+2;
	int MENU_STAMP = MENU_NEWDOC+1;
	int MENU_DIAL = MENU_STAMP+1;
	int MENU_MARK_CLEAR = MENU_DIAL+1;
	int MENU_MARK_FLIP = MENU_MARK_CLEAR+1;
	
	/**
	 * MOVEUP is 75 and MOVEDN is 76, between MARK_FLIP at 71 and the 80 block.
	 */
	int MENU_MOVEUP = 75;
	int MENU_MOVEDN = MENU_MOVEUP+1;
	
	/**
	 * This block runs COPY 90 through DEL_DOC 98, and SETME is fixed at 99. Adding one more
	 * chained id after DEL_DOC would collide with SETME.
	 */
	int MENU_COPY = 90;
	int MENU_CLONE = MENU_COPY+1;
	int MENU_DEL = MENU_CLONE+1;
	int MENU_RESTO = MENU_DEL+1;
	int MENU_EDIT = MENU_RESTO+1;
	int MENU_BIND = MENU_EDIT+1;
	int MENU_DOC_CONFM = MENU_BIND+1;
	int MENU_DOC_UNCONFM = MENU_DOC_CONFM+1;
	int MENU_DEL_DOC = MENU_DOC_UNCONFM+1;
	int MENU_SETME = 99;
	
	int MENU_DL_ADDR = MENU_SEND+1;
	
	/**
	 * This block fills 80 to 89, ending with MARK_DOC_BY_PYMT at 89, just below MENU_COPY at 90.
	 */
	int MENU_MARK_DOC_BY_CUST = 80;
	int MENU_MARK_DOC_BY_WARE = MENU_MARK_DOC_BY_CUST+1;
	int MENU_MARK_DOC_BY_TDOC = MENU_MARK_DOC_BY_WARE+1;
	int MENU_MARK_WARE_BY_DOC = MENU_MARK_DOC_BY_TDOC+1;
	int MENU_MARK_WARE = MENU_MARK_WARE_BY_DOC+1;
	int MENU_SCALE_FORWARD = MENU_MARK_WARE+1;
	int MENU_TIE_PAYMENT = MENU_SCALE_FORWARD+1;
	int MENU_UNTIE = MENU_TIE_PAYMENT+1;
	int MENU_MARK_DOC_BY_CUST_UNPAID = MENU_UNTIE+1;
	int MENU_MARK_DOC_BY_PYMT = MENU_MARK_DOC_BY_CUST_UNPAID+1;
	
	int MENU_MARK_PAYMENT_BY_DOC = MENU_PAY+2;
	int MENU_MARK_DOC_BY_PAYMENT = MENU_PAY+1;
	
	int MAX_ITEMS = 25;
	
	/**
	 * Tab indices are 0 to 3 in order.
	 */
	int TAB_DOC = 0;
	int TAB_CUST = 1;
	int TAB_WARE = 2;
	int TAB_OFFICE = 3;
	
	int FLAG_FROM_GROSS = 1;
	
	int FLTR_MARKED = 1;
	
	/**
	 * DEF_DOC and DEFS are assembled from these keys, so changing a value renames that table or
	 * field in both places.
	 */
	String UNIT = "unit";
	String DOC = "doc";
	String CUST = "cust";
	String INCOME = "income";
	String EXPENSE = "expense";
	String V70 = "v70";
	String V70NET = "v70net";
	String V70VAT = "v70vat";
	String V7A = "v7a";
	String V7ANET = "v7anet";
	String V7AVAT = "v7avat";
	String V7B = "v7b";
	String V7BNET = "v7bnet";
	String V7BVAT = "v7bvat";
	String V7C = "v7c";
	String V7CNET = "v7cnet";
	String V7CVAT = "v7cvat";
	String V7Z = "v7z";
	String V7ZNET = "v7znet";
	String V7ZVAT = "v7zvat";
	String V7NPIDUEQ = "v7npidu=";
	String V7NPIDU = "v7npidu";
	String V7FWD = "v7fwd";
	String V7PAY = "v7pay";

	/**
	 * Placed between column names, this fragment forms an SQL || concatenation with a '·'
	 * separator. SS_C joins eleven columns this way, for example symbol||'·'||code, into one
	 * expression.
	 */
	String _v_ = "||'·'||";
	String SS_C = "symbol"+_v_+"code"+_v_+"name"+_v_+"addr1"+_v_+"addr2"+_v_+"nip"+_v_+"account"+_v_+"email"+_v_+"phone"+_v_+"signature"+_v_+"regon";
	String SYMBOL = "symbol";
	String TRIBUTE = "tribute";
	String SIGNA = "signature";
	String REGON = "regon";
	String QUIT = "quit";
	String QUARTER = "quarter";
	String TYPE = "type";
	String TTHR = "tthr";
	String TPRC = "tprc";
	String MORP = "morp";
	String MORB = "morb";
	String MORD = "mord";
	String TOUCH = "touch";
	String TERMIN = "termin";
	String CAPDOK = "capDok";
	String CAPDOK2 = "capDok2";
	String TDOC = "tdoc";
	String ZW = "ZW";
	String VIRT = "virt";
	String BUSY = "busy";
	String PRICE = "price";
	String NOTE = "note";
	String SHOWACC = "showacc";
	String MYID = "myId";
	String VAT2 = "vat2";
	String PAYMENT = "payment";
	String CORR = "correction";
	String DSPRZ = "dp_sprz";
	String DSP = "dsp";
	String FGROSS = "gross";
	String FNET = "net";
	String FVAT = "vat";
	String BIGDOC = "bigDoc";
	String BIGLOGO = "bigLogo";
	String LP = "lp";
	String STRUC = "struc";
	String NONE = "none";
	String NOTES = "notes";
	String NIP = "nip";
	String NAME = "name";
	String MOVE = "move";
	String MONTH = "month";
	String ODBRU = "odBrutto";
	String NRDOK = "nrDok";
	String NUMGEN = "numgen";
	String MARK = "mark";
	String CODE = "code";
	/**
	 * Several keys share a string: NAME and CFGNAME are both "name", VALUE and CFGVALUE are both
	 * "value", FVAT and DVAT are both "vat", and SYMBOL and SYM are both "symbol". Changing one of
	 * a pair splits them apart.
	 */
	String CFGVALUE = "value";
	String CFGNAME = "name";
	String CFGI = "cfgi";
	String CFGC = "cfgc";
	String CFGP = "cfgp";
	String CONF = "conf";
	String ANNO = "anno";
	String BCKP = "bckp";
	String ADDR = "addr";
	String ADVER = "advertised";
	String AMOUNT = "amount";
	String CAP = "caption";
	String CAP2 = "captn2";
	String CASH = "cash";
	String CALL_PFX = "tel:";
	String NOMARGINS = "noMargins";

	String ABOSIG = "aboveSign";
	String ACCOUNT = "account";
	String ADR1 = "addr1";
	String ADR2 = "addr2";
	String ASSET = "asset";
	String AUTOCAPS = "autoCaps";
	String CONFIRM = "confirm";
	String COST = "cost";
	String DEADLN = "deadline";
	String DEBG = "debg";
	String DEDUC = "deduction";
	String DMANU = "manualDate";
	String DVAT = "vat";
	String DWP = "dwp";
	String DWPIS = "dp_wpis";
	String DWS = "dws";
	String DWYST = "dp_wyst";
	String EMAIL = "email"; 
	String FLAG = "flag";
	String ID = "_id";
	String IHEALTH = "ihealth";
	String INVENTORY = "inventory";
	String ITEM = "item";
	String KPIR = "kpir";
	String KRS = "krs";
	String PAID = "paid";
	String PAYABLE = "payable";
	String PAYMET = "paymet";
	String PDW = "pdw";
	String PHONE = "phone";
	String PLAY = "play";
	String PRIN = "ptin";
	String PROFIT = "profit";
	String PRV7 = "prv7";
	String PTVAT = "ptVat";
	String PZW = "pzw";
	String QUAN = "quan";
	String ROUND = "round";
	String SCALE = "scale";
	String SEND = "send";
	String SITE = "site";
	String SOURCE = "source";
	String SPEC = "opis";
	String START = "start";
	String STOP = "stop";
	String STORE = "store";
	String SYM = "symbol";
	String TABEDT = "tabsEdited";
	String TARGET = "target";
	String TAX = "tax";
	String TEST = "test";
	String TOPAY = "topay";
	String V7_PNET = "v7pnet";
	String V7_PVAT = "v7pvat";
	String V7_TNET = "v7tnet";
	String V7_TVAT = "v7tvat";
	String VALUE = "value";
	String WARE = "ware";
	String YEAR = "year";
	
	/**
	 * Documents are ordered ascending.
	 */
	Symbol.DbOrder DOC_ORDER = Symbol.DbOrder.ASC;

	/**
	 * Holds TDOC, CUST and PAYMET, and each of them also heads a group in DEFS.
	 */
	String[] DOC_FOLLOW = { TDOC, CUST, PAYMET };
	
	/**
	 * Computed once when the interface initializes, with Currency.toRaw producing the raw form.
	 * RAWZW is the raw form of -1.
	 */
	long RAW0 = Currency.toRaw( 0 );
	long RAW1 = Currency.toRaw( 1 );
	long RAW10 = Currency.toRaw( 10 );
	long RAW100 = Currency.toRaw( 100 );
	long RAWZW = Currency.toRaw( -1 );

	// @formatter:off
	String[] DEF_DOC =
	{
		  DOC+":"+DWPIS+"+"+FGROSS+"+"+NRDOK+":"+TDOC+"+"+CUST+":"+PAYMENT+"+"+CORR+"+"+ITEM+":"+NRDOK+_v_+FGROSS+_v_+UWAGI_KEY()
	};
	// @formatter:on

	static String UWAGI_KEY() {
		// DEF_DOC calls this while the interface initializes, and the doc group in DEFS ends with
		// the same key, so both use "uwagi".
		return "uwagi";
	}

	/**
	 * Row definitions for Def.init, "name:TYPE[:label]" per field; a label shown in messages or
	 * printouts is a string resource id.
	 */
	String[][] DEFS =
	{
		{
			DEF_DOC[0],
			ID+":OID",
			NRDOK+":TEXT:"+R.string.lab_nrdok,
			DWPIS+":DATE",
			DWYST+":DATE:"+R.string.lab_dwyst,
			DSPRZ+":DATE:"+R.string.lab_dsprz,
			TERMIN+":INT:"+R.string.lab_deadline,
			ODBRU+":BOOLEAN",
			ROUND+":BOOLEAN",
			NOTE+":TEXT",
			UWAGI_KEY()+":TEXT",
		},
		{
			CUST,
			NAME+":TEXT:"+R.string.lab_name,
			ADR1+":TEXT:"+R.string.lab_addr1,
			ADR2+":TEXT:"+R.string.lab_addr2,
			NIP+":TEXT:"+R.string.lab_nip,
			ACCOUNT+":TEXT:"+R.string.lab_account,
			EMAIL+":TEXT:"+R.string.lab_email,
			PHONE+":TEXT:"+R.string.lab_phone,
			SITE+":TEXT:"+R.string.lab_site,
			SIGNA+":TEXT:"+R.string.lab_signa,
		},
		{
			ITEM,
			NAME+":TEXT",
			QUAN+":DECIMAL",
			UNIT+":TEXT",
			PRICE+":DECIMAL",
			VAT2+":DECIMAL",
		},
		{
			TDOC,
			CAP+":TEXT:"+R.string.lab_dcaption,
			CAP2+":TEXT",
			TYPE+":INT",
			MOVE+":INT",
			DWS+":TEXT",
			DSP+":TEXT",
			PDW+":TEXT",
			ABOSIG+":TEXT",
			PAYABLE+":INT",
		},
		{
			PAYMET,
			CAP+":TEXT",
			SHOWACC+":INT",
		},
	};

	/**
	 * A plain constant set to 5. Nothing here derives it from DEFS, so changing DEFS leaves it
	 * unchanged.
	 */
	int DB_VER = 5;
}

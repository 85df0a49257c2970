/*
 * Describes one table column: its name, SQL type, label and optional hooks for validation,
 * parsing, formatting and mending, all held in public fields that Def fills in. It turns the
 * column into SQL create text, seeds new rows with type defaults, and converts stored values to
 * display text, with a custom formatter taking precedence over the type rules.
 */
package pl.zalmenia.dbrow;

import android.content.ContentValues;
import android.content.res.Resources;

import pl.zalmenia.common.Currency;
import pl.zalmenia.common.DateUtil;
import pl.zalmenia.common.Parse;
import pl.zalmenia.common.SSB;
import pl.zalmenia.common.Symbol;
import pl.zalmenia.validate.Validate;

public class Field implements Symbol {
	public String
		name;
	public String
		label;
	public Type
		type;
	public boolean
		lock;
	public Validate
		validator;
	public Formatter
		formatter;
	public Parser
		parser;
	public String[]
		values;
	public int
		input;
	public Mender
		mender;
	public Mender
		automender;

	public boolean ok(String v) {
		// With no validator, every value is accepted.
		return validator == null || validator.ok(v);
	}

	public enum Type {
		OID("INTEGER PRIMARY KEY AUTOINCREMENT", "0"),
		INT("INT", "0"),
		BIGINT("BIGINT", "0"),
		TEXT("TEXT", "''"),
		DATE("DATE", "0"),
		SHORT("SHORT", "0"),
		DECIMAL("DECIMAL", "0"),
		FLOAT("FLOAT", "0"),
		BOOLEAN("BOOLEAN", "0"),
		CLOB("CLOB", "''");
		public static final int
			count = Encoding.values().length;
		private String
			sql, def;
		Type(String sql, String def) {
			this.sql = sql;
			this.def = def;
		}
		@Override
		public String toString() {
			return sql;
		}
		public String getDefault() {
			return def;
		}
		/**
		 * Matches the enum constant name, not the SQL text, and returns null if none matches.
		 */
		public static Type byName(String name) {
			for (Type t: values())
				if (t.name().equals(name))
					return t;
			return null;
		}

	}

	private static final SSB
		builder = new SSB();

	public Field(Resources res, String desc) {
		// desc is name:TYPE[:label], and the limit of 3 keeps any colons in the label; at least
		// name and type must be present.
		String[] tup = desc.split(":", 3);
		name = tup[0];
		type = Type.byName(tup[1]);
		label = null;
		lock = false;
		input = 0;
		validator = null;
		parser = null;
		formatter = null;
		mender = null;
		automender = null;
		values = null;
		if (tup.length > 2) {
			try {
				// A numeric label, decimal or hex, is read as a string resource id; any failure
				// there keeps the raw text as the label.
				label = res.getString(Integer.decode(tup[2]));
			} catch (Exception e) {
				label = tup[2];
			}
		}
	}

	public String getDefault() {
		return type.getDefault();
	}

	/**
	 * OID gets no DEFAULT clause because its SQL type text already makes it the autoincrement key.
	 * The static builder is shared by all fields, so its text becomes a String before returning.
	 */
	public String getCreate() {
		builder.clear().add(name).add(type.toString());
		if (type != Type.OID) {
			builder.add("DEFAULT").add(getDefault());
		}
		return builder.toString();
	}

	public void initContentValue(ContentValues cv) {
		// DATE is tested first because its type default is also "0".
		if (type == Type.DATE)
			cv.put(name, DateUtil.today());
		else if (type.getDefault().equals("0"))
			cv.put(name, 0);
		else
			cv.put(name, "");
	}

	public Object parse(Object object) {
		if (object == null)
			object = null;
		else if (parser != null)
			object = parser.parse(object);
		return object;
	}

	public String format(Object object) {
		String s;
		if (object == null)
			s = "";
		else if (formatter != null)
			s = formatter.format(object);
		else switch (type) {
			case OID:
			case BIGINT:
				s = object.toString();
				break;
			case DATE:
				s = (object instanceof String)
					? DateUtil.format(Long.parseLong(object.toString()))
					: DateUtil.format(((Long) object).longValue());
				break;
			case DECIMAL:
				s = (object instanceof Currency)
					? ((Currency) object).format()
					: (object instanceof Long)
						? Currency.format(((Long) object).longValue())
						: Currency.format(Currency.toRaw(object.toString()));
				break;
			default:
				// Remaining types whose default is "0" read the value as an Integer index into
				// values; e.g. with values {no, yes}, 1 shows as yes and 5 as 5.
				if (type.getDefault().equals("0")) {
					int val = ((Integer)object).intValue(), nvalues = values == null ? 0 : values.length;
					s  = (val < 0 || val >= nvalues) ? Integer.toString(val) : values[val];
				} else
					s = object.toString();
		}
		return s;
	}

	public String xformat(String str) {
		if (str == null)
			str = "";
		else switch (type) {
		case DATE:
			str = DateUtil.format(Parse.toLong(str));
			break;
		case DECIMAL:
			str = Currency.format(Parse.toLong(str));
			break;
		default:
			// nothing
		}
		return str;
	}
}

/*
 * Holds one object of any type and reads it back through typed getters that fall back to 0 or
 * false when the type does not match.
 */
package pl.zalmenia.common;

public class Cover {
	
	private Object mObject = null;
	
	public void set(Object obj) {
		mObject = obj;
	}
	
	public Object get() {
		return mObject;
	}
	
	public int getInt() {
		return mObject instanceof Integer ? ((Integer)mObject).intValue() : 0;
	}
	
	/**
	 * An Integer is not widened here; it yields 0.
	 */
	public long getLong() {
		return mObject instanceof Long ? ((Long)mObject).longValue() : 0;
	}
	
	public boolean getBool() {
		return mObject instanceof Boolean ? ((Boolean)mObject).booleanValue() :
			mObject instanceof Integer ? ((Integer)mObject).intValue() != 0 :
			mObject instanceof Long ? ((Long)mObject).longValue() != 0 :
			false;
	}
}

/*
 * Base for records parsed from JSON: subclasses fill themselves in init from a JSONObject. The
 * key-based accessors here log a warning and return null, and compareTo against an
 * AbsKeysValuesHolder always returns 0.
 */
package com.welrefen.studentfair.model.receiver;

import com.welrefen.studentfair.debug.Lg;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/** klasa bazowa dla danych JSON
 * */
public abstract class JSONClass extends AbsKeysValuesHolder {
	public abstract void init(final JSONObject object);

	public int compareTo(AbsKeysValuesHolder another) {
		return 0;
	}

	public String getValue(String key) {
		Lg.w("getValue for JSONClass: " + key);
		return null;
	}
	public void setValue(String key,String val) {
		Lg.w("setValue for JSONClass: " + key);
	}

	public Set<String> getKeys() {
		return null;
	}
	
	@Override
	public List<String> getValueList(String key) {
		Lg.w("getValueList for BlankClass: " + key);
		return null;
			
	}
	

}

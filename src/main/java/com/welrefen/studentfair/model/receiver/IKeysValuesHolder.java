/*
 * Contract for records that are read and written through string keys, are comparable to any
 * IBlankAbble, and can supply an empty instance.
 */
package com.welrefen.studentfair.model.receiver;

import java.util.List;
import java.util.Set;

public interface IKeysValuesHolder extends IBlankAbble, Comparable<IBlankAbble>{

	public Set<String> getKeys();

	/**@return zwraca pustą instancję*/
	public IKeysValuesHolder getBlankInstance();

	public String getValue(String key);
	public void setValue(String key,String value);

	public List<String> getValueList(String key);
	
	
	
}

package com.welrefen.studentfair.model.receiver;

/**
 * Something that may be an empty placeholder and exposes a value used for ordering.
 */
public interface IBlankAbble {

	/**@return zwraca czy ten interfejs zawiera dane
	 * */
	public boolean isValid();
	/**@return obiekt do porównania
	 * */
	public Object getValueToCompare();
}

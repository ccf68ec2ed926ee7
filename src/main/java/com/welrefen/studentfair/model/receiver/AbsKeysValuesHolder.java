/*
 * Base for records that expose data by string keys, carrying the id that every kind shares, which
 * starts as "N/A". Its compareTo orders two objects of the same runtime class by
 * getValueToCompare, handling String and Boolean values and returning 0 otherwise. The static
 * newObject factories create an empty record either for an adapter Type or for XML version data.
 * BlankClass stands in when a lookup finds nothing: it reports itself invalid, and its accessors
 * log a warning and return null.
 */
package com.welrefen.studentfair.model.receiver;

import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.Seminar;
import com.welrefen.studentfair.model.Subject;
import com.welrefen.studentfair.model.Versions;

import java.util.List;
import java.util.Set;

public abstract class AbsKeysValuesHolder implements IKeysValuesHolder {
	/**
	 * pole id jest dla wszystkich typów i dlatego jest tu umieszczone
	 * */
	public static final String VAL_ID = "Id";
	public String mId = NA;

	public static final String NA = "N/A";

	private static int intStackFix=0;
	
	@Override
	public int compareTo(IBlankAbble another) {
		int result = 0;
		// Objects of different runtime classes compare as 0, and so do values that are neither
		// String nor Boolean.
		if (another.getClass().equals(this.getClass())) {
			if (getValueToCompare() instanceof String) {
				// The other object's value is cast to String as well, so "Adam" against "Beata"
				// gives a negative result.
				result = ((String) getValueToCompare()).compareTo((String) another.getValueToCompare());
			} else {
				if (getValueToCompare() instanceof Boolean) {
					result = ((Boolean) getValueToCompare()).compareTo((Boolean) another.getValueToCompare());
				}
			}
		}

		return result;
	}

	/**ustawienie typu podanego z adaptera*/
	public static JSONClass newObject(final JSONAdapter.Type type) {
		JSONClass j = null;
		// NewSeminar has no case here, so null is returned for it.
		switch (type) {
		case Exhibitors:
			j = new Exhibitor();
			break;
		case Seminars:
			j = new Seminar();
			break;
		case Subjects:
			j = new Subject();
			break;
		}
		return j;
	}

	
	
	static public XMLClass newObject() {
		return new Versions.VersionsData();
	}

	@Override
	public String toString() {
		return mId;
	}
	
	public static class BlankClass extends AbsKeysValuesHolder {

		@Override
		public boolean isValid() {
			return false;
		}

		/*
		 * zwraca zawsze 0 zeby klasa mogła być wykorzystana do porównania dwóch innych pochodnych
		 * ale zmienna compare jest różna od 0 dla IBIsValid
		 * */
		@Override
		public int compareTo(IBlankAbble another) {
			int compare = 0;
			if (another instanceof BlankClass) {
				// A non-zero result comes only from two BlankClass objects whose validity differs;
				// the valid one sorts after the other and gets 1.
				if (isValid() != ((BlankClass) another).isValid()) {
					compare = isValid() ? 1:-1;
				}
			}

			return compare;
		}
		
		public static IKeysValuesHolder getInstance() {
			return new BlankClass();
		}


		@Override
		public IKeysValuesHolder getBlankInstance() {
			return getInstance();
		}

		@Override
		public Set<String> getKeys() {
			return null;
		}

		@Override
		public String getValue(String key) {
			Lg.w("getValue for BlankClass: " + key);
			return null;
		}

		@Override
		public void setValue(String key, String val) {
			Lg.w("setValue for BlankClass: " + key);
		}

		@Override
		public List<String> getValueList(String key) {
			Lg.w("getValueList for BlankClass: " + key);
			return null;
		}

		@Override
		public Object getValueToCompare() {
			return new Boolean(isValid());
		}

	}
}

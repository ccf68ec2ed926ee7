/*
 * Holds one exhibitor record filled from a JSON object by init. Each field is read under its own
 * try, so a missing or mistyped key never stops the rest from loading. Identity, equality,
 * ordering and the compare value all depend on the name alone. Validity and the id both come from
 * the stand number.
 */
package com.welrefen.studentfair.model;

import com.welrefen.studentfair.model.receiver.AbsKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.IKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.JSONClass;

import org.json.JSONObject;

public class Exhibitor extends JSONClass {
    
    public static final String FAV = "FAV";
    
    /**
     * "NA" is the sentinel isValid checks; it stays in place when the JSON has no "Stand" key.
     */
    public String mStand = "NA";
    public String mName = "";
    public String mShortName= "";
    public String mContact = "";
    public String mAddress = "";
    public String mPostcode = "";
    public String mTelephone = "";
    public String mEmail2 = "";
    public String mWebsite = "";
    public String mLogoLink = "";
    /**
     * -1 stays when "Appointment" is missing or is not an int.
     */
    public int mAppointment = -1;
    public String mEmail = "";
    public String mContactEmail = "";
    public String mProgramme = "";
    public String mCountry = "";
    public String mFax = "";
    public String mSubject;    
	
	/**
	 * The hash uses only mName, matching equals, so a HashSet keeps one Exhibitor per name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Exhibitor))
			return false;
		Exhibitor other = (Exhibitor) obj;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return mName;
	}
	
	

	public Exhibitor() {
		super();
	}

	public String getSchool() {
		return mName;
	}

	@Override
	public boolean isValid() {
		if (mStand.equals("NA"))
			return false;
		else
			return true;
	}

    @Override
    public void init(JSONObject jsObj) {
	    	try {
	    	    mStand = jsObj.getString("Stand");
	    	} catch (Exception e) {
	    	}

	    	try {
	    	    mName = jsObj.getString("Exhibitor");
	    	} catch (Exception e) {
	    	    mName = "N/A";
	    	}

	    	// Name is parsed first so that a missing "ShortName" can fall back to it, which may be
	    	// "N/A".
	    	try {
	    	    mShortName = jsObj.getString("ShortName");
	    	} catch (Exception e) {
	    	    mShortName = mName;
	    	}

	    	try {
	    	    mContact = jsObj.getString("Contact");
	    	} catch (Exception e) {
	    	    mContact = "N/A";
	    	}

	    	// The address lines are joined with ", ", and an existing trailing comma is reused.
	    	// Example: "1 High St", "Town", no Address 3, and "AB1" give "1 High St, Town, AB1".
	    	// If "Address 1" is missing, "N/A" is written and the next line follows it with no
	    	// separator.
	    	StringBuffer sb = new StringBuffer();
	    	try {
	    	    sb.append(jsObj.getString("Address 1"));
	    	    if (sb.toString().endsWith(",")) {
	    		sb.append(" ");
	    	    } else if (sb.toString().endsWith(", ")) {
	    		sb.append("");
	    	    } else {
	    		sb.append(", ");
	    	    }
	    	} catch (Exception e) {
	    	    sb.append("N/A");
	    	}

	    	try {
	    	    // When a key is missing, getString throws before anything is appended, so that
	    	    // line adds neither text nor separator. If Address 4 is missing, a trailing ", "
	    	    // stays.
	    	    sb.append(jsObj.getString("Address 2"));
	    	    if (sb.toString().endsWith(",")) {
	    		sb.append(" ");
	    	    } else if (sb.toString().endsWith(", ")) {
	    		sb.append("");
	    	    } else {
	    		sb.append(", ");
	    	    }
	    	} catch (Exception e) {
	    	}

	    	try {
	    	    sb.append(jsObj.getString("Address 3"));
	    	    if (sb.toString().endsWith(",")) {
	    		sb.append(" ");
	    	    } else if (sb.toString().endsWith(", ")) {
	    		sb.append("");
	    	    } else {
	    		sb.append(", ");
	    	    }
	    	} catch (Exception e) {
	    	}

	    	try {
	    	    sb.append(jsObj.getString("Address 4"));
	    	} catch (Exception e) {
	    	}

	    	mAddress = sb.toString();

	    	try {
	    	    mPostcode = jsObj.getString("Postcode");
	    	} catch (Exception e) {
	    	    mPostcode = "N/A";
	    	}

	    	try {
	    	    mTelephone = jsObj.getString("Tel");
	    	} catch (Exception e) {
	    	    mTelephone = "N/A";
	    	}

	    	try {
	    	    mEmail2 = jsObj.getString("Email2");
	    	} catch (Exception e) {
	    	    mEmail2 = "N/A";
	    	}

	    	try {
	    	    mWebsite = jsObj.getString("Website");
	    	} catch (Exception e) {
	    	    mWebsite = "N/A";
	    	}

	    	try {
	    	    mLogoLink = jsObj.getString("Logo");
	    	} catch (Exception e) {
	    	    mLogoLink = "N/A";
	    	}

	    	try {
	    	    mAppointment = jsObj.getInt("Appointment");
	    	} catch (Exception e) {
	    	}

	    	try {
	    	    mEmail = jsObj.getString("Email");
	    	} catch (Exception e) {
	    	    mEmail = "N/A";
	    	}

	    	try {
	    	    mContactEmail = jsObj.getString("ContactEmail");
	    	} catch (Exception e) {
	    	    mContactEmail = "N/A";
	    	}

	    	try {
	    	    mProgramme = jsObj.getString("Programme");
	    	} catch (Exception e) {
	    	    mProgramme = "N/A";
	    	}

	    	try {
	    	    mCountry = jsObj.getString("Country");
	    	} catch (Exception e) {
	    	    mCountry = "N/A";
	    	}

	    	try {
	    	    mFax = jsObj.getString("Fax");
	    	} catch (Exception e) {
	    	    mFax = "N/A";
	    	}
	    	
	    	try {
	    	    mSubject = jsObj.getString("Subject");
	    	} catch (Exception e) {
	    	    mSubject = "N/A";
	    	}
    	
    	// The id is taken from the stand, so an entry without a stand gets the id "NA".
    	mId = mStand;
    }

	@Override
	public int compareTo(AbsKeysValuesHolder another) {
		int compare = 0;
		if (another instanceof Exhibitor) {
			Exhibitor obj = (Exhibitor) another;
			compare = this.mName.compareTo(obj.mName);
		}
		return compare;
	}

	@Override
	public IKeysValuesHolder getBlankInstance() {
		return new Exhibitor(); 
	}

	@Override
	public Object getValueToCompare() {
		return mName;
	}
}

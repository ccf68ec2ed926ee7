/*
 * Holds one subject record read from a JSON object and exposes its degree lists through the
 * key/value holder interface. init copies each known JSON field into a public string and keeps
 * "N/A" when a field is missing. It turns newlines into <br>, splits the Undergraduate and
 * Postgraduate texts into lists through setValue, and builds mId from subject and cluster. Sorting
 * and the validity check both rest on mId.
 */
package com.welrefen.studentfair.model;

import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.receiver.AbsKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.IKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.JSONClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Subject extends JSONClass {
	private static final String TAG = "Subject";
	public final static String VAL_Undergraduate = "Undergraduate";
	public final static String VAL_Postgraduate = "Postgraduate";
	/**
	 * Filled only through getValueList; the list itself is returned, so callers that add to it
	 * change this object.
	 */
	private List<String> mPostgraduateList = new ArrayList<String>();
	private List<String> mUndergraduateList = new ArrayList<String>();
	
	public String mSubject = "N/A";
	public String mCluster = "N/A";
	public String mSummary = "N/A";
	public String mAdvert = "N/A";
	public String mAdvertURL = "N/A";
	public String mBanner = "N/A";
	public String mBannerURL = "N/A";
	private String mUndergraduate = "N/A";	
	private String mPostgraduate = "N/A";
	
	@Override
	public List<String> getValueList(String key) {
		// Only the two VAL_ keys map to stored lists. Any other key gets a fresh empty list that
		// is not kept, so values added under it are lost.
		List<String> list;
		if (key.equals(VAL_Postgraduate))
			list = mPostgraduateList;
		else if (key.equals(VAL_Undergraduate))
			list = mUndergraduateList;
		else {
			Lg.w("getValueList for Subject: "+key);
			list = new ArrayList<String>();
		}
		return list;
	}
	
	/**
	 * Example: "Maths, ,Physics" adds "Maths" and "Physics"; every call appends, so the lists grow
	 * across calls.
	 */
	@Override
	public void setValue(String key, String value) {
		// value is a comma separated list; blank entries are skipped
		for (String v: value.split(","))
			if (!v.toLowerCase().trim().equals(""))
				getValueList(key).add(v.trim());
		Lg.w("setValue for Subject: "+key);
	}
	
	@Override
	public void init(JSONObject jsObj) {
		// Each field has its own try, so a missing or non-string key leaves only that field at
		// "N/A". Newlines become <br> because mSubject is rendered with Html.fromHtml.
		try { mSubject = jsObj.getString("Subject").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		try { mCluster = jsObj.getString("Theatre"); } 
		catch (Exception ex) { }
		try { mSummary = jsObj.getString("Session Summary").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		try { mAdvert = jsObj.getString("Advert").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		try { mAdvertURL = jsObj.getString("Advert URL").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		try { mBanner = jsObj.getString("Banner").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		try { mBannerURL = jsObj.getString("Banner URL").replaceAll("\n", "<br>"); } 
		catch (Exception ex) { }
		// The <br> replacement runs before the split, so "A,\nB" yields "A" and "<br>B".
		try { mUndergraduate = jsObj.getString("Undergraduate").replaceAll("\n", "<br>"); setValue(VAL_Undergraduate, mUndergraduate); } 
		catch (Exception ex) { }
		try { mPostgraduate = jsObj.getString("Postgraduate").replaceAll("\n", "<br>"); setValue(VAL_Postgraduate, mPostgraduate); } 
		catch (Exception ex) { }
		// Example: subject "Law" and cluster "Hall 2" give mId "LawHall 2"; compareTo orders
		// records by this string.
		mId = mSubject+mCluster;
	}
	@Override
	public String toString() {
		return mCluster+": "+mSubject;
	}

	@Override
	public boolean isValid() {
		return !mId.equals(NA);
	}
	@Override
	public int compareTo(AbsKeysValuesHolder compareObject) {
		return mId.compareTo(compareObject.mId);
	}
	@Override
	public IKeysValuesHolder getBlankInstance() {
		return new Subject();
	}
	/**
	 * Uses the subject name alone, while compareTo uses mId.
	 */
	@Override
	public Object getValueToCompare() {
		return mSubject;
	}
}

/*
 * Holds one seminar row read from a JSON object, with public string fields that the adapter reads
 * directly. A new instance has every field set to "", and init then fills each key it finds. The
 * id joins date, theatre and time. A seminar counts as a lunch break when it is built with the
 * two-argument constructor or when its topic is exactly "text". compareTo orders seminars by their
 * parsed start time.
 */
package com.welrefen.studentfair.model;

import com.welrefen.studentfair.model.receiver.AbsKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.IKeysValuesHolder;
import com.welrefen.studentfair.model.receiver.JSONClass;

import org.json.JSONObject;

/**
 * 
 * @category Seminar container
 * 
 */
public class Seminar extends JSONClass {

	public String mPrefDate = "N/A";
	public String mPrefTime = "N/A";
	public String mDuration = "N/A";
	public String mTheatre = "N/A";
	public String mStreamPanel = "N/A";
	public String mSpeaker = "N/A";
	public String mCompany = "N/A";
	public String mSessionTopic = "N/A";
	public String mSessionSummary = "N/A";

	private boolean mIsLunch = false;

	/**
	 * These assignments overwrite the "N/A" initializers. An unread field therefore stays "", and
	 * the adapter relies on that when it hides empty topic and company lines.
	 */
	public Seminar() {
		mPrefDate = "";
		mPrefTime = "";
		mDuration = "";
		mTheatre = "";
		mStreamPanel = "";
		mSpeaker = "";
		mCompany = "";
		mSessionTopic = "";
		mSessionSummary = "";
	}

	/**
	 * Builds a lunch-break entry. The date stays "", so the id is theatre plus time; for example
	 * theatre "A" and time "12.30 pm" give "A12.30 pm".
	 */
	public Seminar(String time, String theatre) {
		this();
		mIsLunch = true;
		mPrefTime = time;
		mTheatre = theatre;
		mId = mPrefDate + mTheatre + mPrefTime;
	}

	public boolean isLunch() {
		return mIsLunch;
	}

	@Override
	public String toString() {
		return mPrefDate + ", " + mTheatre + ", " + mPrefTime + ", "
				+ mSessionTopic;
	}

	@Override
	public boolean isValid() {
		// Only a lunch entry whose time is exactly "NA" is invalid; every other seminar passes.
		if (mPrefTime.equals("NA") && isLunch()) {
			return false;
		} else
			return true;
	}

	@Override
	public int compareTo(final AbsKeysValuesHolder argObject) {
		double thisTime = 0;
		double thatTime = 0;
		try {
			// Reads the first five characters of the time, e.g. "09.30 am" gives 9.3 and "02.30 pm"
			// gives 14.3. A value that does not parse, such as "09:30", or one shorter than five
			// characters counts as 0 and sorts first.
			thisTime = Double.valueOf(mPrefTime.trim().substring(0, 5));
			// The check against 12 keeps "12.30 pm" at 12.3 instead of 24.3.
			if (mPrefTime.trim().toLowerCase().endsWith("pm") && thisTime < 12)
				thisTime += 12;
		} catch (NumberFormatException | IndexOutOfBoundsException e) {

		}
		try {
			// The argument must be a Seminar, or this cast throws ClassCastException.
			thatTime = Double.valueOf(((Seminar) argObject).mPrefTime.trim()
					.substring(0, 5));
			if (((Seminar) argObject).mPrefTime.trim().toLowerCase().endsWith("pm") && thatTime < 12)
				thatTime += 12;
		} catch (NumberFormatException | IndexOutOfBoundsException e) {

		}
		// Equal times return 0, so two seminars at "10.00 am" in different theatres compare as
		// equal.
		return thisTime < thatTime ? -1 : thisTime == thatTime ? 0 : 1;
	}

	/* (non-Javadoc)
	 * @see com.welrefen.studentfair.model.receiver.AbsKeysValuesHolder#init(org.json.JSONObject)
	 */
	@Override
	public  void init(JSONObject jsObj) {


		// Each key is read in its own try, so a missing or non-string key leaves just that field
		// at "" and the later keys are still read.
		try {
			mPrefDate = jsObj.getString("Prefered Date");

		} catch (Exception e) {
		}
		try {
			mPrefTime = jsObj.getString("Prefered Time");
		} catch (Exception e) {
		}
		try {
			mDuration = jsObj.getString("Duration");
		} catch (Exception e) {
		}
		try {
			mTheatre = jsObj.getString("Theatre");
		} catch (Exception e) {
		}
		try {
			mStreamPanel = jsObj.getString("Stream / Panel");
		} catch (Exception e) {
		}
		try {
			// Newlines become <br> because the adapter shows these fields through Html.fromHtml.
			mCompany = jsObj.getString("Company").replaceAll("\n", "<br>");
		} catch (Exception e) {
		}
		try {
			mSpeaker = jsObj.getString("Speaker").replaceAll("\n", "<br>");
		} catch (Exception e) {
		}
		try {
			mSessionTopic = jsObj.getString("Session Topic").replaceAll("\n",
					"<br>");
		} catch (Exception e) {
		}
		try {
			mSessionSummary = jsObj.getString("Session Summary").replaceAll(
					"\n", "<br>");
		} catch (Exception e) {
		}
		// The id is built only after date, theatre and time are read, so it uses their parsed
		// values.
		mId = mPrefDate + mTheatre + mPrefTime;
		if (mSessionTopic.equals("text"))
			mIsLunch = true;
	}

	@Override
	public IKeysValuesHolder getBlankInstance() {
		return new Seminar();
	}

	/**
	 * this is for sorting
	 */
	@Override
	public Object getValueToCompare() {
		// Returns the raw time text, such as "09.30 am", with no parsing.
		return mPrefTime;
	}
}

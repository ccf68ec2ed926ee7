package com.welrefen.studentfair.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @category Places container
 * 
 */
public class Place implements Comparable<Place> {
	/**
	 * -999 marks coordinates that were never set. They keep this value when parsing stops before
	 * they are assigned.
	 */
	private static final int NULL_DATA = -999;
	private static final double NULL_DISTANCE = 0;

	private String mName;
	private String mVicinity;
	private String mAddress;
	private String mPhone;
	private String mFullname;

	private double mSearchLatitude = NULL_DATA;
	private double mSearchLongitude = NULL_DATA;

	private double mFoundLatitude = NULL_DATA;
	private double mFoundLongitude = NULL_DATA;

	private int mLatitude = NULL_DATA;
	private int mLongitude = NULL_DATA;
	private double mDistance = NULL_DISTANCE;

	private String mIcon = null;
	private String mReference;

	/**
	 * This creates place from JSON object calculates distance from current
	 * location.
	 * 
	 * @param jsObj
	 * @param searchLatitude
	 * @param searchLongitude
	 */
	public Place(final JSONObject jsObj, double searchLatitude,
			double searchLongitude) {
		// Vicinity and icon are optional. Any other missing key throws and skips every step after
		// it. mDistance then stays 0, so such a place sorts as nearest.
		try {
			mName = jsObj.getString("name");
			mVicinity = jsObj.optString("vicinity", mVicinity);
			mIcon = jsObj.optString("icon", mIcon);
			mReference = jsObj.getString("reference");
			JSONObject itemArrayGeometry = jsObj.getJSONObject("geometry")
					.getJSONObject("location");
			mFoundLatitude = itemArrayGeometry.getDouble("lat");
			mFoundLongitude = itemArrayGeometry.getDouble("lng");

			// Coordinates are stored as whole microdegrees, e.g. 51.5074 gives 51507400. The cast
			// truncates toward zero.
			mLatitude = (int) (mFoundLatitude * 1E6);
			mLongitude = (int) (mFoundLongitude * 1E6);

			int latitude = (int) (searchLatitude * 1E6);
			int longitude = (int) (searchLongitude * 1E6);

			// squared distance in microdegrees, computed in double to avoid int overflow
			mDistance = ((double) (latitude - mLatitude) * (latitude - mLatitude))
					+ ((double) (longitude - mLongitude) * (longitude - mLongitude));
			// The search point is recorded only when every field above parsed.
			mSearchLatitude = searchLatitude;
			mSearchLongitude = searchLongitude;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAddress() {
		return mAddress;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getFullname() {
		return mFullname;
	}

	public double getSearchLatitude() {
		return mSearchLatitude;
	}

	public double getSearchLongitude() {
		return mSearchLongitude;
	}

	public double getFoundLatitude() {
		return mFoundLatitude;
	}

	public double getFoundLongitude() {
		return mFoundLongitude;
	}

	/**
	 * @return reference used to get full details of place
	 */
	public String getReference() {
		return mReference;
	}

	/**
	 * @return URL to icon
	 */
	public String getIcon() {
		return mIcon;
	}

	/**
	 * Updates place data using detailed results
	 * 
	 * @param jsObj
	 */
	public void updatePlace(final JSONObject jsObj) {
		// The phone number is optional. Any other missing key stops the later reads.
		try {
			mFullname = jsObj.getString("name");
			mPhone = jsObj.optString("formatted_phone_number", mPhone);
			mAddress = jsObj.getString("formatted_address");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return distance from current location
	 */
	public double getmDistance() {
		return mDistance;
	}

	public String getName() {
		return mName;
	}

	public int getLatitude() {
		return mLatitude;
	}

	public int getLongitude() {
		return mLongitude;
	}

	public String getVicinity() {
		return mVicinity;
	}

	/**
	 * Orders places nearest first by squared distance.
	 */
	@Override
	public int compareTo(final Place compareObject) {
		return getmDistance() < compareObject.getmDistance() ? -1
				: getmDistance() == compareObject.getmDistance() ? 0 : 1;
	}
}

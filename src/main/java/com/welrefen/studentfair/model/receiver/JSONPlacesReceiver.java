/*
 * Searches the Places web service for places of one type near a point and returns them as Place
 * objects. requestData runs the search on the calling thread, building the query from the key, the
 * location, the radius and either a type filter or, for point_of_interest, a name wildcard. Each
 * non-null entry of the reply's results array becomes a Place, which also gets the search
 * coordinates. The callback receives the list, possibly empty, or contentFailed on URL, I/O or
 * JSON errors.
 */
package com.welrefen.studentfair.model.receiver;

import com.welrefen.studentfair.model.Place;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPlacesReceiver {
	
	private static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";
	private String API_KEY;
	/**
	 * 0.5 * 1000 gives 500, the value sent as the radius parameter.
	 */
	private static final int RADIUS = (int) (0.5 * 1000); // 0.5 km;
	private volatile JSONPlacesReceiverCB mListener = null;
	private DataReceiver mDataReceiver = null;
	
	public JSONPlacesReceiver(final double latitude, final double longitude, final PLACE_TYPE placeType, final String API_KEY, final JSONPlacesReceiverCB callback) {
		this.mListener = callback;
		this.mDataReceiver = new DataReceiver(latitude, longitude, placeType);
		this.API_KEY=API_KEY;
	}
	
	public void requestData() {
		mDataReceiver.run();
	}
	
	/***
	 * Requests places of the given type near the given location.
	 */
	private class DataReceiver implements Runnable {
		private double mLatitude = -999, mLongitude = -999;
		private String mPlaceType;
		
		public DataReceiver(final double latitude, final double longitude, final PLACE_TYPE placeType) {
			this.mLatitude = latitude;
			this.mLongitude = longitude;
			// The enum constant's name becomes the query value, so cafe gives types=cafe.
			this.mPlaceType = placeType.toString();
		}

		public void run() {
			final ArrayList<Place> listItems = new ArrayList<Place>();
			try {
				final StringBuilder urlString = new StringBuilder(PLACES_SEARCH_URL);
				urlString.append("key=" + API_KEY);
				urlString.append("&location=" + mLatitude + "," + mLongitude); // append lat long of current location to show nearby results.
				urlString.append("&radius=" + RADIUS); 
				urlString.append("&sensor=false");
				// point_of_interest is not sent as a type; the query asks for any name instead.
				if(mPlaceType.equals("point_of_interest")) {
					urlString.append("&name=" + "*");
				} else {
					urlString.append("&types=" + mPlaceType);
				}

				final StringBuilder jsonResults = UrlReader.read(urlString.toString(),false);
				
				final JSONObject resultJSON = new JSONObject(jsonResults.toString());
				final JSONArray itemArray = resultJSON.getJSONArray("results");
				for(int i = 0 ; i < itemArray.length(); i++) {
					// Null entries are skipped, so the list can be shorter than the results array.
					if(!itemArray.isNull(i)) {
						final JSONObject item = itemArray.getJSONObject(i);
						listItems.add(new Place(item, mLatitude, mLongitude));
					}
				}
				mListener.contentDownloaded(listItems);
				return;
		        
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mListener.contentFailed();
			} catch (IOException e) {
				e.printStackTrace();
				mListener.contentFailed();
			} catch (JSONException e) {
				e.printStackTrace();
				mListener.contentFailed();
			}
		}
	}
	
	
	/**
	 * Callback for data transfer.
	 */
	public interface JSONPlacesReceiverCB {
		public void contentDownloaded(final List<Place> listItems);
		public void contentFailed();
	}
	
	public enum PLACE_TYPE {
		bar, cafe, restaurant, point_of_interest
	}
}

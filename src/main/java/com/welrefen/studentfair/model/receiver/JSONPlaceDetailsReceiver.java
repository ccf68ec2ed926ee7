/*
 * Fetches details for one Place from the Places details web service and updates that same Place
 * object. The request is built from the place's reference and the supplied key. The reply's
 * "result" object is passed to Place.updatePlace, and then the callback receives that Place.
 * Malformed-URL, I/O and JSON errors are printed and reported through contentDetailsFailed.
 */
package com.welrefen.studentfair.model.receiver;

import com.welrefen.studentfair.model.Place;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONPlaceDetailsReceiver {
	
	private static final String PLACE_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";
	private String API_KEY;
	private volatile JSONPlaceDetailsReceiverCB mListener = null;
	private DataReceiver mDataReceiver = null;
	
	public JSONPlaceDetailsReceiver(final Place place, final String API_KEY,final JSONPlaceDetailsReceiverCB callback) {
		this.mListener = callback;
		this.mDataReceiver = new DataReceiver(place);
		this.API_KEY=API_KEY;
	}
	
	public void requestData() {
		// run is called directly, not on a new Thread, so the HTTP read blocks the caller and the
		// callback fires before requestData returns.
		mDataReceiver.run();
	}
	
	/***
	 * Requests the details of the given place and updates it.
	 */
	private class DataReceiver implements Runnable {
		private Place mPlace;
		public DataReceiver(final Place place) {
			this.mPlace = place;
		}

		public void run() {
			try {

				final String reference ="reference="+mPlace.getReference();
				final String sensor = "&sensor=true" + "&key=" + API_KEY;
				final StringBuilder jsonResults = UrlReader.read(PLACE_DETAILS_URL + reference + sensor,false);
		        final JSONObject resultJSON = new JSONObject(jsonResults.toString());
		        final JSONObject item = resultJSON.getJSONObject("result");
		        mPlace.updatePlace(item);
				mListener.contentDetailsDownloaded(mPlace);
		        
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mListener.contentDetailsFailed();
			} catch (IOException e) {
				e.printStackTrace();
				mListener.contentDetailsFailed();
			} catch (JSONException e) {
				e.printStackTrace();
				mListener.contentDetailsFailed();
			}
		}
	}
	
	
	/**
	 * Callback for data transfer.
	 */
	public interface JSONPlaceDetailsReceiverCB {
		public void contentDetailsDownloaded(final Place place);
		public void contentDetailsFailed();
	}
}

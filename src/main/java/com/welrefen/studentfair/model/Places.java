/*
 * Keeps one shared list of nearby places, sorted nearest first, plus the place the user picked. A
 * request registers its UiCallback, calls onRequestStart and starts a receiver that calls back
 * into this object. When the receiver reports, sendResponse tells every callback still registered
 * and then forgets them all, so each registration gets one answer. Callbacks then read the results
 * through getData or getSelected.
 */
package com.welrefen.studentfair.model;

import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.model.receiver.JSONPlaceDetailsReceiver;
import com.welrefen.studentfair.model.receiver.JSONPlacesReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 
 * @category Places container
 * 
 */
public class Places implements JSONPlacesReceiver.JSONPlacesReceiverCB,
		JSONPlaceDetailsReceiver.JSONPlaceDetailsReceiverCB {
	/**
	 * Created on the first getInstance call; getInstance is synchronized, so concurrent first
	 * calls still get one object.
	 */
	private static Places mInstance = null;
	private List<Place> mPlaces = null;
	/**
	 * Callbacks waiting for the next answer. The list is shared by list and details requests, so
	 * one answer reaches every callback registered before it.
	 */
	private List<UiCallback> mListeners = null;
	private enum RESULT {
		CONTENT_READY, CONTENT_FAILED, CONTENT_NOTFOUND
	}
	/**
	 * Held as Object, but getSelected and requestDetailsDataForSelected cast it to Place, so
	 * storing anything other than a Place or null makes them throw ClassCastException.
	 */
	private Object mSelectedPlace = null;

	private Places() {
		mListeners = new ArrayList<UiCallback>();
	}

	/**
	 * @return instance Singleton
	 */
	public static synchronized Places getInstance() {
		if (mInstance == null) {
			mInstance = new Places();
		}
		return mInstance;
	}

	public void saveSelected(Object position) {
		mSelectedPlace = position;

	}
	public Place getSelected(){
		return (Place) mSelectedPlace;
	}

	/**
	 * This is main method to request data.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param type
	 * @param key
	 * @param uiCallback
	 */
	public void requestData(final double latitude, final double longitude,
			final JSONPlacesReceiver.PLACE_TYPE type, final String key, final UiCallback uiCallback) {
		mListeners.add(uiCallback);
		// getData returns null from here until a non-empty download arrives.
		mPlaces = null;
		uiCallback.onRequestStart();
		JSONPlacesReceiver placesReceiver = new JSONPlacesReceiver(latitude,
				longitude, type, key, this);
		placesReceiver.requestData();
	}

	public void requestDetailsDataForSelected(final String key,
			final UiCallback uiCallback) {
		mListeners.add(uiCallback);
		if(mSelectedPlace==null){
			// With no selection the failure is sent at once, without onRequestStart, and it also
			// reaches any other callback still waiting.
			sendResponse(RESULT.CONTENT_FAILED);
		}else{
			uiCallback.onRequestStart();
			JSONPlaceDetailsReceiver placesReceiver = new JSONPlaceDetailsReceiver(
					(Place) mSelectedPlace, key, this);
			placesReceiver.requestData();
		}
	}

	/**
	 * Each callback gets exactly one call. Ready passes a placeholder Object, since the data is
	 * read through getData or getSelected. Failure passes a null message, and not found passes a
	 * fixed text.
	 */
	private synchronized void sendResponse(final RESULT result) {
		for (UiCallback i : mListeners) {
			if (result == RESULT.CONTENT_READY) {
				i.onRequestResult(new Object());

			}
			if (result == RESULT.CONTENT_FAILED) {
				i.onRequestFail(null);

			}
			if (result == RESULT.CONTENT_NOTFOUND) {
				i.onRequestFail("No results found.");
			}
		}
		mListeners.clear();
	}

	@Override
	public void contentDownloaded(final List<Place> data) {
		// An empty result leaves mPlaces as requestData set it, which is null.
		if (data.isEmpty()) {
			sendResponse(RESULT.CONTENT_NOTFOUND);
		} else {
			mPlaces = data;
			// Sorts in place, ascending by Place's squared distance from the search point.
			Collections.sort(mPlaces);
			sendResponse(RESULT.CONTENT_READY);
		}
	}

	@Override
	public void contentFailed() {
		sendResponse(RESULT.CONTENT_FAILED);
	}

	public void clearData() {
		mPlaces = null;

	}

	public List<Place> getData() {
		return mPlaces;
	}

	@Override
	public void contentDetailsDownloaded(final Place data) {
		// The Place argument is not read here; callbacks read the selected place through
		// getSelected.
		sendResponse(RESULT.CONTENT_READY);
	}

	@Override
	public void contentDetailsFailed() {
		sendResponse(RESULT.CONTENT_FAILED);
	}

}

/*
 * Keeps one shared GPS listener that reports position fixes to UiCallback listeners. startUpdate
 * registers with the LocationManager, replaces the listener list and signals a start. Each
 * LocationManager callback then sets mStatus and calls notifyListeners, which chooses the callback
 * from that status. A fix stores latitude and longitude in data, hands that array to every
 * listener, clears the list and unregisters from GPS, so startUpdate must be called again for the
 * next fix.
 */
package com.welrefen.studentfair.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.welrefen.studentfair.R;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.config.PrefEngine;
import com.welrefen.studentfair.debug.Lg;

import java.util.ArrayList;
import java.util.List;

public class GeoUpdateHandler implements LocationListener {

	public enum STATUS {
		onInited, onStarted, onLocationChanged, onProviderDisabled, onProviderEnabled, onStatusChanged
	}

	/**
	 * Replaced on every getInstance call, so later getString and getSystemService calls use the
	 * most recently passed context.
	 */
	private static Context mContext;
	private static GeoUpdateHandler mInstance;

	private List<UiCallback> listeners = new ArrayList<UiCallback>();
	private LocationManager mlocManager;
	
	private STATUS mStatus = STATUS.onInited;

	private GeoUpdateHandler() {
	}

	synchronized public static GeoUpdateHandler getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new GeoUpdateHandler();
		}
		mContext = ctx;
		return mInstance;
	}

	private void notifyListeners() {
		switch (mStatus) {
		case onInited:
			break;
		case onLocationChanged:
			for (UiCallback cb : listeners) {
				cb.onRequestResult(data);
			}
			listeners.clear();
			// Stops GPS updates once a result is delivered; the next startUpdate registers again.
			mlocManager.removeUpdates(GeoUpdateHandler.this);
			break;

		case onProviderDisabled:
			for (UiCallback cb : listeners) {
				cb.onRequestFail(mContext.getString(R.string.no_gps_info));
			}
			listeners.clear();
			break;
		case onProviderEnabled:
			for (UiCallback cb : listeners) {
			}
			break;
		case onStarted:
			for (UiCallback cb : listeners) {
				cb.onRequestStart();
			}
			break;
		case onStatusChanged:
			for (UiCallback cb : listeners) {
			}
			break;
		default:
			break;
		} 
	}

	public void startUpdate(UiCallback listener) {
		mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Zero minimum time and distance ask for every fix the GPS provider produces.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

		// A null listener keeps whatever listeners are already registered.
		if (listener != null) {
			listeners.clear();
			listeners.add(listener);
		}

		// If an earlier fix exists, listeners get onRequestStart and then, through the second
		// notifyListeners, the cached coordinates at once, before any new GPS fix.
		if (mStatus != STATUS.onLocationChanged) {
			mStatus = STATUS.onStarted;
		} else {
			mStatus = STATUS.onStarted;
			notifyListeners();
			mStatus = STATUS.onLocationChanged;
		}
		notifyListeners();

		// Debug builds can deliver a fixed position instead of waiting for GPS
		if (Config.DEBUG && PrefEngine.getInstance().debugLoadBoolean("pref_use_facke_gps", mContext)) {
			Lg.w("debugLoadBoolean = true");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Overwrites the shared data array with fixed coordinates one second later and
					// delivers them as a normal fix.
					data[0] = 51.49531;
					data[1] = -0.18793;

					mStatus = STATUS.onLocationChanged;
					notifyListeners();
				}

			}).start();

		} else {
			Lg.w("debugLoadBoolean = false");
		}

	}

	/**
	 * Index 0 holds latitude and index 1 longitude; each new fix overwrites both.
	 */
	private Double[] data = new Double[2];

	@Override
	public void onLocationChanged(Location location) {
		data[0] = location.getLatitude();
		data[1] = location.getLongitude();

		mStatus = STATUS.onLocationChanged;
		notifyListeners();
	}

	@Override
	public void onProviderDisabled(String provider) {
		mStatus = STATUS.onProviderDisabled;
		notifyListeners();
	}

	@Override
	public void onProviderEnabled(String provider) {
		mStatus = STATUS.onProviderEnabled;
		notifyListeners();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		mStatus = STATUS.onStatusChanged;
		notifyListeners();
	}

}

// Stand-in for the Google Maps add-on: the overlay of the device's own position (this stand-in
// draws nothing).
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	/**
	 * Both arguments are ignored here. The add-on uses them to follow and draw the device's
	 * position.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
	}
}

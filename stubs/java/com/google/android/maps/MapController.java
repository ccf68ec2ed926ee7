// Stand-in for the Google Maps add-on: moves and zooms its MapView.
package com.google.android.maps;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
		mMapView.requestLayout();
	}

	/**
	 * This stub stores any level unchecked and returns it. The add-on keeps the zoom within its
	 * own range and returns the level it set.
	 */
	public int setZoom(int zoomLevel) {
		mMapView.mZoom = zoomLevel;
		mMapView.requestLayout();
		return zoomLevel;
	}
}

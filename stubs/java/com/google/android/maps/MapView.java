// Stand-in for the Google Maps add-on (a renderer and web service, not rebuilt here): keeps the
// centre, zoom, satellite flag and overlays, draws the overlays and lays out child views at their
// map points. It draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	GeoPoint mCenter = new GeoPoint(0, 0);
	int mZoom = 1;
	private boolean mSatellite = false;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/**
	 * Does nothing in this stub, where the add-on shows its built-in zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void displayZoomControls(boolean takeFocus) {
	}

	public void setSatellite(boolean on) {
		mSatellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return mSatellite;
	}

	/** Pixels a microdegree spans at the zoom level, on a 256 px world tile. */
	private double pixelsPerE6() {
		return 256 * Math.pow(2, mZoom) / 360e6;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** The pixel of the view a map point falls on, the centre being the middle of the view. */
	Point toPixels(GeoPoint point) {
		// Scales longitude and latitude linearly around the centre, with y growing downward. The
		// add-on projects positions with Mercator instead.
		return new Point(getWidth() / 2 + (int) ((point.getLongitudeE6() - mCenter.getLongitudeE6()) * pixelsPerE6()),
				getHeight() / 2 - (int) ((point.getLatitudeE6() - mCenter.getLatitudeE6()) * pixelsPerE6()));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point at = lp.point != null ? toPixels(lp.point) : new Point(getWidth() / 2, getHeight() / 2);
			int x = at.x + lp.x;
			int y = at.y + lp.y;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	/** Draws the overlays under the child views. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, LayoutParams.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, 0, 0, LayoutParams.LEFT);
	}

	/** Places a child's left top corner at a map point, moved by x and y pixels. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int LEFT = 3;

		public GeoPoint point;
		public int x;
		public int y;

		/**
		 * This stub drops the alignment argument and places every child by its left top corner.
		 * The add-on aligns the child to the point as the alignment asks.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
		}
	}
}

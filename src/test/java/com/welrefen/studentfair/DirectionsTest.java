/*
 * Robolectric tests for directions to the venue. gps grants fine location and returns the location
 * manager, and fix feeds it a fresh GPS fix. One test checks the error shown with GPS switched off
 * and the maps link built from a fix. The other marks the app debuggable, turns on the fake-GPS
 * preference from the Debug entry, and checks that directions then start from a fixed point
 * without any fix being fed.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Directions and the debug settings. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {

	/**
	 * The permission must be granted before the screen asks for updates, or no fix is delivered.
	 */
	static LocationManager gps(Context context) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	static void fix(LocationManager gps, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Stamped with the current time, so the fix counts as recent.
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(fix);
	}

	@Test
	public void aFixOpensTheDirectionsToTheVenueAndNoGpsShowsTheError() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		LocationManager gps = gps(menu);
		Screens.choose(menu, "Directions");
		// Turned off after Directions is chosen, so the error has to appear while the screen waits
		// for a fix.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Screens.waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("GPS is switched off"));

		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Screens.choose(menu, "Directions");
		fix(gps, 51.5, -0.12);
		// saddr carries the fed fix and daddr the venue's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=51.5,-0.12&daddr=51.55476,-0.10979",
				Screens.nextStarted(menu).getDataString());
	}

	@Test
	public void debugBuildOffersFakeGps() throws Exception {
		Screens.newProcess();
		// Set before the splash screen starts, so the menu it leads to includes the Debug entry.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A touch on the splash screen moves on to the contents menu.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ContentsActivity menu = Screens.follow(splash);
		gps(menu);
		ListView entries = (ListView) menu.findViewById(R.id.lst_contents);
		assertEquals("Debug", entries.getAdapter().getItem(entries.getAdapter().getCount() - 1));
		Screens.choose(menu, "Debug");
		android.preference.PreferenceActivity debug = Screens.follow(menu);
		// The first preference row toggles the fake-GPS key, which starts out false.
		shadowOf(debug.getListView()).performItemClick(0);
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(debug)
				.getBoolean("pref_use_facke_gps", false));

		Screens.choose(menu, "Directions");
		// No fix is fed here, so the start point must come from the fake-GPS setting.
		assertEquals("http://maps.google.com/maps?saddr=51.49531,-0.18793&daddr=51.55476,-0.10979",
				Screens.nextStarted(menu).getDataString());
	}
}

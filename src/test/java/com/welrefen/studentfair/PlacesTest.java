/*
 * Robolectric tests for "Around the area". They open a category's list of places, check the rows
 * of name and address in order, and show the no-results dialog for an empty category. A tapped
 * place opens on the map; its bubble opens the details screen, whose buttons build maps links
 * between the place and a GPS fix fed through DirectionsTest's helpers.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Around the area, a place on the map and its details. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	/** Opens Around the area from the main menu. */
	private static SearchCatecoriesActivity categories() throws Exception {
		// Each call opens a new contents menu, so every test starts from the main menu.
		ContentsActivity menu = Screens.mainMenu();
		Screens.choose(menu, "Around the area");
		return Screens.follow(menu);
	}

	/** Taps the category and follows into the list of its places. */
	private static PlacesActivity places(SearchCatecoriesActivity categories, String category) throws Exception {
		Screens.tapRow((ListView) categories.findViewById(R.id.lst_contents), category);
		return Screens.follow(categories);
	}

	@Test
	public void categoryListsItsPlacesWithinReachNearestFirst() throws Exception {
		SearchCatecoriesActivity categories = categories();
		ListView list = (ListView) categories.findViewById(R.id.lst_contents);
		assertEquals("[Bars, Cafes, Restaurants, Tourist attractions]", Screens.texts(list).toString());
		Screens.tapRow(list, "Cafes");
		// A category with no places shows a dialog instead of opening a list.
		Screens.waitFor("no results", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "No results found.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		PlacesActivity bars = places(categories, "Bars");
		assertEquals(Arrays.asList("Bars"), Screens.texts(bars.findViewById(R.id.mba_navigation_bar_title)));
		// Each row gives the name and then the address, in the expected nearest-first order.
		assertEquals(Arrays.asList("The Coronet", "338 Holloway Road, London", "Big Red", "385 Holloway Road, London"),
				Screens.texts(bars.findViewById(R.id.lst_exhibitors)));

		PlacesActivity restaurants = places(categories, "Restaurants");
		ListView found = (ListView) restaurants.findViewById(R.id.lst_exhibitors);
		assertEquals(Arrays.asList("Hornsey Road Diner", "20 Hornsey Road, London", "Holloway Pizza", "5 Benwell Road, London",
				"Noodle Bar"), Screens.texts(found));
		// The third place opens on the map, and its bubble is the map's first child.
		shadowOf(found).performItemClick(2);
		Map map = Screens.follow(restaurants);
		((MapView) map.findViewById(R.id.mapview)).getChildAt(0).performClick();
		PlaceDetailsActivity details = Screens.follow(map);
		assertEquals("7 Seven Sisters Road, London N7 6AE, United Kingdom",
				Screens.texts(details.findViewById(R.id.place_address)).get(0));
	}

	@Test
	public void placeIsShownOnTheMapAndItsDetailsGiveDirections() throws Exception {
		PlacesActivity attractions = places(categories(), "Tourist attractions");
		ListView list = (ListView) attractions.findViewById(R.id.lst_exhibitors);
		// Six attractions; the first one tapped is opened on the map.
		assertEquals(6, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Map map = Screens.follow(attractions);
		assertEquals(Arrays.asList("Tourist attractions"), Screens.texts(map.findViewById(R.id.mba_navigation_bar_title)));
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		View bubble = mapView.getChildAt(0);
		assertEquals(Arrays.asList("Holloway Stadium Tour and Museum"), Screens.texts(bubble));
		// The bubble's center lies within 2 px of the map's center, so the map is centered on the
		// place.
		assertTrue(Math.abs(bubble.getLeft() + bubble.getWidth() / 2 - mapView.getWidth() / 2) <= 2);
		// The S key toggles satellite view, and a second press turns it off again.
		Screens.press(map, KeyEvent.KEYCODE_S);
		assertTrue(mapView.isSatellite());
		Screens.press(map, KeyEvent.KEYCODE_S);
		assertEquals(false, mapView.isSatellite());

		bubble.performClick();
		PlaceDetailsActivity details = Screens.follow(map);
		// The title bar shortens the long name with "...", while the body shows it in full.
		assertEquals(Arrays.asList("Holloway Stadium Tour ...", "Holloway Stadium Tour and Museum", "020 7619 5000",
				"Hornsey Road, London N7 7AJ, United Kingdom", "Direct to here", "Direct from here"),
				Screens.texts(details.getWindow().getDecorView()).subList(0, 6));
		LocationManager gps = DirectionsTest.gps(details);
		Screens.click(details, R.id.bt_direct_to_here);
		// The fix is fed after the tap, so the screen must wait for it before building the link.
		DirectionsTest.fix(gps, 51.5, -0.12);
		assertEquals("http://maps.google.com/maps?saddr=51.5,-0.12&daddr=51.5549,-0.1084",
				Screens.nextStarted(details).getDataString());
		Screens.click(details, R.id.bt_direct_from_here);
		// The reverse link swaps start and end and reuses the fix already received.
		assertEquals("http://maps.google.com/maps?saddr=51.5549,-0.1084&daddr=51.5,-0.12",
				Screens.nextStarted(details).getDataString());
	}
}

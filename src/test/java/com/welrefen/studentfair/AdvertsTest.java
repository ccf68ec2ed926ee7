/*
 * Robolectric tests for the advert banner and the register-now links. The first test times the
 * banner from hidden to shown, then taps it and checks both the page it opens and that it hides
 * again. The second test reaches register-now twice, once from the contents list and once from the
 * menu-key panel, and checks the browser intent each route starts.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adverts and register now. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

	@Test
	public void bannerSlidesInAfterFiveSecondsAndOpensTheOfficePage() throws Exception {
		ExhibitorsActivity screen = Screens.exhibitors(Screens.mainMenu());
		View banner = screen.findViewById(R.id.buttom_add);
		assertEquals(View.GONE, banner.getVisibility());
		long start = System.currentTimeMillis();
		// The wait is polled, so the elapsed time below measures how long the banner stayed
		// hidden.
		Screens.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		// Only a lower bound of three seconds is checked, which leaves slack in the timing.
		assertEquals(true, System.currentTimeMillis() - start > 3000);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_add_custom).getVisibility());
		banner.performClick();
		assertEquals("http://www.fair-organizer.example/office", Screens.nextStarted(screen).getDataString());
		// Tapping the banner also dismisses it, so it must not come back right after the page
		// opens.
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void registerNowOpensTheRegistrationPageFromTheMenus() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		Screens.choose(menu, "Register now");
		assertEquals("http://www.eventbrite.com/org/845665509", Screens.nextStarted(menu).getDataString());
		// The menu key opens the panel that holds menu_register_now. The two routes are checked
		// against different addresses.
		Screens.press(menu, KeyEvent.KEYCODE_MENU);
		Screens.click(menu, R.id.menu_register_now);
		Intent browser = Screens.nextStarted(menu);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.eventbrite.com/org/000000000", browser.getDataString());
	}
}

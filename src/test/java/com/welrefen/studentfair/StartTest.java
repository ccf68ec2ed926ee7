/*
 * Robolectric tests of the splash screen and the main menu. The splash test times with the wall
 * clock how long the splash takes to start the main menu, left alone and after a touch. This works
 * because Screens.nextStarted moves the looper's clock in step with real time. The menu test
 * checks the entries, what two of them start, and that declining the exit question keeps the menu
 * open.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

/** The start and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainMenuAfterItsWaitOrSoonerOnTouch() throws Exception {
		// The splash is built directly, so the singletons are reset here as mainMenu would do.
		Screens.newProcess();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.screen_1).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.layout_text).getVisibility());
		long start = System.currentTimeMillis();
		Intent next = Screens.nextStarted(splash);
		// Over 4 seconds: the looper clock follows the wall clock, so the splash's delayed start
		// shows as elapsed real time.
		assertTrue(System.currentTimeMillis() - start > 4000);
		assertEquals(ContentsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.screen_2).getVisibility());

		SplashActivity touched = Robolectric.buildActivity(SplashActivity.class).setup().get();
		start = System.currentTimeMillis();
		// One ACTION_DOWN at (10, 10) with event times of 0 is sent, and no ACTION_UP.
		touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		next = Screens.nextStarted(touched);
		// Under 3 seconds, well short of the untouched wait, so the touch itself started the menu.
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(ContentsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mainMenuListsItsEntriesAndOpensThem() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		ListView list = (ListView) menu.findViewById(R.id.lst_contents);
		List<String> expected = Arrays.asList("Information", "Info Pod", "Exhibitors", "Subjects",
				"Interactive floorplan", "Directions", "Around the area", "Register now");
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i), list.getAdapter().getItem(i));
		}
		// Checking the count as well as each item makes an extra entry at the end fail too.
		assertEquals(expected.size(), list.getAdapter().getCount());
		assertEquals("Information", Screens.texts(list).get(0));

		Screens.choose(menu, "Exhibitors");
		// Each entry's intent is read before the next tap, so every nextStarted belongs to its own
		// tap.
		assertEquals(ExhibitorsActivity.class.getName(), Screens.nextStarted(menu).getComponent().getClassName());
		Screens.choose(menu, "Register now");
		Intent browser = Screens.nextStarted(menu);
		// "Register now" starts a VIEW intent for a web page, not a screen of the app, so it is
		// checked but not opened with Screens.open, which needs a component.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.eventbrite.com/org/845665509", browser.getDataString());

		// Back is handled and shows the exit question instead of finishing. The negative button
		// below answers no.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", org.robolectric.Shadows.shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(menu.isFinishing());
	}
}

/*
 * Static helpers that the Robolectric tests share to move through the app's activities. Loading
 * the class starts the StandInServer. mainMenu clears the app's static singletons and builds the
 * first screen. choose and tapRow click list items, and follow and open start the activity named
 * in the intent a screen started. Every wait goes through waitFor, which advances the paused main
 * looper in 20 ms steps and sleeps real time between steps, so both posted delays and background
 * threads make progress.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: starts screens, follows the intents they start, waits for work. */
final class Screens {

	private Screens() {
	}

	static {
		// Any test that touches Screens has the server before its first screen. A failure becomes
		// ExceptionInInitializerError, and every later use of the class in that JVM then fails
		// with NoClassDefFoundError.
		try {
			server();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Starts the stand-in server unless it runs: once for all tests. */
	static void server() throws Exception {
		// If the javax.net.ssl.trustStore property is unset, getProperty returns null and new
		// File(null) throws NullPointerException.
		StandInServer.start(new File("stubs/server/data"), new File(System.getProperty("javax.net.ssl.trustStore")));
	}

	/** Drops the app's process-wide singletons, as a fresh process start does. */
	static void newProcess() throws Exception {
		// Each name is a class path below com.welrefen.studentfair, then a static field. Nulling
		// the fields drops static state that an earlier test left in the same class loader.
		for (String name : new String[] { "model.ExhibitorsAdapter.mInstance", "model.SeminarsAdapter.mInstance",
				"model.SubjectsAdapter.mInstance", "model.Favourites.mInstance", "model.Places.mInstance",
				"utils.GeoUpdateHandler.mInstance" }) {
			// Example: "model.Places.mInstance" splits at its last dot into class
			// com.welrefen.studentfair.model.Places and field mInstance.
			int dot = name.lastIndexOf('.');
			Field field = Class.forName("com.welrefen.studentfair." + name.substring(0, dot))
					.getDeclaredField(name.substring(dot + 1));
			// setAccessible lets a private field be written. set(null, null) works only because
			// every field listed is static.
			field.setAccessible(true);
			field.set(null, null);
		}
		// The public DEBUG flag is reset along with the singletons, so every test starts with it
		// off.
		com.welrefen.studentfair.config.Config.DEBUG = false;
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds while the app's threads work. */
	static void waitFor(String what, BooleanSupplier condition) {
		// The 15 second limit is wall-clock time, not the looper's clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idleFor moves the paused main looper's clock on by 20 ms and runs the messages that
			// fall due, so postDelayed work fires. The real sleep below gives the app's other
			// threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper and the app's threads run for the time. */
	static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition looks only at the wall clock, so the looper's clock moves on by about the
		// same time in 20 ms steps. A pause longer than 15 seconds fails on waitFor's timeout.
		waitFor("the pause", () -> System.currentTimeMillis() > end);
	}

	/** Waits for the activity to start another one and returns that intent. */
	static Intent nextStarted(Activity activity) {
		// The one-element array lets the lambda keep the intent it polled, because a lambda
		// captures only effectively final locals. getNextStartedActivity removes the intent it
		// returns, so a started intent can be read only once.
		Intent[] next = new Intent[1];
		waitFor("an activity started by " + activity, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// An intent without an explicit component, such as a browser ACTION_VIEW, fails here.
		assertNotNull(intent.getComponent());
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible. The screen is therefore laid
		// out and shown as after a real launch, and getIntent returns this intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows the next intent the activity starts into its screen. */
	static <T extends Activity> T follow(Activity activity) throws Exception {
		return open(nextStarted(activity));
	}

	static ContentsActivity mainMenu() throws Exception {
		newProcess();
		// ContentsActivity is built with no intent.
		return Robolectric.buildActivity(ContentsActivity.class).setup().get();
	}

	/** Taps the main menu entry with the given text. */
	static void choose(ContentsActivity menu, String entry) {
		ListView list = (ListView) menu.findViewById(R.id.lst_contents);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the adapter's item itself by equals, so the entry must be the exact item
			// text. tapRow compares toString instead.
			if (entry.equals(list.getAdapter().getItem(i))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		fail("no entry " + entry);
	}

	/** Opens Exhibitors from the main menu and waits for its list. */
	static ExhibitorsActivity exhibitors(ContentsActivity menu) throws Exception {
		choose(menu, "Exhibitors");
		ExhibitorsActivity screen = follow(menu);
		ListView list = (ListView) screen.findViewById(R.id.lst_exhibitors);
		// The list fills after setup returns, so this polls until an adapter is set and has at
		// least one row.
		waitFor("the exhibitors", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return screen;
	}

	/** Taps the row of the list that shows the text. */
	static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares each item's toString, so row items that are not strings can be matched.
			// SubjectsTest, for example, matches "Humanities: Philosophy".
			if (text.equals(list.getAdapter().getItem(i).toString())) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		fail("no row " + text);
	}

	/** Opens the profile of the exhibitor from the exhibitors list. */
	static ExhibitorProfileActivity profile(ContentsActivity menu, String name) throws Exception {
		ExhibitorsActivity list = exhibitors(menu);
		tapRow((ListView) list.findViewById(R.id.lst_exhibitors), name);
		return follow(list);
	}

	/** Presses a key on the screen. */
	static boolean press(Activity screen, int keyCode) {
		// Calls onKeyDown directly with a new ACTION_DOWN event and no ACTION_UP, so window
		// dispatch is bypassed. The result is whatever the screen's onKeyDown returns.
		return screen.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Clicks the view with the id. */
	static void click(Activity screen, int id) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails the assertion. A missing id makes findViewById return null and throws
		// NullPointerException instead.
		assertTrue(screen.findViewById(id).performClick());
	}

	/** The texts of the visible text views under the view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree, even a child that is itself VISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Texts are collected depth first, parent before children, and empty texts are skipped.
		// Example: a row holding an empty view, a time and a title gives [time, title].
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}

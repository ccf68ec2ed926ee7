/*
 * Robolectric test of the floor plan page and its JavaScript bridge. The test calls openStand on
 * the "Android" interface as the page would: an unoccupied stand shows a toast, an occupied one
 * shows a bubble with the exhibitor's short name that opens its profile, and a second stand of one
 * exhibitor shows the same name. Opening the plan from a profile sends setFocusID for that stand
 * once the page finishes, and a pause and resume clear any bubble left showing.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The floor plan. */
@RunWith(RobolectricTestRunner.class)
public class FloorplanTest {

	@Test
	public void reportedStandShowsItsBubbleAndAProfileStandIsFocused() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		ExhibitorProfileActivity auc = Screens.profile(menu, "Amsterdam University College");
		Screens.choose(menu, "Interactive floorplan");
		FloorplanActivity plan = Screens.follow(menu);
		WebView page = (WebView) plan.findViewById(R.id.web_floorplan);
		assertEquals("file:///android_asset/floorplan.htm", shadowOf(page).getLastLoadedUrl());
		// The interface is fetched from the WebView under the name the page uses to call into the
		// app.
		FloorplanActivity.MbaFloorplanJS2 android = (FloorplanActivity.MbaFloorplanJS2) shadowOf(page)
				.getJavascriptInterface("Android");

		// Four corners as separate x and y arrays, then the corner count and the stand id.
		android.openStand(new int[] { 1000, 1300, 1300, 1000 }, new int[] { 500, 500, 750, 750 }, 4, "C2");
		// The bridge call comes in off the UI thread, so the toast is waited for.
		Screens.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("This stand is not occupied.", ShadowToast.getTextOfLatestToast());
		android.openStand(new int[] { 500, 800, 800, 500 }, new int[] { 100, 100, 350, 350 }, 4, "A2");
		View bubble = plan.findViewById(R.id.bubbleText);
		Screens.waitFor("the bubble", () -> bubble.getVisibility() == View.VISIBLE);
		assertEquals("[Hotel School]", Screens.texts(bubble).toString());
		bubble.performClick();
		Intent profile = Screens.nextStarted(plan);
		assertEquals(ExhibitorProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("A2", profile.getStringExtra("stand"));
		android.openStand(new int[] { 1000, 1300, 1300, 1000 }, new int[] { 100, 100, 350, 350 }, 4, "C1");
		// The same exhibitor has a second stand, C1, so its bubble shows the same short name.
		Screens.waitFor("PolyU's second stand", () -> "[PolyU]".equals(Screens.texts(bubble).toString()));

		Screens.click(auc, R.id.profile_stand);
		FloorplanActivity focused = Screens.follow(auc);
		WebView focusedPage = (WebView) focused.findViewById(R.id.web_floorplan);
		// Robolectric's WebView runs no page, so the test calls onPageFinished itself to start the
		// focus step.
		shadowOf(focusedPage).getWebViewClient().onPageFinished(focusedPage, "file:///android_asset/floorplan.htm");
		Screens.waitFor("the focus", () -> shadowOf(focusedPage).getLastLoadedUrl().startsWith("javascript:"));
		// The focus is sent to the page as a javascript: URL carrying the stand id from the
		// intent.
		assertEquals("javascript:setFocusID('A1')", shadowOf(focusedPage).getLastLoadedUrl());
		((FloorplanActivity.MbaFloorplanJS2) shadowOf(focusedPage).getJavascriptInterface("Android"))
				.openStand(new int[] { 100, 400, 400, 100 }, new int[] { 100, 100, 350, 350 }, 4, "A1");
		View focusedBubble = focused.findViewById(R.id.bubbleText);
		Screens.waitFor("A1's bubble", () -> focusedBubble.getVisibility() == View.VISIBLE);
		focused.onPause();
		focused.onResume();
		// After a return the bubble must be hidden, even though A1 was shown before the pause.
		Screens.waitFor("no stale bubble after a return", () -> focusedBubble.getVisibility() == View.GONE);
	}
}

/*
 * Robolectric tests for the Information page and the web static pages. The Information layout
 * holds six tappable titles followed by the six matching articles. Tapping a title scrolls to its
 * article, and an article's button scrolls back to the top. A web static page loads the asset
 * named by its static_screen string id and closes itself for an id it has no page for.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Information and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Test
	public void informationListsTitlesThenArticlesAndScrollsToThem() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		Screens.choose(menu, "Information");
		InfoStaticPage page = Screens.follow(menu);
		LinearLayout root = (LinearLayout) page.findViewById(R.id.root_layout);
		List<String> titles = Arrays.asList("Welcome", "The fair", "Reasons to study abroad", "Did you know?",
				"Money matters", "Information for parents");
		// Six title rows plus six articles. Article i sits at index 6 + i and begins with the same
		// title.
		assertEquals(12, root.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(Arrays.asList(titles.get(i)), Screens.texts(root.getChildAt(i)));
			assertEquals(titles.get(i), Screens.texts(root.getChildAt(6 + i)).get(0));
		}
		assertTrue(Screens.texts(root.getChildAt(6)).get(1).startsWith("Welcome to the Student World Fair."));
		LinearLayout money = (LinearLayout) root.getChildAt(10);
		// The money article ends with an image after its text.
		assertTrue(money.getChildAt(money.getChildCount() - 1) instanceof ImageView);

		ScrollView scroll = (ScrollView) page.findViewById(R.id.scroll_view);
		root.getChildAt(1).performClick();
		// The scroll lands exactly on the article's top. The next check shows this is not simply
		// zero.
		assertEquals(root.getChildAt(7).getTop(), scroll.getScrollY());
		assertTrue(scroll.getScrollY() > 0);
		root.getChildAt(7).findViewById(R.id.button1).performClick();
		// The article's button returns the scroll view to the top.
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void staticPageLoadsItsAssetOrCloses() {
		Intent keynote = new Intent().putExtra("static_screen", R.string.keynote);
		WebStaticPage page = Robolectric.buildActivity(WebStaticPage.class, keynote).setup().get();
		assertEquals(Arrays.asList("Keynote"), Screens.texts(page.findViewById(R.id.mba_navigation_bar_title)));
		assertEquals("file:///android_asset/keynote.html",
				shadowOf((WebView) page.findViewById(R.id.static_webview)).getLastLoadedUrl());

		Intent other = new Intent().putExtra("static_screen", R.string.exhibitors);
		// The exhibitors string has no static page, so the activity finishes at once.
		assertTrue(Robolectric.buildActivity(WebStaticPage.class, other).setup().get().isFinishing());
	}
}

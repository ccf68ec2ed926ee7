/*
 * Robolectric tests of the subjects list and its search, of the subject profile, and of the
 * full-page advert shown between them. Dialog messages come from the latest AlertDialog
 * Robolectric recorded. Started intents are read either with Screens.nextStarted, which waits, or
 * with getNextStartedActivity directly where the intent must already exist or must be absent. The
 * second test waits until the exhibitor at stand A1 is valid, then builds the subject profile
 * directly from an extra and checks what each entry opens.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrefen.studentfair.model.ExhibitorsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Subjects, the subject profile and the page advert before it. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

	/**
	 * Reads the most recent AlertDialog shown in this test, whichever step showed it.
	 */
	private static String lastDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void subjectsSearchAndOpenAfterTheirAdvert() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		Screens.choose(menu, "Subjects");
		SubjectsActivity screen = Screens.follow(menu);
		ListView list = (ListView) screen.findViewById(R.id.lst_subjects);
		// At first the four rows appear in download order: [Business, Hospitality, Philosophy,
		// Languages]. They are sorted only after a search is cleared, as the check below expects.
		Screens.waitFor("the subjects", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("[Business, Hospitality, Philosophy, Languages]", Screens.texts(list).toString());
		EditText search = (EditText) screen.findViewById(R.id.seminar_search_box);
		// "ho" leaves only Hospitality, so the capital in "Hospitality" does not matter. The row's
		// item reads "category: name", as in "Services: Hospitality", while texts shows only the
		// name.
		search.setText("ho");
		Screens.waitFor("the narrowed list", () -> list.getAdapter().getCount() == 1);
		assertEquals("Services: Hospitality", list.getAdapter().getItem(0).toString());
		search.setText("");
		Screens.waitFor("the whole list", () -> list.getAdapter().getCount() == 4);
		assertEquals("the downloaded list is sorted", "[Business, Hospitality, Languages, Philosophy]",
				Screens.texts(list).toString());

		// A subject with no detail shows a dialog and starts nothing. The intent queue is read at
		// once because no wait can prove an absence.
		Screens.tapRow(list, "Humanities: Philosophy");
		assertEquals("There is no detailed information for this entry.", lastDialog());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// Tapping Business shows the page advert rather than starting the profile at once.
		Screens.tapRow(list, "Social sciences: Business");
		View advert = screen.findViewById(R.id.page_add);
		assertEquals(View.VISIBLE, advert.getVisibility());
		assertEquals(R.drawable.hong_kong_poly_advert, shadowOf(((ImageView) screen.findViewById(R.id.page_add_image))
				.getDrawable()).getCreatedFromResId());
		// Back while the advert shows is handled and does not finish the screen.
		assertTrue(Screens.press(screen, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		// One click on the advert starts two activities: a VIEW intent for the advertiser's page,
		// read at once, then the subject profile. The profile's extra joins name and category with
		// no separator: "Business" + "Social sciences".
		advert.performClick();
		assertEquals("http://www.polyu.example/business", shadowOf(screen).getNextStartedActivity().getDataString());
		Intent profile = Screens.nextStarted(screen);
		assertEquals(SubjectProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("BusinessSocial sciences", profile.getStringExtra("EXH_SUBJECT"));
	}

	@Test
	public void subjectEntriesOpenTheirOwnExhibitor() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		// Waits until stand A1's item from ExhibitorsAdapter reports isValid before any screen
		// that lists exhibitors is opened.
		Screens.waitFor("the exhibitors", () -> ExhibitorsAdapter.getInstance(menu, null).getItem("A1").isValid());
		Screens.choose(menu, "Subjects");
		SubjectsActivity subjects = Screens.follow(menu);
		ListView list = (ListView) subjects.findViewById(R.id.lst_subjects);
		Screens.waitFor("the subjects", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Built directly with the EXH_SUBJECT extra the subjects screen sends: the name followed
		// by its category.
		SubjectProfileActivity screen = Robolectric.buildActivity(SubjectProfileActivity.class,
				new Intent().putExtra("EXH_SUBJECT", "BusinessSocial sciences")).setup().get();
		ListView entries = (ListView) screen.findViewById(R.id.lst_exhibitors);
		// Entries are grouped under level headers: position 0 Undergraduate, 1 and 2 exhibitors, 3
		// Postgraduate, 4 and 5 exhibitors.
		assertEquals("[Undergraduate, Hong Kong Polytechnic University, Amsterdam University College, Postgraduate, "
				+ "Hotel School The Hague, Institute of Nowhere]", Screens.texts(entries).toString());
		// Position 2 opens its exhibitor by stand A1, position 1 by name in name_ext, and position
		// 4 by stand A2. Position 5 has no detail and shows the dialog instead.
		shadowOf(entries).performItemClick(2);
		assertEquals("A1", Screens.nextStarted(screen).getStringExtra("stand"));
		shadowOf(entries).performItemClick(1);
		assertEquals("Hong Kong Polytechnic University", Screens.nextStarted(screen).getStringExtra("name_ext"));
		shadowOf(entries).performItemClick(4);
		assertEquals("A2", Screens.nextStarted(screen).getStringExtra("stand"));
		shadowOf(entries).performItemClick(5);
		assertEquals("There is no detailed information for this entry.", lastDialog());

		View banner = screen.findViewById(R.id.buttom_add);
		// The bottom banner turns visible only some time after the screen opens, so the test waits
		// for it before clicking.
		Screens.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		assertEquals("http://www.polyu.example", Screens.nextStarted(screen).getDataString());
	}
}

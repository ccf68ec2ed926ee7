/*
 * Robolectric tests for the exhibitor list, the exhibitor profile, the menu-key panel and
 * favourites. They check sorting, duplicate removal and filtering as the user types; the fields a
 * profile shows and the intents its taps start; the menu buttons shown for each screen and after a
 * new intent; and favourites that persist across a simulated process restart.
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

import com.welrefen.studentfair.commonui.ImgCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Exhibitors, the exhibitor profile, the menu and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	/**
	 * Joins each adapter item's toString with ';' so a whole list compares as one string.
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(list.getAdapter().getItem(i)).append(';');
		}
		return rows.toString();
	}

	@Test
	public void exhibitorsAreSortedWithoutDuplicatesAndNarrowedByTyping() throws Exception {
		ExhibitorsActivity screen = Screens.exhibitors(Screens.mainMenu());
		ListView list = (ListView) screen.findViewById(R.id.lst_exhibitors);
		// Five distinct names in plain character order: an uppercase 'U' (85) sorts before a
		// lowercase 'o' (111), so "HU…" comes before "Hong…".
		assertEquals("Amsterdam University College;HU University of Applied Sciences Utrecht;"
				+ "Hong Kong Polytechnic University;Hotel School The Hague;Universidade de Lisboa;", rows(list));

		((EditText) screen.findViewById(R.id.search_box)).setText("hOtel");
		Screens.waitFor("the narrowed list", () -> list.getAdapter().getCount() == 1);
		assertEquals("Hotel School The Hague;", rows(list));
		shadowOf(list).performItemClick(0);
		Intent profile = Screens.nextStarted(screen);
		assertEquals(ExhibitorProfileActivity.class.getName(), profile.getComponent().getClassName());
		// The stand extra, not the row name, tells the profile which exhibitor to show.
		assertEquals("A2", profile.getStringExtra("stand"));

		ActivityController<ExhibitorsActivity> turned = Robolectric.buildActivity(ExhibitorsActivity.class).setup();
		((EditText) turned.get().findViewById(R.id.search_box)).setText("hu");
		// The search text has to survive recreation, as after a rotation.
		turned.recreate();
		assertEquals("hu", ((EditText) turned.get().findViewById(R.id.search_box)).getText().toString());
	}

	@Test
	public void profileShowsItsFieldsAndActsOnTaps() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		ExhibitorProfileActivity auc = Screens.profile(menu, "Amsterdam University College");
		assertEquals(Arrays.asList("AUC", "Amsterdam University College", "Contact: Anna de Vries",
				"Address: Science Park 113, Amsterdam, 1098 XG, ", "Tel: +31 20 525 8000", "Email: info@auc.example",
				"Fax: +31 20 525 8001", "Country: Netherlands", "Website: http://www.auc.example",
				"Liberal Arts and Sciences", "Location: Stand A1", "Request appointment"),
				Screens.texts(auc.getWindow().getDecorView()).subList(0, 12));
		ImageView logo = (ImageView) auc.findViewById(R.id.profile_image);
		Screens.waitFor("the logo", () -> logo.getVisibility() == View.VISIBLE && logo.getDrawable() != null);
		// A width of 96 shows the logo image was decoded, and the file check shows it was also
		// saved to app storage.
		assertEquals(96, logo.getDrawable().getIntrinsicWidth());
		assertTrue(new File(auc.getFilesDir(), "auc.png").isFile());

		Screens.click(auc, R.id.profile_tel);
		Intent dial = Screens.nextStarted(auc);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+31 20 525 8000", dial.getDataString());
		Screens.click(auc, R.id.profile_website);
		assertEquals("http://www.auc.example", Screens.nextStarted(auc).getDataString());
		for (int id : new int[] { R.id.profile_email, R.id.profile_request_but }) {
			Screens.click(auc, id);
			// The email and request buttons both start a chooser, so the real send intent sits in
			// EXTRA_INTENT.
			Intent mail = Screens.nextStarted(auc).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("info@auc.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		}
		Screens.click(auc, R.id.profile_stand);
		Intent plan = Screens.nextStarted(auc);
		assertEquals(FloorplanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("A1", plan.getStringExtra("stand"));

		ExhibitorProfileActivity hotel = Screens.profile(menu, "Hotel School The Hague");
		for (int id : new int[] { R.id.profile_email, R.id.profile_fax, R.id.profile_request_but }) {
			// An exhibitor with no email or fax hides those rows and the request button but still
			// shows its phone.
			assertEquals(View.GONE, hotel.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.profile_tel).getVisibility());
	}

	@Test
	public void menuKeyOpensTheMenuWithTheExhibitorButtonsOnAProfile() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		ExhibitorsActivity list = Screens.exhibitors(menu);
		Screens.press(list, KeyEvent.KEYCODE_MENU);
		assertEquals(Arrays.asList("Back to contents", "My favourites", "Register now", "Cancel"),
				Screens.texts(list.findViewById(R.id.mba_menu)));
		Screens.click(list, R.id.menu_cancel_btn);
		assertEquals(View.GONE, list.findViewById(R.id.mba_menu).getVisibility());

		ExhibitorProfileActivity hotel = Screens.profile(menu, "Hotel School The Hague");
		Screens.press(hotel, KeyEvent.KEYCODE_MENU);
		// On a profile the panel starts with an add-to-favourites button that the list screen
		// lacks.
		assertEquals(Arrays.asList("Add to favourites", "Back to contents", "My favourites", "Register now", "Cancel"),
				Screens.texts(hotel.findViewById(R.id.mba_menu)));
		ExhibitorProfileActivity auc = Screens.profile(menu, "Amsterdam University College");
		Screens.press(auc, KeyEvent.KEYCODE_MENU);
		// The request button appears second only for an exhibitor with an email.
		assertEquals("Request appointment", Screens.texts(auc.findViewById(R.id.mba_menu)).get(1));
		Screens.click(auc, R.id.menu_req_appointnment_btn);
		assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted(auc).getAction());
		Screens.click(auc, R.id.menu_back_to_contents_btn);
		assertTrue(auc.isFinishing());
		assertEquals(ContentsActivity.class.getName(), Screens.nextStarted(auc).getComponent().getClassName());

		ActivityController<ExhibitorProfileActivity> shown = Robolectric.buildActivity(ExhibitorProfileActivity.class,
				new Intent().putExtra("stand", "A2").putExtra("name_ext", "")).setup();
		Screens.press(shown.get(), KeyEvent.KEYCODE_MENU);
		// A second press closes the panel again before the new intent arrives.
		Screens.press(shown.get(), KeyEvent.KEYCODE_MENU);
		// The new intent switches the same activity to A1, so the panel and profile rows must be
		// rebuilt from it and not kept from A2.
		shown.newIntent(new Intent().putExtra("stand", "A1").putExtra("name_ext", "")).pause().resume();
		Screens.press(shown.get(), KeyEvent.KEYCODE_MENU);
		assertEquals("Request appointment", Screens.texts(shown.get().findViewById(R.id.mba_menu)).get(1));
		for (int id : new int[] { R.id.profile_email, R.id.profile_fax, R.id.profile_request_but }) {
			assertEquals(View.VISIBLE, shown.get().findViewById(id).getVisibility());
		}
	}

	@Test
	public void favouritesAreAddedMarkedAndDeletedAndPersist() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		ExhibitorProfileActivity auc = Screens.profile(menu, "Amsterdam University College");
		Screens.press(auc, KeyEvent.KEYCODE_MENU);
		Screens.click(auc, R.id.menu_add_to_fav_btn);
		// The toast puts the exhibitor name and the confirmation on separate lines.
		assertEquals("Amsterdam University College\nadded to Favourites", ShadowToast.getTextOfLatestToast());
		Screens.press(auc, KeyEvent.KEYCODE_MENU);
		Screens.click(auc, R.id.menu_my_favourites_btn);
		FavouritesActivity favourites = Screens.follow(auc);
		ListView list = (ListView) favourites.findViewById(R.id.lst_favourites);
		View row = list.getChildAt(0);
		assertEquals(Arrays.asList("Amsterdam University College", "Stand: A1"), Screens.texts(row));
		// Ticks the row's checkbox, whose state is expected to survive a restart.
		row.findViewById(R.id.cb).performClick();

		Screens.newProcess();
		favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
		ListView restarted = (ListView) favourites.findViewById(R.id.lst_favourites);
		assertTrue(((ImgCheckBox) restarted.getChildAt(0).findViewById(R.id.cb)).isChecked());
		// Outside edit mode the delete button is invisible, not gone, so the row keeps its layout.
		assertEquals(View.INVISIBLE, restarted.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());
		restarted.getChildAt(0).performClick();
		assertEquals("A1", Screens.nextStarted(favourites).getStringExtra("stand"));
		Screens.press(favourites, KeyEvent.KEYCODE_MENU);
		Screens.click(favourites, R.id.menu_fav_edit_btn);
		// Edit mode is entered from the menu-key panel, and the list redraws its row with delete
		// shown.
		Screens.waitFor("the delete button", () -> restarted.getChildCount() == 1
				&& restarted.getChildAt(0).findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE);
		restarted.getChildAt(0).findViewById(R.id.delete_btn).performClick();
		Screens.waitFor("the row to go", () -> restarted.getChildCount() == 0);

		Screens.newProcess();
		favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
		assertEquals(0, ((ListView) favourites.findViewById(R.id.lst_favourites)).getAdapter().getCount());
		// An empty favourites list still opens and stays open.
		assertFalse(favourites.isFinishing());
	}
}

/*
 * Robolectric tests of the seminars screen, reached through the main menu's "Info Pod" entry, and
 * of the seminar profile it starts. Each test begins from a fresh main menu via Screens and waits
 * until the seminar list holds eight adapter positions. Rows are read by asking the adapter for
 * each position's view and collecting its visible texts. Nothing needs to be on screen for that.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Seminars and the seminar profile. */
@RunWith(RobolectricTestRunner.class)
public class SeminarsTest {

	/**
	 * Starts at position 1 because position 0 is the introduction, checked separately. Each row's
	 * visible texts are joined with "|": a header row gives one part, such as "Main Theatre", and
	 * a seminar row gives time|title|company.
	 */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < adapter.getCount(); i++) {
			rows.add(String.join("|", Screens.texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	/** Opens the info pod from the main menu and waits for its eight rows. */
	private static SeminarsActivity seminars() throws Exception {
		ContentsActivity menu = Screens.mainMenu();
		Screens.choose(menu, "Info Pod");
		SeminarsActivity screen = Screens.follow(menu);
		ListView list = (ListView) screen.findViewById(R.id.lst_seminars);
		// Eight positions: the introduction plus seven rows, which are two theatre headers, four
		// seminars and "Lunch".
		Screens.waitFor("the seminars", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		return screen;
	}

	@Test
	public void seminarsAreListedByTheatreAndTimeAndNarrowedByTopic() throws Exception {
		SeminarsActivity screen = seminars();
		ListView list = (ListView) screen.findViewById(R.id.lst_seminars);
		assertEquals("The info pod runs short talks all day. Seats are free and taken on arrival.",
				Screens.texts(list.getAdapter().getView(0, null, list)).get(0).trim());
		// Seminars are grouped under their theatre's header and ordered by time within it. The
		// 14.00 seminar shows no company, so its row yields only two parts.
		List<String> all = Arrays.asList("Main Theatre",
				"09.30|Studying in the Netherlands|Company: Amsterdam University College",
				"11.00|Scholarships explained|Company: Hong Kong Polytechnic University", "Lunch", "Seminar Room",
				"10.00|Applying to Hong Kong|Company: Hong Kong Polytechnic University", "14.00|Student life abroad");
		assertEquals(all, rows(list));

		EditText search = (EditText) screen.findViewById(R.id.seminar_search_box);
		// Upper-case "STUD" matches "Studying" and "Student", so case is ignored. That leaves five
		// positions: the introduction, both headers and the two seminars. "Lunch" and the
		// non-matching seminars drop out.
		search.setText("STUD");
		Screens.waitFor("the narrowed list", () -> list.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("Main Theatre", "09.30|Studying in the Netherlands|Company: Amsterdam University College",
				"Seminar Room", "14.00|Student life abroad"), rows(list));
		// Clearing the box restores all eight positions in their first order.
		search.setText("");
		Screens.waitFor("the whole list", () -> list.getAdapter().getCount() == 8);
		assertEquals(all, rows(list));
	}

	@Test
	public void seminarRowOpensItsProfile() throws Exception {
		SeminarsActivity screen = seminars();
		ListView list = (ListView) screen.findViewById(R.id.lst_seminars);
		// Position 4 is the "Lunch" row and is tapped first. Position 3 is the 11.00 seminar,
		// whose profile is checked next.
		shadowOf(list).performItemClick(4);
		shadowOf(list).performItemClick(3);
		SeminarProfileActivity profile = Screens.follow(screen);
		// The profile's visible texts under frame_content, in layout order: date, time, duration,
		// theatre, stream, topic, speakers after a line break, companies and summary.
		assertEquals(Arrays.asList("Saturday 14 March", "11.00", "45 minutes", "Theatre: Main Theatre",
				"Stream / Panel: Funding", "Session Topic: Scholarships explained", "Speakers: \nGrace Chan",
				"Companies: Hong Kong Polytechnic University", "Session Summary: Where to find grants and how to apply."),
				Screens.texts(profile.findViewById(R.id.frame_content)));

		// Position 2 is the 09.30 seminar. Its profile hides the stream and summary views with
		// GONE rather than leaving them empty.
		shadowOf(list).performItemClick(2);
		profile = Screens.follow(screen);
		assertEquals(View.GONE, profile.findViewById(R.id.streampanel).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.sessionsummary).getVisibility());
		assertEquals("30 minutes", Screens.texts(profile.findViewById(R.id.duration)).get(0));
	}
}

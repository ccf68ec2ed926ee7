/*
 * Robolectric test of the user's own profile. Values typed into the six FIELDS are saved and
 * reloaded by a new activity. The first save closes the screen and opens the contents menu, while
 * a later save only closes it. FIELDS is shared with AppointmentTest, which fills the same ids in
 * the same order.
 */
package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My profile. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/**
	 * In the order of the value arrays that fill them; the appointment form reuses the same ids.
	 */
	static final int[] FIELDS = { R.id.appointment_first_name, R.id.appointment_last_name, R.id.appointment_title,
			R.id.appointment_company_name, R.id.appointment_phone_num, R.id.appointment_email };

	@Test
	public void profileIsSavedAndReloadedAndTheFirstSaveOpensTheMenu() throws Exception {
		MyProfileActivity first = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		String[] values = { "Jo", "Bloggs", "Student", "Sixth Form College", "0123 456", "jo@example.org" };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) first.findViewById(FIELDS[i])).setText(values[i]);
		}
		Screens.click(first, R.id.bt_save);
		assertTrue(first.isFinishing());
		// Only the first save leads on to the contents menu.
		assertEquals(ContentsActivity.class.getName(), Screens.nextStarted(first).getComponent().getClassName());

		MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(values[i], ((EditText) again.findViewById(FIELDS[i])).getText().toString());
		}
		((EditText) again.findViewById(R.id.appointment_title)).setText("Parent");
		Screens.click(again, R.id.bt_save);
		assertTrue(again.isFinishing());
		// Once a profile exists, saving just finishes without starting anything.
		assertNull(shadowOf(again).getNextStartedActivity());
		again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		// A fresh activity reads the edited title, so the change was stored and not only held in
		// memory.
		assertEquals("Parent", ((EditText) again.findViewById(R.id.appointment_title)).getText().toString());
	}
}

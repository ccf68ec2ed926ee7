package com.welrefen.studentfair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrefen.studentfair.model.ExhibitorsAdapter;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** The appointment request, with the saved profile filling its form. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	/**
	 * Reads the current text of a form field by id.
	 */
	private static String text(ReqAppointmentActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Scrolls a wheel forward by the given number of rows with a press, an upward move of rows ×
	 * row height, and a release. Before layout the first child has no height, so 40 dp is used. At
	 * density 1 and 9 rows, the finger moves from y 200 to y -160.
	 */
	private static void drag(WheelView wheel, int items) {
		float step = wheel.getChildAt(0).getHeight() > 0 ? wheel.getChildAt(0).getHeight()
				: 40 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200 - items * step, 0));
	}

	@Test
	public void requestIsFilledFromTheProfileCheckedAndMailed() throws Exception {
		// Deletes the outbox so the file read at the end holds only this request's mail.
		StandInServer.OUTBOX.delete();
		ContentsActivity menu = Screens.mainMenu();
		// Stand A1 must be valid before the form opens, otherwise the form has no exhibitor to
		// address.
		Screens.waitFor("the exhibitors", () -> ExhibitorsAdapter.getInstance(menu, null).getItem("A1").isValid());
		MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		// Shares the field order with MyProfileTest, which keeps this value array lined up with
		// those ids.
		int[] fields = MyProfileTest.FIELDS;
		String[] values = { "Jo", "Bloggs", "Student", "College", "0123 456", "jo@example.org" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) profile.findViewById(fields[i])).setText(values[i]);
		}
		Screens.click(profile, R.id.bt_save);

		ReqAppointmentActivity form = Robolectric.buildActivity(ReqAppointmentActivity.class,
				new Intent().putExtra("stand", "A1")).setup().get();
		assertEquals("Jo Bloggs 0123 456 jo@example.org", text(form, R.id.appointment_first_name) + " "
				+ text(form, R.id.appointment_last_name) + " " + text(form, R.id.appointment_phone_num) + " "
				+ text(form, R.id.appointment_email));
		// No time is saved with the profile, so the time field starts out unset.
		assertEquals("Not set", text(form, R.id.appointment_time_number));

		// Each triple holds hour rows, minute rows and the expected text. The second pick reaches
		// the last hour, where minutes are dropped, so it reads 18:00 and not one with minutes
		// added.
		for (String[] pick : new String[][] { { "9", "2", "17:30" }, { "10", "3", "18:00" } }) {
			Screens.click(form, R.id.appointment_time_number);
			Dialog late = ShadowDialog.getLatestDialog();
			drag((WheelView) late.findViewById(R.id.hour), Integer.parseInt(pick[0]));
			drag((WheelView) late.findViewById(R.id.mins), Integer.parseInt(pick[1]));
			late.findViewById(R.id.btnOk).performClick();
			assertEquals("the last hour takes no minutes", pick[2], text(form, R.id.appointment_time_number));
		}
		Screens.click(form, R.id.appointment_time_number);
		Dialog wheels = ShadowDialog.getLatestDialog();
		// A fresh dialog after the loop. The expected 10:15 shows the result that two hour rows
		// and one minute row must give.
		drag((WheelView) wheels.findViewById(R.id.hour), 2);
		drag((WheelView) wheels.findViewById(R.id.mins), 1);
		wheels.findViewById(R.id.btnOk).performClick();
		assertEquals("10:15", text(form, R.id.appointment_time_number));
		Screens.click(form, R.id.appointment_day_number);
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is the third month. The waited text spells
		// out that month.
		day.updateDate(2027, 2, 14);
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor("the date", () -> "March 14, 2027".equals(text(form, R.id.appointment_day_number)));

		((EditText) form.findViewById(R.id.appointment_phone_num)).setText(" ");
		Screens.click(form, R.id.appointment_submit_btn);
		assertEquals("Not every required field was filled!",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Dismissed so that the next latest-dialog lookup finds the reply and not this warning.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) form.findViewById(R.id.appointment_phone_num)).setText("0123 456");
		Screens.click(form, R.id.appointment_submit_btn);
		Screens.waitFor("the reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your request has been sent"));
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your request has been sent to info@auc.example.", shadowOf(reply).getMessage().toString());
		String outbox = new String(Files.readAllBytes(StandInServer.OUTBOX.toPath()), StandardCharsets.UTF_8);
		// The mail body joins lines with CRLF and lists the name, the chosen time and day, then
		// the email and phone to reply to.
		assertTrue(outbox, outbox.startsWith("to=info@auc.example\nbody=Jo Bloggs\r\nhas requested an appointment to see you"
				+ " at:\r\n10:15, March 14, 2027\r\nPlease reply to them at\r\njo@example.org\r\n or 0123 456\r\n"));
		// The neutral button closes the form once the request has been sent.
		reply.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.waitFor("the form to close", form::isFinishing);
	}
}

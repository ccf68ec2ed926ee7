package com.welrefen.studentfair.utils;

import android.content.Context;
import android.content.Intent;

import com.welrefen.studentfair.config.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Utils {
	/**
	 * Converts dp to pixels, rounding to nearest for positive values, e.g. 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2Pix(int dip) {
		float scale = Config.CONTEXT.getResources().getDisplayMetrics().density;

		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Reads the whole asset into one string, keeping line endings, using the platform default
	 * charset.
	 */
	public static String openFileAsString(Context context, String path) throws Exception {
		InputStreamReader isr = new InputStreamReader(context.getAssets().open(path));

		BufferedReader buff = new BufferedReader(isr);
		StringBuffer strBuff = new StringBuffer();

		int c = 0;
		while ((c = buff.read()) != -1) {
			strBuff.append((char) c);
		}
		buff.close();

		return strBuff.toString();
	}

	/**
	 * Opens a chooser so the user picks the mail app; nothing is sent until they confirm there.
	 */
	public static void sendEmail(Context ctx, String email, String subject, String text) {

		// We create a new Intent. Next, we will assign it the action "send",
		// which identifies that the Intent is intended to be sent to an email
		// client. We also set the type to "text/plain", indicating the content
		// we are sending via the email client is text based.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");

		// The Intent.putExtra(String name, String[] value) method sets extended
		// data values. The first parameter is the extended data name, the
		// second being the extended data string values. This method is
		// overloaded, and can take an array of strings.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });

		// An EXTRA_SUBJECT for the email's subject line
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		// we set an EXTRA_TEXT. This is where the text of the email will reside.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

		// Finally, we use the startActivity() to start the actual email client.
		ctx.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
}

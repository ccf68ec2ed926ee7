/*
 * Names the keys that screens use for Intent extras. Sender and receiver must use the same
 * constant, because a mismatched key reads as absent.
 */
package com.welrefen.studentfair.config;

public class IntentKeys {
	public static final String PLACE_SCREEN = "place_screen";
	public static final String STATIC_SCREEN = "static_screen";
	public static final String EXHIBITOR_EMAIL = "exhibitor_email";
	public static final String SPLASH_TYPE = "splash_type";
	public static final String EXH_NAME = "name_ext";
	public static final String EXH_STAND = "stand";
	public static final String EXH_SUBJECT = "EXH_SUBJECT";
	public static final String EXH_SEMINAR = "EXH_SEMINAR";
}

/*
 * Wraps SharedPreferences access behind a stateless singleton. Each put opens the private MBA_pref
 * file, writes one key and commits, and each load reads it back with a fixed default. Callers pass
 * the Context on every call, and the key constants at the bottom name the stored entries.
 */
package com.welrefen.studentfair.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefEngine {

	private PrefEngine() {}
	
	private static final String SHARED_PREF_FILENAME = "MBA_pref"; 

	private volatile static PrefEngine insatnce = null;
	
	/**
	 * Synchronized so that threads calling at the same time get one shared instance. The object
	 * holds no data, so any instance would behave the same.
	 */
	public static synchronized PrefEngine getInstance() {
		if (insatnce == null) {
			insatnce = new PrefEngine();
		}
		
		return insatnce;
	}
	
	public void putInt(String key, int val, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, val);
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		editor.commit();
	}
	
	public int loadInt(String key, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// A missing key yields -1, so a stored -1 cannot be told apart from no value.
		int val = pref.getInt(key, -1);
		return val;
	}


	public void putBoolean(String key, boolean val, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}
	
	public boolean loadBoolean(String key, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// A missing key reads as false.
		boolean val = pref.getBoolean(key, false);
		return val;
	}
	
	public boolean debugLoadBoolean(String key, Context ctx) {
		// Reads the app's default preferences file, not MBA_pref, so values written by putBoolean
		// are not visible here.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		boolean val = pref.getBoolean(key, false);
		return val;
		
	}
	
	
	public void putString(String key, String val, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public String loadString(String key, Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		String val = pref.getString(key, "");
		return val;
	}
	
	// Keys for profile
	public static final String PREF_FIRST_NAME = "First_Name";
	public static final String PREF_LAST_NAME = "Last_NAME";
	public static final String PREF_E_MAIL = "E_Mail";
	public static final String PREF_PHONE_NUMBER = "Phone_Number";
	public static final String PREF_PROF_TITLE = "PREF_PROF_TITLE";
	public static final String PREF_PROF_COMPANY = "PREF_PROF_COMPANY";
	public static final String PREF_LINKED_IN = "LinkedIn";
	public static final String PREF_TWITTER = "Twitter";
	public static final String PREF_FACEBOOK = "PREF_FACEBOOK";
  	public static final String PREF_IGNORE_SPLASH_SCREEN_2 = "PREF_IGNORE_SPLASH_SCREEN_2";
  	public static final String PREF_FIRST_TIME_APP_TURNED_ON = "first_time_app_turned_on";
    public static final String PREF_WAS_ADD_SCREEN_SHOWN = "was_add_screen_shown";
 	public static final String PREF_DEBUG_FACKE_GPS = "pref_use_facke_gps";
  	public static final String PREF_VERSION_OF_EXHIBITORS = "PREF_VERSION_OF_EXHIBITORS";
  	public static final String PREF_VERSION_OF_SEMINARS = "PREF_VERSION_OF_SEMINARS";
  	public static final String PREF_VERSION_OF_SUBJECTS = "PREF_VERSION_OF_SUBJECTS";  	
}

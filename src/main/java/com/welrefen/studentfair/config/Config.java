/*
 * Holds app-wide settings as static fields: server addresses built from one base URL, local data
 * file names, the event's coordinates, and feature flags that other code reads. Most fields are
 * final constants. FILE_DIR, SCREEN_WIDTH, CONTEXT, DEBUG and SPLASH_IGNORE_SCREEN_2 are mutable
 * and shared by every caller.
 */
package com.welrefen.studentfair.config;

import android.content.Context;

public final class Config {
	
	// Filenames and JSON URLs
	public static final String MAIN_URL = "http://files.example/mba/studentfair/";
	/**
	 * Each remote address is MAIN_URL plus a file name, so changing MAIN_URL moves all of them.
	 */
	public static final String VERSIONS_URL = MAIN_URL + "version.xml";
	public static final String JSON_URL = MAIN_URL + "Exhibitors.json";
	public static final String JSON_VERSION_URL = MAIN_URL + "version.txt";
	public static final String PROFILE_IMAGE_URL = MAIN_URL + "Logos/";	
	public static final String SEMINARS_URL = MAIN_URL + "Seminars.json";
	public static final String SUBJECT_URL = MAIN_URL + "Subjects.json";
	public static final String SEMINARS_TIME_FOR_LUNCH = "12.30";
	public static String FILE_DIR = "/data/data/com.welrefen.studentfair";
	public static int SCREEN_WIDTH = 480;
	/**
	 * CONTEXT starts null, so any reader must handle it being unset until something assigns it.
	 */
	public static Context CONTEXT = null;
	
	// Event location
	public static final double GPS_LAT_EVENT = 51.55476;
	public static final double GPS_LON_EVENT = -0.10979;
	
	public final static String MAIL_URL = MAIN_URL + "mail.php?";
	/**
	 * These names begin with a slash, so appending one to FILE_DIR gives a full path such as
	 * /data/data/com.welrefen.studentfair/exhibitors.dat.
	 */
	public final static String EXHIBITORS_FILENAME = "/exhibitors.dat";
	public final static String SEMINARS_FILENAME = "/seminars.dat";
	public final static String SUBJECT_FILENAME = "/subjects.dat"; 
	
	/**
	 * Both point at the same version.txt as JSON_VERSION_URL.
	 */
	public final static String SUBJECT_VERSION = 		MAIN_URL + "version.txt"; 
	public final static String SEMINARS_VERSION_URL = 	MAIN_URL + "version.txt"; 
	
	// Flags
	public static boolean DEBUG = false;
	public static final boolean DEBUG_URL_ASSETS = false;
	public static final boolean FLOOR_PLAN_SHOW_EMPTY_BUBBLE = false;
	public static boolean SPLASH_IGNORE_SCREEN_2 = true;	
	public static final boolean SPLASH_IGNORE_SCREEN_3 = true;
	public final static boolean AROUND_THE_AREA_IGNORE_IMAGE_TITLE = true;
	public final static boolean IGNORE_PROFILE_SHOW = true;
	public final static boolean EXHIBITOR_HAVE_APPOINTMENTFLAG = false;
	public final static boolean EXHIBITOR_SEND_EMAIS_VA_INTENT = true;
	public final static boolean SEMINARS_HAVE_PLACE_SORTS_OR_SINGLE_PAGE = false; 
	public final static boolean SEMINARS_HAVE_DESCRIPTION = true;
	public final static boolean SEMINARS_HAVE_DATE_SORT = false;
	public final static boolean SEMINARS_HAVE_LUNCH_FROM_JSON = true; 
	public final static boolean BOTTOM_ADD_SHOW_ADD = true;
	public final static boolean BOTTOM_ADD_USING_IMAGE_ADD = false;
	public final static boolean BOTTOM_MENU_SHOW = false;
	public final static boolean BOTTOM_ADD_FULLANIMATION = true; 
	public final static boolean SEMINARS_SHOW_DETAILES = false;
	
}

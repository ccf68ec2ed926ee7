/*
 * Collects resource ids and fixed tables for the screens. These are the ordered entries of the
 * contents and information lists, a lookup from each information page's string id to its text file
 * name, a lookup from banner image file names to drawable ids, and groups of named ids. InfoList
 * and InfoFileMapping use the same six string ids, so every information entry has a file name.
 */
package com.welrefen.studentfair.config;

import com.welrefen.studentfair.R;

import java.util.Hashtable;

public class Constants {
	// Menu entries of the contents screen
	public static final int[] ContentsList = {
		R.string.information,
		R.string.info_pod,
		R.string.exhibitors,
		R.string.subjects,
		R.string.interactive_floorplan,
		R.string.directions,
		R.string.around_the_area,
		R.string.menu_register_now,
		R.string.debug,
	};
	
	// Map between information page names and their information text
	public static final int[] InfoList = {
		R.string.welcome,
		R.string.the_fair,
		R.string.reason_to_study,
		R.string.did_you_know,
		R.string.money_matters,
		R.string.parent_info,
	};
	
	public final static int[] ImageSize = new int[]{
			583, 
			3937,
	};
	
	/**
	 * Maps banner file names, spaces and extension included, to drawable ids, so a lookup must
	 * match the key exactly. Hashtable rejects null keys, so get(null) throws
	 * NullPointerException. The table is filled once by the instance initializer of an anonymous
	 * subclass when the class loads.
	 */
	public final static Hashtable<String, Integer> AdverbBanerMapping = 
					new Hashtable<String, Integer>() {
							{
								put("Hong Kong Poly Advert.jpg", R.drawable.hong_kong_poly_advert);
								put("HU Utrecht Advert.jpg", R.drawable.hu_utrecht_advert);
								put("Hotel School The Hague.jpg", R.drawable.hotel_school_the_hague);
								put("Amstrdam University College.jpg", R.drawable.amstrdam_university_college);
								put("Hong Kong Poly Banner.jpg", R.drawable.hong_kong_poly_banner);
								
								put("", 0);
							}
			};
		
	// Map between information page names and their text files
	public static final Hashtable<Integer, String> InfoFileMapping = 
				new Hashtable<Integer, String>() {
                     {
                          // Each key is an R.string id from InfoList and each value an
                          // InfoFileNames constant. Adding an information page therefore needs an
                          // entry both in InfoList and here.
                          put(R.string.welcome, InfoFileNames.WELCOME);
                          put(R.string.the_fair, InfoFileNames.THE_FAIR);
                          put(R.string.reason_to_study, InfoFileNames.REASON);
                          put(R.string.did_you_know, InfoFileNames.DID_YOU_KNOW);
                          put(R.string.money_matters, InfoFileNames.MONEY);
                          put(R.string.parent_info, InfoFileNames.PAREN_INFO);
                      }
                } ;
                	
	/**
	 * Aliases of the same string ids, so these values compare equal to the InfoList entries.
	 */
	public static class InfoContents {
		public static final int WELCOME = R.string.welcome;
		public static final int THE_FAIR = R.string.the_fair;
		public static final int REASON = R.string.reason_to_study;
		public static final int DID_YOU_KNOW = R.string.did_you_know;
		public static final int MONEY = R.string.money_matters;
		public static final int PAREN_INFO = R.string.parent_info;
	}
	
	/**
	 * The screen types reuse string resource ids as their values, so an id taken from ContentsList
	 * can be matched against these constants. CONTENT_IMAGE, SEMINARS, STATIC_KEYNOTE,
	 * STATIC_CLINIC and STATIC_SOCIAL_MEDIA have no entry in ContentsList.
	 */
	public static class ContentsTypes {
		public static final int CONTENT_IMAGE = R.string.image;
		public static final int INFO_POD = R.string.info_pod;
		public static final int CONTENT_DEBUG = R.string.debug;
		public static final int FLOORPLAN = R.string.interactive_floorplan;
		public static final int SEMINARS = R.string.seminars;
		public static final int EXHIBITORS = R.string.exhibitors;
		public static final int DIRECTIONS = R.string.directions;
		public static final int SUBJECTS = R.string.subjects;
		public static final int AROUND_THE_AREA = R.string.around_the_area;
		public static final int REGISTER_NOW = R.string.menu_register_now;
		
		public static final int STATIC_KEYNOTE = R.string.keynote;
		public static final int STATIC_CLINIC = R.string.clinics;
		public static final int STATIC_SOCIAL_MEDIA = R.string.social_media;
		public static final int STATIC_INFORMATION = R.string.information;

		
	}
	
	/**
	 * Plain indexes 0 to 3, not resource ids.
	 */
	public static class SplashTypes {
		public static final int SCREEN_1 = 0;
		public static final int SCREEN_2 = 1;
		public static final int SCREEN_3 = 2;
		public static final int OUT_4 = 3;	
	}		
	
	public static class InfoFileNames {
		public static final String WELCOME = "welcome.txt";
		public static final String THE_FAIR = "the_fair.txt";
		public static final String REASON = "reasons_to_study_abroad.txt";
		public static final String DID_YOU_KNOW = "did_you_know.txt";
		public static final String MONEY = "money_matters.txt";
		public static final String PAREN_INFO = "parent_info.txt";
	}
}

/*
 * Shows a preference screen built from the debug_pref XML resource, loaded in onCreate after the
 * framework's own setup.
 */
package com.welrefen.studentfair.debug;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welrefen.studentfair.R;

public class DebugPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.debug_pref);
	}

}

/*
 * Wraps the app's private SharedPreferences file holding two integers: the last active fragment id
 * and the chosen date style. Setters write with apply, which saves to disk in the background while
 * the in-memory value updates at once.
 */
package com.talnerex.pintrace.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
	
	private static final String PREFERENCES = "app_preferences";
	
	private static final String PREF_ACTIVE_FRAGMENT = "active_fragment";
	private static final String PREF_DATE_FORMAT = "date_format";

	public static class Pref {
		public static class DateFormat {
			/**
			 * WORD gives relative phrases in DateTimeUtils; NUMBER, or any other stored value,
			 * uses the locale date format.
			 */
			public static final int WORD = 0;
			public static final int NUMBER = 1;
		}
	}
	
	private SharedPreferences prefs;
	
	public PreferencesManager(final Context context) {
		prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void setActiveFragment(final int fragmentId) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_ACTIVE_FRAGMENT, fragmentId);
		editor.apply();
	}

	public int getActiveFragment() {
		// 1 is the fragment id returned before any has been saved.
		return prefs.getInt(PREF_ACTIVE_FRAGMENT, 1);
	}

	public int getDateFormat() {
		return prefs.getInt(PREF_DATE_FORMAT, Pref.DateFormat.WORD);
	}

	public void setDateFormat(final int dateFormat) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_DATE_FORMAT, dateFormat);
		editor.apply();
	}
}

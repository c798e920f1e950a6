/*
 * Turns a millisecond timestamp into display text, choosing the style by the date-format
 * preference read through the app's PreferencesManager. In the WORD style the day gap to now
 * becomes a localized relative phrase; otherwise the device's locale date format is applied.
 */
package com.talnerex.pintrace.utils;

import android.content.Context;

import com.talnerex.pintrace.App;
import com.talnerex.pintrace.R;

import java.text.DateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DateTimeUtils {

    public static String getDate(Context context, long timestamp) {
        String date;
        // WORD is also the preference default, so relative phrases are shown until another style
        // is stored.
        if (App.getInstance().getPreferences().getDateFormat() == PreferencesManager.Pref.DateFormat.WORD) {
            date = getDaysAgo(context, timestamp);
        } else {
            final DateFormat format = android.text.format.DateFormat.getDateFormat(context);
            date = format.format(new Date(timestamp));
        }
        return date;
    }

    private static String getDaysAgo(Context context, long timestamp) {

        final DateTime dateTime = new DateTime(timestamp);
        final DateTime current = DateTime.now();
        // daysBetween counts whole days between the two instants, so a timestamp 3.5 days old
        // gives 3; any gap of 30 or more collapses to one phrase.
        final Days days = Days.daysBetween(dateTime, current);
        final int numberDays = days.getDays();

        if (numberDays == 0) {
            return context.getString(R.string.today);
        } else if (numberDays == 1) {
            return context.getString(R.string.one_day_ago);
        } else if (numberDays >= 30) {
            return context.getString(R.string.a_month_ago);
        } else {
            return context.getString(R.string.n_days_ago, numberDays);
        }
    }
}

package net.wellavik.android.wedshoots.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.wellavik.android.wedshoots.R;

/**
 * Utility class to format a {@link Date} to frequent time formats.
 */
public class HumanReadableDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    public HumanReadableDateFormat(String pattern) {
        super(pattern);
    }

    /**
     * Returns a human readable string representing a date using {@link Context}'s id string resources.
     *
     * Human example: "Less than a minute ago"
     **/
    public String formatToHumanReadable(Context context, Date date) {
        String sReturn;
        if (context == null || date == null) {
            sReturn = "";
        }
        else {
            // based on "now" (System.currentTimeMillis()) calculates difference between that date and now in seconds
            int diffSeconds = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);

            // Each branch's upper bound is the next one's lower bound. Examples: 150 s gives 2
            // minutes, 7,200 s gives 2 hours, 90,000 s gives "a day ago", and 259,200 s gives 3
            // days.
            if (diffSeconds > 0) { // Date is in the past*
                if (diffSeconds < 60) {
                    // date is less than 60 seconds in the past
                    sReturn = context.getString(R.string.less_than_a_minute_ago);
                }
                else if (diffSeconds < 60 * 2) {
                    // date is less than 2 minutes in the past, but not less than 60 seconds in the past
                    sReturn = context.getString(R.string.one_minute_ago);
                }
                else if (diffSeconds < 60 * 60) {
                    // date is less than 60 minutes in the past, but not less than 2 minutes in the past
                    sReturn = String.format(context.getString(R.string.x_minutes_ago), diffSeconds / 60);
                }
                else if (diffSeconds < 2 * 60 * 60) {
                    // date is less than 2 hours in the past, but not less than 60 minutes in the past
                    sReturn = context.getString(R.string.more_than_an_hour_ago);
                }
                else if (diffSeconds < 24 * 60 * 60) {
                    // date is less than 24 hours in the past, but not less than 2 hours in the past
                    sReturn = String.format(context.getString(R.string.x_hours_ago), diffSeconds / 3600);
                }
                else if (diffSeconds < 48 * 60 * 60) {
                    // date is less than 48 hours in the past, but not less than 24 hours in the past
                    sReturn = context.getString(R.string.a_day_ago);
                }
                else if (diffSeconds < 7 * 24 * 60 * 60) {
                    // date is less than a week in the past, but not less than 48 hours in the past
                    sReturn = String.format(context.getString(R.string.x_days_ago), diffSeconds / (24 * 3600));
                }
                else {
                    // A week or more in the past falls back to this formatter's own pattern.
                    sReturn = format(date);
                }
            }
            else if (diffSeconds < 0) { // Date is in the future
                // A future date within 59 s counts as now, which absorbs small clock skew. Exactly
                // -60 s or earlier shows the formatted date.
                if (diffSeconds > -60) {
                    // this may trigger with minor imprecisions in the server timestamps
                    sReturn = context.getString(R.string.now);
                }
                else {
                    sReturn = format(date); //día y mes en el que se subió la foto
                }
            }
            else {
                //It means that difference is 0 secons, when these are subtracted in the dates passed in parameters
                sReturn = context.getString(R.string.now);
            }
        }

        return sReturn;
    }

    /**
     * Returns a human readable string representing a date using {@link Context}'s id string resources.
     * @param date This method will return an empty string if null is passed.
     * @return A human readable {@link String} that represents the difference between 'Now' and the passed date.
     *         'Now' is used to indicate the date and the difference (in time), that is less than a minute ago, from this device.
     */
    public String formatToHumanReadableExtendedRange(Context context, Date date) {
        String sReturn;
        if (context == null || date == null) {
            sReturn = "";
        }
        else {
            // based on "now" (System.currentTimeMillis()) calculates difference between that date and now in seconds
            long diffSeconds = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);

            // Unlike formatToHumanReadable, this uses plural resources and has no one-minute or
            // one-hour special cases. Counts are truncated, so 5,399 s gives 89 min and 3,599 s
            // gives 59 min.
            if (diffSeconds > 0) { // Date is in the past*
                if (diffSeconds < 60) {
                    // date is less than 60 seconds in the past
                    sReturn = context.getString(R.string.now);
                }
                else if (diffSeconds < TimeUnit.SECONDS.convert(1, TimeUnit.HOURS)) {
                    // date is less than 60 minutes in the past, but not less than 60 seconds in the past
                    int time = (int) TimeUnit.MINUTES.convert(diffSeconds, TimeUnit.SECONDS);
                    sReturn = context.getResources().getQuantityString(R.plurals.time_min, time, time);
                }
                else if (diffSeconds < TimeUnit.SECONDS.convert(1, TimeUnit.DAYS)) {
                    // date is less than 24 hours in the past, but not less than 60 minutes in the past
                    int time = (int) TimeUnit.HOURS.convert(diffSeconds, TimeUnit.SECONDS);
                    sReturn = context.getResources().getQuantityString(R.plurals.time_hour, time, time);
                }
                else if (diffSeconds < TimeUnit.SECONDS.convert(1, TimeUnit.DAYS) * 365) {
                    // date is less than 365 days in the past, but not less than 24 hours in the past
                    int time = (int) TimeUnit.DAYS.convert(diffSeconds, TimeUnit.SECONDS);
                    sReturn = context.getResources().getQuantityString(R.plurals.time_day, time, time);
                }
                else if (diffSeconds > TimeUnit.SECONDS.convert(1, TimeUnit.DAYS) * 365) {
                    // date is more than 365 days in the past
                    int time = (int) TimeUnit.DAYS.convert(diffSeconds, TimeUnit.SECONDS) / 365;
                    sReturn = context.getResources().getQuantityString(R.plurals.time_year, time, time);
                }
                else {
                    sReturn = format(date);
                }

            }
            else if (diffSeconds < 0) { //data is in the future :D
                if (diffSeconds > -60) {
                    //this may trigger with minor imprecisions in the server timestamps
                    sReturn = context.getString(R.string.now);
                }
                else {
                    sReturn = format(date); //dia y mes en el que se subió la foto
                }
            }
            else {
                //Means that diffSeconds is 0
                sReturn = context.getString(R.string.now);
            }
        }

        return sReturn;
    }

}

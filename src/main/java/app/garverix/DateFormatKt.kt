/*
 * Turns a Date into relative text using the seconds between now and the date, which are positive
 * for past dates. formatToHumanReadable uses fixed strings and stops at a week.
 * toRelativeTimeShort uses plural resources and goes up to years. Both fall back to a formatted
 * date, through dateWithFormat or the default date instance.
 */
package app.garverix

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.android.wedshoots.R

/**
 * Formats the date relative to now. Future dates and dates older than a week
 * use the country date format.
 */
fun Date.formatToHumanReadable(
    context: Context,
    countryDateFormat: String?
): String {
    // For example, a date 300 seconds ago gives 300, which falls in the minutes branch and prints
    // 5. Dates up to 60 seconds in the future read as now.
    val different = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time)
    return when {
        different < -TimeUnit.MINUTES.toSeconds(1) -> dateWithFormat(
            countryDateFormat,
            this
        )
        different in -TimeUnit.MINUTES.toSeconds(1)..0 -> context.getString(R.string.now)
        different < TimeUnit.MINUTES.toSeconds(1) -> context.getString(R.string.less_than_a_minute_ago)
        different < TimeUnit.MINUTES.toSeconds(2) -> context.getString(R.string.one_minute_ago)
        different < TimeUnit.HOURS.toSeconds(1) -> String.format(
            context.getString(R.string.x_minutes_ago),
            TimeUnit.SECONDS.toMinutes(different)
        )
        different < TimeUnit.HOURS.toSeconds(2) -> context.getString(R.string.more_than_an_hour_ago)
        // For example, 10800 seconds gives 3. From 86400 to 172799 seconds the text is a day ago
        // instead.
        different < TimeUnit.DAYS.toSeconds(1) -> String.format(
            context.getString(R.string.x_hours_ago),
            TimeUnit.SECONDS.toHours(different)
        )
        different < TimeUnit.DAYS.toSeconds(2) -> context.getString(R.string.a_day_ago)
        different < TimeUnit.DAYS.toSeconds(7) -> String.format(
            context.getString(R.string.x_days_ago),
            TimeUnit.SECONDS.toDays(different)
        )
        else -> dateWithFormat(
            countryDateFormat,
            this
        )
    }
}

/**
 * Uses the given pattern with the default locale, or the default date instance when the pattern is
 * null. An invalid pattern throws IllegalArgumentException.
 */
fun dateWithFormat(dateFormat: String?, date: Date): String =
    dateFormat?.let {
        SimpleDateFormat(dateFormat).format(date)
    }
        ?: DateFormat.getDateInstance().format(date)

/**
 * Formats the time elapsed since the date with plural resources; future dates
 * use the system date format.
 */
inline fun Date.toRelativeTimeShort(context: Context): String {
    val different = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time)
    return when {
        different < -TimeUnit.MINUTES.toSeconds(1) -> DateFormat.getDateInstance().format(this)
        // Here the now window runs from 60 seconds ahead to 59 seconds past, so there is no
        // separate under-a-minute text.
        different in -TimeUnit.MINUTES.toSeconds(1) until TimeUnit.MINUTES.toSeconds(1) -> context.getString(
            R.string.now
        )
        different < TimeUnit.HOURS.toSeconds(1) -> context.resources.getQuantityString(
            R.plurals.time_min,
            TimeUnit.SECONDS.toMinutes(different).toInt(),
            TimeUnit.SECONDS.toMinutes(different).toInt()
        )
        different < TimeUnit.DAYS.toSeconds(1) -> context.resources.getQuantityString(
            R.plurals.time_hour,
            TimeUnit.SECONDS.toHours(different).toInt(),
            TimeUnit.SECONDS.toHours(different).toInt()
        )
        different < TimeUnit.DAYS.toSeconds(365) -> context.resources.getQuantityString(
            R.plurals.time_day,
            TimeUnit.SECONDS.toDays(different).toInt(),
            TimeUnit.SECONDS.toDays(different).toInt()
        )
        // Years are whole days divided by 365, so 800 days gives 2. That same number picks the
        // plural form and fills in the text.
        different >= TimeUnit.DAYS.toSeconds(365) -> context.resources.getQuantityString(
            R.plurals.time_year,
            TimeUnit.SECONDS.toDays(different).toInt() / 365,
            TimeUnit.SECONDS.toDays(different).toInt() / 365
        )
        else -> DateFormat.getDateInstance().format(this)
    }
}

package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DateFormatKt.kt.
 */
object Plurals {

    val c = R.plurals.time_min
    val b = R.plurals.time_hour
    val a = R.plurals.time_day
    val d = R.plurals.time_year
}

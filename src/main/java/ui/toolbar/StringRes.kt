package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ActivityDialogs.kt, DateFormatKt.kt, FeedUploadingVideoViewHolder.kt, UploadViewHolder.kt.
 */
object StringRes {

    val posting = R.string.posting
    val g = R.string.system_failure
    val e = R.string.ok
    val d = R.string.now
    val b = R.string.less_than_a_minute_ago
    val f = R.string.one_minute_ago
    val q = R.string.x_minutes_ago
    val c = R.string.more_than_an_hour_ago
    val p = R.string.x_hours_ago
    val a = R.string.a_day_ago
    val o = R.string.x_days_ago
}

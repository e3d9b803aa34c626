/*
 * Keeps usage counters and timestamps in a named preferences store and uses them to decide when to
 * launch the in-app rating flow. The increment and record methods are called as the user acts.
 * manageOpenReview asks shouldShowReview, and if that passes it waits two seconds, records the
 * showing, then calls rateApp on the main thread. The wedding-date and user-id suppliers are read
 * on each check, so their current values are used. Once the shown count reaches three, the next
 * check sets a done flag that blocks all later prompts.
 */
package app.review

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Every counter and timestamp lives under usagePreferencesName; getWeddingDate is compared as a
 * yyyy-MM-dd string, and an empty value turns off both wedding checks.
 */
@Suppress("TooManyFunctions")
internal class ReviewsManagerImpl(
    private val preferences: PreferencesProvider,
    private val analyticsUtils: AnalyticsUtils,
    private val usagePreferencesName: String,
    private val getWeddingDate: () -> String,
    private val getUserId: () -> String,
) : ReviewsManager {
    /**
     * Writes only when the key is absent, so later calls keep the first value that
     * hasFirstOpenDelayPassed measures from.
     */
    override fun recordFirstOpen() {
        if (!preferences.contains(usagePreferencesName, "firstOpenTimestamp")) {
            preferences.putLong(usagePreferencesName, "firstOpenTimestamp", System.currentTimeMillis())
        }
    }

    /**
     * Reads the counter, adds one and writes it back; the other increment methods follow the same
     * pattern with their own keys.
     */
    override fun incrementCommentCount() {
        preferences.putInt(
            usagePreferencesName,
            "commentCount",
            preferences.getInt(usagePreferencesName, "commentCount") + 1,
        )
    }

    override fun incrementSessionCount() {
        preferences.putInt(
            usagePreferencesName,
            "sessionCount",
            preferences.getInt(usagePreferencesName, "sessionCount") + 1,
        )
    }

    override fun manageOpenReview(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        userId: String?,
    ) {
        // The decision runs on the calling thread, before the coroutine starts.
        if (shouldShowReview()) {
            lifecycleScope.launch(Dispatchers.IO) {
                // If the lifecycle scope is cancelled during this wait, nothing is recorded and no
                // prompt is launched.
                delay(2000)
                // The timestamp and count are written before rateApp is called, so the prompt
                // counts as shown whichever callback fires later.
                saveLastReviewShownTimestamp()
                incrementReviewShownCount()
                // Each callback tracks one analytics event for the launch outcome.
                withContext(Dispatchers.Main) {
                    context.rateApp(
                        true,
                        { analyticsUtils.track("ReviewFlow_successful_launch") },
                        { analyticsUtils.track("ReviewFlow_unsuccessful_launch") },
                        { analyticsUtils.track("ReviewFlow_failed_task") },
                    )
                }
            }
        }
    }

    override fun incrementLikeCount() {
        preferences.putInt(
            usagePreferencesName,
            "likeCount",
            preferences.getInt(usagePreferencesName, "likeCount") + 1,
        )
    }

    override fun incrementUploadCount() {
        preferences.putInt(
            usagePreferencesName,
            "uploadCount",
            preferences.getInt(usagePreferencesName, "uploadCount") + 1,
        )
    }

    @SuppressLint("SimpleDateFormat")
    private fun getTodayDate(): String =
        SimpleDateFormat("yyyy-MM-dd").format(Date())

    private fun getCommentCount(): Int = preferences.getInt(usagePreferencesName, "commentCount")

    private fun getUploadCount(): Int = preferences.getInt(usagePreferencesName, "uploadCount")

    private fun getLikeCount(): Int = preferences.getInt(usagePreferencesName, "likeCount")

    private fun getReviewShownCount(): Int = preferences.getInt(usagePreferencesName, "reviewShownCount")

    private fun getSessionCount(): Int = preferences.getInt(usagePreferencesName, "sessionCount")

    /**
     * Any one threshold is enough: 5 likes and nothing else passes, while 4 likes, 4 comments, 4
     * uploads and 9 sessions do not.
     */
    private fun hasEnoughEngagement() =
        getLikeCount() >= 5 ||
            getCommentCount() >= 5 ||
            getUploadCount() >= 5 ||
            getSessionCount() >= 10

    /**
     * Strictly greater than firstOpenDelayMillis, 7,200,000 ms by default: a first open at T
     * passes only once the current time exceeds T + 7,200,000.
     */
    private fun hasFirstOpenDelayPassed() =
        System.currentTimeMillis() -
            preferences.getLong(
                usagePreferencesName,
                "firstOpenTimestamp",
            ) > ReviewConfig.firstOpenDelayMillis

    private fun isReviewRepeatDue(): Boolean {
        val lastReviewTimestamp = preferences.getLong(usagePreferencesName, "lastReviewShownTimestamp")
        // A stored value of 0L is treated as no earlier showing, so no repeat is due.
        return if (lastReviewTimestamp == 0L) {
            false
        } else {
            // With reviewRepeatMillis at 86,400,000 ms, a prompt shown at T allows the next one
            // only after T + 86,400,000.
            System.currentTimeMillis() - lastReviewTimestamp > ReviewConfig.reviewRepeatMillis
        }
    }

    private fun shouldShowReview(): Boolean {
        val reviewShownCount = getReviewShownCount()
        // The done flag is checked by presence alone; its stored value is not read.
        if (preferences.contains(usagePreferencesName, "isReviewDone")) return false
        // No prompt while the supplier returns an empty user id.
        if (getUserId().isEmpty()) return false

        return when {
            // The first showing needs the two-hour delay in both branches, plus either a wedding
            // day today with enough engagement or a wedding day that has already passed.
            reviewShownCount == 0 ->
                (isWeddingToday() && hasFirstOpenDelayPassed() && hasEnoughEngagement()) ||
                    (isWeddingDatePast() && hasFirstOpenDelayPassed())

            // The second and third showings depend only on the repeat interval.
            reviewShownCount == 1 || reviewShownCount == 2 -> {
                isReviewRepeatDue()
            }

            // This check writes the done flag as a side effect, so the presence check above
            // rejects every later call.
            reviewShownCount == 3 -> {
                preferences.putString(usagePreferencesName, "isReviewDone", "X")
                false
            }

            else -> false
        }
    }

    private fun incrementReviewShownCount() {
        preferences.putInt(
            usagePreferencesName,
            "reviewShownCount",
            preferences.getInt(usagePreferencesName, "reviewShownCount") + 1,
        )
    }

    /**
     * True only when today is strictly after the wedding date; an empty or unparseable date gives
     * false.
     */
    private fun isWeddingDatePast(): Boolean {
        try {
            if (getWeddingDate().isNotEmpty()) {
                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                val weddingDate = dateFormat.parse(getWeddingDate())
                val weddingCalendar = Calendar.getInstance()
                weddingCalendar.timeInMillis = weddingDate.time

                // Today is formatted and parsed back with the same pattern, so both calendars hold
                // the start of their day and the comparison is by day, not by time of day.
                val currentDate = dateFormat.format(Date())
                val currentDateObj = SimpleDateFormat("yyyy-MM-dd").parse(currentDate)
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = currentDateObj.time

                // after is strict, so on the wedding day itself this is false, and isWeddingToday
                // covers that day.
                return currentCalendar.after(weddingCalendar)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Compares raw strings, so the wedding date matches only when written exactly as yyyy-MM-dd
     * with zero-padded fields.
     */
    private fun isWeddingToday(): Boolean =
        getWeddingDate().isNotEmpty() &&
            getTodayDate().isNotEmpty() &&
            getWeddingDate() == getTodayDate()

    /**
     * isReviewRepeatDue reads this to space out later showings.
     */
    private fun saveLastReviewShownTimestamp() {
        preferences.putLong(usagePreferencesName, "lastReviewShownTimestamp", System.currentTimeMillis())
    }
}

/*
 * Uploads stored ANR reports and starts the watchdog that records new ones. enable runs once per
 * process: it may upload saved reports, then starts AnrWatchdog. uploadReports loads report files,
 * keeps the valid ones, sorts them with compareReports and sends up to five. It then hands the
 * whole sorted list to handleUploadResponse, which clears the reports only on a response that has
 * no error and whose "success" is true. Every method returns early when
 * CrashShieldHandler.isShielded is true for this class, and passes any Throwable to reportCrash
 * instead of throwing.
 */
package app.anr

import app.fensatix.CrashShieldHandler
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.Utility
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

object AnrReporter {

    /**
     * Set by the first enable call and never reset here. Later calls return at once, even if the
     * first call failed after setting it.
     */
    val started = AtomicBoolean(false)

    @Synchronized
    fun enable() {
        if (CrashShieldHandler.isShielded(AnrReporter::class.java)) return
        try {
            // getAndSet returns the old value, so only the caller that sees false goes on.
            // @Synchronized also keeps concurrent callers from interleaving.
            if (started.getAndSet(true)) {
                return
            }
            // Stored reports are uploaded only when FacebookSdk.getAutoLogAppEventsEnabled() is true; the watchdog starts either
            // way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports()
            }
            AnrWatchdog.start()
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrReporter::class.java)
        }
    }

    /**
     * Loads the saved ANR reports, sends up to five valid ones and deletes them once the upload succeeds.
     */
    fun uploadReports() {
        if (CrashShieldHandler.isShielded(AnrReporter::class.java)) return
        try {
            // While processing is restricted, nothing is read or sent, and the stored files stay
            // on disk.
            if (Utility.isDataProcessingRestricted) return
            // Invalid reports are dropped before sorting, so they are neither sent nor cleared by
            // this call.
            val reports = InstrumentUtility.listAnrReportFiles().map { InstrumentData.Builder.load(it) }
                .filter { it.isValid }
                .sortedWith { o1, o2 -> compareReports(o1, o2) }

            // Only the first five sorted reports are sent
            val validReports = JSONArray()
            // Caps the batch, e.g. with 3 reports i runs 0..2, and with 8 reports i runs 0..4.
            for (i in 0 until min(reports.size, 5)) {
                validReports.put(reports[i])
            }
            // The callback receives the full sorted list, not only the batch. With seven valid
            // reports, five are sent, and on success clear runs on all seven.
            InstrumentUtility.sendReports("anr_reports", validReports) { response ->
                handleUploadResponse(reports, response)
            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrReporter::class.java)
        }
    }

    /**
     * Returns 0 when shielded or when compareTo throws, so the sort then treats such a pair as
     * equal.
     */
    fun compareReports(
        first: InstrumentData,
        second: InstrumentData,
    ): Int {
        if (CrashShieldHandler.isShielded(AnrReporter::class.java)) return 0
        try {
            return first.compareTo(second)
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrReporter::class.java)
        }
        return 0
    }

    /**
     * Clears reports only when the response has no error, has a JSON body, and that body's
     * "success" is true; every other outcome leaves the files in place.
     */
    fun handleUploadResponse(list: List<InstrumentData>, response: GraphResponse) {
        if (CrashShieldHandler.isShielded(AnrReporter::class.java)) return
        try {
            try {
                // A non-null error ends here without deleting, so the files stay for a later upload.
                if (response.error != null) {
                    return
                }

                // A missing body returns here. A missing or non-boolean "success" makes getBoolean
                // throw JSONException, which is caught below, so nothing is cleared.
                val success = response.jsonObject?.getBoolean("success") ?: return
                if (success) {
                    for (report in list) {
                        report.clear()
                    }
                }
            } catch (ignored: JSONException) {

            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrReporter::class.java)
        }
    }
}

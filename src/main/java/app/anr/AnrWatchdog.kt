/*
 * Polls every 500 ms for processes in the not-responding state. When this app's main thread hangs
 * in SDK-related code, it saves a report. start schedules checkTask on a single-thread scheduler
 * with no initial delay. Each run gets the ActivityManager in checkProcessErrors and passes it to
 * scanProcessErrors. lastStackTrace keeps one hang that spans several polls from being saved more
 * than once. AnrReporter.uploadReports later sends the saved reports.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import app.fensatix.CrashShieldHandler
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrWatchdog {
    /**
     * Captured once and compared with each error entry's uid, so error states of other apps'
     * processes are skipped.
     */
    val uid: Int = Process.myUid()
    /**
     * Runs can't overlap on one thread, and the fixed delay starts each run 500 ms after the
     * previous one ends.
     */
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    var lastStackTrace: String? = ""
    val checkTask = Runnable { checkProcessErrors() }

    fun checkProcessErrors() {
        if (CrashShieldHandler.isShielded(AnrWatchdog::class.java)) return
        // Any Exception, such as a failed cast of the system service, is dropped silently; only
        // Errors reach reportCrash.
        try {
            val am = FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            scanProcessErrors(am)
        } catch (ignore: Exception) {

        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrWatchdog::class.java)
        }
    }

    fun scanProcessErrors(am: ActivityManager?) {
        if (CrashShieldHandler.isShielded(AnrWatchdog::class.java) || am == null) {
            return
        }
        try {
            // The platform returns null when no process is in an error state, and the scan then
            // ends.
            val errorList = am.processesInErrorState ?: return
            for (ei in errorList) {
                if (ei.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue
                if (ei.uid != uid) continue
                // The trace comes from this process's main looper thread at poll time, not from
                // the error entry.
                val mainThread = Looper.getMainLooper().thread
                val stackTrace = InstrumentUtility.getStackTrace(mainThread)
                // If a hang keeps the same trace for three polls, it is saved on the first poll
                // and skipped on the next two.
                if (stackTrace == lastStackTrace) continue
                // lastStackTrace changes only when a report is saved, so traces that aren't
                // SDK-related never affect the duplicate check.
                if (InstrumentUtility.isSDKRelatedThread(mainThread)) {
                    lastStackTrace = stackTrace
                    InstrumentData.Builder.build(
                        ei.shortMsg,
                        stackTrace
                    ).save()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrWatchdog::class.java)
        }
    }

    fun start() {
        if (CrashShieldHandler.isShielded(AnrWatchdog::class.java)) {
            return
        }
        try {
            scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, AnrWatchdog::class.java)
        }
    }
}

package app.fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/**
 * [CrashShieldHandler] keeps track of objects that have thrown an exception, so that callers can
 * check them with [isShielded] before working with them again.
 */
object CrashShieldHandler {

    // Weakly held, so shielded objects can still be garbage collected.
    @JvmField
    val shieldedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * Starts false, so reportCrash neither shields nor reports anything until enable() has run.
     */
    @JvmField
    var enabled = false

    /**
     * Turns on crash handling in [reportCrash].
     */
    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * Adds object to shields, reports the exception when [FacebookSdk.getAutoLogAppEventsEnabled] allows it, and (optionally) rethrows.
     */
    @JvmStatic
    fun reportCrash(e: Throwable?, obj: Any) {
        if (!enabled) return
        // The object is shielded before the FacebookSdk.getAutoLogAppEventsEnabled() check, so it is marked even when nothing is
        // logged or reported.
        shieldedObjects.add(obj)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        // This does nothing while isRethrowEnabled returns false.
        rethrowOnMainThread(e)
    }

    // Rethrowing is always turned off.
    @JvmStatic
    val isRethrowEnabled: Boolean
        get() = false

    /**
     * Is an object shielded? If so, be wary of whatever operation is being attempted on the
     * object.
     *
     * @param obj an object of arbitrary type
     * @return true if the object is in the shielded objects list; otherwise, false
     */
    @JvmStatic
    fun isShielded(obj: Any): Boolean {
        // The lookup uses equals and hashCode, so an equal but distinct object also counts as
        // shielded.
        return shieldedObjects.contains(obj)
    }

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        if (isRethrowEnabled) {
            android.os.Handler(android.os.Looper.getMainLooper())
                .post { throw RuntimeException(e) }
        }
    }
}

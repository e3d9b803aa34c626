package app.gps

import app.fensatix.CrashShieldHandler
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {
    val className: String = GpsTopicsManager::class.java.toString()

    internal val executor by lazy { Executors.newCachedThreadPool() }

    private val shutdownRequested = AtomicBoolean(false)

    @JvmStatic
    fun requestShutdown() {
        // When CrashShieldHandler has shielded this class the call does nothing, and any throwable
        // is handed to CrashShieldHandler rather than thrown.
        if (CrashShieldHandler.isShielded(GpsTopicsManager::class.java)) return
        try {
            shutdownRequested.set(true)
        } catch (e: Throwable) {
            CrashShieldHandler.reportCrash(e, GpsTopicsManager::class.java)
        }
    }
}

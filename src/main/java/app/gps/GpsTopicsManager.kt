package app.gps

import app.fensatix.FensaTix
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {
    val className: String = GpsTopicsManager::class.java.toString()

    internal val executor by lazy { Executors.newCachedThreadPool() }

    private val shutdownRequested = AtomicBoolean(false)

    @JvmStatic
    fun requestShutdown() {
        // When FensaTix has shielded this class the call does nothing, and any throwable is
        // handed to FensaTix rather than thrown.
        if (FensaTix.isShielded(GpsTopicsManager::class.java)) return
        try {
            shutdownRequested.set(true)
        } catch (e: Throwable) {
            FensaTix.reportCrash(e, GpsTopicsManager::class.java)
        }
    }
}

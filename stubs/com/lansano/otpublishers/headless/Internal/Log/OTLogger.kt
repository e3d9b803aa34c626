package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

/**
 * Stand-in written for the consent SDK port's missing logger (called from the port's Kotlin and
 * Java classes). Every call writes one line to logcat under the given tag: the level-taking call
 * (log) at that android.util.Log level, the named ones at their level (d/debug debug, i/info
 * info, warn warn, error/logError error).
 */
object OTLogger {
    @JvmStatic
    fun log(tag: String, level: Int, message: String) {
        Log.println(level, tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }
}

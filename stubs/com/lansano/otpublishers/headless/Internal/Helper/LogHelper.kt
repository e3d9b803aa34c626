package com.lansano.otpublishers.headless.Internal.Helper

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Stand-in written for the consent SDK port's missing exception logger (BottomSheetUtils): the
 * message built so far, followed by the exception, at the given log level.
 */
object LogHelper {

    @JvmStatic
    fun logException(e: Throwable, message: StringBuilder, level: Int, tag: String) {
        OTLogger.log(tag, level, message.append(e).toString())
    }
}

package com.lansano.otpublishers.headless.cmp.api

/**
 * Stand-in written for the consent SDK port's missing HTTP status check (OTCMPDSARWorker).
 */
object HttpStatusUtils {
    @JvmStatic
    fun isSuccessful(statusCode: Int): Boolean = statusCode in 200..299
}

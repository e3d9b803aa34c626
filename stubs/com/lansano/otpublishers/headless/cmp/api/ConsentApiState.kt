package com.lansano.otpublishers.headless.cmp.api

/**
 * Stand-in written for the consent SDK port's missing state of the consent API: whether a data
 * refresh without a user action is running (then OtCmpConsentStore logs no Google Ad consent).
 * Saving a consent response ends it (reset).
 */
object ConsentApiState {
    @Volatile
    private var refreshInProgress = false

    @JvmStatic
    fun isRefreshInProgress(): Boolean = refreshInProgress

    @JvmStatic
    fun reset() {
        refreshInProgress = false
    }
}

package com.lansano.otpublishers.headless.cmp

import android.content.Context

/**
 * Stand-in written for the consent SDK port's missing configuration (OtCmpConsentStore,
 * CmpPreferences, GlobalOptOutDSARManager, OTCMPDSARWorker). The port is the CMP build of the SDK
 * without a properties file, so it runs in CMP mode on the CMP stores, with single-profile storage
 * unless a store enables multiple profiles, and talks to the CMP service whose DSAR address
 * OTCMPDSARWorker names (on the stand-in server when standin.base is set). The CMP status is a
 * number kept in the port's default store (-1 until set), which can be locked against changes.
 */
object CmpConfig {
    private const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"

    const val isCmpMode = true

    const val useCmpPreferences = true

    const val isMultipleProfileSupportEnabledFromPropFile = false

    @JvmStatic
    fun getCmpStatus(context: Context): Int =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getInt("OT_CMP_STATUS", -1)

    @JvmStatic
    fun setCmpStatus(status: Int, context: Context) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putInt("OT_CMP_STATUS", status).apply()
    }

    @JvmStatic
    fun isStatusLocked(context: Context): Boolean =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getBoolean("OT_CMP_STATUS_LOCKED", false)

    /**
     * The URL under the configured base, or url itself when no base is configured. For example
     * base "http://10.0.2.2:8080" and url "https://host/cfw/cmp/v1/dsar" give
     * "http://10.0.2.2:8080/cfw/cmp/v1/dsar".
     */
    @JvmStatic
    fun buildUrl(baseUrl: String?, url: String): String {
        if (baseUrl.isNullOrEmpty()) return url
        val path = android.net.Uri.parse(url).encodedPath ?: ""
        return baseUrl.trimEnd('/') + path
    }

    object Server {
        /**
         * The CMP service's place on the stand-in server when the standin.base setting is given
         * (its "/cmp" path), else none, so requests go to the addresses as written.
         */
        @JvmStatic
        fun getBaseUrl(): String? = System.getProperty("standin.base")?.let { "$it/cmp" }
    }

    object CmpEndpoints {
        private const val SERVICE = "https://mobile-data.cmp-service.example/cfw/cmp/v1"

        const val environment = "production"

        /**
         * The consent address of the CMP service (the DSAR one is SERVICE + "/dsar").
         */
        @JvmStatic
        fun getConsentEndpoint(): String = "$SERVICE/consent"

        /**
         * The address of the CMP data (banner and purpose groups) startSDK downloads.
         */
        @JvmStatic
        fun getDataEndpoint(): String = "$SERVICE/data"
    }
}

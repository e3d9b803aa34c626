/*
 * Answers connectivity questions from the active network's capabilities, which are read fresh on
 * every call. A missing ConnectivityManager, no active network or no capabilities all give offline
 * and no connection type. For cellular networks, the telephony network type is mapped to a
 * generation label.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * Either system service may be missing; without a ConnectivityManager the device counts as
 * offline.
 */
class NetworkManagerImpl(
    private val connectivityManager: ConnectivityManager?,
    private val telephonyManager: TelephonyManager?,
) : NetworkManager {

    private fun activeCapabilities(): NetworkCapabilities? =
        connectivityManager?.let { manager -> manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } }

    /**
     * Only the internet capability is checked, not validation, so a network can count as online
     * before it actually reaches a server.
     */
    override fun isInternetAvailable(): Boolean =
        activeCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    override fun getConnectionType(): String? {
        val capabilities = activeCapabilities() ?: return null
        // The order settles mixed transports: a network that reports both Wi-Fi and cellular gives
        // "wifi". Any other transport gives null, even while online.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileGeneration()
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun mobileGeneration(): String {
        // Reading networkType can throw SecurityException without phone-state permission. That
        // case, like a missing TelephonyManager, falls through to "mobile".
        val networkType = try {
            telephonyManager?.networkType
        } catch (e: SecurityException) {
            null
        }
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3g"
            // IWLAN is counted as 4g here.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            else -> "mobile"
        }
    }
}

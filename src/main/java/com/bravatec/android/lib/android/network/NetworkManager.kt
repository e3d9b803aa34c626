package com.bravatec.android.lib.android.network

/**
 * The device's connection as the app sees it.
 */
interface NetworkManager {
    /**
     * True when the active network reaches the internet.
     */
    fun isInternetAvailable(): Boolean

    /**
     * "wifi", "ethernet", the mobile generation ("2g", "3g", "4g", "5g", or "mobile" when it cannot
     * be told), or null without a connection.
     */
    fun getConnectionType(): String?
}

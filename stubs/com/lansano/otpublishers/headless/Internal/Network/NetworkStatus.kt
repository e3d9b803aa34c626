package com.lansano.otpublishers.headless.Internal.Network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Stand-in written for the consent SDK port's missing network state (the TV banner): offline
 * without an internet connection (NetworkHelper); restricted while the system restricts the app's
 * background data.
 */
object NetworkStatus {

    fun isOffline(context: Context?): Boolean = context == null || !NetworkHelper.isConnected(context)

    fun isNetworkRestricted(context: Context?): Boolean {
        val connectivity = context?.getSystemService(ConnectivityManager::class.java) ?: return false
        return connectivity.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }
}

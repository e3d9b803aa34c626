package network

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.di2.provideNetworkModule
import org.koin.core.module.Module

/**
 * Network state (NetworkManager, NetworkStatusLiveData) and the named flags read from remote config
 * and feature flags. Either system service may be null.
 */
fun networkModule(
    connectivityManager: ConnectivityManager?,
    telephonyManager: TelephonyManager?,
): Module = provideNetworkModule(connectivityManager, telephonyManager)

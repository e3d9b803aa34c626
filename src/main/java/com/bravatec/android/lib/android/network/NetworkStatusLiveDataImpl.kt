/*
 * Exposes online or offline as LiveData. It reads NetworkManager synchronously on activation, then
 * reads it again from default-network callbacks that are registered only while some observer is
 * active. posted remembers the last published value, so bursts of callbacks do not repeat a state.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Listens to the default network only while observed and publishes [NetworkManager]'s answer on
 * every change; repeated equal states are not published again.
 */
class NetworkStatusLiveDataImpl(
    private val connectivityManager: ConnectivityManager?,
    private val networkManager: NetworkManager,
) : LiveData<Boolean>(), NetworkStatusLiveData {

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = publish()

        override fun onLost(network: Network) = publish()

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = publish()
    }

    /**
     * Volatile because callbacks arrive on a ConnectivityManager thread while onActive writes on
     * the main thread.
     */
    @Volatile
    private var posted: Boolean? = null

    private fun publish() {
        val online = networkManager.isInternetAvailable()
        if (posted != online) {
            posted = online
            postValue(online)
        }
    }

    override fun onActive() {
        super.onActive()
        // Set synchronously so the first observer gets the state at once, before any callback.
        // Callbacks use postValue instead because they run off the main thread.
        value = networkManager.isInternetAvailable().also { posted = it }
        connectivityManager?.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager?.unregisterNetworkCallback(callback)
    }

    override fun observeNetworkStatus(owner: LifecycleOwner, onChanged: (Boolean) -> Unit) {
        observe(owner) { onChanged(it) }
    }

    override fun removeObserver(owner: LifecycleOwner) {
        removeObservers(owner)
    }
}

package com.bravatec.android.lib.android.network

import androidx.lifecycle.LifecycleOwner

/**
 * Tells screens when the device goes online or offline.
 */
interface NetworkStatusLiveData {
    /**
     * [onChanged] gets true when online and false when offline, first with the current state,
     * while [owner] is at least started.
     */
    fun observeNetworkStatus(owner: LifecycleOwner, onChanged: (Boolean) -> Unit)

    fun removeObserver(owner: LifecycleOwner)
}

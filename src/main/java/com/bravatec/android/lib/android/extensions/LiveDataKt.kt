package com.bravatec.android.lib.android.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Checks if a [LiveData] value is null or blank */
fun LiveData<String>.isNullOrBlank() = value.isNullOrBlank()

/**
 * Function to be called from a [MediatorLiveData] instance to report changes in multiple [LiveData] sources
 * @param sources The sources of the [MediatorLiveData] instance
 * @param action Code that is executed when some of the [MediatorLiveData] sources have been updated.
 */
fun <T> MediatorLiveData<T>.monitor(vararg sources: LiveData<*>, action: () -> T): MediatorLiveData<T> = apply {
    // Every source runs the same action, which recomputes the whole value. Passing the same source
    // twice throws, because each source is added with its own observer.
    sources.forEach { source ->
        addSource(source) {
            value = action()
        }
    }
}

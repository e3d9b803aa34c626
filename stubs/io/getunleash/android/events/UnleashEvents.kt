// Stand-in for the Unleash Android client's listener types (io.getunleash:unleash-android is not
// served here); only the members the app uses.
package io.getunleash.android.events

/** Marker of every listener given to DefaultUnleash.start. */
interface UnleashListener

interface UnleashReadyListener : UnleashListener {
    fun onReady()
}

interface UnleashFetcherHeartbeatListener : UnleashListener {
    fun togglesChecked()
    fun togglesUpdated()
    fun onError(event: HeartbeatEvent)
}

/** Outcome of a toggle fetch: its status and, for a failure, a message. */
data class HeartbeatEvent(val status: String, val message: String? = null)

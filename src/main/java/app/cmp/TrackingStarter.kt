package app.cmp

/** Starts the trackers with the consent the user gave. */
interface TrackingStarter {
    fun start()
}

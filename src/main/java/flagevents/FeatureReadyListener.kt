package flagevents

/** Told once the flag client is ready to answer. */
fun interface FeatureReadyListener {
    fun onReady()
}

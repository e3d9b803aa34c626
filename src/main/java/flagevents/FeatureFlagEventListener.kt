package flagevents

import flagerror.FeatureFlagError

/** What a flag client reports while it runs. */
interface FeatureFlagEventListener {
    fun setFeatureReadyListener(featureReadyListener: FeatureReadyListener?)

    fun onFeatureFlagChecked(featureFlag: String)

    fun onReady()

    fun onFlagsUpdated()

    fun onError(featureFlagErrorParams: FeatureFlagError)

    fun onStop()
}

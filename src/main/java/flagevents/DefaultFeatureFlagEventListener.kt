package flagevents

import flagerror.FeatureFlagError

/** Passes the ready event on to the ready listener set last; the other events need no action. */
class DefaultFeatureFlagEventListener : FeatureFlagEventListener {

    private var featureReadyListener: FeatureReadyListener? = null

    override fun setFeatureReadyListener(featureReadyListener: FeatureReadyListener?) {
        this.featureReadyListener = featureReadyListener
    }

    override fun onFeatureFlagChecked(featureFlag: String) = Unit

    override fun onReady() {
        featureReadyListener?.onReady()
    }

    override fun onFlagsUpdated() = Unit

    override fun onError(featureFlagErrorParams: FeatureFlagError) = Unit

    override fun onStop() = Unit
}

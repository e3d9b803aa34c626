/*
 * Adapts a DefaultUnleash to the app's flag provider and service interfaces. start turns the flag
 * map into toggles and starts the SDK with a ready listener and a heartbeat listener. These
 * listeners log SDK events and forward them to featureFlagEvents. isFeatureEnabled asks the SDK
 * and reports each check, and stop closes the SDK before signalling onStop.
 */
package app.featureflags.unleash

import app.featureflag.logging.Logger
import flagerror.FeatureFlagError
import flagevents.FeatureFlagEventListener
import flagevents.FeatureFlagService
import flagevents.FeatureReadyListener
import featureflag.FeatureFlagProvider
import io.getunleash.android.DefaultUnleash
import io.getunleash.android.data.Toggle
import io.getunleash.android.events.HeartbeatEvent
import io.getunleash.android.events.UnleashFetcherHeartbeatListener
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener

class UnleashFeatureFlagClient(
    private val defaultUnleashClient: DefaultUnleash,
    private val appVersion: String?,
    private val featureFlagEvents: FeatureFlagEventListener,
    private val logger: Logger,
    var unleashContextMap: Map<String, String>
) : FeatureFlagProvider, FeatureFlagService {
    /**
     * Toggles from the most recent start call, kept empty until start runs.
     */
    var toggles = listOf<Toggle>()

    companion object {}

    override fun isFeatureEnabled(featureFlag: String): Boolean {
        // The result is read before logging and the event, so listeners cannot change the returned
        // value.
        val isEnabled = defaultUnleashClient.isEnabled(featureFlag)
        logger.log("FeatureFlag checked: $featureFlag")
        featureFlagEvents.onFeatureFlagChecked(featureFlag)
        return isEnabled
    }

    override fun start(attributes: Map<String, Boolean>) {
        logger.log("Start Unleash")
        // The list is stored first and then passed to the SDK as bootstrapToggles.
        this.toggles = attributes.toToggles()
        defaultUnleashClient.start(
            listeners = createListeners(logger, featureFlagEvents),
            bootstrapToggles = toggles
        )
    }

    override fun setFeatureReadyListener(featureReadyListener: FeatureReadyListener?) {
        featureFlagEvents.setFeatureReadyListener(featureReadyListener)
    }

    override fun stop() {
        logger.log("Stop Unleash")
        // The SDK is closed before onStop, so listeners hear of the stop after shutdown.
        defaultUnleashClient.close()
        featureFlagEvents.onStop()
    }

    fun createListeners(
        logger: Logger,
        featureFlagEvents: FeatureFlagEventListener
    ): List<UnleashListener> {
        return listOf(ReadyListener(logger, featureFlagEvents), HeartbeatListener(logger, featureFlagEvents))
    }

    private class ReadyListener(
        private val logger: Logger,
        private val featureFlagEvents: FeatureFlagEventListener
    ) : UnleashReadyListener {
        override fun onReady() {
            logger.log("Flags Ready")
            featureFlagEvents.onReady()
        }
    }

    private class HeartbeatListener(
        private val logger: Logger,
        private val featureFlagEvents: FeatureFlagEventListener
    ) : UnleashFetcherHeartbeatListener {
        /**
         * Checks that change nothing are ignored; only togglesUpdated forwards an event.
         */
        override fun togglesChecked() = Unit

        override fun togglesUpdated() {
            logger.log("Flags Updated")
            featureFlagEvents.onFlagsUpdated()
        }

        override fun onError(event: HeartbeatEvent) {
            logger.log("Flags Error")
            // The heartbeat event's status and message are copied unchanged into the error passed
            // on.
            featureFlagEvents.onError(
                featureFlagErrorParams = FeatureFlagError(
                    status = event.status,
                    message = event.message
                )
            )
        }
    }
}

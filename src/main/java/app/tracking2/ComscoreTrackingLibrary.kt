/*
 * Registers a Comscore publisher, starts Analytics and passes consent to it as the cs_ucfr
 * persistent label. No events are sent to Comscore.
 */
package app.tracking2

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class ComscoreTrackingLibrary(
    context: Context,
    private val publisherId: String,
    track: Boolean
) : TrackingLibrary {

    init {
        val publisherConfiguration = PublisherConfiguration.Builder()
                .publisherId(publisherId).build()

        Analytics.getConfiguration().apply {
            addClient(publisherConfiguration)
            // Validation mode is turned on every time an instance is built.
            enableImplementationValidationMode()
            // The track flag is converted with toInt and then to a string, and set as the label
            // before Analytics.start.
            setPersistentLabel("cs_ucfr", track.toInt.toString())
        }

        Analytics.start(context)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        Analytics.getConfiguration().apply {
            // Updates the label on the publisher configuration registered in init under the same
            // publisherId.
            getPublisherConfiguration(publisherId).setPersistentLabel("cs_ucfr", consent.toInt.toString())
        }
        // Sends a hidden event so the changed label is transmitted without a visible event.
        Analytics.notifyHiddenEvent()
    }

    override fun track(event: String, parameters: Map<String, Serializable?>?) {
        // Events are not sent to Comscore
    }
}

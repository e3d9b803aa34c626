package com.bravatec.android.lib.tracking.model

import java.io.Serializable

/**
 * One analytics service the app reports events to.
 */
interface TrackingLibrary {
    /**
     * Turns collection on or off after the user's privacy choice.
     */
    fun changePrivacyConsent(consent: Boolean)

    fun track(event: String, parameters: Map<String, Serializable?>?)
}

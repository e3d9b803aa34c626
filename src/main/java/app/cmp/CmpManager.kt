package app.cmp

import android.app.Activity
import app.consent.TrackingConsent
import app.ui.HostActivity

/**
 * The consent (CMP) manager: consent banner and preference center, consent state for the trackers
 * and the web view, and listeners for when consent is ready or changes.
 */
interface CmpManager {
    fun addReadyListener(listener: () -> Unit)

    fun addConsentUpdatedListener(listener: () -> Unit)

    fun removeConsentUpdatedListener(listener: () -> Unit)

    /** Script that hands the current consent to a web page, or null when there is none yet. */
    fun getConsentJs(): String?

    /** Shows the consent banner when consent is still due. */
    fun showBanner(activity: HostActivity)

    fun showPreferenceCenter(activity: HostActivity)

    fun getConsentFlags(isDebug: Boolean): TrackingConsent

    /** Brings the consent information up to date and shows the consent banner if it is due. */
    fun requestUmpInformationUpdateIfRequired(activity: Activity)
}

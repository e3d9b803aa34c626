/*
 * Wraps the OneTrust headless SDK as the app's consent manager. It starts the SDK lazily with the
 * app's current language, holds banner and preference-center requests until startup succeeds, and
 * turns per-category consent into tracking flags. A broadcast receiver registered at construction
 * passes SDK broadcasts on to the ready or consent-updated listeners. State goes from IDLE to
 * STARTING on each start, to STARTED on success and back to IDLE on failure, and a language change
 * while STARTED forces a restart. When the banner is due, fragment callbacks restyle its accept
 * button once its view exists.
 */
package app.album2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.cmp.CmpManager
import androidx.core.content.ContextCompat
import app.consent.ConsentCategory
import app.consent.TrackingConsent
import logging.Logger
import app.resources.R as OTR
import app.ui.HostActivity
import com.google.android.material.button.MaterialButton
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import net.wellavik.guests.cpp.KaluesProvider

/**
 * otSdk and the storage location have defaults, so callers normally pass only the context, the
 * domain id and the language supplier. appLanguageCode is read on every request, not once.
 */
class OneTrustCmpManager(
    context: Context,
    private val otSdk: OTPublishersHeadlessSDK = OTPublishersHeadlessSDK(context),
    private val oneTrustStorageLocation: String = KaluesProvider.oneTrustStorageLocation(),
    private val oneTrustDomainId: String,
    private val appLanguageCode: () -> String
) : CmpManager {

    init {
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                // The SDK's consent-updated action goes to the consent-updated listeners. Every
                // other filtered action, meaning any tracked category id, goes to the ready
                // listeners.
                val listenerSet = when (action) {
                    "OTConsentUpdated" -> consentUpdatedListeners
                    else -> readyListeners
                }
                // Loops over a copy so that a listener which adds or removes listeners during its
                // callback does not disturb the loop.
                listenerSet.toList().forEach { listener -> listener.invoke() }
            }
        }

        val filter = IntentFilter()
        // Subscribes to one action per tracked category, named by the category id, plus the
        // consent-updated action.
        trackedCategories.forEach { category -> filter.addAction(category.id) }
        filter.addAction("OTConsentUpdated")
        ContextCompat.registerReceiver(context, broadcastReceiver, filter, 4)
    }

    private val readyListeners = mutableListOf<() -> Unit>()

    override fun addReadyListener(listener: () -> Unit) {
        readyListeners += listener
    }

    private val consentUpdatedListeners = mutableListOf<() -> Unit>()

    override fun addConsentUpdatedListener(listener: () -> Unit) {
        consentUpdatedListeners += listener
    }

    override fun removeConsentUpdatedListener(listener: () -> Unit) {
        consentUpdatedListeners -= listener
    }

    /**
     * Starts as IDLE and is changed only by startSdk and its callback.
     */
    private var state = ConsentState.IDLE
    /**
     * Requests waiting for startSdk to succeed. They run in order on success and are discarded on
     * failure.
     */
    private val pendingActions = mutableListOf<() -> Unit>()
    /**
     * The language the SDK was last started with, compared against appLanguageCode() to decide
     * whether to restart.
     */
    private var language: String? = null

    override fun getConsentJs(): String? = otSdk.getOTConsentJSForWebView()

    override fun showBanner(activity: HostActivity) {
        runWhenStarted(activity) { oneTrustSdk ->
            if (oneTrustSdk.shouldShowBanner()) {
                // The restyling hook is installed before setupUI, so it is in place when the
                // banner fragment's view is created. setupUI runs whether or not the banner is
                // due.
                attachBannerListener(activity)
            }
            oneTrustSdk.setupUI(activity, 0)
        }
    }

    /**
     * Registered non-recursively, so only fragments in the activity's own manager are seen.
     */
    private fun attachBannerListener(activity: HostActivity) {
        // Restyles the banner's button once the OneTrust banner view has been created
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // Unregisters only when the banner fragment is destroyed, so the callback survives
                // other fragments' lifecycles.
                if (f.tag == "OT_BANNER") {
                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f.tag != "OT_BANNER") return
                val button = v.findViewById<View>(OTR.id.btn_banner_accept_cookies)
                    ?: return
                // Clears the tint so it does not override the background drawable's own colour.
                button.backgroundTintList = null
                button.styleButtonOnPreDraw()
            }
        }, false)
    }

    private fun View.styleButtonOnPreDraw() {
        // Waits for the first pre-draw, then gives the button a fixed corner radius and no stroke
        viewTreeObserver.addOnPreDrawListener(ButtonPreDrawListener(this))
    }

    private class ButtonPreDrawListener(private val view: View) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removes itself first so the styling happens on a single pre-draw. Returning true
            // lets that frame draw.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            val gradient = view.background as? GradientDrawable
            gradient ?: return true
            // Converts 4 dp to pixels. At density 2.75 the radius is 11 px.
            val radius = 4 * view.resources.displayMetrics.density
            gradient.cornerRadius = radius
            gradient.setStroke(0, 0)
            val materialButton = view as? MaterialButton
            materialButton ?: return true
            // Wraps the gradient so its top and bottom insets match the button's. With insetTop of
            // 6 px, the visible shape starts 6 px below the view's top.
            val layerDrawable = LayerDrawable(arrayOf(gradient))
            layerDrawable.setLayerInset(
                0,
                0,
                materialButton.insetTop,
                0,
                materialButton.insetBottom
            )
            materialButton.background = layerDrawable
            return true
        }
    }

    override fun showPreferenceCenter(activity: HostActivity) {
        runWhenStarted(activity) { oneTrustSdk -> oneTrustSdk.showPreferenceCenterUI(activity) }
    }

    /**
     * Only a HostActivity can show the banner. Any other activity is ignored.
     */
    override fun requestUmpInformationUpdateIfRequired(activity: Activity) {
        (activity as? HostActivity)?.let { showBanner(it) }
    }

    private fun runWhenStarted(activity: HostActivity, action: (OTPublishersHeadlessSDK) -> Unit) {
        val actionItem = {
            if (!activity.isFinishing && !activity.isDestroyed) {
                action(otSdk)
            }
            Unit
        }
        when (state) {
            // Startup is already in flight, so the request only waits in the queue.
            ConsentState.STARTING -> pendingActions += actionItem
            // If the SDK started with "en" and the app now reports "de", the action is queued and
            // the SDK restarts with "de". The action runs once that start succeeds.
            ConsentState.STARTED -> if (language != appLanguageCode()) {
                pendingActions += actionItem
                startSdk()
            } else {
                actionItem()
            }

            ConsentState.IDLE -> {
                pendingActions += actionItem
                startSdk()
            }
        }
    }

    private fun flushPendingActions() {
        // Copies and then clears before running, so actions that call runWhenStarted again do not
        // change the list being looped over.
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { it() }
    }

    private fun startSdk() {
        state = ConsentState.STARTING
        // Recorded before the call, so later comparisons see the language this start used.
        language = appLanguageCode()
        otSdk.startSDK(
            oneTrustStorageLocation,
            oneTrustDomainId,
            language,
            OTSdkParams.SdkParamsBuilder.newInstance().build(),
            false,
            object : OTCallback {
                override fun onSuccess(response: OTResponse) {
                    Logger.instance.tag("OneTrust").debug("startSDK success")
                    Logger.instance.tag("OneTrust").debug("shouldShowBanner? ${otSdk.shouldShowBanner()}")
                    Logger.instance.tag("OneTrust").debug("Banner data: ${response.responseData}")
                    // Set to STARTED before the listeners and queued actions run, so any
                    // runWhenStarted call they make runs at once instead of queuing.
                    state = ConsentState.STARTED
                    readyListeners.toList().forEach { listener -> listener.invoke() }
                    flushPendingActions()
                }

                override fun onFailure(response: OTResponse) {
                    Logger.instance.tag("OneTrust").error("startSDK failed: $response")

                    // Returns to IDLE with an empty queue so the next request retries startup from
                    // the beginning. Requests queued during this attempt are dropped.
                    state = ConsentState.IDLE
                    pendingActions.clear()
                }
            }
        )
    }

    override fun getConsentFlags(isDebug: Boolean): TrackingConsent {
        // Analytics consent drives both Firebase flags, and targeting consent drives the
        // advertising SDKs.
        val analyticsConsent = isConsentGiven(ConsentCategory.ANALYTIC)
        val advertisingConsent = isConsentGiven(ConsentCategory.TARGETING)
        // With targeting granted and isDebug true, facebook and appsFlyer are false but comscore
        // is true.
        val consentInNonDebug = advertisingConsent && !isDebug
        return TrackingConsent(
            firebaseAnalytics = analyticsConsent,
            firebasePerformance = analyticsConsent,
            facebook = consentInNonDebug,
            appsFlyer = consentInNonDebug,
            comscore = advertisingConsent,
        )
    }

    private fun isConsentGiven(category: ConsentCategory): Boolean =
        otSdk.getConsentStatusForGroupId(category.id) == 1

    private enum class ConsentState { IDLE, STARTING, STARTED }

    private companion object {
        /**
         * These category ids also serve as the broadcast actions registered in init.
         */
        private val trackedCategories: List<ConsentCategory> = listOf(ConsentCategory.ANALYTIC, ConsentCategory.TARGETING)
    }
}

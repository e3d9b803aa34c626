/*
 * Receives deep-link intents, stores the intent's URI in the view model, then calls
 * handleDeepLink. The activity implements DeepLinkRouter: it answers the router's queries with
 * injected activity classes and view-model values, and launches the chosen screen in
 * handleStartActivity before finishing itself. Photo links can go straight to a media detail
 * screen. A process-wide foreground check decides both that jump and the back-to-app flag passed
 * to startActivity.
 */
package com.lorlera.android.feature.deeplink.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.deeplink.DeepLinkViewModel
import app.deeplink.DeepLinkViewModelImpl
import app.invitation.DeepLinkRouter
import app.notifications.DeepLinkHandler
import app.review.ReviewsManager
import com.bravatec.android.lib.android.extensions.startActivity
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class DeepLinkActivity : AppCompatActivity(), DeepLinkRouter {

    private val viewModel: DeepLinkViewModel by viewModel<DeepLinkViewModelImpl>()
    private val linkTracker: ReviewsManager by inject()
    private val deepLinkParser: DeepLinkHandler by inject()
    @get:JvmName("defaultActivityClass")
    private val defaultActivity: Class<out Activity> by inject(qualifier = named("onboardingActivity"))
    @get:JvmName("albumActivityClass")
    private val albumActivity: Class<out Activity> by inject(qualifier = named("homeActivity"))
    private val mediaDetailActivity: Class<out Activity> by inject(qualifier = named("mediaDetailActivity"))
    private val albumListActivity: Class<out Activity> by inject(qualifier = named("albumListActivity"))
    @get:JvmName("legacyLinkFormat")
    private val isLegacyLinkFormat: Boolean by inject(qualifier = named("isWeddingWireForGuestsFlavor"))
    private val photosUrlProcessor: (String) -> Boolean by inject(qualifier = named("getMediaById"))

    /**
     * Lazy, so hasPhoneId is read once per activity instance; an intent arriving later through
     * onNewIntent reuses the first result.
     */
    private val albumDestination: Class<out Activity> by lazy { resolveHomeDestination() }
    private val loginDestination: Class<out Activity> by lazy { resolveLoginDestination() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is handled before recordFirstOpen runs.
        handleIntent(intent)
        linkTracker.recordFirstOpen()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun getDefaultActivity(): Class<out Activity> = defaultActivity

    override fun getAlbumActivity(): Class<out Activity> = albumActivity

    override fun isLegacyLinkFormat(): Boolean = isLegacyLinkFormat

    override fun handleStartActivity(destinationActivity: Class<out Activity>?, data: Uri?, extras: Bundle?) {
        // A null destination falls back to the lazily resolved album or default screen.
        launchDestination(destinationActivity ?: albumDestination, data, extras)
    }

    private fun launchDestination(destination: Class<out Activity>, data: Uri?, extras: Bundle?) {
        // A missing album code becomes an empty string, which is still passed to
        // photosUrlProcessor.
        val photoId = deepLinkParser.getAlbumCode(data).orEmpty()
        val isValidPhotosUrl = photosUrlProcessor(photoId)
        val isPhotosUrl = deepLinkParser.isPhotosUrl(data)
        // A valid photo link opens the media detail directly while the app is already in the foreground
        val shouldOpenPhotoDetail = isPhotosUrl && isAppRunning() && isValidPhotosUrl
        // For example, a photo URL whose id passes photosUrlProcessor while the app is started
        // opens mediaDetailActivity. The same link with the app in the background keeps the given
        // destination but still gets the photo extras below, because that branch does not check
        // the foreground state.
        val finalDestination = if (shouldOpenPhotoDetail) mediaDetailActivity else destination
        // A caller-supplied extras bundle is modified in place rather than copied.
        val bundle = (extras ?: Bundle()).apply {
            putBoolean("IS_OPEN_FROM_DEEP_LINK_FLOW", true)
            putBoolean("HAS_TO_SHOW_BACK", false)
            if (isPhotosUrl && isValidPhotosUrl) {
                putString("BUNDLE_SELECTED_SOURCE", photoId)
                putBoolean("BUNDLE_SHOW_COMMENTS", deepLinkParser.isCommentsUrl(data))
            }
        }
        // Always true for external album navigation, otherwise only when the app is not in the foreground
        val isBackToApp = !bundle.getString("BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION").isNullOrEmpty() || !isAppRunning()
        startActivity(finalDestination, data, bundle, isBackToApp)
        // Finishing right after the launch keeps this routing activity out of the back stack.
        finish()
    }

    override fun getAlbumCode(): String = viewModel.currentAlbumCode

    override fun getSavedCountry(): String? = viewModel.albumCodePrefix

    override fun getHomeActivity(): Class<out Activity> = loginDestination

    override fun getDeepLinkUri(): Uri? = viewModel.uri

    private fun handleIntent(intent: Intent?) {
        // A null intent or an intent without data stores a null URI before routing.
        viewModel.uri = intent?.data
        handleDeepLink()
    }

    private fun resolveHomeDestination(): Class<out Activity> =
        if (viewModel.hasPhoneId()) albumActivity else defaultActivity

    /**
     * For example, a stored phone id with an empty album code selects albumListActivity, and no
     * phone id selects defaultActivity.
     */
    private fun resolveLoginDestination(): Class<out Activity> =
        if (!viewModel.hasPhoneId()) {
            defaultActivity
        } else if (getAlbumCode().isNotEmpty()) {
            albumActivity
        } else {
            albumListActivity
        }

    /**
     * The app counts as running when the whole process is in the STARTED or RESUMED state, not
     * just this activity.
     */
    private fun isAppRunning(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

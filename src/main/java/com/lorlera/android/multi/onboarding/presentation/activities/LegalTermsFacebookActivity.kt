/*
 * Shows the consent screen that finishes a Facebook sign-up. It reads the name, email, avatar,
 * token, album code and coordinates from the launching intent, and fills the legal view with terms
 * for the country tied to the album code. On confirmation it sends those values to the view model.
 * onCreate must assign viewBinding before setUpViews and observeViewState run, because both read
 * it, as does the lazy lockable list. Every emitted view state unlocks the screen again. A
 * successful registration opens the home or album list screen and finishes this one, while an
 * error is tracked and shown as a message.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.garverix.showMessageResource
import base.HostActivity
import com.lorlera.android.multi.onboarding.R
import com.lorlera.android.multi.onboarding.databinding.ActivityLegalTermsFacebookBinding
import com.lorlera.android.multi.onboarding.presentation.model.LegalTermsFacebookViewState
import com.lorlera.android.multi.onboarding.presentation.views.LegalView
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import onboarding.viewmodel.FacebookRegistrationViewModel
import onboarding.viewmodel.LegalTermsFacebookViewModelImpl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class LegalTermsFacebookActivity : HostActivity(), LockableComponents {

    val viewModel: FacebookRegistrationViewModel by viewModel<LegalTermsFacebookViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))
    /**
     * Each of these lazy values reads the intent once, on first access, and falls back to "" or
     * 0.0, so none of them is ever null.
     */
    private val name by lazy { intent?.name ?: "" }
    val email by lazy { intent?.email ?: "" }
    private val avatarUrl by lazy { intent?.avatarUrl ?: "" }
    private val facebookToken by lazy { intent?.facebookToken ?: "" }
    private val albumCode by lazy { intent?.albumCode ?: "" }
    private val longitude by lazy { intent?.longitude ?: 0.0 }
    private val latitude by lazy { intent?.latitude ?: 0.0 }
    private lateinit var viewBinding: ActivityLegalTermsFacebookBinding

    // Views disabled while the registration request is running
    override val lockableItems: List<LockableItem> by lazy { createLockableViews() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLegalTermsFacebookBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setUpViews(viewBinding)
        observeViewState(viewModel)
    }

    fun setUpViews(binding: ActivityLegalTermsFacebookBinding) {
        with(binding) {
            // The legal text is given the button's label from the layout before the next statement
            // replaces it, so actionText is not the label chosen below.
            bindLegalView(legalView, continueButton.text.toString())

            // With an album code such as "AB12" the button shows the plain continue text. An empty
            // code gives the create-account text.
            continueButton.text = getString(R.string.legal_terms_hybrid_v1_continue_button_text)
                .takeIf { albumCode.isNotEmpty() }
                ?: getString(R.string.legal_terms_hybrid_v1_continue_button_create_account_text)
            userName.text = name
            avatar.loadUrl(avatarUrl, true)

            continueButton.setSafeOnClickListener {
                // If GDPR consent is not valid, nothing is locked and no request is sent.
                if (legalView.validateGdprConsent()) {
                    // Loading and locking are undone in observeViewState once the view model emits
                    // any state.
                    continueButton.isLoading = true
                    lockViews()
                    viewModel.registerWithFacebook(
                            facebookName = name,
                            facebookEmail = email,
                            facebookToken = facebookToken,
                            receiveNewsletter = legalView.newsletterChecked,
                            latitude = latitude,
                            longitude = longitude,
                            albumCode = albumCode
                    )
                }
            }

            cancel.setSafeOnClickListener {
                finish()
            }
        }
    }

    private val Intent.name: String
        get() = extras?.getString("name") ?: ""

    private val Intent.email: String
        get() = extras?.getString("email") ?: ""

    private val Intent.avatarUrl: String
        get() = extras?.getString("facebook_avatar_url").orEmpty()

    private val Intent.facebookToken: String
        get() = extras?.getString("facebook_token") ?: ""

    private val Intent.albumCode: String
        get() = extras?.getString("album_code") ?: ""

    /**
     * Bundle.getDouble already returns 0.0 for an absent key, so the fallback only applies when
     * the intent has no extras at all.
     */
    private val Intent.longitude: Double
        get() = extras?.getDouble("longitude") ?: 0.0

    private val Intent.latitude: Double
        get() = extras?.getDouble("latitude") ?: 0.0

    fun observeViewState(viewModel: FacebookRegistrationViewModel) {
        // The observer is bound to this activity's lifecycle, so states are delivered only while
        // the activity is active.
        viewModel.viewState.observe(this) { viewState ->
            when (viewState) {
                is ViewState.Content -> handleContent(viewState)
                is ViewState.Error -> {
                    analyticsUtils.track(FB_KO_TRACKING_NAME)
                    showMessageResource(R.string.legal_terms_facebook_register_error)
                }
                else -> Unit
            }
            // This reset runs after every state, including those the else branch ignores, so any
            // emission re-enables the button and the locked views.
            with(viewBinding) {
                continueButton.isLoading = false
                unlockViews()
            }
        }
    }

    private fun handleContent(viewState: ViewState.Content) {
        when (val content = viewState.value) {
            is LegalTermsFacebookViewState.RegisterOk -> {
                analyticsUtils.track(TRACKING_REGISTER_SUCCESS)
                // isFinish = true on either path closes this screen, so pressing back from the
                // next screen does not return here.
                if (content.shouldNavigateHome()) {
                    startActivity(
                        clazz = homeActivityClass,
                        isFinish = true
                    )
                } else {
                    startActivity(
                        clazz = albumListActivityClass,
                        extras = Bundle().apply {
                            // The album list screen is opened with its back option switched off.
                            putBoolean("HAS_TO_SHOW_BACK", false)
                        },
                        isFinish = true
                    )
                }
            }
        }
    }

    private fun bindLegalView(legalView: LegalView, actionText: String) {
        // The country found from the album code decides whether the GDPR checkbox shows, which
        // legal text appears, the newsletter wording, and whether the newsletter option appears at
        // all.
        val country = viewModel.getCountryByAlbumCode(albumCode)
        legalView.showGdprCheckBox = country.hasGdpr

        legalView.setLegalText(
            country = country,
            actionText = actionText,
            onTrackingTerms = {
                analyticsUtils.track(TRACKING_TERMS_OF_USE)
            },
            onTrackingPrivacy = {
                analyticsUtils.track(TRACKING_PRIVACY_POLICY)
            }
        )
        legalView.newsletterText = (
            getString(R.string.legal_terms_hybrid_v1_newsletter_description, country.newsletterCountryName)
        )
        legalView.hasNewsletter = country.hasNewsLetter
    }

    /**
     * This runs on first access of lockableItems, which needs viewBinding, so it must not be
     * reached before onCreate has inflated the layout.
     */
    private fun createLockableViews() = listOf(
        LockableView(viewBinding.legalView),
        LockableView(viewBinding.cancel)
    )

    /**
     * Event names passed to analyticsUtils.track for taps on the terms or privacy links and for
     * registration success or failure.
     */
    companion object {
        private const val TRACKING_TERMS_OF_USE = "Facebook_termsOfUseTouched"
        private const val TRACKING_PRIVACY_POLICY = "Facebook_privacyPolicyTouched"
        private const val TRACKING_REGISTER_SUCCESS = "testab_registerOk"
        private const val FB_KO_TRACKING_NAME = "FBKO"
    }
}

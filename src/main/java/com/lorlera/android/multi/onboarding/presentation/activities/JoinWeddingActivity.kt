/*
 * Runs the screen where a user joins a wedding album, using the title, owner, partner, album code
 * and country-lock flag from the launching intent. It offers three routes: Facebook login, guest
 * signup, or login with an existing account. A Facebook `LoginOk` state triggers
 * `joinViewModel.manageFacebookLogin`, and its `Joined` state opens the injected home activity.
 * Facebook errors go to guest signup or to the legal terms screen, depending on whether an email
 * came back. Location updates run from `onCreate` to `onDestroy`, and `buildExtras` copies the
 * current coordinates into each bundle it builds.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewError
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewState
import com.lorlera.android.multi.onboarding.presentation.model.JoinWeddingViewState
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityJoinWeddingBinding
import app.garverix.createDialog
import app.garverix.showMessageResource
import androidx.appcompat.app.AppCompatActivity
import location.LocationHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import resources.R
import app.ui.helpers.resolveDisplayName
import ui.toolbar.ToolbarHelper
import onboarding.viewmodel.FacebookLoginViewModel
import onboarding.viewmodel.FacebookViewModelImpl
import onboarding.viewmodel.JoinWeddingViewModel
import onboarding.viewmodel.JoinWeddingViewModelImpl

class JoinWeddingActivity : AppCompatActivity(), LocationHelper, ToolbarHelper {

    /**
     * Read lazily on first access. A missing extra becomes an empty string, which `buildExtras`
     * then leaves out of forwarded bundles.
     */
    val eventTitle: String by lazy {
        intent.extras?.getString("title").orEmpty()
    }

    val owner: String by lazy {
        intent.extras?.getString("owner").orEmpty()
    }

    val partner: String by lazy {
        intent.extras?.getString("partner").orEmpty()
    }

    private val albumCode: String by lazy {
        intent.extras?.getString("album_code").orEmpty()
    }

    /**
     * Defaults to false when there are no extras. It decides whether back reopens onboarding or
     * just closes this screen.
     */
    val changedCountryLock: Boolean by lazy {
        val bundle = intent.extras
        bundle?.getBoolean("extra_string_changed_country_lock_back") ?: false
    }

    private lateinit var binding: ActivityJoinWeddingBinding

    private val analytics: AnalyticsUtils by inject()

    /**
     * Koin builds this view model with `facebookManager`, which is in turn injected with this
     * activity as its parameter.
     */
    val facebookViewModel: FacebookLoginViewModel by viewModel<FacebookViewModelImpl> {
        parametersOf(facebookManager)
    }

    /**
     * Receives every activity result in `onActivityResult`, so the Facebook flow can see its
     * result.
     */
    val callbackManager: CallbackManager by inject()

    val facebookManager: FacebookManager by inject { parametersOf(this) }

    val joinViewModel: JoinWeddingViewModel by viewModel<JoinWeddingViewModelImpl>()

    /**
     * Created on first use. It is shown when the Facebook button is tapped and dismissed by the
     * error handlers.
     */
    private val loadingDialog: AlertDialog by lazy {
        createDialog(R.string.loading)
    }

    /**
     * Koin resolves this class through the "homeActivity" qualifier, so this screen does not name
     * the home screen directly.
     */
    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))

    /**
     * `latitude` and `longitude` are required by `LocationHelper` and start at 0.0. A bundle built
     * before any update therefore carries 0.0 for both.
     */
    override var latitude: Double = 0.0

    override var longitude: Double = 0.0

    /**
     * These satisfy `ToolbarHelper` with no app bar attached and a collapsed state.
     */
    override val isExpanded: Boolean = false

    override val appBarLayout: AppBarLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityJoinWeddingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupViews(binding)
        observeFacebookViewModel(facebookViewModel)
        observeJoinViewModel(joinViewModel)

        // Passes this activity as the helper's context. It is paired with `stopLocationUpdates` in
        // `onDestroy`.
        startLocationUpdates(this)

        analytics.track("joinToWeddingView_Opened")

        // Back goes to onboarding when the country lock was changed, otherwise closes the screen
        onBackPressedDispatcher.addCallback(this) {
            analytics.track("joinToWeddingView_backTouched")

            if (changedCountryLock) {
                // Opens onboarding and finishes this screen, instead of returning to whatever
                // launched it.
                startActivity(
                    clazz = OnboardingActivity::class.java,
                    isFinish = true
                )
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Updates are stopped before `super.onDestroy`, while the activity is still valid.
        stopLocationUpdates(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded before `super`, so the Facebook manager handles it regardless of
        // what the superclass does.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setupViews(binding: ActivityJoinWeddingBinding) = with(binding) {

        // The toolbar back button goes through the dispatcher, so it runs the same callback as
        // system back, including the analytics event and the country-lock check.
        toolbar.setupToolbar(
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )

        // The title is combined with the owner and partner names to form the displayed wedding
        // name.
        titleWeddingTextView.text = eventTitle.resolveDisplayName(
            owner,
            partner
        )

        buttonFacebookLogin.setSafeOnClickListener {
            // The dialog stays visible after login starts. Only the error paths below dismiss it.
            loadingDialog.show()
            startFacebookLogin()
        }

        buttonRegister.setSafeOnClickListener {
            analytics.track("joinToWeddingView_registerTouched")
            openSignupGuest()
        }

        alreadyRegistered.setSafeOnClickListener {
            openLoginScreen()
        }
    }

    fun startFacebookLogin() {
        val analyticsUtils = analytics
        analyticsUtils.track("joinToWeddingView_facebookTouched")
        // The five lambdas only log analytics. In order they fire on SDK success, SDK failure,
        // login success, association error (its argument is ignored) and registration success.
        facebookViewModel.loginWithFacebook(
            albumCode,
            { analyticsUtils.track("joinToWeddingView_facebookSDKOK") },
            { analyticsUtils.track("joinToWeddingView_facebookSDKFail") },
            { analyticsUtils.track("joinToWeddingView_facebookLoginOK") },
            { _ -> analyticsUtils.track("joinToWeddingView_FBAssociateError") },
            { analyticsUtils.track("joinToWeddingView_facebookRegisterOK") }
        )
    }

    fun observeFacebookViewModel(viewModel: FacebookLoginViewModel) {
        viewModel.viewState
            .observe(this) { state ->
                when (state) {
                    is ViewState.Content -> handleFacebookContent(state)
                    is ViewState.Error -> handleFacebookError(state)
                    else -> Unit
                }
            }
    }

    fun observeJoinViewModel(viewModel: JoinWeddingViewModel) {
        viewModel.getViewState()
            .observe(this) { state ->
                when (state) {
                    is ViewState.Content -> {
                        // Any content value other than `Joined` becomes null here and is ignored.
                        val content = state.value as? JoinWeddingViewState.Joined

                        content?.let {
                            openTargetActivity(it)
                        }
                    }
                    is ViewState.Error -> {
                        // Any join error dismisses the loading dialog and shows the generic
                        // message.
                        showLoginError()
                    }
                    else -> Unit
                }
            }
    }

    fun handleFacebookContent(content: ViewState.Content) {
        // Only `LoginOk` is handled. The album code is passed on so the join view model can finish
        // joining this album. Other content values do nothing.
        when (content.value) {
            is FacebookViewState.LoginOk -> joinViewModel.manageFacebookLogin(albumCode)
        }
    }

    fun handleFacebookError(error: ViewState.Error) {
        when (error.error) {
            is FacebookViewError.LoginError -> {
                // Explicit cast to the type already checked by the `when` branch, to reach
                // `userInfo`.
                val response = error.error as FacebookViewError.LoginError
                // With no email, the user goes to guest signup prefilled with the Facebook info.
                // With an email, the same info goes to the legal terms screen.
                if (response.userInfo.email.isNullOrEmpty()) {
                    loadingDialog.dismiss()
                    openSignupGuest(response.userInfo)
                } else {
                    loadingDialog.dismiss()
                    startActivity(
                        clazz = LegalTermsFacebookActivity::class.java,
                        extras = buildExtras(response.userInfo)
                    )
                }
            }
            else -> {
                // Any other Facebook error dismisses the dialog and shows the generic message.
                loadingDialog.dismiss()
                showMessageResource()
            }
        }
    }

    fun openLoginScreen() {
        // Passes on the intent data. `buildExtras` writes into the original extras bundle rather
        // than a copy.
        startActivity(
            clazz = LoginWeddingActivity::class.java,
            data = intent?.data,
            extras = buildExtras(previousActivityExtras = intent?.extras)
        )
    }

    /**
     * Forwards the launching intent's data and extras unchanged to the home activity, then
     * finishes this screen.
     */
    fun openTargetActivity(extra: JoinWeddingViewState.Joined) {
        startActivity(
            clazz = homeActivityClass,
            data = intent?.data,
            extras = intent?.extras,
            isFinish = true
        )
    }

    fun showLoginError() {
        loadingDialog.dismiss()
        showMessageResource()
    }

    fun openSignupGuest(userInfo: SocialUserInfo? = null) {
        startActivity(
            clazz = SignupGuestActivity::class.java,
            extras = buildExtras(userInfo)
        )
    }

    fun buildExtras(userInfo: SocialUserInfo? = null, previousActivityExtras: Bundle? = null): Bundle {
        // If a previous bundle is given, values are written into it and replace any keys of the
        // same name. Otherwise a fresh bundle is used.
        val bundle = previousActivityExtras ?: Bundle()

        // Empty strings are skipped. For example, an empty `albumCode` adds no "album_code" key,
        // though a previous bundle's own "album_code" is kept.
        albumCode
            .let { it.takeIf { it.isNotEmpty() } }
            ?.let { bundle.putString("album_code", it) }

        eventTitle
            .let { it.takeIf { it.isNotEmpty() } }
            ?.let { bundle.putString("title", it) }

        owner
            .let { it.takeIf { it.isNotEmpty() } }
            ?.let { bundle.putString("owner", it) }

        partner
            .let { it.takeIf { it.isNotEmpty() } }
            ?.let { bundle.putString("partner", it) }

        // Coordinates are always written, even when they are still the initial 0.0.
        bundle.putDouble("latitude", latitude)
        bundle.putDouble("longitude", longitude)

        // Applies only when `userInfo` is given. Null or empty fields are skipped, and the access
        // token is stored under "facebook_token".
        userInfo?.let { info ->
            info.name
                ?.let { it.takeIf { it.isNotEmpty() } }
                ?.let { bundle.putString("name", it) }

            info.email
                ?.let { it.takeIf { it.isNotEmpty() } }
                ?.let { bundle.putString("email", it) }

            info.accessToken
                ?.let { it.takeIf { it.isNotEmpty() } }
                ?.let { bundle.putString("facebook_token", it) }

            info.avatarUrl
                ?.let { it.takeIf { it.isNotEmpty() } }
                ?.let { bundle.putString("facebook_avatar_url", it) }
        }

        return bundle
    }
}

/*
 * Logs a guest into a wedding album with either email and password or Facebook, taking album and
 * couple details from the launching intent's extras. The login button validates the form, locks
 * the inputs and calls loginViewModel.login. The Facebook button shows a shared progress dialog
 * and starts facebookViewModel's login; a LoginOk result is passed on to
 * loginViewModel.manageFacebookLogin. A Facebook error that carries user info opens a signup or
 * legal-terms screen with that data as extras. The login view model's observer ends both flows: it
 * re-enables the form and opens the home activity or an error dialog.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityLoginWeddingBinding
import androidx.appcompat.app.AppCompatActivity
import location.LocationComponents
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewError
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewState
import onboarding.model.AlbumError as LoginViewError
import onboarding.model.AlbumResult as LoginViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import resources.AccessWithCodeStrings
import toolbar.ToolbarComponents
import app.garverix.ActivityDialogs
import ui.EditTextValidation
import utils.WeddingTitleFormatter
import onboarding.viewmodel.FacebookLoginViewModel
import onboarding.viewmodel.FacebookViewModelImpl
import onboarding.viewmodel.LoginWeddingViewModel
import onboarding.viewmodel.LoginWeddingViewModelImpl

/**
 * Each interface method is overridden below only to call that interface's own implementation
 * through super<...>.
 */
class LoginWeddingActivity : AppCompatActivity(), ToolbarComponents, LockableComponents, LocationComponents {

    private lateinit var viewBinding: ActivityLoginWeddingBinding
    private var isLocked = false
    /**
     * Each extra is read once, on first access, from the intent that started the activity. A
     * missing bundle or key gives an empty string, never null.
     */
    private val albumCode: String by lazy { readStringExtra("album_code") }
    private val owner: String by lazy { readStringExtra("owner") }
    private val title: String by lazy { readStringExtra("title") }
    private val partner: String by lazy { readStringExtra("partner") }
    private val email: String by lazy { readStringExtra("email") }
    private var appBarLayout: AppBarLayout? = null
    /**
     * Required by LocationComponents and start at 0.0.
     */
    override var latitude: Double = 0.0
    override var longitude: Double = 0.0

    private val analyticsUtils: AnalyticsUtils by inject()
    private val callbackManager: CallbackManager by inject()
    /**
     * Built with this activity as its parameter and then passed into the Facebook view model's
     * factory. Facebook results reach the SDK side through callbackManager in onActivityResult.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(this) }
    private val facebookViewModel: FacebookLoginViewModel by viewModel<FacebookViewModelImpl> {
        parametersOf(facebookManager)
    }
    /**
     * Target of both the email login and the Facebook hand-off; its viewState drives navigation
     * for both.
     */
    val loginViewModel: LoginWeddingViewModel by viewModel<LoginWeddingViewModelImpl>()
    /**
     * Resolved by the "homeActivity" qualifier and opened after a successful login.
     */
    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))
    /**
     * Lazy because viewBinding exists only after onCreate inflates it; reading this earlier
     * throws. The login button is not listed, since its loading state is switched on its own.
     */
    override val lockableItems: List<LockableItem> by lazy {
        viewBinding.run {
            listOf(
                LockableView(facebook),
                LockableView(email),
                LockableView(password),
                LockableView(forgotPassword)
            )
        }
    }
    /**
     * Created on first use and reused afterwards.
     */
    private val progressAlertDialog by lazy {
        // One dialog instance is shared by the Facebook and login flows, so a dismiss from either
        // path closes the same dialog.
        ActivityDialogs.createProgressDialog(this, AccessWithCodeStrings.loading)
    }

    private fun readStringExtra(extra: String): String {
        return intent.extras?.getString(extra).orEmpty()
    }

    private fun trackEvent(event: String) {
        analyticsUtils.track(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupViews and before anything reads lockableItems.
        viewBinding = ActivityLoginWeddingBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setupViews(viewBinding)
        observeLoginViewModel(loginViewModel)
        observeFacebookViewModel(facebookViewModel)
        startLocationManager(this)
        // Track analytics
        analyticsUtils.track("UserLogin_Opened")
        // Both system back and the toolbar back arrow come here, because the toolbar callback goes
        // through onBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            trackEvent("UserLogin_back_touched")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded before super so the Facebook SDK's callback manager receives the login
        // activity result.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setupViews(binding: ActivityLoginWeddingBinding) {
        setupToolbar(binding.toolbar, backClick = { onBackPressedDispatcher.onBackPressed() })
        // Fields are prefilled only when the intent has extras; otherwise they keep their layout
        // defaults.
        if (intent?.extras != null) {
            binding.title.setText(WeddingTitleFormatter.format(title, owner, partner))
            binding.email.setText(email)
        }
        binding.facebook.setSafeOnClickListener {
            // The dialog stays up through the SDK step; it is dismissed in handleFacebookError or
            // when the login view state delivers content or an error.
            progressAlertDialog.show()
            onFacebookLoginRequested()
        }
        binding.forgotPassword.setSafeOnClickListener {
            trackEvent("UserLogin_recover_touched")
            val extras = Bundle().apply { putString("album_code", albumCode) }
            startActivity(RecoverPasswordActivity::class.java, null, extras)
        }
        binding.login.setSafeOnClickListener {
            trackEvent("UserLogin_login_touched")
            if (isValidForm(binding)) {
                trackEvent("UserLogin_login_started")
                // The loading state and lock are cleared in observeLoginViewModel once the view
                // model emits a state.
                binding.login.setLoading(true)
                lockViews()
                loginViewModel.login(
                    binding.email.text.toString(),
                    binding.password.text.toString(),
                    albumCode
                )
            }
        }
        // Updates the email field's valid state on every text change, while the form check only
        // runs on submit.
        binding.email.setOnTextChanged {
            val emailText = binding.email.text
            EditTextValidation.setValidState(binding.email, emailText != null && emailText.isEmail())
        }
    }

    /**
     * Checks the email first and returns on the first failure, so an invalid email hides any
     * password error. For example, email "abc" fails here and the password is never looked at. A
     * null text passes its check.
     */
    fun isValidForm(binding: ActivityLoginWeddingBinding): Boolean {
        val emailText = binding.email.text
        if (emailText != null && !emailText.isEmail()) {
            binding.email.setError(getString(AccessWithCodeStrings.invalid_email))
            return false
        }
        val passwordText = binding.password.text
        if (passwordText != null && passwordText.isEmpty()) {
            // An empty password fails and shows invalid_password formatted with the argument 4.
            binding.password.setError(getString(AccessWithCodeStrings.invalid_password, 4))
            return false
        }
        return true
    }

    private fun onFacebookLoginRequested() {
        analyticsUtils.track("UserLogin_facebook_touched")
        // These five callbacks only record analytics events: SDK success, SDK error, backend call
        // success, backend call error, and the missing-user case. Navigation comes from
        // facebookViewModel's viewState instead.
        facebookViewModel.loginWithFacebook(
            albumCode,
            { trackEvent("UserLogin_facebookSDK_OK") },
            { trackEvent("UserLogin_facebookSDK_ERROR") },
            { trackEvent("UserLogin_facebookCall_OK") },
            { _ -> trackEvent("UserLogin_facebookCall_ERROR") },
            { trackEvent("UserLogin_FBCall_ERR_USER_DOESNT_EXIST") }
        )
    }

    private fun handleLoginContent(state: ViewState.Content) {
        when (state.value) {
            is LoginViewState.Success -> {
                // The URI is the intent's data, or null when there is none, and is forwarded to
                // the home activity together with the original extras.
                val uri = intent?.data.takeIf { intent?.data != null }
                (startActivity(homeActivityClass, uri, intent?.extras, true))
            }
            else -> Unit
        }
    }

    private fun handleLoginError(state: ViewState.Error) {
        // Only LoginViewError.Login gets the specific login_error message; every other error shows
        // the generic dialog.
        when (state.error) {
            is LoginViewError.Login -> ActivityDialogs.showErrorDialog(this, AccessWithCodeStrings.login_error)
            else -> {
                ActivityDialogs.showGenericErrorDialog(this)
            }
        }
    }

    private fun handleFacebookContent(state: ViewState.Content) {
        when (state.value) {
            is FacebookViewState.LoginOk -> {
                // The progress dialog stays visible here; it closes when loginViewModel emits
                // content or an error.
                loginViewModel.manageFacebookLogin(albumCode)
            }
            else -> Unit
        }
    }

    private fun handleFacebookError(state: ViewState.Error) {
        when (state.error) {
            is FacebookViewError.LoginError -> {
                // An explicit cast is used to reach userInfo on the error.
                val userInfo = (state.error as FacebookViewError.LoginError).userInfo
                // With no Facebook email, for example null or "", the user goes to
                // SignupGuestActivity. With an email present they go to
                // LegalTermsFacebookActivity. Both receive the same extras bundle.
                if (userInfo.email.isNullOrEmpty()) {
                    progressAlertDialog.dismiss()
                    startActivity(SignupGuestActivity::class.java, null, buildSocialExtras(userInfo))
                    return
                } else {
                    progressAlertDialog.dismiss()
                    startActivity(LegalTermsFacebookActivity::class.java, null, buildSocialExtras(userInfo))
                    return
                }
            }

            else -> {
                // Errors other than LoginError close the dialog and show the generic error dialog.
                progressAlertDialog.dismiss()
                ActivityDialogs.showGenericErrorDialog(this)
            }
        }
    }

    // Only non-empty values are added to the extras
    fun buildSocialExtras(userInfo: SocialUserInfo): Bundle {
        val bundle = Bundle()
        // For example, an empty albumCode with title "Ana & Leo" yields a bundle holding "title"
        // but no "album_code" key, so receivers see a missing key instead of an empty string.
        albumCode.takeIf { it.isNotEmpty() }?.let { bundle.putString("album_code", it) }
        title.takeIf { it.isNotEmpty() }?.let { bundle.putString("title", it) }
        owner.takeIf { it.isNotEmpty() }?.let { bundle.putString("owner", it) }
        partner.takeIf { it.isNotEmpty() }?.let { bundle.putString("partner", it) }
        userInfo.name?.takeIf { it.isNotEmpty() }?.let { bundle.putString("name", it) }
        userInfo.email?.takeIf { it.isNotEmpty() }?.let { bundle.putString("email", it) }
        // The Facebook access token and avatar URL go under their own "facebook_" keys, separate
        // from the album fields.
        userInfo.accessToken?.takeIf { it.isNotEmpty() }?.let { bundle.putString("facebook_token", it) }
        userInfo.avatarUrl?.takeIf { it.isNotEmpty() }?.let { bundle.putString("facebook_avatar_url", it) }
        return bundle
    }

    private fun observeFacebookViewModel(viewModel: FacebookLoginViewModel) {
        // Content and Error are routed to their handlers; any other state is ignored.
        viewModel.viewState.observe(this) { state ->
            when (state) {
                is ViewState.Content -> {
                    handleFacebookContent(state)
                }
                is ViewState.Error -> {
                    handleFacebookError(state)
                }
                else -> {}
            }
        }
    }

    fun observeLoginViewModel(viewModel: LoginWeddingViewModel) {
        // Content and Error dismiss the shared progress dialog before they are handled.
        viewModel.viewState.observe(this) { state ->
            when (state) {
                is ViewState.Content -> {
                    progressAlertDialog.dismiss()
                    handleLoginContent(state)
                }
                is ViewState.Error -> {
                    progressAlertDialog.dismiss()
                    handleLoginError(state)
                }
                else -> {}
            }
            // Runs after every emitted state, including ones that fall into the empty else branch,
            // so the button loading state and view lock are always released.
            viewBinding.login.setLoading(false)
            unlockViews()
        }
    }

    override fun onDestroy() {
        // Location updates stop before super.onDestroy, while the context is still usable.
        stopLocationManager(this)
        super.onDestroy()
    }

    override fun startLocationManager(context: Context) {
        // Delegates to LocationComponents' own implementation.
        super<LocationComponents>.startLocationManager(context)
    }

    override fun stopLocationManager(context: Context) {
        super<LocationComponents>.stopLocationManager(context)
    }

    override fun getLocationPermissionLauncher(context: Context): ActivityResultLauncher<String>? {
        return super<LocationComponents>.getLocationPermissionLauncher(context)
    }

    fun isLocked(): Boolean {
        return isLocked
    }

    fun getAppBar(): AppBarLayout? {
        return appBarLayout
    }

    override fun getLocationManager(context: Context): LocationManager {
        return super<LocationComponents>.getLocationManager(context)
    }

    /**
     * RestrictedApi lint is suppressed on these toolbar overrides, which pass their arguments
     * unchanged to ToolbarComponents.
     */
    @SuppressLint("RestrictedApi")
    override fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        backClick: (() -> Unit)?,
        icon: Int?,
        infoClick: (() -> Unit)?,
        accessibilityFinish: Boolean
    ) {
        super<ToolbarComponents>.setupToolbar(toolbar, title, backClick, icon, infoClick, accessibilityFinish)
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super<ToolbarComponents>.setToolbarTitle(title)
    }
}

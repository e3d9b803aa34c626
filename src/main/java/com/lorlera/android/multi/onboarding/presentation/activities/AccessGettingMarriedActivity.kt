/*
 * Runs an onboarding screen with two tabs in a ViewPager2 (register and access married) and a
 * Facebook login button. A Facebook click shows a shared loading dialog and starts the login in
 * facebookViewModel. A LoginOk result is passed to accessViewModel.associateSocialUser, and the
 * association result picks the next screen: home, finishing this one, or the album creation form
 * with a bundle. A Facebook LoginError sends the user to one of two album creation screens, chosen
 * by whether an email came back. Each step fires an analytics event, and tabSwitchPending keeps
 * the first page selection from being tracked.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.review.ReviewsManager
import app.garverix.createDialog
import app.garverix.setTabsEnabled
import app.garverix.showMessageResource
import com.lorlera.android.multi.base.HostActivity
import com.lorlera.android.multi.onboarding.databinding.ActivityAccessGettingMarriedBinding
import com.lorlera.android.multi.onboarding.presentation.adapters.AccessGettingMarriedTabsAdapter
import wellaren.LoginFragment
import com.lorlera.android.multi.onboarding.presentation.model.AccessGettingMarriedMode
import com.lorlera.android.multi.onboarding.presentation.model.AccessGettingMarriedViewState
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewError
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewState
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.lorlera.android.multi.onboarding.resources.WellaRenStrings
import onboarding.viewmodel.AccessGettingMarriedViewModelImpl
import onboarding.viewmodel.FacebookLoginViewModel
import onboarding.viewmodel.FacebookViewModelImpl
import onboarding.viewmodel.SocialAssociationViewModel
import ui.toolbar.ToolbarHelper
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AccessGettingMarriedActivity: HostActivity(), ToolbarHelper {

    /**
     * Koin creates this as an AccessGettingMarriedViewModelImpl. Its viewState decides where the
     * user goes after a successful Facebook login.
     */
    val accessViewModel: SocialAssociationViewModel by viewModel<AccessGettingMarriedViewModelImpl>()

    /**
     * The activity itself is passed as the Koin parameter, so the manager is bound to this screen
     * instance.
     */
    private val facebookManager by inject<FacebookManager> { parametersOf(this) }
    /**
     * The delegate is lazy, so facebookManager is first resolved when observeFacebookState reads
     * this property in onCreate.
     */
    private val facebookViewModel: FacebookLoginViewModel by viewModel<FacebookViewModelImpl> { parametersOf(facebookManager) }
    /**
     * Receives every activity result through onActivityResult, so the Facebook flow can complete.
     */
    private val callbackManager by inject<CallbackManager>()

    private val analytics by inject<AnalyticsUtils>()
    private val tracker by inject<ReviewsManager>()

    /**
     * Koin qualifier "homeActivity"; this is the destination when the associated user already has
     * albums.
     */
    private val homeActivityClass by inject<Class<out Activity>>(named("homeActivity"))

    private lateinit var viewBinding: ActivityAccessGettingMarriedBinding

    /**
     * Built on first use and shared by the Facebook and association flows: shown on click,
     * dismissed when a result ends the flow.
     */
    private val loadingDialog by lazy { createLoadingDialog() }
    /**
     * Reads viewBinding on first access, so it must not be touched before onCreate assigns the
     * lateinit binding, or it throws.
     */
    override val appBarLayout: AppBarLayout? by lazy { bindingAppBarLayout }

    override val isExpanded: Boolean = true

    // The first page selection comes from the initial setup and is not tracked
    private var tabSwitchPending = true

    /**
     * Order matters: the binding must exist before setupViews and the observers, because their
     * callbacks read viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityAccessGettingMarriedBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViews(viewBinding)

        observeFacebookState(facebookViewModel)
        observeAccessState(accessViewModel)

        analytics.track("Step1_Opened")

        // System back goes through the same tracked finish as the toolbar arrow, which calls
        // navigateBack.
        onBackPressedDispatcher.addCallback(this) {
            trackBackAndFinish()
        }

    }

    fun setupViews(viewBinding: ActivityAccessGettingMarriedBinding) {
        viewBinding.toolbar.setupToolbar(getString(WellaRenStrings.toolbarTitle), this::navigateBack)
        setupViewPager(viewBinding.viewPager)
        setupTabLayout(viewBinding.tabLayout)
        viewBinding.facebookButton.setSafeOnClickListener { onFacebookClick(it) }
    }

    fun setupViewPager(viewPager: ViewPager2) {
        // The adapter gets tabModes for its pages, plus callbacks that let pages lock the tabs and
        // switch to a page with an email filled in.
        val accessGettingMarriedAdapter = AccessGettingMarriedTabsAdapter(tabModes, this::setTabsEnabled, this::showEmailInRegister, this)
        viewPager.adapter = accessGettingMarriedAdapter
        // Swiping is disabled, so pages change only through tab taps or code such as
        // showEmailInRegister.
        viewPager.isUserInputEnabled = false

        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The first callback after the adapter is attached only clears the flag. Later
                // selections are tracked.
                if (tabSwitchPending) {
                    tabSwitchPending = false
                } else {
                    // Positions map to modes by their index in tabModes: 0 is REGISTER and 1 is
                    // ACCESS_MARRIED.
                    when (position) {
                        tabModes.indexOf(AccessGettingMarriedMode.REGISTER) -> {
                            analytics.track("Step1_changedToRegisterMode")
                        }
                        tabModes.indexOf(AccessGettingMarriedMode.ACCESS_MARRIED) -> {
                            analytics.track("Step1_changedToLoginMode")
                        }
                    }
                }

            }
        })

    }

    private fun setupTabLayout(tabLayout: TabLayout) {
        // Must run after setupViewPager. TabLayoutMediator.attach throws if the ViewPager2 has no
        // adapter yet.
        TabLayoutMediator(tabLayout, viewBinding.viewPager, this::configureTab).attach()
    }

    /**
     * Locks the tabs and the Facebook button together, so a page cannot be left while it is busy.
     */
    private fun setTabsEnabled(enabled: Boolean) {
        viewBinding.tabLayout.setTabsEnabled(enabled)
        viewBinding.facebookButton.isEnabled = enabled
    }

    private val bindingAppBarLayout: AppBarLayout
        get() = viewBinding.appBarLayout

    /**
     * The callbacks passed here only record analytics. Navigation and dialog dismissal happen in
     * the viewState observers.
     */
    private fun onFacebookClick(view: View) {
        loadingDialog.show()
        analytics.track("Step1_facebookTouched")
        facebookViewModel.loginWithFacebook(
            onFacebookSdkOk = { analytics.track("Step1_facebookSDKOK") },
            onFacebookSdkError = { analytics.track("Step1_facebookSDKFail") },
            onFacebookLoginOk = { analytics.track("Step1_facebookLoginOk") },
            onFacebookLoginError = { params -> analytics.track("Step1_facebookLoginError", params) },
            onFacebookUserNotExistError = { analytics.track("Step1_FBLoginErrorUserDoesNotExist") }
        )
    }

    private fun showEmailInRegister(email: String) {
        // Page 1 is ACCESS_MARRIED in tabModes. This page change also fires the login-mode
        // analytics event.
        viewBinding.viewPager.currentItem = 1
        val adapter = viewBinding.viewPager.adapter as AccessGettingMarriedTabsAdapter
        val tag = adapter.tagAt(1)
        // The fragment is found by the tag the adapter reports for position 1. If it is missing or
        // not a LoginFragment, the email is dropped without error.
        val loginFragment = supportFragmentManager.findFragmentByTag(tag) as? LoginFragment

        loginFragment?.setEmail(email)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when(position) {
            tabModes.indexOf(AccessGettingMarriedMode.REGISTER) -> {
                tab.text = getString(WellaRenStrings.registerTab)
            }
            tabModes.indexOf(AccessGettingMarriedMode.ACCESS_MARRIED) -> {
                tab.text = getString(WellaRenStrings.accessMarriedTab)
            }
        }

    }

    private fun navigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The callback manager sees the result before the superclass handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and is scoped to this activity's lifecycle.
        tracker.manageOpenReview(this, lifecycleScope)
    }

    private fun createLoadingDialog() = createDialog(WellaRenStrings.loadingMessage)

    private fun observeFacebookState(facebookViewModel: FacebookLoginViewModel) {
        facebookViewModel.viewState.observe(this) { onFacebookStateChanged(it) }
    }

    /**
     * Any state other than Content or Error, such as loading, is ignored, so the dialog stays up.
     */
    private fun onFacebookStateChanged(state: ViewState) {
        when (state) {
            is ViewState.Content -> handleFacebookContent(state)
            is ViewState.Error -> handleFacebookError(state)
            else -> Unit
        }
    }

    /**
     * Only LoginOk content moves on, to association. The dialog stays shown until accessViewModel
     * reports a result.
     */
    private fun handleFacebookContent(state: ViewState.Content) {
        (state.value as? FacebookViewState.LoginOk)?.let { content ->
            accessViewModel.associateSocialUser(content.userInfo, content.weddingDate)
        }
    }

    /**
     * A LoginError that carries userInfo goes to an album form:
     * CreateAlbumWithoutFacebookEmailActivity if the email is null or empty, otherwise
     * CreateAlbumFormActivity. Neither passes a wedding date. Any other error shows a generic
     * message.
     */
    private fun handleFacebookError(state: ViewState.Error) {
        val error = state.error as? FacebookViewError.LoginError
        if (error != null) {
            if (error.userInfo.email.isNullOrEmpty()) {
                loadingDialog.dismiss()
                startActivity(
                    CreateAlbumWithoutFacebookEmailActivity::class.java,
                    extras = buildLoginBundle(error.userInfo)
                )
            } else {
                loadingDialog.dismiss()
                startActivity(
                    CreateAlbumFormActivity::class.java,
                    extras = buildLoginBundle(error.userInfo)
                )
            }
        } else {
            loadingDialog.dismiss()
            showMessageResource()
        }
    }

    fun observeAccessState(accessViewModel: SocialAssociationViewModel) {
        accessViewModel.viewState.observe(this) { onAccessStateChanged(it) }
    }

    /**
     * An association error is tracked under the same event name as a Facebook login error.
     */
    private fun onAccessStateChanged(state: ViewState) {
        when (state) {
            is ViewState.Content -> handleAccessContent(state)
            is ViewState.Error -> {
                analytics.track("Step1_facebookLoginError")
                loadingDialog.dismiss()
                showMessageResource()
            }
            else -> Unit
        }
    }

    private fun handleAccessContent(state: ViewState.Content) {
        // Content of any other type matches no branch, which leaves the loading dialog showing.
        when (val content = state.value) {
            is AccessGettingMarriedViewState.UserWithAlbums -> {
                // Unlike the other navigations here, this one passes finish = true. The dialog is
                // dismissed first.
                loadingDialog.dismiss()
                startActivity(homeActivityClass, isFinish = true)
            }
            is AccessGettingMarriedViewState.UserWithNoAlbums -> {
                loadingDialog.dismiss()
                // Unlike the Facebook error path, this bundle includes the wedding date returned
                // by the association.
                startActivity(CreateAlbumFormActivity::class.java,
                    extras = buildLoginBundle(content.userInfo, content.weddingDate))
            }
        }
    }

    /**
     * Only non-null, non-empty values are stored. For example, a non-empty name, a null email and
     * an empty weddingDate give a bundle with only "owner". A non-empty weddingDate also sets
     * "is_existing_account" to true.
     */
    fun buildLoginBundle(
        userInfo: com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo,
        weddingDate: String? = null
    ): Bundle {
        return Bundle().apply {
            userInfo.name?.takeIf { it.isNotEmpty() }?.let { putString("owner", it) }
            userInfo.email?.takeIf { it.isNotEmpty() }?.let { putString("email", it) }
            userInfo.accessToken?.takeIf { it.isNotEmpty() }?.let { putString("facebook_token", it) }
            userInfo.avatarUrl?.takeIf { it.isNotEmpty() }?.let { putString("facebook_avatar_url", it) }
            weddingDate?.takeIf { it.isNotEmpty() }?.let {
                putString("wedding_date", it)
                putBoolean("is_existing_account", true)
            }
        }
    }

    /**
     * Back is tracked before the activity finishes.
     */
    private fun trackBackAndFinish() {
        analytics.track("Step1_backTouched")
        finish()
    }

    /**
     * Explicitly calls ToolbarHelper's implementation of setToolbarTitle.
     */
    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(value: String?) {
        super<ToolbarHelper>.setToolbarTitle(value)
    }

    companion object {
        /**
         * The order here sets the page positions used by the adapter, configureTab and the page
         * analytics.
         */
        private val tabModes = listOf(AccessGettingMarriedMode.REGISTER, AccessGettingMarriedMode.ACCESS_MARRIED)
    }
}

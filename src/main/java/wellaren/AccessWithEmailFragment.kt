/*
 * Runs the email/password and Facebook login screen inside a host activity. Email login starts
 * from `onLoginClick`, which checks the network and the inputs, locks the views and calls
 * `authWithCredentials`; `onLoginStateChanged` reacts to the result and unlocks again. Facebook
 * login starts from a button tap that shows `progressDialog`, and the Facebook view model's states
 * later close it and open sign-up, legal terms or the album selector. `statusListener` reports the
 * locked and unlocked states to the host in matching pairs.
 */
package wellaren

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorlera.android.multi.onboarding.presentation.activities.LegalTermsFacebookActivity
import com.lorlera.android.multi.onboarding.presentation.activities.RecoverPasswordActivity
import com.lorlera.android.multi.onboarding.presentation.activities.SignupGuestActivity
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.AccessWithEmailBinding
import kotlinx.coroutines.launch
import onboarding.result.AlbumError
import onboarding.result.AlbumResult
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewError
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewState
import onboarding.R
import onboarding.R.string as WellaRenStrings
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.garverix.createDialog
import app.garverix.setRightIconVisible
import app.garverix.showMessageResource
import app.garverix.showMessageText
import onboarding.viewmodel.FacebookLoginViewModel
import viewmodels.FacebookLoginViewModelImpl
import onboarding.viewmodel.GettingMarriedViewModel
import onboarding.viewmodel.GuestViewModelImpl

class AccessWithEmailFragment : Fragment(), LockableComponents {

    /**
     * Set in `onCreateView` and cleared when the view is destroyed, so every use goes through a
     * null check.
     */
    private var binding: AccessWithEmailBinding? = null

    /**
     * Only assigned through `Factory.create`. It receives false when a credential login starts and
     * true when its result arrives.
     */
    private var statusListener: ((areActive: Boolean) -> Unit)? = null

    /**
     * Built from the current binding on every read; empty while no view is inflated.
     */
    override val lockableItems: List<LockableItem>
        get() = this.binding?.run {
            listOf(
                LockableView(this.facebookLogin),
                LockableView(this.email),
                LockableView(this.password),
                LockableView(this.forgotPassword)
            )
        } ?: listOf()
    /**
     * Emits the credential-login results handled by `onLoginStateChanged`.
     */
    private val loginViewModel: GettingMarriedViewModel by viewModel<GuestViewModelImpl>()

    /**
     * The parameter block reads `facebookManager`, so the view model needs an attached activity
     * when it is first created in `onViewCreated`.
     */
    private val facebookViewModel: FacebookLoginViewModel by viewModel<FacebookLoginViewModelImpl>(
        parameters = { parametersOf(facebookManager) }
    )

    /**
     * Built lazily with the host activity as a Koin parameter. `requireActivity` throws if the
     * fragment is detached at first access.
     */
    private val facebookManager: FacebookManager by lazy {
        getKoin().get { parametersOf(requireActivity()) }
    }

    /**
     * The album screen class is resolved by a Koin qualifier rather than referenced directly.
     */
    private val albumActivityClass: Class<out Activity> by lazy {
        getKoin().get(named("albumListActivity"))
    }

    private val analytics: AnalyticsUtils by lazy {
        getKoin().get()
    }

    /**
     * Created once and then reused. If there is no activity on the first read, the cached value
     * stays null and every later show or dismiss is skipped.
     */
    private val progressDialog: AlertDialog? by lazy {
        this.activity?.run {
            createDialog(WellaRenStrings.error_loading_progress)
        }
    }

    /**
     * Looked up in the host activity's layout rather than in this fragment's binding. The first
     * lookup result is kept for the fragment's lifetime.
     */
    val loginButton: GPButton? by lazy {
        this.activity?.run {
            this.findViewById<GPButton>(R.id.buttonEnterCode)
        }
    }

    companion object Factory {

        /**
         * Passes the listener in by assignment, since it cannot go through fragment arguments.
         */
        fun create(statusListener: (areActive: Boolean) -> Unit): Fragment {
            val fragment = AccessWithEmailFragment()
            fragment.statusListener = statusListener

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = AccessWithEmailBinding.inflate(layoutInflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are bound only when the binding exists. The observers are always registered
        // and use `viewLifecycleOwner`, so they stop when the view is destroyed.
        binding?.let {
            bindListeners(it)
        }
        observeLoginViewModel(this.loginViewModel)
        observeFacebookViewModel(this.facebookViewModel)
    }

    fun bindListeners(binding: AccessWithEmailBinding) {
        binding.forgotPassword.setSafeOnClickListener {
            this.activity?.startActivity(
                clazz = RecoverPasswordActivity::class.java
            )
        }
        // Shows the right-hand icon only while the current text is a valid email, re-evaluated on
        // every edit.
        binding.email.setOnTextChanged {
            binding.email.setRightIconVisible(binding.email.text?.isEmail() == true)
        }
        binding.facebookLogin.setSafeOnClickListener {
            // The dialog is dismissed on Facebook error paths, and on the success path just before
            // the album screen opens.
            this.progressDialog?.show()
            loginWithFacebook()
        }
    }

    private fun observeLoginViewModel(loginViewModel: GettingMarriedViewModel) {
        loginViewModel.getViewState().observe(viewLifecycleOwner) { viewState ->
            onLoginStateChanged(viewState)
        }
    }

    private fun observeFacebookViewModel(facebookViewModel: FacebookLoginViewModel) {
        facebookViewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            onFacebookStateChanged(viewState)
        }
    }

    /**
     * Every emitted state, including ones that are neither content nor error, clears the button
     * spinner and unlocks the views. This balances the lock taken in `onLoginClick`.
     */
    private fun onLoginStateChanged(viewState: ViewState) {
        when (viewState) {
            is ViewState.Content -> handleLoginContent(viewState)
            is ViewState.Error -> handleLoginError(viewState)
            else -> Unit
        }
        loginButton?.setLoading(false)
        unlockViews { statusListener?.invoke(true) }
    }

    private fun onFacebookStateChanged(viewState: ViewState) {
        when (viewState) {
            is ViewState.Content -> handleFacebookContent(viewState)
            is ViewState.Error -> handleFacebookError(viewState)
            else -> Unit
        }
    }

    private fun handleLoginContent(content: ViewState.Content) {
        val result = content.value
        // Only an authenticated result navigates; any other content value leaves the user on this
        // screen.
        if (result is AlbumResult.Authenticated) {
            analytics.track("UserLogin_loginCall_Ok_AlbumSelector")
            navigateToAlbumSelector()
        }
    }

    private fun handleLoginError(error: ViewState.Error) {
        val throwable = error.error
        // Only `AlbumError.Unknown` shows the wrong-credentials dialog; any other error type just
        // ends with the unlock in `onLoginStateChanged`.
        when (throwable) {
            is AlbumError.Unknown -> {
                this.activity?.buildAlertDialog(
                    message = getString(WellaRenStrings.login_wronginfo),
                    cancelable = false,
                    positiveButton = AlertDialogButton(
                        WellaRenStrings.ok,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                )?.show()
            }
        }
    }

    private fun handleFacebookContent(content: ViewState.Content) {
        val result = content.value
        if (result is FacebookViewState.LoginOk) {
            // The coroutine runs in the fragment's `lifecycleScope`. Tracking, dismissing the
            // dialog and navigating happen only after `saveAndroidDevice` returns, and are
            // cancelled if the fragment is destroyed first.
            lifecycleScope.launch {
                loginViewModel.saveAndroidDevice()
                analytics.track("UserLogin_facebookCall_OK_AlbumSelector")
                progressDialog?.dismiss()
                navigateToAlbumSelector()
            }
        }
    }

    private fun handleFacebookError(error: ViewState.Error) {
        val e = error.error
        when (e) {
            is FacebookViewError.LoginError -> {
                val email = e.userInfo.email
                when {

                    // Null or empty email goes to guest sign-up; any other email goes to the
                    // legal-terms screen.
                    email.isNullOrEmpty() -> {
                        progressDialog?.dismiss()
                        activity?.startActivity(
                            clazz = SignupGuestActivity::class.java,
                            extras = e.userInfo.buildSocialBundle()
                        )
                    }
                    else -> {
                        progressDialog?.dismiss()
                        activity?.startActivity(
                            clazz = LegalTermsFacebookActivity::class.java,
                            extras = e.userInfo.buildSocialBundle()
                        )
                    }
                }
            }

            else -> {
                // Any other Facebook error closes the progress dialog and shows the activity's
                // default message.
                progressDialog?.dismiss()
                activity?.showMessageResource()
            }
        }
    }

    fun navigateToAlbumSelector() {
        // `isFinish = false` keeps the host activity in the back stack under the album screen.
        activity?.startActivity(
            clazz = albumActivityClass,
            extras = Bundle().apply {
                putBoolean("HAS_TO_SHOW_BACK", false)
            },
            isFinish = false
        )
    }

    private fun loginWithFacebook() {
        // The callbacks only record analytics events. The login outcome itself arrives through
        // `facebookViewModel.viewState`.
        analytics.run {
            track("UserLogin_facebook_touched")
            facebookViewModel.loginWithFacebook(
                onFacebookSdkOk = { track("UserLogin_facebookSDK_OK") },
                onFacebookSdkError = { track("UserLogin_facebookSDK_ERROR") },
                onFacebookLoginOk = { track("UserLogin_facebookCall_OK") },
                onFacebookLoginError = { track("UserLogin_facebookCall_ERROR") },
                onFacebookUserNotExistError = { track("UserLogin_FBCall_ERR_USER_DOESNT_EXIST") }
            )
        }
    }

    /**
     * Checks the email first, then the password, so at most one field error is set per call. If
     * the email text is null, `null == false` is false, so that check passes and the password is
     * checked next. For "abc", `isEmail` is false, so the email error is set and the result is
     * false.
     */
    fun validateInputs(binding: AccessWithEmailBinding): Boolean {
        return when {
            binding.email.text?.isEmail() == false -> {
                binding.email.setError(getString(WellaRenStrings.validation_email))
                false
            }
            // Only an empty password fails here; any non-empty value passes.
            binding.password.text?.isEmpty() == true -> {
                binding.password.setError(getString(WellaRenStrings.validation_password, 4))
                false
            }
            else -> true
        }
    }

    /**
     * The order of checks matters: no network shows a message, invalid input leaves the field
     * errors visible, and only a passing form locks the views and starts authentication. Nothing
     * happens while the binding is null.
     */
    fun onLoginClick() {
        this.context?.hideKeyboard()
        this.binding?.run {
            // `NetworkManager` is fetched from Koin through the root view's context. If that
            // context is not an `Activity`, the result counts as no internet.
            val isInternetOk = (this.root.context as? Activity)
                ?.get<NetworkManager>()
                ?.isInternetAvailable() ?: false
            when {
                isInternetOk.not() -> this@AccessWithEmailFragment.activity?.showMessageResource(
                    WellaRenStrings.error_network
                )
                this@AccessWithEmailFragment.validateInputs(this).not() -> Unit
                else -> {
                    this@AccessWithEmailFragment.analytics.track("UserLogin_login_started")
                    // The spinner and the lock are both undone by `onLoginStateChanged` when the
                    // view model emits.
                    loginButton?.setLoading(true)
                    lockViews { statusListener?.invoke(false) }
                    loginViewModel.authWithCredentials(
                        this.email.text.toString(),
                        this.password.text.toString()
                    )
                }
            }
        }
    }

    /**
     * Adds only values that are non-null and non-empty, so receivers find a missing key instead of
     * an empty string. For example, name "x" with an empty email and a null token gives a bundle
     * holding just "name".
     */
    fun SocialUserInfo.buildSocialBundle(): Bundle = Bundle().apply {
        this@buildSocialBundle.name?.takeIf { it.isNotEmpty() }?.let {
            putString("name", it)
        }
        this@buildSocialBundle.email?.takeIf { it.isNotEmpty() }?.let {
            putString("email", it)
        }
        this@buildSocialBundle.accessToken?.takeIf { it.isNotEmpty() }?.let {
            putString("facebook_token", it)
        }
        this@buildSocialBundle.avatarUrl?.takeIf { it.isNotEmpty() }?.let {
            putString("facebook_avatar_url", it)
        }
    }
}

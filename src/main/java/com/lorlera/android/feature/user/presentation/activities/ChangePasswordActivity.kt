/*
 * Hosts a screen where the user enters and confirms a new password, either as a plain change or,
 * when the launching intent carries a DEEP_LINK_AC extra, as a reset flow that only differs here
 * in its analytics keys. Saving checks connectivity and the input rules, shows a progress dialog
 * and passes the password, ac and country code to the view model. Its viewState LiveData then
 * drives the outcome: success returns the session as the activity result and finishes, while
 * errors dismiss the dialog and route to alerts or a message. binding must be assigned in onCreate
 * before any view or appBarLayout access.
 */
package com.lorlera.android.feature.user.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.lightStatusBar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import app.album2.AlertNavigator
import base.HostActivity
import databinding.ChangePasswordBinding
import app.garverix.createDialog
import app.garverix.showMessageResource
import app.garverix.showMessageText
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.result.LoginResult
import app.resources2.StringIds
import ui.toolbar.ToolbarHelper
import security.PasswordRules
import app.auth2.AuthViewModel
import app.auth2.ChangePasswordViewModelImpl

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class ChangePasswordActivity :
    HostActivity(),
    AlertNavigator,
    ToolbarHelper {

    /**
     * Resolved through Koin as ChangePasswordViewModelImpl but used only through the AuthViewModel
     * type.
     */
    val viewModel: AuthViewModel by viewModel<ChangePasswordViewModelImpl>()
    private val analytics by inject<AnalyticsUtils>()
    private val networkManager by inject<NetworkManager>()
    /**
     * Navigation targets come from named Koin bindings, so the screens opened on block,
     * missing-user or account-switch outcomes are chosen by the DI graph.
     */
    private val albumListActivityClass by inject<Class<out Activity>>(
        qualifier = named("albumListActivity"),
    )
    private val onboardingActivityClass by inject<Class<out Activity>>(
        qualifier = named("onboardingActivity"),
    )
    /**
     * Created on first use; a state update arriving before any save still builds the dialog just
     * to dismiss it.
     */
    private val progressDialog by lazy { createProgressDialog() }

    /**
     * Constant, so isExpanded always reports true.
     */
    private val backPressEnabled = true

    /**
     * Lazy because binding is only assigned in onCreate; reading this earlier throws
     * UninitializedPropertyAccessException.
     */
    override val appBarLayout by lazy { readAppBarLayout() }
    private lateinit var binding: ChangePasswordBinding

    private val deepLinkCountryCode by lazy { readDeepLinkCountryCode() }
    val deepLinkAc by lazy { readDeepLinkAc() }
    /**
     * True whenever the intent has a DEEP_LINK_AC extra, even an empty string.
     */
    private val isPasswordResetFlow by lazy { hasDeepLinkAc() }

    private fun readAppBarLayout(): AppBarLayout = binding.appBarLayout

    override val isExpanded: Boolean get() = backPressEnabled

    private fun readDeepLinkCountryCode(): String? =
        intent?.extras?.getString("DEEP_LINK_COUNTRY_CODE")

    private fun readDeepLinkAc(): String? =
        intent?.extras?.getString("DEEP_LINK_AC")

    private fun hasDeepLinkAc(): Boolean =
        deepLinkAc != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews(binding)
        observeViewModel(viewModel)
        trackImpression()
        // Replaces the default back handling so that every back, including the toolbar arrow
        // through navigateUp, is tracked before the activity finishes.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed()
        }
    }

    fun setupViews(binding: ChangePasswordBinding) = with(binding) {
        lightStatusBar()
        setupToolbar(toolbar)
        saveButton.setSafeOnClickListener { onSaveClicked() }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) = toolbar.setupToolbar(
        title = getString(StringIds.change_password),
        onBackClick = { navigateUp() },
    )

    /**
     * Routes through the dispatcher so the toolbar arrow reaches the same callback as the system
     * back.
     */
    private fun navigateUp() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun createProgressDialog(): AlertDialog =
        createDialog(StringIds.loading_data)

    private fun trackImpression() {
        val key = if (isPasswordResetFlow) "PassReset_opened"
        else "passwordChangeOpened"
        analytics.track(key)
    }

    /**
     * Analytics is recorded before any check, so an offline or invalid attempt still counts as a
     * save tap.
     */
    private fun onSaveClicked() {
        hideKeyboard()
        val key = if (isPasswordResetFlow) "PassReset_SaveTouched"
        else "passwordChangeSaveTouched"
        analytics.track(key)

        // The connectivity check comes first, so input errors are not reported while offline.
        if (!networkManager.isInternetAvailable()) {
            showMessageResource(StringIds.no_internet_connection)
            return
        }

        if (!validateInputs(binding)) return

        // Null text ends the save silently, without showing the dialog.
        val newPassword = binding.newPassword.text ?: return
        progressDialog.show()
        viewModel.submitCredentials(
            password = newPassword,
            ac = deepLinkAc,
            countryCode = deepLinkCountryCode,
        )
    }

    /**
     * The mismatch check runs first, so "abc" against "abd" shows the difference message rather
     * than the length one; only matching inputs reach PasswordRules.
     */
    fun validateInputs(binding: ChangePasswordBinding): Boolean = with(binding) {
        if (confirmPassword.text != newPassword.text) {
            showMessageResource(StringIds.passwords_are_different)
            return false
        } else if (
            !PasswordRules.isValidPassword(newPassword.text) ||
            !PasswordRules.isValidPassword(confirmPassword.text)
        ) {
            showMessageText(passwordLengthMessage())
            return false
        }
        return true
    }

    // Minimum and maximum password length
    fun passwordLengthMessage(): String =
        String.format(getString(StringIds.invalid_password_length), 8, 48)

    fun observeViewModel(viewModel: AuthViewModel) {
        viewModel.viewState.observe(this) { state -> handleViewState(state) }
    }

    /**
     * Only a LoginSuccess content state and error states are handled; any other state leaves the
     * progress dialog as it is.
     */
    private fun handleViewState(viewState: ViewState?) {
        if (viewState is ViewState.Content &&
            viewState.value is LoginResult.LoginSuccess
        ) {
            progressDialog.dismiss()
            (viewState.value as? LoginResult.LoginSuccess)?.let(::finishWithSession)
            return
        }

        if (viewState is ViewState.Error) {
            progressDialog.dismiss()
            // Coded delete and gallery errors both show the block alert; the album gallery error
            // also passes the view model's loading state, and anything unrecognised falls back to
            // a generic server message.
            when (viewState.error) {
                is DeleteError.CodedDeleteError,
                is GalleryError.CodedGalleryError,
                    ->
                    showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass,
                    )

                is DeleteError.DeleteFailure ->
                    handleUserNotFound(
                        this,
                        onboardingActivityClass,
                    )

                is GalleryError.AlbumGalleryError ->
                    showBlockAlert(
                        this,
                        albumListActivityClass,
                        onboardingActivityClass,
                        viewModel.isLoading,
                    )

                else -> showMessageResource(StringIds.server_error)
            }
        }
    }

    private fun handleBackPressed() {
        val key = if (isPasswordResetFlow) "PassReset_back"
        else "passwordChangeCancelTouched"
        analytics.track(key)
        hideKeyboard()
        finish()
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) = super.setToolbarTitle(title)

    /**
     * Logging out here only resets the view model's state.
     */
    override fun logOut() = viewModel.reset()

    /**
     * A different account triggers logout and a task-clearing start of onboarding, yet the result
     * is still set and the activity finishes afterwards.
     */
    fun finishWithSession(loginResult: LoginResult.LoginSuccess) {
        if (loginResult.isDifferentUserAccount()) {
            logOut()
            startActivity(onboardingActivityClass, clearTask = true)
        }
        (intent ?: Intent()).also { resultIntent ->
            resultIntent.putExtra("DEEP_LINK_USER_SESSION", loginResult.getUserSession())
            resultIntent.putExtra("DEEP_LINK_COUNTRY_CODE", deepLinkCountryCode)
            // Set to true on every success, even when the screen was opened as a plain password
            // change.
            resultIntent.putExtra("IS_RESET_PASSWORD_FLOW", true)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }
}

/*
 * Collects a name, email and password, validates them locally, checks connectivity, and then asks
 * the view model to sign up. A Content state forwards the entered values, plus the token and
 * avatar URL from the launching intent, to CreateAlbumFormActivity. An Error state shows either a
 * dialog or a message. Submitting puts the button into loading and locks the three inputs, and
 * every state the observer receives clears loading and unlocks them again. initViews and
 * observeViewModel run only after onCreate assigns viewBinding, because the lazy members and the
 * observer read it.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import wellaren.WellaRenStrings
import android.app.Activity
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import commonui.AlertStrings
import commonui.SnackbarColors
import commonui.SnackbarStyles
import databinding.CreateAlbumBinding
import errors.AlbumError
import app.ui.helpers.createActivitySnackbar
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.toolbar.ToolbarHelper
import app.garverix.showMessageResource
import onboarding.viewmodel.SignUpViewModel
import onboarding.viewmodel.VerifyEmailViewModelImpl

class CreateAlbumWithoutFacebookEmailActivity : AppCompatActivity(), ToolbarHelper, LockableComponents {

    lateinit var viewBinding: CreateAlbumBinding
    val viewModel: SignUpViewModel by viewModel<VerifyEmailViewModelImpl>()
    private val analytics: AnalyticsUtils by inject()
    /**
     * A missing intent or extra gives an empty string, so the name prefill and the forwarded
     * extras are never null.
     */
    private val owner by lazy { intent?.extras?.getString("owner") ?: "" }
    private val facebookToken by lazy { intent?.extras?.getString("facebook_token") ?: "" }
    private val facebookAvatarUrl by lazy { intent?.extras?.getString("facebook_avatar_url") ?: "" }

    override val isExpanded: Boolean = true
    override val appBarLayout by lazy { viewBinding.appBar }
    /**
     * Lazy so the binding is read only after onCreate assigns it. lockViews and unlockViews act on
     * exactly these three inputs.
     */
    override val lockableItems: List<LockableItem> by lazy {
        listOf(
            LockableView(viewBinding.name),
            LockableView(viewBinding.email),
            LockableView(viewBinding.password)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = CreateAlbumBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews(viewBinding)
        observeViewModel(viewModel)
        analytics.track("Step1_Opened")

        // The toolbar's back click goes through this dispatcher too, so both back paths finish and
        // track the same event.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            analytics.track("Step1_backTouched")
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setupToolbar(
            title = getString(WellaRenStrings.toolbarTitle),
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )
    }

    fun initViews(binding: CreateAlbumBinding) {
        binding.toolbar.run { setupToolbar(this) }
        binding.name.setText(owner)
        // A failed validation returns before the connectivity check, leaving the button and fields
        // untouched.
        binding.submitButton.setSafeOnClickListener {
            if (validateForm(binding)) {
                // NetworkManager is resolved through the Koin scope of the button's hosting activity
                val activity = binding.submitButton.context as? Activity
                val networkManager = activity?.getKoin()?.get<NetworkManager>()
                // A null activity or a missing manager counts as offline, so the snackbar is shown
                // instead of calling signUp.
                if (networkManager?.isInternetAvailable() == true) {
                    binding.submitButton.isLoading = true
                    // The inputs stay locked until the state observer runs, so if the view model
                    // never emits, the form stays locked.
                    lockViews()
                    viewModel.signUp(
                        binding.name.text.toString(),
                        binding.email.text.toString(),
                        binding.password.text.toString()
                    )
                } else {
                    val message = binding.submitButton.resources
                        .getString(AlertStrings.noInternetConnection)
                    binding.submitButton
                        .createActivitySnackbar(
                            message,
                            SnackbarColors.background,
                            SnackbarColors.text,
                            SnackbarStyles.snackbar
                        )
                        ?.show()
                }
            }
        }
    }

    fun observeViewModel(viewModel: SignUpViewModel) {
        // Runs for every emitted state, including those ignored by the else branch, so loading and
        // locks reset on any emission. openCreateAlbumForm runs before unlocking, so it reads the
        // values that were submitted.
        viewModel.state.observe(this) { state ->
            when (state) {
                is ViewState.Content -> openCreateAlbumForm()
                is ViewState.Error -> showError(state)
                else -> Unit
            }
            viewBinding.submitButton.isLoading = false
            unlockViews()
        }
    }

    /**
     * Checks name, then email, then password, and stops at the first failure, so at most one field
     * gets an error per tap. Example: name "Ann", a valid email and password "abc" give length 3,
     * which is below 4, so only the password error is set and false is returned.
     */
    fun validateForm(binding: CreateAlbumBinding): Boolean {
        val nameValid = !binding.name.text.isNullOrEmpty()
        if (!nameValid) {
            binding.name.error = getString(WellaRenStrings.emptyNameError)
            return false
        }
        // Null text passes; whether empty text passes depends on isEmail.
        val emailValid = binding.email.text?.isEmail() ?: true
        if (!emailValid) {
            binding.email.error = getString(WellaRenStrings.invalidEmailError)
            return false
        }
        // As with the email, null password text passes; text shorter than 4 characters is rejected.
        val passwordValid = binding.password.text?.let { it.length >= 4 } ?: true
        if (!passwordValid) {
            // The minimum length 4 is passed as the format argument so the message matches the
            // check above.
            binding.password.error = getString(WellaRenStrings.passwordLengthError, 4)
            return false
        }
        return true
    }

    private fun showError(error: ViewState.Error) {
        when {
            // Only AlbumError.AlertError gets the dialog. Exit dismisses it and closes this
            // screen, while cancel only dismisses it and leaves the form editable. Every other
            // error falls through to showMessageResource.
            error.error is AlbumError.AlertError -> {
                buildAlertDialog(
                    title = WellaRenStrings.alertErrorTitle,
                    positiveButton = AlertDialogButton(WellaRenStrings.exitButton) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    },
                    negativeButton = AlertDialogButton(WellaRenStrings.cancelButton) { dialog, _ ->
                        dialog.dismiss()
                    }
                )
                    .show()

            }
            else -> showMessageResource()
        }
    }

    fun openCreateAlbumForm() {
        // The name, email and password are read from the fields, while the token and avatar URL
        // are passed on unchanged from this activity's own extras.
        val extras = Bundle().apply {
            putString("owner", viewBinding.name.text.toString())
            putString("email", viewBinding.email.text.toString())
            putString("password", viewBinding.password.text.toString())
            putString("facebook_token", facebookToken)
            putString("facebook_avatar_url", facebookAvatarUrl)
        }
        // This activity is not finished, so back from the form returns here with the fields still
        // filled.
        startActivity(CreateAlbumFormActivity::class.java, extras = extras)
    }
}

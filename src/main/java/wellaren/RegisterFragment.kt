/*
 * Runs the registration form: it collects a name, email and password, validates them locally, and
 * asks the view model to register the account. onCreateView stores the binding, and onViewCreated
 * then wires the field listeners and starts observing the view model. A register tap checks
 * connectivity and the form, shows loading, locks the fields and calls register. The observer
 * undoes that loading and locking on every emitted state, and either opens album creation or
 * offers to log in. The host learns of lock changes and log-in requests only through the two
 * callbacks given to create.
 */
package wellaren

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.garverix.ActivityDialogs
import app.garverix.setRightIconVisible
import com.lorlera.android.multi.onboarding.presentation.activities.CreateAlbumFormActivity
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import databinding.RegisterFormBinding

import onboarding.viewstate.LoginViewError
import onboarding.viewstate.LoginViewState

import onboarding.viewmodel.AuthViewModel
import onboarding.viewmodel.AuthViewModelImpl

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import security.PasswordRules

import strings.AccessWithCodeStrings

/**
 * Exposes its three input fields to callers as lockable items through LockableComponents.
 */
class RegisterFragment : Fragment(), LockableComponents {

    /**
     * Set in onCreateView and cleared in onDestroyView and onDestroy, so every read elsewhere goes
     * through a null check or uses an already-checked binding.
     */
    private var binding: RegisterFormBinding? = null
    /**
     * Receives false when the fields are locked for a request and true when they are released; the
     * invocations are skipped if create was not used.
     */
    private var onViewsStatusChanged: ((Boolean) -> Unit)? = null
    /**
     * Receives the typed email when the user picks log in from the account-exists dialog.
     */
    private var onAccountAlreadyExists: ((String) -> Unit)? = null

    /**
     * Resolved lazily through Koin as AuthViewModelImpl but used only through the AuthViewModel
     * interface.
     */
    private val viewModel: AuthViewModel by viewModel<AuthViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject()
    /**
     * Built on every access from the current binding. The list is empty while no view is inflated.
     */
    override val lockableItems: List<LockableItem>
        get() = buildLockableItems()

    /**
     * A new list is built on each call, so it follows the binding's current state.
     */
    private fun buildLockableItems(): List<LockableItem> {
        return binding?.let { view ->
            listOf(
                LockableView(view.name),
                LockableView(view.email),
                LockableView(view.password)
            )
        }.orEmpty()
    }

    private fun onAccountExistsConfirmed(
        dialog: DialogInterface,
        which: Int
    ) {
        // The callback still runs if the view is gone, and then it gets an empty string.
        onAccountAlreadyExists?.invoke(
            binding?.email?.text ?: ""
        )
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }

    /**
     * Tracks the tap first, then requires connectivity, then a valid form; only if both pass is a
     * request sent.
     */
    private fun onRegisterClicked(
        button: GPButton,
        binding: RegisterFormBinding,
        view: View
    ) {
        analyticsUtils.track("Step1_registerTouched")
        // NetworkManager is looked up only when the button's context is an Activity; otherwise it
        // is null, and the no-internet message branch runs.
        val networkManager = (button.context as? Activity)?.get<NetworkManager>()
        if (networkManager?.isInternetAvailable() == true) {
            if (validateForm(binding)) {
                // Loading and locking are applied before the request starts, and observeViewState
                // reverses both when any state arrives.
                button.setLoading(true)
                lockViews {
                    onViewsStatusChanged?.invoke(false)
                }
                // The name and email are trimmed, while the password is sent exactly as typed.
                viewModel.register(
                    binding.name.text.toString().trim(),
                    binding.email.text.toString().trim(),
                    binding.password.text.toString()
                )
            }
        } else {
            activity?.let {
                ActivityDialogs.showMessageResource(
                    it,
                    AccessWithCodeStrings.noInternetConnection
                )
            }
        }
    }

    /**
     * Both validators ignore the passed string and read the field's current text instead.
     */
    private fun updateNameValidation(
        gpEditText: GPEditText,
        it: String
    ) {
        // The right icon shows for any non-empty name.
        gpEditText.setRightIconVisible(
            gpEditText.text?.isNotEmpty() == true
        )
    }

    private fun updateEmailValidation(
        gpEditText: GPEditText,
        it: String
    ) {
        // The icon appears only while the text passes isEmail.
        gpEditText.setRightIconVisible(
            gpEditText.text?.isEmail() == true
        )
    }

    private fun observeViewState() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    when (val value = viewState.value) {
                        is LoginViewState.EmailVerified -> {
                            navigateToCreateAlbum(value)
                        }
                        else -> {}
                    }
                }

                is ViewState.Error -> {
                    when (val error = viewState.error) {
                        is LoginViewError.VerifyEmailError -> {
                            showError(error)
                        }
                        else -> {}
                    }
                }

                else -> {}
            }
            // Runs after every emission, handled or not; for example, an EmailVerified state
            // starts CreateAlbumFormActivity and then still clears loading and unlocks.
            binding?.registerButton?.setLoading(false)
            unlockViews {
                onViewsStatusChanged?.invoke(true)
            }
        }
    }

    private fun dismissErrorDialog(
        dialog: DialogInterface,
        i: Int
    ) {
        dialog.dismiss()
    }

    /**
     * Shows a dialog that cannot be cancelled: log in hands the email to the host through
     * onAccountAlreadyExists, and cancel only dismisses it.
     */
    fun showError(error: LoginViewError.VerifyEmailError) {
        activity?.let {
            // Without an attached activity no dialog is built, and show is skipped.
            it.buildAlertDialog(
                message = getString(AccessWithCodeStrings.accountAlreadyExists),
                cancelable = false,
                positiveButton = AlertDialogButton(
                    AccessWithCodeStrings.logIn,
                    ::onAccountExistsConfirmed
                ),
                negativeButton = AlertDialogButton(
                    AccessWithCodeStrings.cancel,
                    ::dismissDialog
                )
            )
        }?.show()
    }

    fun navigateToCreateAlbum(success: LoginViewState.EmailVerified) {
        activity?.let {
            // The extras carry the raw field text under owner, email and password; if the binding
            // is gone the bundle stays empty.
            val bundle = Bundle().apply {
                binding?.let {
                    putString("owner", it.name.text)
                    putString("email", it.email.text)
                    putString("password", it.password.text)
                }
            }
            it.startActivity(CreateAlbumFormActivity::class.java, extras = bundle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RegisterFormBinding
        .inflate(layoutInflater, container, false)
        .also {
            // Stored before the root is returned, so onViewCreated can use it.
            binding = it
        }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupListeners(it)
        }
        // Observation starts after the listeners are attached.
        observeViewState()
    }

    fun setupListeners(binding: RegisterFormBinding) {
        with(binding) {
            name.setOnTextChanged { updateNameValidation(name, it) }
            email.setOnTextChanged { updateEmailValidation(email, it) }
            registerButton.setSafeOnClickListener {
                onRegisterClicked(registerButton, binding, it)
            }
        }
    }

    /**
     * Checks the name, the email and the password in that order and returns false at the first
     * failure, so only one error shows at a time.
     */
    fun validateForm(binding: RegisterFormBinding): Boolean {
        if (binding.name.text.isNullOrEmpty()) {
            binding.name.setError(getString(AccessWithCodeStrings.nameRequired))
            return false
        }
        val email = binding.email.text
        // A null email text makes this comparison false, so the email check is skipped for it.
        if (email?.isEmail() == false) {
            binding.email.setError(getString(AccessWithCodeStrings.invalidEmail))
            return false
        }
        // On a password failure, the two numbers are formatted into the length message shown in a
        // dialog.
        if (!PasswordRules.isValidPassword(binding.password.text)) {
            // If the activity is finishing, it returns false without building a dialog.
            if (activity?.isFinishing == true) {
                return false
            }
            context?.let {
                it.buildAlertDialog(
                    message = String.format(
                        getString(AccessWithCodeStrings.passwordLengthError),
                        8,
                        48
                    ),
                    cancelable = false,
                    positiveButton = AlertDialogButton(
                        AccessWithCodeStrings.accept,
                        ::dismissErrorDialog
                    )
                )
            }?.show()
            return false
        }
        return true
    }

    override fun onDestroyView() {
        // Releases the view references while the fragment instance lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared again in case onDestroy runs without a prior onDestroyView.
        binding = null
        super.onDestroy()
    }

    override fun onPause() {
        // Hides the keyboard before the fragment loses focus.
        context?.hideKeyboard()
        super.onPause()
    }

    companion object {
        /**
         * The only place the host callbacks are assigned, right after construction.
         */
        fun create(
            onViewsStatusChanged: (Boolean) -> Unit,
            onAccountAlreadyExists: (String) -> Unit
        ): Fragment = RegisterFragment().apply {
            this.onViewsStatusChanged = onViewsStatusChanged
            this.onAccountAlreadyExists = onAccountAlreadyExists
        }
    }
}

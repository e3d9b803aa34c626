package wellaren

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.garverix.setRightIconVisible
import app.garverix.showMessageResource
import com.lorlera.android.multi.onboarding.presentation.activities.CreateAlbumFormActivity
import com.lorlera.android.multi.onboarding.presentation.activities.RecoverPasswordActivity
import onboarding.viewmodel.AuthViewModel
import onboarding.viewmodel.GettingMarriedViewModelImpl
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
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.LoginBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import resources.AccessWithCodeStrings
import onboarding.viewstate.LoginViewError
import onboarding.viewstate.LoginViewState

/**
 * This screen is the login form and serves to access to the application.
 */
class LoginFragment : Fragment(), LockableComponents {

    /**
     * View Model.
     */
    private val viewModel: AuthViewModel by viewModel<GettingMarriedViewModelImpl>()

    /**
     * Analytics reference.
     */
    private val analytics: AnalyticsUtils by inject()

    /**
     * Reference to home activity.
     */
    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))

    /**
     * View binding variable.
     */
    private var binding: LoginBinding? = null

    /**
     * Email used in another fragment and passed to this one.
     */
    private val initialUserEmail: String by lazy {
        // With no argument the email field starts empty.
        this.arguments?.getString("initial_user_email") ?: ""
    }

    /**
     * It is invoked when the internal lock changes in this fragment.
     */
    private var onViewsStatusChanged: ((enabled: Boolean) -> Unit)? = null

    /**
     * List with views to block/unblock when the user clicks.
     */
    private var lockableViews: List<LockableItem> = emptyList()

    /**
     * Overriding is mandatory.
     */
    override val lockableItems: List<LockableItem>
        get() = lockableViews

    /**
     * View creation, we create the [binding] variable.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = LoginBinding.inflate(layoutInflater, container, false).also { binding = it }.root

    /**
     * View created, we bind widgets and observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Widgets are bound before observing, so the initial email is already set when the first
        // state arrives.
        binding?.let(::bindViews)
        lockableViews = buildLockableViews()
        viewModel.observe()
    }

    /**
     * Destroying the view, the [binding] and the views to lock are wiped out.
     */
    override fun onDestroyView() {
        binding = null
        lockableViews = emptyList()
        super.onDestroyView()
    }

    /**
     * Destroying the fragment, the [binding] reference is wiped out.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onPause() {
        // The keyboard is hidden whenever the screen is paused, such as when another activity is
        // opened.
        context?.hideKeyboard()
        super.onPause()
    }

    /**
     * Creating all the widgets to enable/disable them when the user touches, this is handled automatically.
     */
    private fun buildLockableViews() = binding?.run {
        // The list is rebuilt each time the view is created, after onCreateView has set binding;
        // without binding the list is empty.
        buildList {
            add(LockableView(email))
            add(LockableView(password))
            add(LockableView(forgotPassword))
        }
    } ?: emptyList()

    /**
     * Some widgets are bound to be able to interact with them.
     *
     * 1. Setting the initialized [email] variable.
     */
    private fun bindViews(binding: LoginBinding) = binding.run {
        // 1. Setting the init-ed email variable.
        email.setText(initialUserEmail)
        email.setOnTextChanged {
            // The right icon shows only while the text is a valid email, and hides again as soon
            // as it is not.
            email.setRightIconVisible(email.text?.isEmail() == true)
        }
        loginButton.setSafeOnClickListener {
            analytics.track("Step1_loginTouched")
            // A context that is not an Activity, or an unavailable network, both count as offline
            // and block the login.
            if ((loginButton.context as? Activity)?.get<NetworkManager>()?.isInternetAvailable() != true)
                activity?.showMessageResource(AccessWithCodeStrings.ko_loginNavigation_alertNoInternet)
            else if (validateInputs(binding))
                loginButton.run {
                    setLoading(true)
                    // Fields are locked before the request starts so their values cannot change
                    // while it runs, and the owner is told false.
                    lockViews { onViewsStatusChanged?.invoke(false) }
                    // Only the email is trimmed; the password is sent exactly as typed.
                    viewModel.loginWithEmail(email.text.toString().trim(), password.text.toString())
                }
        }
        forgotPassword.setSafeOnClickListener {
            analytics.track("Step1_recoverPassTouched")
            activity?.startActivity(RecoverPasswordActivity::class.java)
        }
    }

    /**
     * When the user clicks on the login button, field values are validated.
     */
    private fun validateInputs(binding: LoginBinding): Boolean = binding.run {
        // Only the first failing field gets an error, with the email checked before the password.
        when {
            email.text?.isEmail() == false -> {
                email.error = getString(AccessWithCodeStrings.ko_loginNavigation_fieldEmailError)
                false
            }
            password.text?.isEmpty() == true -> {
                password.error = getString(AccessWithCodeStrings.ko_loginNavigation_fieldPasswordLetters, 4)
                false
            }
            else -> true
        }
    }

    /**
     * Binding to the view model.
     */
    private fun AuthViewModel.observe() = viewState.observe(viewLifecycleOwner) {
        when {
            it is ViewState.Content -> when (val value = it.value) {
                is LoginViewState.Owner -> {
                    context?.startActivity(homeActivityClass, clearTask = true)
                }
                is LoginViewState.NoAlbum -> {
                    context?.startActivity(
                        CreateAlbumFormActivity::class.java,
                        extras = bundleOf(
                            "owner" to value.owner,
                            "email" to value.email,
                            "wedding_date" to value.weddingDate?.takeIf(String::isNotEmpty),
                            "is_existing_account" to !value.owner.isNullOrEmpty()
                        )
                    )
                }
                else -> Unit
            }
            // Error types other than LoginFailed show nothing, but still reach the unlock below.
            it is ViewState.Error -> when (it.error) {
                is LoginViewError.LoginError -> {
                    activity?.buildAlertDialog(
                        message = getString(AccessWithCodeStrings.ko_loginNavigation_alertError),
                        cancelable = false,
                        negativeButton = AlertDialogButton(AccessWithCodeStrings.ko_loginNavigation_alertError_tryAgainbutton) { dialog, _ ->
                            dialog.dismiss()
                        }
                    )?.show()
                }
            }
        }
        // This runs after every emitted state, content or error alike, so the button always leaves
        // its loading state and the fields unlock once the view model answers.
        binding?.loginButton?.setLoading(false)
        // The owner is told true here, the counterpart of the false sent when locking for login.
        unlockViews { onViewsStatusChanged?.invoke(true) }
    }

    /**
     * Sets the text of the email field from outside the fragment.
     */
    fun setEmail(userEmail: String) {
        // Does nothing when the view has not been created.
        binding?.email?.setText(userEmail)
    }

    /**
     * Fragment builder.
     */
    companion object {

        /**
         * Fragment's builder.
         *
         * @param initialUserEmail email the email field is filled with.
         * @param onViewsStatusChanged it is invoked when the internal lock changes in this fragment, [enabled] will be false if it has been locked or true if unlocked.
         */
        fun newInstance(initialUserEmail: String, onViewsStatusChanged: (enabled: Boolean) -> Unit): Fragment =
            LoginFragment().apply {
                // Only the email goes into arguments; the callback is held in a field.
                arguments = bundleOf("initial_user_email" to initialUserEmail)
                this.onViewsStatusChanged = onViewsStatusChanged
            }

    }

}

/*
 * Registers a guest for an album from a name, email and password form, with intent extras filling
 * the fields and choosing the header text. Submitting checks the form and the GDPR consent, locks
 * the inputs and passes the values, the stored coordinates and the social login token to the view
 * model. The callback from that call downloads the avatar, if there is one, and reports the
 * registration. The view model's state LiveData then drives what happens next: Success opens the
 * home screen, Idle opens the album list, and errors show a dialog or a message. Every emission
 * clears the button's loading state and unlocks the inputs.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.app.Activity
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.lorlera.android.multi.onboarding.presentation.views.LegalView
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.SignupGuestBinding
import location.LocationHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import onboarding.state.AlbumError
import onboarding.state.SignupState
import strings.AccessWithCodeStrings
import ui.toolbar.ToolbarHelper
import app.garverix.setRightIconVisible
import app.garverix.showMessageResource
import security.PasswordRules.PasswordValidator
import onboarding.viewmodel.AlbumCodeViewModel
import onboarding.viewmodel.SignupGuestViewModelImpl
import java.io.File

class SignupGuestActivity : AppCompatActivity(),
    ToolbarHelper,
    LocationHandler,
    LockableComponents {

    /**
     * Keys for the intent extras read below. buildExtras writes album code, title, owner, partner
     * and email back under the same keys. The two public constants are only ever put as boolean
     * true flags for the next screen.
     */
    companion object {
        private const val ALBUM_CODE = "album_code"
        private const val FACEBOOK_TOKEN = "facebook_token"
        private const val FACEBOOK_AVATAR_URL = "facebook_avatar_url"
        private const val NAME = "name"
        private const val EMAIL = "email"
        private const val TITLE = "title"
        private const val OWNER = "owner"
        private const val PARTNER = "partner"

        const val ARG_COMES_FROM_SIGN_UP_GUEST = "COMES_FROM_SIGN_UP_GUEST"
        const val ARG_NAVIGATE_TO_SUMMARY_FROM_LOGIN = "go_to_summary_from_login_flow"
    }

    /**
     * Koin creates a SignupGuestViewModelImpl, but this screen only uses members of the
     * AlbumCodeViewModel type.
     */
    val viewModel: AlbumCodeViewModel by viewModel<SignupGuestViewModelImpl>()

    private lateinit var viewBinding: SignupGuestBinding

    private val analyticsUtils: AnalyticsUtils by inject()

    /**
     * Each extra is read once, on first use. A missing bundle or key becomes an empty string, so
     * later code tests isNotEmpty instead of null.
     */
    private val albumCode by lazy {
        intent.extras?.getString(ALBUM_CODE).orEmpty()
    }

    private val owner by lazy {
        intent.extras?.getString(OWNER).orEmpty()
    }

    private val albumTitle by lazy {
        intent.extras?.getString(TITLE).orEmpty()
    }

    private val email by lazy {
        intent.extras?.getString(EMAIL).orEmpty()
    }

    private val facebookAvatarUrl by lazy {
        intent.extras?.getString(FACEBOOK_AVATAR_URL).orEmpty()
    }

    private val facebookToken by lazy {
        intent.extras?.getString(FACEBOOK_TOKEN).orEmpty()
    }

    val name by lazy {
        intent.extras?.getString(NAME).orEmpty()
    }

    private val partner by lazy {
        intent.extras?.getString(PARTNER).orEmpty()
    }

    /**
     * The navigation targets are Activity classes resolved from Koin by qualifier, so the DI setup
     * decides which screens open.
     */
    private val homeActivityClass: Class<out Activity> by inject(named("homeActivity"))

    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    /**
     * Lazy, so viewBinding is read only on first access. That access must come after onCreate
     * assigns it.
     */
    override val lockableItems: List<LockableItem> by lazy {
        listOf(
            LockableView(viewBinding.name),
            LockableView(viewBinding.email),
            LockableView(viewBinding.password),
            LockableView(viewBinding.legalView),
            LockableView(viewBinding.linkToLogin)
        )
    }

    override val appBarLayout: AppBarLayout? = null

    /**
     * Latitude and longitude start at 0.0 and are sent to registerUser with whatever values they
     * hold at submit time.
     */
    override var isExpanded: Boolean = false
    override var latitude: Double = 0.0
    override var longitude: Double = 0.0

    /**
     * The binding must be inflated before setupViews runs and before lockableItems is touched.
     * onAttachContext is paired with onDetach in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SignupGuestBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViews(viewBinding)
        observeViewModel(viewModel)
        onAttachContext(this)
        analyticsUtils.track("joinToWeddingForm_Opened")

        // The toolbar's back button also goes through the dispatcher. Both back paths therefore
        // hit this callback, which tracks the event and then finishes.
        onBackPressedDispatcher.addCallback(this) {
            analyticsUtils.track("joinToWeddingForm_backTouched")
            finish()
        }
    }

    override fun onDestroy() {
        onDetach(this)
        super.onDestroy()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    private fun setupViews(binding: SignupGuestBinding) {
        with(binding) {
            toolbar.setupToolbar(
                onBackClick = {
                    onBackPressedDispatcher.onBackPressed()
                }
            )

            // Album title first, then the couple's names, then whichever name is known
            val titleText = when {
                // With no title, owner "A" and partner "B", the header shows the formatted couple
                // string. With only owner "A", it shows "A". With none of the three, both the
                // title and the subtitle are hidden.
                albumTitle.isNotEmpty() -> albumTitle
                owner.isNotEmpty() && partner.isNotEmpty() ->
                    getString(AccessWithCodeStrings.coupleNamesTitle, owner, partner)
                owner.isNotEmpty() -> owner
                partner.isNotEmpty() -> partner
                else -> null
            }
            if (titleText != null) {
                title.text = titleText
            } else {
                title.gone()
                subtitle.gone()
            }

            name.apply {
                setText(this@SignupGuestActivity.name)

                setOnTextChanged {
                    // The name's right icon shows for any non-empty text, while the email's icon
                    // needs text that passes isEmail.
                    setRightIconVisible(!text.isNullOrEmpty())
                }
            }

            email.apply {
                setText(this@SignupGuestActivity.email)

                setOnTextChanged {
                    setRightIconVisible(text?.isEmail() == true)
                }
            }

            // The keyboard Done action and the register button both lead to the same submitForm.
            password.setOnDoneActionClick {
                submitForm(binding)
            }

            registerButton.setSafeOnClickListener {
                submitForm(binding)
            }

            linkToLogin.setSafeOnClickListener {
                analyticsUtils.track("joinToWeddingForm_loginTouched")
                navigateToLogin()
            }

            // The register button's own label is passed in, so the legal text names the action the
            // user actually taps.
            legalView.setupLegalView(registerButton.text.toString())
        }
    }

    private fun LegalView.setupLegalView(actionText: String) {
        // The country found for the album code decides whether the GDPR checkbox shows, what the
        // legal text says and whether the newsletter option appears.
        val country = viewModel.getCountryByAlbumCode(albumCode)

        showGdprCheckBox = country.hasGdpr

        setLegalText(
            country = country,
            actionText = actionText,
            onTrackingTerms = {
                analyticsUtils.track("joinToWeddingForm_termsOfUseTouched")
            },
            onTrackingPrivacy = {
                analyticsUtils.track("joinToWeddingForm_privacyPolicyTouched")
            }
        )

        newsletterText = getString(AccessWithCodeStrings.newsletterLegalText, country.newsletterCountryName)
        hasNewsletter = country.hasNewsLetter
    }

    private fun observeViewModel(viewModel: AlbumCodeViewModel) {
        // Any emission, including a Content that is not a SignupState, falls through to reset the
        // button and unlock the inputs. This undoes the lock taken in submitForm.
        viewModel.state.observe(this) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    (viewState.value as? SignupState)?.let { handleSignupState(it) }
                }
                is ViewState.Error -> {
                    handleError(viewState.error)
                }
                else -> Unit
            }
            viewBinding.registerButton.setLoading(false)
            unlockViews()
        }
    }

    private fun handleSignupState(value: SignupState) {
        when (value) {
            is SignupState.Success -> {
                // Both targets finish this activity, so back does not return to the form.
                navigateToHome()
            }
            is SignupState.Idle -> {
                navigateToSummary()
            }
        }
    }

    private fun navigateToHome() {
        startActivity(homeActivityClass, isFinish = true)
    }

    private fun navigateToSummary() {
        startActivity(
            clazz = albumListActivityClass,
            extras = buildExtras(ARG_NAVIGATE_TO_SUMMARY_FROM_LOGIN),
            isFinish = true
        )
    }

    /**
     * Unlike the other navigation methods, this one does not finish, so back from login returns to
     * this form. The already-used-email dialog also calls it.
     */
    private fun navigateToLogin() {
        startActivity(
            LoginWeddingActivity::class.java,
            extras = buildExtras(ARG_COMES_FROM_SIGN_UP_GUEST)
        )
    }

    /**
     * An existing account gets a non-cancelable dialog with a dismiss button and a login button. A
     * NoInternet error gets its own message, and anything else gets the generic message.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is AlbumError.UserAlreadyExists -> {
                analyticsUtils.track("joinToWeddingF_registerAlreadyUsedMail")
                buildAlertDialog(
                    title = AccessWithCodeStrings.alreadyUsedMailTitle,
                    message = AccessWithCodeStrings.alreadyUsedMailMessage,
                    cancelable = false,
                    negativeButton = AlertDialogButton(
                        buttonTextId = AccessWithCodeStrings.alreadyUsedMailCancelButton,
                        onClick = { dialog, _ ->
                            dialog.dismiss()
                        }
                    ),
                    positiveButton = AlertDialogButton(
                        buttonTextId = AccessWithCodeStrings.alreadyUsedMailLoginButton,
                        onClick = { dialog, _ ->
                            navigateToLogin()
                            dialog.dismiss()
                        }
                    )
                ).show()
            }
            is NoInternet -> {
                showMessageResource(message = AccessWithCodeStrings.noInternetMessage)
            }
            else -> {
                showMessageResource(message = AccessWithCodeStrings.genericErrorMessage)
            }
        }
    }

    private fun submitForm(binding: SignupGuestBinding) {
        hideKeyboard()
        // The && short-circuits, so GDPR consent is checked only once the fields are valid.
        if (binding.validateForm() && binding.legalView.validateGdprConsent()) {
            with(binding) {
                registerButton.setLoading(true)
                lockViews()
                analyticsUtils.track("joinToWeddingForm_registerTouched")
                // The trailing lambda is the completion the view model invokes after registering.
                // It leads to downloadAvatar and then to handleUserRegistered.
                viewModel.registerUser(
                    albumCode = albumCode,
                    name = name.text.toString(),
                    email = email.text.toString(),
                    password = password.text.toString(),
                    receiveNewsletter = legalView.newsletterChecked,
                    latitude = latitude,
                    longitude = longitude,
                    facebookAccessToken = facebookToken
                ) {
                    downloadAvatar()
                }
            }
        }
    }

    /**
     * The checks run in order (name, then email, then password) and return at the first failure.
     * Only one error is shown per submit.
     */
    private fun SignupGuestBinding.validateForm(): Boolean {
        when {
            name.text.isNullOrEmpty() -> {
                name.setError(getString(AccessWithCodeStrings.nameRequiredError))
                return false
            }
            email.text?.isEmail() == false -> {
                email.setError(getString(AccessWithCodeStrings.invalidEmailError))
                return false
            }
            PasswordValidator.isValidPassword(password.text?.toString()).not() -> {
                // When the activity is finishing, the password dialog is skipped, but the form is
                // still reported invalid.
                if (isFinishing.not()) {
                    buildAlertDialog(
                        message = String.format(
                            getString(AccessWithCodeStrings.passwordRulesError),
                            8,
                            48
                        ),
                        cancelable = false,
                        positiveButton = AlertDialogButton(
                            buttonTextId = AccessWithCodeStrings.passwordRulesOk,
                            onClick = { dialog, _ ->
                                dialog.dismiss()
                            }
                        )
                    ).show()
                }
                return false
            }
        }
        return true
    }

    // Fetches the Facebook avatar as a file; on any failure the album code is handled without it
    private fun downloadAvatar() {
        // With no avatar URL, handleUserRegistered is called without the file argument.
        if (facebookAvatarUrl.isNotEmpty()) {
            try {
                val futureTarget = Glide.with(this)
                    .downloadOnly()
                    .load(facebookAvatarUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // get() blocks until Glide finishes the download. Any Throwable from it is caught,
                // and registration is still reported with a null file.
                val file: File = futureTarget.get()
                viewModel.handleUserRegistered(file, albumCode)
            } catch (exception: Throwable) {
                viewModel.handleUserRegistered(null, albumCode)
            }
        } else {
            viewModel.handleUserRegistered(albumCode = albumCode)
        }
    }

    /**
     * Puts true under the given flag key and forwards only the non-empty extras. The email comes
     * from the field's current text, not the original extra, so edits the user made carry over to
     * the next screen.
     */
    private fun buildExtras(from: String) =
        Bundle().apply {
            putBoolean(from, true)
            albumCode.takeIf { it.isNotEmpty() }?.let { putString(ALBUM_CODE, it) }
            albumTitle.takeIf { it.isNotEmpty() }?.let { putString(TITLE, it) }
            owner.takeIf { it.isNotEmpty() }?.let { putString(OWNER, it) }
            partner.takeIf { it.isNotEmpty() }?.let { putString(PARTNER, it) }
            viewBinding.email.text?.takeIf { it.isNotEmpty() }?.let { putString(EMAIL, it) }
        }
}

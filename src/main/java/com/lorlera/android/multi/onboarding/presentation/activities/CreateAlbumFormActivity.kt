/*
 * Collects the owner name, partner name, wedding date and roles for a new album, then registers
 * the user, creates the album, or both, through the view model. Launch extras are read lazily and
 * pick one of three submit paths: register with Facebook data and then create the album with the
 * downloaded avatar, register through the deep-link session, or create the album directly.
 * Submitting validates the form and GDPR consent, shows loading and locks the inputs. The observer
 * of viewModel.state clears loading and unlocks the inputs on every emission, then opens the home
 * screen on success or shows an error. Location, toolbar and locking behaviour come from interface
 * defaults that the activity forwards to.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.onboarding.presentation.views.LegalView
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityCreateAlbumFormBinding
import app.garverix.showMessageResource
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import location.LocationHandler
import onboarding.model.AlbumResult
import onboarding.model.AlbumError
import onboarding.model.ViewError
import model.AlbumRole
import onboarding.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import toolbar.ToolbarHost
import onboarding.viewmodel.AlbumRegistrationViewModel
import onboarding.viewmodel.CreateAlbumViewModelImpl

class CreateAlbumFormActivity : AppCompatActivity(), ToolbarHost, LocationHandler, LockableComponents {

    /**
     * Declared as the AlbumRegistrationViewModel interface, but Koin builds
     * CreateAlbumViewModelImpl.
     */
    private val viewModel: AlbumRegistrationViewModel by viewModel<CreateAlbumViewModelImpl>()
    private val analytics: AnalyticsUtils by inject()
    /**
     * Home screen class resolved by the "homeActivity" qualifier. It is opened once the album is
     * created.
     */
    private val activityClass: Class<out Activity> by inject(named("homeActivity"))
    /**
     * Built on the first lock or unlock from the bound views, so it must not be read before
     * onCreate assigns binding.
     */
    override val lockableItems by lazy { createLockableViews() }
    val appBarLayout by lazy { binding.appBar }
    /**
     * Always true, so isExpanded always reports true.
     */
    private val backPressEnabled = true

    /**
     * Extras are read once, on first access. A missing string becomes empty, and an empty email
     * later selects the direct-creation path.
     */
    private val owner by lazy { intent?.extras?.getString("owner") ?: "" }
    private val email by lazy { intent?.extras?.getString("email") ?: "" }
    private val facebookAvatarUrl by lazy { intent?.extras?.getString("facebook_avatar_url") ?: "" }
    private val facebookToken by lazy { intent?.extras?.getString("facebook_token") ?: "" }
    private val password by lazy { intent?.extras?.getString("password") ?: "" }
    /**
     * Read live from the fields and trimmed, unlike the lazy extras. Used when the album is
     * created after Facebook registration.
     */
    private val userName get() = binding.userName.text.toString().trim()
    private val coupleName get() = binding.coupleName.text.toString().trim()
    /**
     * Kept nullable: when the extra is absent, the date picker gets no preset date.
     */
    private val weddingDate: String? by lazy { intent?.extras?.getString("wedding_date") }
    private val countryCode by lazy { intent?.extras?.getString("DEEP_LINK_COUNTRY_CODE") }
    /**
     * When true, Facebook registration is skipped even if an email is present, and submit goes
     * straight to album creation.
     */
    private val isExistingAccount by lazy { intent?.extras?.getBoolean("is_existing_account") ?: false }
    /**
     * Used together with countryCode only when isDeepLinkFlow is set.
     */
    private val authEntity by lazy {
        getParcelableExtra("DEEP_LINK_USER_SESSION", AuthEntity::class.java)
    }
    private val isDeepLinkFlow by lazy {
        intent?.extras?.getBoolean("IS_OPEN_FROM_DEEP_LINK_FLOW") ?: false
    }
    private val isResetPasswordFlow by lazy {
        intent?.extras?.getBoolean("IS_RESET_PASSWORD_FLOW") ?: false
    }

    private lateinit var binding: ActivityCreateAlbumFormBinding
    /**
     * Required by LocationHandler. They start at 0.0, and whatever they hold at submit time is
     * sent with the Facebook registration.
     */
    override var latitude: Double = 0.0
    override var longitude: Double = 0.0

    /**
     * setupViews and the observer both use binding, so inflation and setContentView come first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateAlbumFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews(binding)
        observeViewState(viewModel)
        onAttachContext(this)
        analytics.track("Step2_Opened")
        // System back tracks its own event and finishes. The toolbar's back button tracks a
        // different event.
        onBackPressedDispatcher.addCallback(this) {
            analytics.track("Step2_backTouched")
            finish()
        }
    }

    /**
     * Detaches the location handler before teardown, mirroring onAttachContext in onCreate.
     */
    override fun onDestroy() {
        onDetach(this)
        super.onDestroy()
    }

    /**
     * Forwards to LocationHandler's default; the qualified super picks that interface's
     * implementation.
     */
    override fun onAttachContext(context: Context) {
        super<LocationHandler>.onAttachContext(context)
    }

    override fun onDetach(context: Context) {
        super<LocationHandler>.onDetach(context)
    }

    val isExpanded: Boolean get() = backPressEnabled

    override fun getPermissionLauncher(context: Context): ActivityResultLauncher<String>? =
        super<LocationHandler>.getPermissionLauncher(context)

    override fun getLocationManager(context: Context): LocationManager =
        super<LocationHandler>.getLocationManager(context)

    /**
     * This and the toolbar and lock methods below only forward to their interface defaults.
     */
    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(value: String?) {
        super<ToolbarHost>.setToolbarTitle(value)
    }

    @SuppressLint("RestrictedApi")
    override fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        onBackButtonClicked: (() -> Unit)?,
        menuRes: Int?,
        menuItemClick: (() -> Unit)?,
        isBackButtonEnabled: Boolean,
    ) {
        super<ToolbarHost>.setupToolbar(toolbar, title, onBackButtonClicked, menuRes, menuItemClick, isBackButtonEnabled)
    }

    override fun lockViews(onComplete: (() -> Unit)?) {
        super<LockableComponents>.lockViews(onComplete)
    }

    override fun unlockViews(onComplete: (() -> Unit)?) {
        super<LockableComponents>.unlockViews(onComplete)
    }

    override fun lockOrUnlockViews(isLock: Boolean, onComplete: ((isLocked: Boolean) -> Unit)?) {
        super<LockableComponents>.lockOrUnlockViews(isLock, onComplete)
    }

    private fun setupViews(binding: ActivityCreateAlbumFormBinding) {
        setupToolbar(
            binding.toolbar,
            getString(R.string.create_album_form_title),
            onBackButtonClicked = {
                analytics.track("Step2_closeTouched")
                finish()
            }
        )
        // Validity follows non-emptiness on each edit. setText then fills the field with the owner
        // extra, which is empty when absent.
        binding.userName.apply {
            setOnTextChanged {
                isValid = text?.isNotEmpty() == true
            }
            setText(owner)
        }
        binding.coupleName.setOnTextChanged {
            binding.coupleName.isValid = binding.coupleName.text?.isNotEmpty() == true
        }
        // The selected value goes to the view model. The preset comes from the wedding_date extra
        // parsed with the yyyy-MM-dd pattern, and is null when the extra is absent.
        binding.weddingDate.apply {
            setPickerMode(
                GPDropDownMode.Date(1, weddingDate?.toDate("yyyy-MM-dd")?.time) { value ->
                    viewModel.onWeddingDateSelected(value)
                }
            )
            setOnClicked {
                hideKeyboard()
            }
        }
        // Index 0 preselects the first role for the user and index 1 the second for the partner.
        // viewModel.roles therefore needs at least two entries, or listRoles[role] throws.
        binding.userRole.setupRoleDropDown(viewModel.roles, 0) { roleId ->
            viewModel.onUserRoleSelected(roleId)
        }
        binding.coupleRole.setupRoleDropDown(viewModel.roles, 1) { roleId ->
            viewModel.onCoupleRoleSelected(roleId)
        }
        // Checks run in order: network, then form fields, then GDPR consent. Only when all pass is
        // the button set to loading and the inputs locked.
        binding.submitButton.setSafeOnClickListener {
            analytics.track("Step2_createAlbumTouched")
            // If the button's context is not an Activity, networkManager is null, the comparison
            // with true fails, and the no-connection message is shown.
            val networkManager = (binding.submitButton.context as? Activity)?.get<NetworkManager>()
            if (networkManager?.isInternetAvailable() == true) {
                // The && short-circuits, so GDPR consent is only checked once the fields pass.
                if (registerForm(binding) && binding.legalView.validateGdprConsent()) {
                    binding.submitButton.setLoading(true)
                    lockViews()
                    // A present email on an account that does not exist yet registers first; any
                    // other case creates the album, through the deep-link session when that flag
                    // is set.
                    if (email.isNotEmpty() && !isExistingAccount) {
                        analytics.track("Step2_userRegisterAndCreate")
                        // uploadAvatarAndCreate is passed in as onUserRegistered. This screen never
                        // calls it directly.
                        viewModel.registerUserWithFacebook(
                            email = email,
                            userName = binding.userName.text.toString().trim(),
                            password = password,
                            // Without a newsletter option the user is subscribed by default
                            newsletter = binding.legalView.newsletterChecked.toInt
                                .takeIf { binding.legalView.hasNewsletter } ?: 1,
                            latitude = latitude,
                            longitude = longitude,
                            facebookToken = facebookToken,
                            onUserRegistered = { uploadAvatarAndCreate() }
                        )
                    } else {
                        analytics.track("Step2_directAlbumCreation")
                        if (isDeepLinkFlow) {
                            // registerUser is reached through multiLet with the country code and
                            // session. The casts restore their types from the destructured values.
                            multiLet(countryCode, authEntity) { (counterCode, userSession) ->
                                viewModel.registerUser(
                                    binding.userName.text.toString().trim(),
                                    binding.coupleName.text.toString().trim(),
                                    counterCode as String,
                                    userSession as AuthEntity,
                                    isResetPasswordFlow
                                )
                            }
                        } else {
                            viewModel.createAlbum(
                                binding.userName.text.toString().trim(),
                                binding.coupleName.text.toString().trim()
                            )
                        }
                    }
                }
            } else {
                showMessageResource(R.string.error_no_interet)
            }
        }
        // Uses the submit button's current text as the action text in the legal copy.
        binding.legalView.setupLegal(binding.submitButton.text.toString())
    }

    // Downloads the Facebook avatar, when there is one, and creates the album with it
    private fun uploadAvatarAndCreate() {
        // With an empty URL, the view model's default file argument is used. With a URL, the
        // downloaded file is passed explicitly, or null on failure.
        if (facebookAvatarUrl.isNotEmpty()) {
            try {
                // get() blocks until Glide has the original-size file, so the album is created
                // only after the download finishes or fails.
                val avatar = Glide.with(this).downloadOnly().load(facebookAvatarUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                viewModel.createAlbum(
                    userName = userName,
                    coupleName = coupleName,
                    file = avatar
                )
            } catch (throwable: Throwable) {
                // Any Throwable from the download falls back to creating the album without an
                // avatar.
                viewModel.createAlbum(
                    userName = userName,
                    coupleName = coupleName,
                    file = null
                )
            }
        } else {
            viewModel.createAlbum(
                userName = userName,
                coupleName = coupleName
            )
        }
    }

    private fun observeViewState(viewModel: AlbumRegistrationViewModel) {
        // State values of type Content that are not Created, and states other than Content and
        // Error, do nothing here.
        viewModel.state.observe(this) { state ->
            when (state) {
                is ViewState.Content -> when (state.value) {
                    is AlbumResult.Created -> onAlbumCreated()
                }
                is ViewState.Error -> handleError(state)
                else -> Unit
            }
            // Runs after every emission, whatever the state, so the button and inputs are released
            // on success, on error or on any other state.
            binding.submitButton.setLoading(false)
            unlockViews()
        }
    }

    private fun onAlbumCreated() {
        analytics.track("Step2_albumCreateOk")
        // Opens the injected home activity with clearTask set.
        startActivity(activityClass, clearTask = true)
    }

    private fun handleError(error: ViewState.Error) {
        // Error types with no branch show nothing, though the observer still unlocks the form.
        when (error.error) {
            is AlbumError.UserAlreadyExists -> {
                // OK dismisses the dialog and closes this screen. Cancel only dismisses it,
                // leaving the form open for editing.
                buildAlertDialog(
                    message = R.string.create_album_form_code_already_set,
                    positiveButton = AlertDialogButton(
                        buttonTextId = R.string.button_ok,
                        onClick = { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                    ),
                    negativeButton = AlertDialogButton(
                        buttonTextId = R.string.button_cancel,
                        onClick = { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                ).show()
            }
            is ViewError.Registration -> {
                // Registration and generic failures show the same message but are tracked under
                // separate events.
                analytics.track("Step2_registerError")
                showMessageResource(R.string.create_album_error_title)
            }
            is ViewError.Generic -> {
                analytics.track("Step2_albumCreateError")
                showMessageResource(R.string.create_album_error_title)
            }
            is ViewError.Session -> {
                showMessageResource(R.string.landing_error_title)
            }
        }
    }

    /**
     * Fields are checked in order and only the first empty one gets an error: with both names
     * empty, only userName is flagged. Each call tracks either the valid or the invalid event.
     */
    private fun registerForm(binding: ActivityCreateAlbumFormBinding): Boolean {
        var isValid = false
        if (binding.userName.text.isNullOrEmpty()) {
            binding.userName.error = getString(R.string.create_album_form_user_name_error)
        } else if (binding.coupleName.text.isNullOrEmpty()) {
            binding.coupleName.error = getString(R.string.create_album_form_couple_name_error)
        } else if (binding.weddingDate.text.isNullOrEmpty()) {
            binding.weddingDate.error = getString(R.string.create_album_form_date_error)
        } else {
            isValid = true
        }
        if (isValid) {
            analytics.track("Step2_formValidOk")
        } else {
            analytics.track("Step2_formValidError")
        }
        return isValid
    }

    private fun GPDropDown.setupRoleDropDown(
        listRoles: List<AlbumRole>,
        role: Int,
        onItemSelected: (value: String) -> Unit,
    ) {
        // The initial selection is the role at the given index. Item ids are the role values, and
        // item names are their localized descriptions.
        val value = listRoles[role].value
        val dropDownItems = listRoles.map { roleEntity ->
            DropDownItem(
                id = roleEntity.value,
                name = getString(roleEntity.description)
            )
        }
        setPickerMode(
            GPDropDownMode.Dialog(
                selectedId = value,
                items = dropDownItems,
                onItemSelected = { dropDownItem ->
                    listRoles.firstOrNull { it.value == dropDownItem.id }?.let {
                        setText(dropDownItem.name)
                        onItemSelected(dropDownItem.id)
                    }
                }
            )
        )
        setOnClicked {
            hideKeyboard()
        }
        // Both role dropdowns are shown only when the country has album-creation roles.
        visibleOrGone(viewModel.country.hasAlbumCreationRoles)
    }

    private fun LegalView.setupLegal(actionText: String) {
        // GDPR checkbox visibility follows the country setting from the view model.
        showGdprCheckBox = viewModel.country.hasGdpr
        setLegalText(
            country = viewModel.country,
            actionText = actionText,
            onTrackingTerms = {
                analytics.track("Step2_termsOfUseTouched")
            },
            onTrackingPrivacy = {
                analytics.track("Step2_privacyPolicyTouched")
            }
        )
        // The newsletter label is filled with the country's newsletter name.
        newsletterText = (
            getString(
                R.string.legal_subscribe_newsletter_text,
                viewModel.country.newsletterCountryName
            )
        )
        // Read at submit time. Without a newsletter option, newsletter is sent as 1 whatever the
        // checkbox shows.
        hasNewsletter = viewModel.country.hasNewsLetter
    }

    /**
     * Every input is listed, but not the submit button, which is handled separately through
     * setLoading.
     */
    private fun createLockableViews(): List<LockableItem> {
        return listOf(
            LockableView(binding.userName),
            LockableView(binding.userRole),
            LockableView(binding.coupleName),
            LockableView(binding.coupleRole),
            LockableView(binding.weddingDate),
            LockableView(binding.legalView)
        )
    }
}

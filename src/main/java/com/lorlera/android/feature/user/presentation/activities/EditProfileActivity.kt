/*
 * Edits the signed-in user's name, email and avatar, and reports the updated user back to the
 * caller through the activity result. onCreate inflates the binding, wires the views, starts
 * observing the view model's state and then asks it to refresh the profile. Each emitted state
 * shows or hides the spinner, locks or unlocks input, and either fills the form, sets the result,
 * finishes, or routes an error to an alert. An avatar change runs through two result launchers:
 * first the injected picker activity, then CropImageActivity, and finally an upload of the cropped
 * file. Saving starts from the toolbar menu, which checks connectivity and validation before
 * calling the view model.
 */
package com.lorlera.android.feature.user.presentation.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.ui.activity.CropImageActivity
import com.lorlera.android.core.ui.views.AvatarView
import app.result.UserUpdateResult
import app.result.ProfileUpdateResult
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableMenu
import com.bravatec.android.lib.android.classes.LockableView
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getPath
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.interfaces.LockableComponents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.album2.AlertNavigator
import common.R as CommonR
import databinding.ActivityEditProfileBinding
import app.gallery.DeleteError
import app.gallery.GalleryError
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import profile.R
import app.ui.helpers.createSnackbar
import ui.toolbar.ToolbarHelper
import app.garverix.firstEmojiOrFirstChar
import app.garverix.showMessageResource
import app.auth2.EditProfileViewModelImpl
import app.auth2.ProfileView
import java.io.File

/**
 * Every interface override below forwards to that interface's default with super<...>, so changing
 * alert or locking behaviour happens in the interfaces, not here.
 */
class EditProfileActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator,
    LockableComponents {

    /**
     * Assigned in onCreate, so anything that reads it earlier (including the lazy appBarLayout and
     * lockableItems) would throw.
     */
    lateinit var viewBinding: ActivityEditProfileBinding

    /**
     * Declared as the ProfileView interface but created by Koin as EditProfileViewModelImpl, so
     * only ProfileView members are callable here.
     */
    val viewModel: ProfileView by viewModel<EditProfileViewModelImpl>()

    private val analytics: AnalyticsUtils by inject()

    override val isExpanded: Boolean = true

    override val appBarLayout: AppBarLayout by lazy { viewBinding.appBarLayout }

    /**
     * Activity classes come from Koin by qualifier, so this screen starts them without referencing
     * them directly.
     */
    private val cameraActivityClass: Class<out Activity> by inject(named("cameraActivity"))

    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    /**
     * Runs only when the picker returns a Uri under this key; a missing Uri, such as after a
     * cancel, ends the flow silently. It refers to cropLauncher, declared below, but only inside
     * the callback, which runs after construction.
     */
    private val pickerLauncher = observeActivityResult({ result ->
        result.data?.extras?.getParcelable<Uri>("BUNDLE_RESULT_IMAGE_URI")?.let { imageUri ->
            startActivityForResult(
                clazz = CropImageActivity::class.java,
                extras = Bundle().apply { putString("image_uri", imageUri.toString()) },
                resultLauncher = cropLauncher,
            )
        }
    })

    /**
     * The avatar is rebound even when no URI comes back; bindAvatar then falls back to the first
     * character of the current name and the color from the launch intent.
     */
    private val cropLauncher = observeActivityResult({ result ->
        val imageUri = result.data?.extras?.getString("result_uri")
        viewBinding.userImage.bindAvatar(
            avatarUrl = imageUri,
            avatarLetter = viewBinding.name.text?.firstEmojiOrFirstChar() ?: "",
            avatarColor = this.avatarColor,
        )

        // An upload happens only for a non-empty URI that resolves to a file path; otherwise only
        // the preview changes.
        if (!imageUri.isNullOrEmpty()) {
            val uriResized = imageUri.toUri()
            uriResized.getPath(this)?.let { path ->
                viewModel.uploadProfilePhoto(File((path)))
            }
        }
    })

    val avatarUrl: String? by lazy {
        intent?.extras?.getString(AVATAR_URL)
    }

    val avatarLetter: String by lazy {
        intent?.extras?.getString(AVATAR_LETTER) ?: ""
    }

    /**
     * A missing key yields 0 either way, since Bundle.getInt returns 0 for absent keys.
     */
    val avatarColor: Int by lazy {
        intent?.extras?.getInt(AVATAR_COLOR) ?: 0
    }

    /**
     * Recomputed on every read from the current session id; with no session id it is an empty
     * string.
     */
    val unsubscribeUrl: String
        get() {
            return viewModel.getSessionId()?.let {
                viewModel.getCountryDisplayName(it)
            }.orEmpty()
        }

    /**
     * Built on first access, so it captures the scroll view and whatever toolbar menu items exist
     * at that moment; locking covers both the form and the save action.
     */
    override val lockableItems: List<LockableItem> by lazy {
        mutableListOf<LockableItem>().apply {
            add(LockableView(viewBinding.scrollView))
            viewBinding.toolbar.menu?.children
                ?.let {
                    add(LockableMenu(it))
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.bindViews()

        // The observer is registered before refreshProfile is requested, so the states produced by
        // that request reach this screen.
        viewModel.observeViewModel()
        viewModel.refreshProfile()

        analytics.track("userProfileSettingsOpened")

        // System back behaves like the toolbar back icon: it tracks a cancel and finishes without
        // saving.
        onBackPressedDispatcher.addCallback(this) {
            analytics.track("profileSettingsCancelTouched")
            finish()
        }
    }

    fun ActivityEditProfileBinding.bindViews() {
        toolbar.initToolbar()

        userImage.bindAvatar(avatarUrl = avatarUrl, avatarLetter = avatarLetter, avatarColor = avatarColor)
        userImage.setSafeOnClickListener {
            launchAvatarPicker()
        }

        // The email field cannot take focus by touch, although its text is still validated and
        // sent on save.
        emailLayout.inputView.isFocusableInTouchMode = false

        this.changeAvatar.setSafeOnClickListener {
            launchAvatarPicker()
        }

        this.changePassword.setSafeOnClickListener {
            analytics.track("profileSettingsChangePasswordTouched")
            startActivity(ChangePasswordActivity::class.java)
        }

        // The dialog appears only when a session id exists; without one the tap does nothing.
        this.unsubscribe.setSafeOnClickListener {
            val title = getString(R.string.unsubscribe_message_argument)
            viewModel.getSessionId()?.let {
                val dialog = buildAlertDialog(
                    title = getString(R.string.unsubscribe_dialog_title),
                    message = getString(
                        R.string.unsubscribe_dialog_message,
                        title,
                        viewModel.formatCountryPhone(it).capitalize,
                    ),
                    cancelable = false,
                    positiveButton = AlertDialogButton(R.string.unsubscribe_dialog_accept) { dialog, _ ->
                        dialog.dismiss()
                        // unsubscribeUrl is read at the moment of acceptance, not when the dialog
                        // is built.
                        startActivity(Intent(Intent.ACTION_VIEW, unsubscribeUrl.toUri()))
                    },
                    negativeButton = AlertDialogButton(R.string.unsubscribe_dialog_cancel) { dialog, _ ->
                        dialog.dismiss()
                    },
                )
                dialog.show()
            }
        }
    }

    /**
     * A non-empty URL wins and returns early; letter and color are applied only when there is no
     * URL, and they are not cleared when a URL is set.
     */
    fun AvatarView.bindAvatar(avatarUrl: String?, avatarLetter: String, avatarColor: Int) {
        if (!avatarUrl.isNullOrEmpty()) {
            imageUrl = avatarUrl
            return
        }
        letter = avatarLetter
        color = ColorStateList.valueOf(avatarColor)
    }

    fun ProfileView.observeViewModel() {
        getViewState().observe(this@EditProfileActivity) {
            // Only Loading locks the views and shows the spinner; every Content or Error state
            // unlocks them again.
            val isUserInteractionPaused = it is ViewState.Loading

            viewBinding.loading.visibleOrGone(isUserInteractionPaused)
            lockOrUnlockViews(unlock = !isUserInteractionPaused)

            when (it) {
                is ViewState.Loading -> Unit
                is ViewState.Content -> it.handleContentState()
                is ViewState.Error -> {
                    // The concrete error type picks the reaction: a duplicate email marks the
                    // email field, gallery or delete failures open navigation alerts, and anything
                    // unrecognised shows a generic message.
                    when (it.error) {
                        is UserUpdateResult.UserAlreadyExists -> {
                            viewBinding.email.setError(getString(R.string.email_already_exists))
                        }

                        is GalleryError.CodedGalleryError,
                        is DeleteError.CodedDeleteError,
                        -> {
                            // No fatalError argument is passed here, so the default declared in
                            // AlertNavigator applies; only AlbumGalleryError passes
                            // hasFatalError().
                            showBlockAlert(
                                activity = this@EditProfileActivity,
                                albumListActivityClass = albumListActivityClass,
                                onboardingActivityClass = onboardingActivityClass,
                            )
                        }

                        is DeleteError.DeleteFailure -> {
                            // hasToShowAlert is left to AlertNavigator's declared default.
                            handleUserNotFound(
                                activity = this@EditProfileActivity,
                                onboardingActivityClass = onboardingActivityClass,
                            )
                        }

                        is GalleryError.AlbumGalleryError -> {
                            showBlockAlert(
                                activity = this@EditProfileActivity,
                                albumListActivityClass = albumListActivityClass,
                                onboardingActivityClass = onboardingActivityClass,
                                fatalError = viewModel.hasFatalError(),
                            )
                        }

                        else -> showMessageResource(R.string.generic_error)
                    }
                }
            }
        }
    }

    /**
     * UserSaved sets the result and closes the screen. UserFetched (the new photo) only sets the
     * result and stays open. The new avatar still reaches the caller when the screen is later
     * closed by back or the toolbar icon.
     */
    fun ViewState.Content.handleContentState() {
        // Content values of any other type fall through this when and are ignored.
        when (val value = value) {
            is ProfileUpdateResult.UserSaved -> {
                value.getUser().also {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra("user_id", it.id)
                            putExtra("user_name", it.name)
                            putExtra("avatar_url", it.urlSmall)
                        },
                    )
                }
                // finish runs after setResult, so the caller receives the saved user's id, name
                // and small avatar URL.
                finish()
            }
            is ProfileUpdateResult.EditProfileInfoReceived -> {
                value.fillForm()
            }
            is ProfileUpdateResult.UserFetched -> {
                value.getUser().also {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra("user_id", it.id)
                            putExtra("user_name", it.name)
                            putExtra("avatar_url", it.urlSmall)
                        },
                    )
                }
            }
        }
    }

    fun ProfileUpdateResult.EditProfileInfoReceived.fillForm() {
        // The form is filled from the view model's stored profile info rather than from the
        // received value; if that is null, the fields stay as they are.
        viewModel.getProfileInfo()?.let { profileInfo ->
            viewBinding.name.setText(profileInfo.name)
            viewBinding.email.setText(profileInfo.email)
        }
    }

    /**
     * Stops at the first failure, so at most one error shows at a time; for example, an email of
     * "abc" marks the email field and the name is not checked. Null text passes both checks,
     * because the comparisons only fail on an explicit false or true.
     */
    fun ActivityEditProfileBinding.validateInputs(): Boolean {
        if (email.text?.isEmail() == false) {
            email.setError(getString(R.string.invalid_email_error))
            return false
        }
        if (name.text?.isEmpty() == true) {
            name.setError(getString(R.string.empty_name_error))
            return false
        }
        return true
    }

    /**
     * Asks the picker for at most one image and sets the camera flag; the result goes to
     * pickerLauncher.
     */
    fun launchAvatarPicker() {
        analytics.track("profileSettingsChangeAvatarTouched")

        startActivityForResult(
            clazz = cameraActivityClass,
            extras = Bundle().apply {
                putBoolean("BUNDLE_TAKE_PHOTO_WITH_CAMERA_REQUEST", true)
                putInt("BUNDLE_IMAGE_PICKER_LIMIT", IMAGE_PICKER_LIMIT_TO_ONE)
            },
            resultLauncher = pickerLauncher,
        )
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(toolbarTitle: String?) {
        super.setToolbarTitle(toolbarTitle)
    }

    /**
     * The outcome arrives asynchronously as view state: UserSaved closes the screen, while
     * UserAlreadyExists marks the email field.
     */
    private fun saveProfile(
        userName: String,
        userMail: String,
    ) {
        analytics.track("profileSettingsSaveTouched")
        viewModel.updateNameAndEmail(userName, userMail)
    }

    override fun showBlockAlert(
        activity: FragmentActivity,
        albumListActivityClass: Class<out Activity>,
        onboardingActivityClass: Class<out Activity>,
        fatalError: Boolean,
    ) {
        super<AlertNavigator>.showBlockAlert(activity, albumListActivityClass, onboardingActivityClass, fatalError)
    }

    override fun handleUserNotFound(
        activity: FragmentActivity,
        onboardingActivityClass: Class<out Activity>,
        hasToShowAlert: Boolean,
    ) {
        super<AlertNavigator>.handleUserNotFound(activity, onboardingActivityClass, hasToShowAlert)
    }

    override fun lockOrUnlockViews(
        unlock: Boolean,
        action: ((Boolean) -> Unit)?,
    ) {
        super<LockableComponents>.lockOrUnlockViews(unlock, action)
    }

    override fun lockViews(action: (() -> Unit)?) {
        super<LockableComponents>.lockViews(action)
    }

    override fun unlockViews(action: (() -> Unit)?) {
        super<LockableComponents>.unlockViews(action)
    }

    override fun logOut() {
        viewModel.logOut()
    }

    private fun MaterialToolbar.initToolbar() {
        setupToolbar(
            title = getString(R.string.edit_profile_title),
            onBackClick = {
                analytics.track("profileSettingsCancelTouched")
                finish()
            },
        )
        // The listener returns true for the save item whatever happens inside, and false for any
        // other item so the toolbar handles it.
        setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.saveUser -> {
                    this@EditProfileActivity.hideKeyboard()
                    val root = viewBinding.root
                    // Without a connection the changes are not sent and the screen stays open
                    val networkManager = (root.context as? Activity)?.get<NetworkManager>()
                    if (networkManager?.isInternetAvailable() == true) {
                        with(viewBinding) {
                            if (validateInputs()) {
                                viewModel.getProfileInfo()?.let {
                                    // If both fields match the loaded profile, the screen closes
                                    // without sending a request and without setting a new result.
                                    if ((name.text == it.name) && (email.text == it.email)) {
                                        finish()
                                    } else {
                                        saveProfile(name.text ?: "", email.text ?: "")
                                    }
                                } ?: saveProfile(name.text ?: "", email.text ?: "")
                            }
                        }
                    } else {
                        root.createSnackbar(
                            root.resources.getString(CommonR.string.no_internet_connection),
                            CommonR.color.snackbar_text,
                            CommonR.color.snackbar_background,
                            CommonR.drawable.ic_snackbar_alert,
                        )?.show()
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * The first three keys are read from the launch intent by the avatar properties; the limit is
     * sent to the picker so that one image is chosen.
     */
    private companion object {
        private const val AVATAR_URL = "avatar_url"
        private const val AVATAR_LETTER = "avatar_letter"
        private const val AVATAR_COLOR = "avatar_color"
        private const val IMAGE_PICKER_LIMIT_TO_ONE = 1
    }
}

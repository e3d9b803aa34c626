/*
 * Shows the profile settings screen: three notification switches, a list of menu rows and a logout
 * action, all driven by an EditProfileViewModel. onCreate inflates the binding, wires every
 * listener, observes the view model's state and then requests the settings. A switch touch sends
 * all three notification flags to the view model. The touched switch's state only flips once a
 * NotificationUpdated result arrives. The updatingSettings flag stops touch handlers from sending
 * requests while loaded values are applied. Most rows first check connectivity through a
 * NetworkManager taken from Koin and show a no-connection snackbar when offline.
 */
package com.lorlera.android.feature.user.presentation.activities

import app.album2.AlertNavigator
import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import broadcast.BroadcastHost
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.ui.views.TextSwitchView
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.isAppInstalled
import com.bravatec.android.lib.android.extensions.openApp
import com.bravatec.android.lib.android.extensions.openPlayStore
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import common.AlertColors
import common.AlertIcons
import common.AlertStrings
import databinding.ActivityProfileSettingsBinding
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.garverix.openWebsite
import app.garverix.showMessageResource
import app.ui.helpers.createSnackbar
import app.ui.helpers.resolveDisplayName
import app.ui.helpers.showCustomToast
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.cmp.CmpManager
import app.result.ProfileUpdateResult
import app.resources2.StringIds
import ui.toolbar.ToolbarHelper
import app.auth2.EditProfileViewModel
import app.auth2.ProfileSettingsViewModelImpl

class ProfileSettingsActivity : AppCompatActivity(), ToolbarHelper, AlertNavigator, BroadcastHost {

    /**
     * Declared as the EditProfileViewModel interface, but Koin creates it as
     * ProfileSettingsViewModelImpl.
     */
    private val viewModel: EditProfileViewModel by viewModel<ProfileSettingsViewModelImpl>()
    private val analyticsUtils: AnalyticsUtils by inject<AnalyticsUtils>()
    private val cmpManager: CmpManager by inject<CmpManager>()
    private lateinit var viewBinding: ActivityProfileSettingsBinding
    /**
     * The switch touched most recently, so a NotificationUpdated result toggles only that one.
     * While it is still null, such a result changes no switch.
     */
    private var lastSwitch: TextSwitchView? = null
    /**
     * True only while onProfileSettingsLoaded writes values into the switches. Touch handlers
     * still record lastSwitch then, but skip the view model call.
     */
    private var updatingSettings: Boolean = false

    /**
     * Lazy because viewBinding is lateinit and set in onCreate; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    override val appBarLayout by lazy<AppBarLayout> { viewBinding.appBarLayout }
    override val isExpanded = true

    /**
     * Koin's inject is lazy, so a missing definition for this named qualifier fails at first
     * navigation, not at construction.
     */
    private val onboardingActivityClass: Class<out Activity> by inject(
        qualifier = named("onboardingActivity"),
    )

    private val albumListActivityClass: Class<out Activity> by inject(
        qualifier = named("albumListActivity"),
    )

    private val changeLanguageActivityClass: Class<out Activity> by inject(
        qualifier = named("changeLanguageActivity"),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Broadcast setup happens before any view exists, and registration is the last step of
        // onCreate.
        initBroadcast(this)
        val binding = ActivityProfileSettingsBinding.inflate(layoutInflater)
        // Must be assigned before setupViews and observeViewState, since their callbacks and the
        // lazy appBarLayout read viewBinding.
        viewBinding = binding
        setContentView(binding.root)
        setupViews(binding)
        // The observer is attached before getSettings, so the loading state and the result that
        // the request produces reach it.
        observeViewState()
        viewModel.getSettings()
        registerBroadcast(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registerBroadcast call in onCreate.
        unregisterBroadcast(this)
        super.onDestroy()
    }

    override fun logOut() {
        // Calls viewModel.logOut directly, with no dialog, unlike the logout row, which confirms
        // first and uses manuallyLogOut.
        viewModel.logOut()
    }

    private fun initToolbar(toolbar: MaterialToolbar) {
        toolbar.setupToolbar(
            title = getString(StringIds.settingsTitle),
            onBackClick = { finish() },
        )
    }

    private fun setupViews(binding: ActivityProfileSettingsBinding) = with(binding) {
        initToolbar(toolbar)
        likesSwitch.apply {
            // value is the switch's current state. The request inverts it for this switch and
            // passes the other two unchanged; for example, likes on, comments off and photos on,
            // touching likes (value true) sends false, false, true. The handler itself leaves
            // isChecked untouched.
            onTouch = { value ->
                lastSwitch = this@apply
                if (!updatingSettings) {
                    viewModel.updateNotifications(
                        enabledLikes = !value,
                        enabledComments = commentsSwitch.isChecked,
                        enabledPhotos = photosSwitch.isChecked,
                    )
                }
            }
        }

        commentsSwitch.apply {
            // Same scheme as likesSwitch, inverting only the comments flag.
            onTouch = { value ->
                lastSwitch = this@apply
                if (!updatingSettings) {
                    viewModel.updateNotifications(
                        enabledLikes = likesSwitch.isChecked,
                        enabledComments = !value,
                        enabledPhotos = photosSwitch.isChecked,
                    )
                }
            }
        }

        photosSwitch.apply {
            // Same scheme, inverting only the photos flag.
            onTouch = { value ->
                lastSwitch = this@apply
                if (!updatingSettings) {
                    viewModel.updateNotifications(
                        enabledLikes = likesSwitch.isChecked,
                        enabledComments = commentsSwitch.isChecked,
                        enabledPhotos = !value,
                    )
                }
            }
        }

        greetingText.apply {
            // The rate-app text has the app name formatted into it.
            setText(getString(StringIds.rateApp, getString(StringIds.appName)))
            // If the context is not an Activity, networkManager is null and the == true test
            // fails, so the offline snackbar shows. createSnackbar can return null, in which case
            // ?.show() does nothing.
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuRateAppTouched")
                    // packageName is this app's own package, so the Play Store opens the app's
                    // listing.
                    openPlayStore(packageName)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }

        // Unlike the rows below, this row and the organizer row navigate without a connectivity
        // check.
        changeLanguage.setSafeOnClickListener {
            analyticsUtils.track("menuChangeLanguageTouched")
            startActivity(changeLanguageActivityClass)
        }
        organizer.setSafeOnClickListener {
            analyticsUtils.track("menuOrganizerTouched")
            openOrganizerApp()
        }
        legalConditions.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuTermsOfUseTouched")
                    // getCountry is read at click time, so the URL follows the country current at
                    // that moment.
                    openWebsite(viewModel.getCountry().conditionsOfUseUrl)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        privacity.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuPrivacyPolicyTouched")
                    openWebsite(viewModel.getCountry().privacyPolicy)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        consent.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuManagePreferencesTouched")
                    // The preference center is shown with this activity as host, which is why the
                    // qualified this is used inside apply.
                    cmpManager.showPreferenceCenter(this@ProfileSettingsActivity)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        // Visibility is decided once, during setup: an empty legalHubUrl hides the row. It is not
        // recomputed afterwards.
        legalHub.visibleOrGone(viewModel.getCountry().legalHubUrl.isNotEmpty())
        legalHub.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    openWebsite(viewModel.getCountry().legalHubUrl)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        // Same rule as legalHub, using transparencyHubUrl.
        transparencyHub.visibleOrGone(viewModel.getCountry().transparencyHubUrl.isNotEmpty())
        transparencyHub.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    openWebsite(viewModel.getCountry().transparencyHubUrl)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        logout.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuCloseSessionTouched")
                    val message = getString(StringIds.logoutMessage)
                    // The dialog is not cancelable, so only its buttons close it. Confirm calls
                    // manuallyLogOut, and the resulting SessionClosed state moves the user to
                    // onboarding.
                    buildAlertDialog(
                        message = message,
                        cancelable = false,
                        negativeButton = AlertDialogButton(StringIds.cancel) { dialog, _ ->
                            dialog.dismiss()
                        },
                        positiveButton = AlertDialogButton(StringIds.confirm) { dialog, _ ->
                            viewModel.manuallyLogOut()
                            dialog.dismiss()
                        },
                    ).show()
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
        albumContainer.apply {
            setSafeOnClickListener(action = {
                val networkManager = (context as? Activity)?.get<NetworkManager>()
                if (networkManager?.isInternetAvailable() == true) {
                    analyticsUtils.track("menuMyAlbumTouched")
                    startActivity(albumListActivityClass)
                } else {
                    createSnackbar(
                        resources.getString(AlertStrings.noConnection),
                        AlertColors.background,
                        AlertColors.text,
                        AlertIcons.noConnection,
                    )?.show()
                }
            })
        }
    }

    private fun observeViewState() {
        // Loading is visible only for ViewState.Loading; Content, Error and any other state hide
        // it.
        viewModel.getViewState().observe(this) { state ->
            viewBinding.loading.visibleOrGone(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> when (state.value) {
                    is ProfileUpdateResult.ProfileSettingsWithAlbum ->
                        (state.value as? ProfileUpdateResult.ProfileSettingsWithAlbum)?.let { onProfileSettingsLoaded(it) }
                    is ProfileUpdateResult.SessionClosed ->
                        (state.value as? ProfileUpdateResult.SessionClosed)?.let { onSessionClosed(it) }
                    is ProfileUpdateResult.NotificationUpdated -> {
                        // This is where a touched switch actually changes, after the update is
                        // reported. The toast goes into viewBinding.toastContainer.
                        lastSwitch?.let { it.isChecked = !it.isChecked }
                        val content = getString(StringIds.notificationMessage)
                        showCustomToast(content, viewBinding.toastContainer)
                    }
                    else -> { }
                }
                is ViewState.Error -> when (state.error) {
                    is DeleteError.CodedDeleteError,
                    is GalleryError.CodedGalleryError,
                    -> showBlockAlert(
                        this@ProfileSettingsActivity,
                        albumListActivityClass,
                        onboardingActivityClass,
                    )

                    is DeleteError.DeleteFailure -> {
                        // A DeleteFailure is routed to the user-not-found handling with the
                        // onboarding screen as target, not to the block alert.
                        handleUserNotFound(this@ProfileSettingsActivity, onboardingActivityClass)
                    }

                    is GalleryError.AlbumGalleryError -> {
                        // Unlike the coded errors above, this case also passes isAlbumOwner from
                        // viewModel.hasFatalError().
                        showBlockAlert(
                            this@ProfileSettingsActivity,
                            albumListActivityClass,
                            onboardingActivityClass,
                            viewModel.hasFatalError(),
                        )
                    }

                    else -> showMessageResource()
                }
                else -> { }
            }
        }
    }

    private fun onProfileSettingsLoaded(value: ProfileUpdateResult.ProfileSettingsWithAlbum) {
        // Set before the switches are written so any onTouch fired meanwhile sends no update
        // request.
        updatingSettings = true
        viewBinding.apply {
            val settings = value.getSettings()
            // Values are applied without animation, since they reflect stored settings rather than
            // a user change.
            likesSwitch.setStateWithoutAnimation(settings.isLikesNotificationEnabled)
            commentsSwitch.setStateWithoutAnimation(settings.isCommentsNotificationEnabled)
            photosSwitch.setStateWithoutAnimation(settings.isPhotosNotificationEnabled)
            // The album name goes through resolveDisplayName together with settings.name and an
            // empty string.
            nameText.text = value.getAlbumName().resolveDisplayName(settings.name, "")
        }
        // Cleared so later user touches reach the view model again.
        updatingSettings = false
    }

    private fun onSessionClosed(value: ProfileUpdateResult.SessionClosed) {
        // isFinish removes this screen, so going back after the session closes does not
        // return to settings.
        startActivity(onboardingActivityClass, isFinish = true)
    }

    /**
     * An empty appPackage makes the row do nothing. If the package is installed it is opened;
     * otherwise the Play Store listing for that package opens.
     */
    private fun openOrganizerApp() {
        val organizerAppPackage = viewModel.getCountry().appPackage
        if (organizerAppPackage.isNotEmpty()) {
            if (isAppInstalled(organizerAppPackage)) {
                openApp(organizerAppPackage)
            } else {
                openPlayStore(organizerAppPackage)
            }
        }
    }
}

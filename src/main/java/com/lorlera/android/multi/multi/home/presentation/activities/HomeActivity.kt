/*
 * Runs the home screen: a bottom navigation bar whose tabs swap fragments inside a nav host, a
 * camera button, the user's avatar drawn as the user tab icon, an offline snackbar and a
 * notification permission request. onCreate inflates the binding, builds the navigation graph with
 * the first tab as its start destination, then wires the tab listener and starts observing network
 * status and the view model. The avatar URL lives in the view model, so the tab listener,
 * updateUserAvatar and the view state observer can all redraw the icon. The tab list, navigator
 * and border options are lazy and are first built once the layout is set.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.R
import app.locale.ActivityCallbacks
import app.cmp.CmpManager
import com.lorlera.android.feature.web.presentation.fragments.WebsiteFragment
import com.lorlera.android.features.feature.album.presentation.fragments.HomeFragment
import com.lorlera.android.multi.multi.home.presentation.fragments.GuestsFragment
import com.lorlera.android.multi.multi.home.presentation.fragments.UserFragment
import com.lorlera.android.multi.multi.home.presentation.model.BottomNavigationTabItem
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.extensions.BorderIconOptions
import com.bravatec.android.lib.android.extensions.createDestination
import net.wellavik.libraries.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.loadImage
import com.bravatec.android.lib.android.extensions.navigateTo
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.prepareNavigationGraph
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.managers.PermissionsManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityHomeBinding
import app.invitation.ExternalNavigator
import host.ActivityHost
import host.FragmentHost
import host.IntentAwareFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.review.ReviewsManager
import app.album.guest.GuestStatusError as HomeError
import app.album.guest.GuestState as HomeState
import ui.snackbarWithBottomNavigation
import ui.toastWithBottomNavigation
import uikit.R as UiKitR
import home.viewmodel.HomeViewModel
import home.viewmodel.HomeViewModelImpl

/**
 * updateUserAvatar and selectWebsiteTab are overrides that other components call.
 * permissionContracts and the NotificationPermissionTag object are the pieces used for the
 * notification permission request.
 */
class HomeActivity : ActivityHost, FragmentHost, ActivityCallbacks, AppCompatActivity(),
    PermissionsManager {

    private val networkStatusLiveData: NetworkStatusLiveData by inject()
    private val viewModel: HomeViewModel by viewModel<HomeViewModelImpl>()

    private val analyticsUtils: AnalyticsUtils by inject()
    private val homeRouteHandler: ExternalNavigator by inject()
    private val sessionTracker: ReviewsManager by inject()
    private val startupHelper: CmpManager by inject()

    /**
     * Koin resolves this under the "cameraActivity" qualifier. The camera button launches it
     * through cameraLauncher.
     */
    private val cameraActivityClass: Class<out Activity> by inject(
        qualifier = named(
            "cameraActivity"
        )
    )

    private val changePasswordActivityClass: Class<out Activity> by inject(
        qualifier = named(
            "changePasswordActivity"
        )
    )

    /**
     * This is first read in initNavigationGraph, after setContentView, so the layout's fragment is
     * in place for the lookup.
     */
    private val navHostFragment by lazy { findNavHostFragment() }

    private val childFragmentManager by lazy { navHostFragment.childFragmentManager }

    /**
     * Building the navigator reads childFragmentManager, so it also resolves navHostFragment.
     */
    private val navigator by lazy { createNavigator() }

    /**
     * Both border options share this width and differ only in color.
     */
    private val iconBorderWidth by lazy { getDefaultBorderWidth() }
    private val selectedBorderOptions by lazy { createSelectedBorderOptions() }
    private val defaultBorderOptions by lazy { createDefaultBorderOptions() }

    /**
     * There is one contract, tagged NotificationPermissionTag, for POST_NOTIFICATIONS.
     * checkForNotificationPermissionToShow triggers it by that tag.
     */
    override val permissionContracts: List<ContractData> =
        preparePermissionsContract(
            listOf(
                ContractData(
                    tag = NotificationPermissionTag,
                    permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                )
            )
        )

    /**
     * navigateToDestination indexes this list by menu position, so it must keep the same order and
     * count as the bottom navigation menu items.
     */
    private val tabItems by lazy { createBottomNavigationTabs() }

    private lateinit var viewBinding: ActivityHomeBinding

    /**
     * When the camera screen returns, handleCameraResult switches to the first tab.
     */
    private val cameraLauncher = observeActivityResult({
        handleCameraResult()
    })

    private val changePasswordLauncher = observeActivityResult()

    /**
     * viewBinding is assigned before prepareNavigationGraph, the observers and onIntent because
     * each of them reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 35 and above the window fits system windows. prepareNavigationGraph then removes
        // the inset listeners from the root and the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
        prepareActivity(this)
        checkExternalNavigation()
        viewBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        prepareNavigationGraph(viewBinding)
        observeInternetConnection()
        observeViewModel(viewModel)
        viewModel.getUserInformation()
        viewModel.registerPushToken()
        checkForNotificationPermissionToShow()
        registerCallbacks(this)
        sessionTracker.incrementSessionCount()
        // Only the launching intent is checked for a trimmer message. onNewIntent does not call
        // onIntent.
        onIntent(intent)
        startupHelper.requestUmpInformationUpdateIfRequired(this)
    }

    /**
     * showTypeSelector gets two callbacks. The first receives a Bundle? and opens the
     * change-password screen. The second receives an album code and switches album.
     */
    private fun checkExternalNavigation() {
        with(homeRouteHandler) { showTypeSelector({
            onStartGuestFlow(it)
        }, {
            onStartParticipantsFlow(it)
        }) }
    }

    /**
     * The new intent reaches only a HomeFragment currently among the nav host's children, and only
     * if it implements IntentAwareFragment. Otherwise it is dropped, apart from the external
     * navigation check.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val homeFragment =
            navHostFragment.childFragmentManager.fragments.firstOrNull { it is HomeFragment }
        (homeFragment as? IntentAwareFragment)?.handleIntent(intent)
        checkExternalNavigation()
    }

    private fun onIntent(intent: Intent?) {
        if (intent == null) return
        checkIfTrimmerResult(intent)
    }

    override fun onResume() {
        super.onResume()
        sessionTracker.manageOpenReview(
            this,
            lifecycleScope
        )
    }

    override fun onDestroy() {
        unregisterCallbacks(this)
        super.onDestroy()
    }

    /**
     * The border color follows the currently selected item, so the icon gets a black border only
     * while the user tab is selected.
     */
    override fun updateUserAvatar(url: String) {
        // Stored in the view model so later tab changes can redraw the avatar from getAvatarUrl.
        viewModel.setAvatarUrl(url)
        configureBottomNavigationImage(url, getBorderOptions())
    }

    /**
     * Setting selectedItemId fires the item-selected listener, so the switch goes through
     * navigateToDestination like a tap.
     */
    override fun selectWebsiteTab() {
        viewBinding.bottomNavigation.selectedItemId = R.id.websiteTab
    }

    /**
     * If the "trimmer_result_message" extra is absent, nothing is shown.
     */
    private fun checkIfTrimmerResult(intent: Intent) {
        val videoTrimmerResponseMessage = intent.getStringExtra("trimmer_result_message")
        if (videoTrimmerResponseMessage != null) {
            viewBinding.toastContainer.toastWithBottomNavigation(videoTrimmerResponseMessage)
        }
    }

    private fun prepareNavigationGraph(viewBinding: ActivityHomeBinding) {
        viewBinding.apply {
            initNavigationGraph {
                setupBottomNavigation(viewBinding)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                clearWindowInsetsListeners(viewBinding)
            }

            camera.setSafeOnClickListener {
                analyticsUtils.track("homeTakePhotoTouched")
                startActivityForResult(
                    clazz = cameraActivityClass,
                    resultLauncher = cameraLauncher
                )
            }
        }
    }

    /**
     * If the tab list is empty, no graph is set and onNavControllerCreated never runs, so the tab
     * listener is not wired.
     */
    private fun initNavigationGraph(onNavControllerCreated: () -> Unit) {
        val firstTabItem = tabItems.firstOrNull()
        if (firstTabItem != null) {
            navHostFragment.navController.prepareNavigationGraph(
                navGraphId = R.navigation.home_navigation_graph,
                navigator = navigator,
                startDestination = firstTabItem.fragmentId
            )
            // The listener is attached only after the graph has its start destination.
            onNavControllerCreated()
        }
    }

    private fun clearWindowInsetsListeners(viewBinding: ActivityHomeBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, null)
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.bottomNavigation, null)
    }

    /**
     * This is 4 converted by toPx.
     */
    private fun getDefaultBorderWidth() = 4.toPx()

    /**
     * navigateToDestination skips the switch when the first item is already checked. Otherwise it
     * navigates directly and checks item 0 by hand, because this path does not go through the
     * selection listener.
     */
    private fun handleCameraResult() {
        val firstMenuItem = viewBinding.bottomNavigation.menu.children.firstOrNull()
        if (firstMenuItem != null) {
            navigateToDestination(0, firstMenuItem) {
                viewBinding.bottomNavigation.menu.getItem(0).isChecked = true
            }
        }
    }

    private fun isProfilePictureTab(id: Int) = id == R.id.userTab

    /**
     * The icon changes only when a NetworkManager can be obtained and reports internet. A null
     * avatarUrl then falls back to the ic_you placeholder. When offline, the current icon is left
     * as it is.
     */
    private fun configureBottomNavigationImage(
        avatarUrl: String?,
        borderOptions: BorderIconOptions
    ) {
        with(viewBinding) {
            // If the context is not an Activity, networkManager is null and nothing is drawn.
            val networkManager = (root.context as? Activity)?.get<NetworkManager>()

            if (networkManager != null && networkManager.isInternetAvailable()) {
                if (avatarUrl != null) {
                    bottomNavigation.loadImage(
                        avatarUrl,
                        R.id.userTab,
                        borderOptions = borderOptions
                    )
                } else {
                    updateProfileImage()
                }
            }
        }
    }

    private fun updateProfileImage() {
        val profileItem = viewBinding.bottomNavigation.menu.findItem(R.id.userTab)
        profileItem?.icon = drawable(R.drawable.ic_you)
    }

    /**
     * newIndex is the tapped item's menu position in tabItems. For example, the fourth item gives
     * index 3, which is WebsiteFragment. An index outside the list, or an item that is already
     * checked, makes this a no-op, and onSuccess does not run.
     */
    private fun navigateToDestination(
        newIndex: Int,
        menuItem: MenuItem,
        onSuccess: () -> Unit
    ) {
        val tabItem = tabItems.getOrNull(newIndex)
        if (tabItem != null && !menuItem.isChecked) {
            childFragmentManager.navigateTo(
                destination = navigator.createDestination(tabItem.fragmentId, tabItem.className),
                containerId = R.id.nav_host_fragment,
                classLoader = classLoader,
                hasToShowSavedFragmentState = tabItem.showSavedState
            )
            // onSuccess runs only after a navigation has actually been issued.
            onSuccess()
        }
    }

    /**
     * Only disconnect events matter here. NetworkManager is checked again, and the snackbar is
     * skipped if it reports internet available or is present.
     */
    private fun observeInternetConnection() {
        networkStatusLiveData.observeNetworkStatus(this) { isConnected ->
            if (!isConnected) {
                with(viewBinding) {
                    val networkManager = (root.context as? Activity)?.get<NetworkManager>()

                    if (networkManager == null || !networkManager.isInternetAvailable())
                        root.snackbarWithBottomNavigation(
                            root.resources.getString(UiKitR.string.no_internet_connection),
                            UiKitR.color.snackbar_background,
                            UiKitR.color.snackbar_text,
                            UiKitR.dimen.bottom_navigation_height
                        )?.show()
                }
            }
        }
    }

    /**
     * The listener always returns true, so the tapped item becomes selected even when
     * navigateToDestination did nothing.
     */
    private fun setupBottomNavigation(viewBinding: ActivityHomeBinding) {
        with(viewBinding.bottomNavigation) {
            setOnItemSelectedListener { menuItem ->
                navigateToDestination(menu.children.indexOf(menuItem), menuItem) {
                    // The avatar is redrawn with the tapped item's border, not the previously
                    // selected one: black for the user tab, transparent for the others. Nothing is
                    // redrawn when no URL is stored.
                    val userAvatar = viewModel.getAvatarUrl()
                    userAvatar?.let { avatarUrl ->
                        configureBottomNavigationImage(
                            avatarUrl,
                            getBorderOptions(menuItem.itemId)
                        )
                    }
                }
                true
            }
        }
    }

    /**
     * The default argument reads selectedItemId at call time. If the user tab is selected, the
     * black option is returned; for any other id, the transparent one.
     */
    private fun getBorderOptions(
        currentItemId: Int = viewBinding.bottomNavigation.selectedItemId
    ): BorderIconOptions =
        selectedBorderOptions.takeIf { isProfilePictureTab(currentItemId) } ?: defaultBorderOptions

    private fun createSelectedBorderOptions() =
        BorderIconOptions(borderWidth = iconBorderWidth, borderColor = Color.BLACK)

    private fun createDefaultBorderOptions() =
        BorderIconOptions(borderWidth = iconBorderWidth, borderColor = Color.TRANSPARENT)

    /**
     * Only two outcomes act. Content with a UserProfile draws its avatar, and an Error of
     * UserInfoNotReceived restores the placeholder icon. Every other state is ignored.
     */
    private fun observeViewModel(viewModel: HomeViewModel) {
        viewModel.getViewState().observe(this) { state ->
            if (state is ViewState.Content) {
                (state.value as? HomeState.UserProfile)?.let {
                    configureBottomNavigationImage(it.avatarUrl, getBorderOptions())
                }
            } else if (state is ViewState.Error) {
                (state.error as? HomeError.UserInfoNotReceived)?.let {
                    updateProfileImage()
                }
            }
        }
    }

    /**
     * The permission is read on every version, but a request is made only on Android 13 (Tiramisu)
     * or above when it is not granted.
     */
    private fun checkForNotificationPermissionToShow() {
        val permissionStatus =
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        if (isTiramisuOrGreater() && permissionStatus != PackageManager.PERMISSION_GRANTED) {
            checkPermissions(NotificationPermissionTag)
        }
    }

    /**
     * This throws if the layout has no NavHostFragment at nav_host_fragment.
     */
    private fun findNavHostFragment(): NavHostFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
            ?: throw Exception(
                "navHostFragment is null. " +
                        "This view needs to be found for HomeActivity's navGraph to work properly"
            )

    /**
     * The navigator uses the nav host's child manager and the same container id that navigateTo
     * targets.
     */
    private fun createNavigator(): FragmentNavigator =
        FragmentNavigator(
            this,
            childFragmentManager,
            containerId = R.id.nav_host_fragment
        )

    /**
     * The list order must match the menu. The third entry uses all defaults, and the last passes
     * false as its fourth argument.
     */
    private fun createBottomNavigationTabs() = listOf(
        BottomNavigationTabItem(
            R.id.homeFragment,
            R.drawable.ic_home,
            HomeFragment::class.java.name
        ),
        BottomNavigationTabItem(
            R.id.guestsFragment,
            R.drawable.ic_guests,
            GuestsFragment::class.java.name
        ),
        BottomNavigationTabItem(),
        BottomNavigationTabItem(
            R.id.websiteFragment,
            R.drawable.ic_discover,
            WebsiteFragment::class.java.name
        ),
        BottomNavigationTabItem(
            R.id.userFragment,
            R.drawable.ic_you,
            UserFragment::class.java.name,
            false
        )
    )

    /**
     * If the album code fails validation, the activity restarts itself.
     */
    private fun onStartParticipantsFlow(albumCode: String) {
        viewModel.changeAlbum(albumCode = albumCode) {
            onAlbumCodeValidationFailed()
        }
    }

    private fun onStartGuestFlow(bundle: Bundle?) {
        startActivityForResult(
            clazz = changePasswordActivityClass,
            extras = bundle,
            resultLauncher = changePasswordLauncher
        )
    }

    /**
     * This relaunches HomeActivity with the current intent's data and finishes this instance,
     * because isFinish is true.
     */
    private fun onAlbumCodeValidationFailed() {
        startActivity(
            clazz = this::class.java,
            isFinish = true,
            data = intent.data
        )
    }

    object NotificationPermissionTag : PermissionsManager.Tag()
}

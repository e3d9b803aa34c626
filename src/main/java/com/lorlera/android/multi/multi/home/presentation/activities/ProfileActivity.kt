/*
 * Shows one guest's profile screen: a collapsing header with avatar, name and media counts, and an
 * album container fragment below it that holds the guest's content. The user or guest comes from
 * the launching intent, and its id is handed to the view model, whose view state drives the
 * header, the block title and the creation of the album fragment. Network status, the
 * guest-visibility flow and album-container events decide which overlay sits on the coordinator
 * layout: progress bar, empty state, no-internet view or hidden-content view. Flags such as
 * isActive, isBlockTitleVisible and hasGuestActions are shared across these callbacks and also
 * decide which items the user-actions sheet offers.
 */
package com.lorlera.android.multi.multi.home.presentation.activities

import android.app.Activity
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.domain.album.domain.entities.UserStatus
import com.lorlera.android.core.ui.views.hidden.HiddenContentView
import com.lorlera.android.features.feature.album.presentation.fragments.AlbumContainerFragment
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerOutputConfig
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.absolutPrimaryNavigationFragment
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import net.wellavik.libraries.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.prepareCentered
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import album.managers.AlbumContainerObserver
import albumcontainer.RefreshableContent
import app.album2.AlertNavigator
import commonres.R as CommonR
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.SelectorItem
import app.gallery.UploadError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import profilebinding.ActivityProfileBinding
import profileres.R
import app.album.guest.GuestState
import profileviewmodel.ProfileViewModel
import rr.ProfileViewModelImpl
import ui.toolbar.ToolbarHelper
import app.ui.helpers.createSnackbar
import app.ui.helpers.replaceFragment
import app.ui.helpers.showCustomToast
import app.garverix.getColorForIndex
import app.garverix.resetScrollBehavior
import app.garverix.showMessageResource
import app.garverix.firstEmojiOrFirstChar
import app.picker.EmptyStateView
import app.picker.ItemPickerSheet
import app.picker.NoInternetView

/**
 * Acts as its own toolbar helper, alert navigator and album-container observer, so the toolbar
 * setup, block alerts and album event collection it calls are inherited from those interfaces.
 */
class ProfileActivity :
    AppCompatActivity(),
    ToolbarHelper,
    AlertNavigator,
    AlbumContainerObserver {

    /**
     * Set in onCreate before anything else touches views, so every lazy view property and callback
     * here must run after onCreate has inflated the layout.
     */
    private lateinit var viewBinding: ActivityProfileBinding

    /**
     * Stays null until a GuestWithUser state arrives in showGuestView, and callers treat null as
     * having no album page yet.
     */
    private var albumContainerFragment: AlbumContainerFragment? = null

    /**
     * Read once from the "BUNDLE_USER" extra; API 33 and later use the typed overload, older
     * releases cast the untyped result, so an absent or mistyped extra yields null.
     */
    val user: User? by lazy {
        if (isTiramisuOrGreater()) {
            intent.getParcelableExtra("BUNDLE_USER", User::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("BUNDLE_USER") as? User
        }
    }

    /**
     * Same lookup as user but for the "BUNDLE_GUEST" extra; whenever an id is needed, user is
     * tried first and guest second.
     */
    val guest: Guest? by lazy {
        if (isTiramisuOrGreater()) {
            intent.getParcelableExtra("BUNDLE_GUEST", Guest::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("BUNDLE_GUEST") as? Guest
        }
    }

    /**
     * Created on first use and placed centred over the container in bindViews; the album loading
     * callbacks show and hide it.
     */
    private val progressBar: ProgressBar by lazy {
        ProgressBar(this)
    }

    /**
     * Empty-state overlay, attached through showEmptyState and detached by removeAlbumFilterView
     * or onHideEmptyState.
     */
    private val albumFilterView: EmptyStateView by lazy {
        EmptyStateView(this)
    }

    /**
     * Overlay shown by showGuestsHidden when offline, and taken off again when the network returns
     * or loading starts.
     */
    private val guestActionsView: NoInternetView by lazy {
        NoInternetView(this)
    }

    /**
     * Overlay for a hidden guest; the visibility flow and onHideEmptyState remove it directly from
     * the coordinator layout.
     */
    val hiddenContentView: HiddenContentView by lazy {
        HiddenContentView(this)
    }

    private val viewModel: ProfileViewModel by viewModel<ProfileViewModelImpl>()

    /**
     * Starts true, becomes false on onHideEmptyState and true again on onShowEmptyState; while
     * false, visibility updates, overlay removal on loading and page refresh on reconnect are
     * skipped.
     */
    private var isActive = true

    /**
     * Read by buildActionItems to choose between the unblock item (id 0) and the block item (id
     * 1), so every place that shows or hides blockTitle also updates this flag.
     */
    private var isBlockTitleVisible = false

    /**
     * Holds the viewer's id from the GuestWithUser state; compared with the shown profile's id to
     * decide on the user-actions icon and its tint.
     */
    private var currentUserId: String? = null

    /**
     * Comes from isAlbumOwner; gates the block or unblock item and the navigation-icon tinting on
     * scroll.
     */
    private var hasGuestActions = false

    /**
     * Starts true so that the first expanded offset callback applies the light tints and clears
     * the title once.
     */
    private var isToolbarTitleShown = true

    /**
     * -1 means not yet measured; the first offset callback stores the app bar's real scroll range.
     */
    private var totalScrollRange = -1

    override val isExpanded: Boolean = true

    /**
     * Lazy so it resolves only after viewBinding is set; reading it before onCreate inflates the
     * layout would fail on the lateinit property.
     */
    override val appBarLayout: AppBarLayout by lazy {
        viewBinding.appBarLayout
    }

    /**
     * Koin-provided activity classes passed to the alert navigator's block alert and
     * user-not-found handling on errors.
     */
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))

    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    private val networkManager: NetworkManager by inject()

    private val networkStatusLiveData: NetworkStatusLiveData by inject()

    /**
     * The same shared flow goes to the album fragment's output config and is the events source the
     * observer collects from.
     */
    override val events: SharedFlow<AlbumContainerEvents> by inject(named("albumContainerEventsFlow"))

    /**
     * Matches the instance in the fragment's output config, so the events this screen reacts to
     * carry the same GUEST_PROFILE value.
     */
    override val containerInstance: AlbumContainerEvents.AlbumContainerInstance by lazy {
        AlbumContainerEvents.AlbumContainerInstance.GUEST_PROFILE
    }

    private val analyticsUtils: AnalyticsUtils by inject()

    private val isWeddingWireForGuests: Boolean by inject(named("isWeddingWireForGuestsFlavor"))

    val isUgcControlEnabled: Boolean by inject(named("isUgcControlEnabled"))

    private val hasUserContainerPersistence: Boolean by inject(named("hasUserContainerPersistence"))

    /**
     * Null when no album fragment exists yet or its primary navigation fragment does not implement
     * RefreshableContent; network handling uses null as the cue to reload guest info.
     */
    private val albumContainerPage: RefreshableContent?
        get() = albumContainerFragment?.absolutPrimaryNavigationFragment as? RefreshableContent

    /**
     * Order matters: the binding must exist before bindViews and the lazy views, and the user id
     * must reach the view model before the subscriptions start asking it for data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityProfileBinding.inflate(layoutInflater)
        viewBinding = binding
        setContentView(binding.root)
        bindViews(binding)
        // Falls back from the user id to the guest id and then to an empty string when neither
        // extra is present.
        viewModel.setUserId(user?.id?.toString() ?: guest?.id ?: "")
        observeViewState(viewModel)
        // Elvis binds tighter than ==, so this reads (user?.isValid ?: true) == false: the flag is
        // true only when a user exists and isValid is false, and a missing user leaves it false.
        isBlockTitleVisible = user?.isValid ?: true == false
        subscribeToNetworkStatus()
        subscribeToGuestsVisibilityFlow()
        subscribeAlbumContainerEvents(this)
    }

    override fun onDestroy() {
        // Detaches this activity from the network live data before the superclass tears down the
        // lifecycle.
        networkStatusLiveData.removeObserver(this)
        super.onDestroy()
    }

    fun bindViews(binding: ActivityProfileBinding) {
        with(binding) {
            toolbar.prepareToolbar()
            progressBar.prepareCentered(
                parent = coordinatorLayout,
                topView = container,
                color = R.color.icon_dark,
                size = R.dimen.progress_bar_size
            )
            progressBar.gone()

            // Guest data wins when both extras are present; the user is used only when guest is
            // null.
            guest?.let {
                avatar.imageUrl = it.smallAvatarUrl
                name.text = it.name
            } ?: user?.let {
                avatar.imageUrl = it.avatarUrl
                name.text = it.name
            }

            blockTitle.visibleOrGone(isBlockTitleVisible)
            // Pull to refresh only while the header is fully expanded
            appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, offset ->
                    swipeRefreshLayout.isEnabled = offset == 0
                }
            )
            // Swipe-to-refresh delegates to onRefreshRequested, which checks the network before
            // doing anything.
            swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        }
    }

    /**
     * Refreshes the album page when online; offline it just stops the spinner so the gesture does
     * not hang.
     */
    private fun onRefreshRequested() {
        val context = viewBinding.swipeRefreshLayout.context

        val hasInternet = if (context is Activity) {
            // Looks the NetworkManager up through Koin on the activity context; a non-Activity
            // context counts as offline.
            context.get<NetworkManager>().isInternetAvailable()
        } else false

        if (hasInternet) {
            // While albumContainerFragment is still null, the fallback asks the view model for
            // guest info, which in turn leads to showGuestView and the fragment.
            albumContainerFragment?.refreshCurrentPage()
                ?: viewModel.getGuestInfo()
        } else {
            viewBinding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Sets up title and menu, swaps the first menu item's icon for a close icon inset by 6 dp
     * converted to pixels, and wires the close action.
     */
    private fun MaterialToolbar.prepareToolbar() {
        setupToolbar(user?.name)
        inflateMenu(R.menu.menu_profile)
        menu.children.firstOrNull()?.let {
            val drawable = this@ProfileActivity.drawable(R.drawable.ic_close)
            val inset = InsetDrawable(drawable, 6.toPx())
            it.icon = inset
        }
        // Only action_close is handled and it finishes the activity; any other item returns false
        // so it is not consumed.
        setSafeOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_close -> {
                    finish()
                    true
                }
                else -> false
            }
        }
        bindAppBarScroll(this)
    }

    /**
     * Switches between collapsed and expanded looks as the app bar moves. Collapsed means offset
     * equals minus the scroll range, e.g. range 300 and offset -300 give 0; offset -120 gives 180,
     * which counts as expanded.
     */
    fun bindAppBarScroll(toolbar: MaterialToolbar) {
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, offset ->
                if (totalScrollRange == -1) {
                    totalScrollRange = layout?.totalScrollRange ?: -1
                }
                val collapsingToolbar = viewBinding.collapsingToolbarLayout
                // Uses the cached range, so a layout whose range changes after the first callback
                // keeps the first value.
                val isCollapsed = totalScrollRange + offset == 0
                if (isCollapsed) {
                    // The collapsed branch runs on every callback that reaches the end and
                    // reapplies the name title and dark tints each time.
                    collapsingToolbar.title = viewBinding.name.text ?: ""
                    if (hasGuestActions) {
                        // The navigation icon is tinted only for album owners viewing someone
                        // other than themselves, which matches when setupNavigation installs that
                        // icon.
                        if ((guest?.id ?: user?.id.toString()) != currentUserId) {
                            toolbar.tintNavigationIcon(R.color.icon_dark)
                        }
                    }
                    toolbar.tintMenuIcon(R.color.icon_dark)
                    isToolbarTitleShown = true
                } else {
                    // The expanded branch acts only once per transition: it applies light tints,
                    // clears the title and then drops the flag until the bar collapses again.
                    if (isToolbarTitleShown) {
                        toolbar.tintMenuIcon(R.color.icon_light)
                        if (hasGuestActions) {
                            if ((guest?.id ?: user?.id.toString()) != currentUserId) {
                                toolbar.tintNavigationIcon(R.color.icon_light)
                            }
                        }
                        collapsingToolbar.title = ""
                        isToolbarTitleShown = false
                    }
                }
            }
        )
    }

    fun MaterialToolbar.tintNavigationIcon(tint: Int) {
        setNavigationIconTint(resources.getColor(tint, null))
    }

    fun MaterialToolbar.tintMenuIcon(tint: Int) {
        // Tints only the first menu item, which prepareToolbar made the close icon.
        menu.children.firstOrNull()?.icon?.setTint(resources.getColor(tint, null))
    }

    /**
     * Content states are dispatched on their GuestState subtype. Error states first stop the
     * refresh spinner and progress bar, then pick a handler by error type.
     */
    private fun observeViewState(viewModel: ProfileViewModel) {
        viewModel.getViewState().observe(this) { state ->
            when (state) {
                is ViewState.Content -> {
                    when (val viewType = state.value) {
                        is GuestState.GuestWithUser -> showGuestView(viewType)
                        is GuestState.GuestLocked -> showLoadingState(viewType)
                        is GuestState.GuestUnlocked -> hideBlockTitle(viewType)
                        is GuestState.GuestReported -> showErrorMessage(viewType)
                    }
                }
                is ViewState.Error -> {
                    with(viewBinding) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    progressBar.gone()
                    when (state.error) {
                        is DeleteError.CodedDeleteError,
                        is GalleryError.CodedGalleryError -> {
                            // Coded delete and gallery errors show the block alert with both
                            // activity classes; the album gallery error also passes whether the
                            // view model treats the error as fatal.
                            showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
                        }
                        is DeleteError.DeleteFailure -> {
                            handleUserNotFound(this, onboardingActivityClass)
                        }
                        is GalleryError.AlbumGalleryError -> {
                            showBlockAlert(
                                this,
                                albumListActivityClass,
                                onboardingActivityClass,
                                viewModel.isFatalError()
                            )
                        }
                        is UploadError.CodedUploadError -> {
                            /** no-op **/
                        }
                        else -> {
                            // Errors not matched above, including unknown types, fall back to a
                            // generic message resource.
                            showMessageResource()
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Despite its name, this handles the locked state by showing the block title and setting the
     * flag that turns the sheet item into unblock.
     */
    fun showLoadingState(state: GuestState.GuestLocked) {
        with(viewBinding) {
            blockTitle.visible()
        }
        isBlockTitleVisible = true
    }

    fun hideBlockTitle(state: GuestState.GuestUnlocked) {
        with(viewBinding) {
            blockTitle.gone()
        }
        isBlockTitleVisible = false
    }

    /**
     * The guest state payload is not used; the message is built from fixed resources and shown as
     * a custom toast inside the toast_container frame.
     */
    fun showErrorMessage(state: GuestState.GuestReported) {
        val message = getString(
            R.string.guest_status_message,
            getString(R.string.guest).capitalize,
            getString(R.string.guest_status)
        )
        showCustomToast(
            message,
            findViewById<FrameLayout>(R.id.toast_container)
        )
    }

    /**
     * Fills the header from the guest state, records viewer and ownership flags, and creates a new
     * album fragment that replaces whatever the container held before.
     */
    private fun showGuestView(guest: GuestState.GuestWithUser) {
        with(viewBinding) {

            // The guest id is parsed with toInt to pick the avatar color by index, so it has to be
            // a numeric string.
            avatar.setAvatar(
                guest.guest.smallAvatarUrl,
                guest.guest.name.firstEmojiOrFirstChar(),
                guest.guest.id.toInt().getColorForIndex()
            )
            name.text = guest.guest.name

            // Builds "<symbol> <count> <noun>"; a count of 1 picks the singular photo string,
            // while 0 or 3 pick the plural photos string.
            photosCount.text = StringBuilder()
                .append(String(Character.toChars(0x1F4F7)))
                .append(' ')
                .append(guest.guest.numPhotos)
                .append(
                    ' ',
                ).append(
                    run {
                        getString(
                            if (guest.guest.numPhotos.toInt() == 1) {
                                R.string.photo
                            } else {
                                R.string.photos
                            }
                        )
                    }
                ).toString()

            // Same pattern for videos, with the singular string only when numVideos is exactly 1.
            videosCount.text = StringBuilder()
                .append(String(Character.toChars(0x1F4F9)))
                .append(' ')
                .append(guest.guest.numVideos)
                .append(
                    ' ',
                ).append(
                    run {
                        getString(
                            if (guest.guest.numVideos.toInt() == 1) {
                                R.string.video
                            } else {
                                R.string.videos
                            }
                        )
                    }
                ).toString()

            verticalDivider.visible()

            // The block title is shown only when the guest's valid field equals the INVALID status
            // value.
            isBlockTitleVisible = guest.guest.valid == UserStatus.INVALID.value
            blockTitle.visibleOrGone(isBlockTitleVisible)

            currentUserId = guest.userId
            hasGuestActions = guest.isAlbumOwner

            // The user-actions icon is installed only when the viewer is not the profile owner.
            if (currentUserId != guest.guest.id) {
                setupNavigation(toolbar)
            }

            // The guest id passed to the fragment comes from the intent extras, not from the
            // state, with the same user, then guest, then empty-string fallback.
            val fragment = AlbumContainerFragment.create2(
                guestId = this@ProfileActivity.user?.id?.toString() ?: this@ProfileActivity.guest?.id ?: "",
                trackingEvents = listOf(
                    "profileGridFilterTouched",
                    "profileBigPhotosFilterTouched",
                    "profileActivityFilterTouched"
                ),
                hasDataPersistence = hasUserContainerPersistence,
                albumContainerOutputConfig = AlbumContainerOutputConfig(
                    instance = AlbumContainerEvents.AlbumContainerInstance.GUEST_PROFILE,
                    eventsFlow = events
                )
            )
            // Stored before the transaction so albumContainerPage and onRefreshRequested see the
            // new fragment right away.
            albumContainerFragment = fragment
            container.replaceFragment(fragment, supportFragmentManager)
        }
    }

    private fun setupNavigation(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_user_actions)
        toolbar.setNavigationIconTint(toolbar.resources.getColor(R.color.navigation_icon, null))
        toolbar.setNavigationOnClickListener {
            showUserActions()
        }
    }

    /**
     * Collects for as long as the lifecycle is at least CREATED, and restarts collecting if it
     * falls below and returns.
     */
    private fun subscribeToGuestsVisibilityFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                with(viewModel) {
                    getGuestsVisibilityFlow()
                        .collect { guestVisibility: GuestVisibility ->
                            updateGuestVisibility(guestVisibility) { shouldShowHiddenContent ->
                                viewBinding.takeIf { this@ProfileActivity.isActive }?.run {
                                    // Hidden content and the empty state exclude each other:
                                    // showing one removes or skips the other.
                                    if (shouldShowHiddenContent) {
                                        removeAlbumFilterView()
                                        showHiddenContent(this)
                                    } else {
                                        showEmptyState(this)
                                        coordinatorLayout.removeView(hiddenContentView)
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Online: refreshes the album page when there is one and the screen is active, otherwise
     * reloads guest info, then drops the no-internet view. Offline, that view appears only when no
     * album page exists.
     */
    private fun subscribeToNetworkStatus() {
        networkStatusLiveData.observeNetworkStatus(this) { isInternetAvailable ->
            with(viewBinding) {
                if (isInternetAvailable) {
                    albumContainerPage
                        ?.let {
                            if (this@ProfileActivity.isActive) {
                                it.onDataReceived()
                            }
                        } ?: run {
                            viewModel.getGuestInfo()
                        }
                    removeGuestActionsView()
                } else {
                    if (albumContainerPage == null) {
                        showGuestsHidden(this)
                    }
                }
            }
        }
    }

    /**
     * Hooks this screen's overlays and swipe-refresh state to the album container's loading,
     * refresh and empty-state events.
     */
    private fun subscribeAlbumContainerEvents(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.collectFromAlbumContainer(
            onShowLoading = {
                if (isActive) {
                    removeGuestActionsView()
                    removeAlbumFilterView()
                }
                progressBar.visible()
                with(viewBinding) {
                    // Loading uses loadingRefreshDistance; onHideLoading restores defaultRefreshDistance.
                    swipeRefreshLayout.setDistanceToTriggerSync(loadingRefreshDistance)
                }
            },
            onHideLoading = {
                progressBar.gone()
                with(viewBinding) {
                    swipeRefreshLayout.setDistanceToTriggerSync(defaultRefreshDistance)
                }
            },
            onRefreshFinished = {
                with(viewBinding) {
                    swipeRefreshLayout.isRefreshing = false
                }
            },
            onShowEmptyState = { titleText: String?, subTitleText: String? ->
                isActive = true
                lifecycleOwner.lifecycleScope.launchWhenStarted {
                    // The coroutine waits until the lifecycle is STARTED, so the flag is checked
                    // again at that point; on failure an analytics event is logged instead.
                    if (this@ProfileActivity.isActive && isValid()) {
                        with(viewBinding) {
                            appBarLayout.resetScrollBehavior()
                            if (networkManager.isInternetAvailable()) {
                                // When isCurrentGuestHidden is true, the hidden-content view replaces
                                // the empty state.
                                if (viewModel.isCurrentGuestHidden()) {
                                    showHiddenContent(this)
                                } else {
                                    showEmptyState(this, titleText, subTitleText)
                                }
                            } else {
                                showGuestsHidden(this)
                            }
                        }
                    } else {
                        // This event name is the only trace left when the empty state is skipped.
                        analyticsUtils.track("album_container_show_empty_state_invalid_context")
                    }
                }
            },
            onHideEmptyState = {
                isActive = false
                with(viewBinding) {
                    // Removing a view that is not a child of the coordinator layout does nothing,
                    // so both removals run unconditionally.
                    coordinatorLayout.removeView(albumFilterView)
                    coordinatorLayout.removeView(hiddenContentView)
                }
            }
        )
    }

    /**
     * Null texts fall back to the default empty-state strings; the image is hidden for the flavor
     * flag.
     */
    fun showEmptyState(
        binding: ActivityProfileBinding,
        titleText: String? = null,
        subTitleText: String? = null
    ) {
        with(binding) {
            // Posted so it runs after layout, when container.y and coordinatorLayout.height hold
            // real values.
            coordinatorLayout.post {
                removeGuestActionsView()
                albumFilterView.show(
                    hasToShowImage = !isWeddingWireForGuests,
                    hasToConsiderScreenDensity = true,
                    titleText = titleText ?: getString(R.string.empty_state_title),
                    subTitleText = subTitleText ?: getString(R.string.empty_state_subtitle),
                    container = coordinatorLayout,
                    yCoordinateAbove = container.y,
                    yCoordinateBelow = (coordinatorLayout.height - 24.toPx()).toFloat(),
                    verticalMargin = coordinatorLayout.resources.getDimension(R.dimen.profile_header_height).toInt()
                )
            }
        }
    }

    /**
     * Shows the no-internet view after removing the empty-state view, also posted until layout has
     * run.
     */
    fun showGuestsHidden(binding: ActivityProfileBinding) {
        with(binding) {
            coordinatorLayout.post {
                removeAlbumFilterView()
                guestActionsView.show(
                    hasToShowImage = !isWeddingWireForGuests,
                    hasToConsiderScreenDensity = true,
                    container = coordinatorLayout,
                    yCoordinateAbove = container.y,
                    yCoordinateBelow = coordinatorLayout.height.toFloat()
                )
            }
        }
    }

    fun showHiddenContent(binding: ActivityProfileBinding) {
        with(binding) {
            coordinatorLayout.post {
                hiddenContentView.show(
                    container = coordinatorLayout,
                    yCoordinateAbove = container.y,
                    yCoordinateBelow = coordinatorLayout.height.toFloat(),
                    contentType = HiddenContentView.ContentType.USER,
                    verticalMargin =
                        (
                            coordinatorLayout.resources.getDimension(
                                R.dimen.profile_header_height
                            ) +
                                coordinatorLayout.resources.getDimension(R.dimen.hidden_content_offset)
                            ).toInt(),
                    onUnhideClick = {
                        showHideUserDialog(
                            userId = this@ProfileActivity.user?.id?.toString() ?: this@ProfileActivity.guest?.id ?: "",
                            isUserHidden = viewModel.isCurrentGuestHidden()
                        )
                    },
                    fitContent = true,
                    showBorder = false
                )
            }
        }
    }

    /**
     * Option 1 gives block texts and lockGuest; any other value, including 0, gives the unblock
     * texts and unlockGuest.
     */
    fun showGuestStatusDialog(chosenOption: Int, guestId: String) {
        val title = getString(if (chosenOption == 1) R.string.block_guest else R.string.unblock_guest)
        val description = getString(
            if (chosenOption == 1) R.string.block_guest_description else R.string.unblock_guest_description
        )
        val positiveAction = if (chosenOption == 1) R.string.block else R.string.unblock

        buildAlertDialog(
            title = title,
            message = description,
            positiveButton = AlertDialogButton(positiveAction) { dialog, _ ->
                with(viewModel) {
                    // Option 1 calls lockGuest and every other value calls unlockGuest. Keep this
                    // in step with the option ids built in buildActionItems.
                    if (chosenOption == 1) lockGuest(guestId) else unlockGuest(guestId)
                }
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    /**
     * isUserHidden picks the unhide or hide verb for the title, the confirmation text and the
     * button, e.g. hidden gives the capitalized unhide verb followed by the guest string.
     */
    fun showHideUserDialog(userId: String, isUserHidden: Boolean) {
        val title = StringBuilder()
            .append((getString(R.string.unhide).takeIf { isUserHidden } ?: getString(R.string.hide)).capitalize)
            .append(' ')
            .append(getString(R.string.guest))
            .toString()
        val description = getString(
            R.string.action_confirmation_message,
            getString(R.string.unhide).takeIf { isUserHidden } ?: getString(R.string.hide),
            getString(R.string.guest)
        )
        val positiveAction = (getString(R.string.unhide).takeIf { isUserHidden } ?: getString(R.string.hide)).capitalize

        buildAlertDialog(
            title = title,
            message = description,
            positiveButton = AlertDialogButtonWithString(positiveAction) { dialog, _ ->
                val view = viewBinding.coordinatorLayout
                // Offline, or with a context that is not an Activity, no view-model call is made
                // and a snackbar is shown; the dialog is dismissed either way.
                val activityNetworkManager = (view.context as? Activity)?.get<NetworkManager>()
                if (activityNetworkManager != null && activityNetworkManager.isInternetAvailable()) {
                    with(viewModel) {
                        if (isUserHidden) {
                            unhideGuest(userId)
                        } else {
                            hideGuest(userId)
                        }
                    }
                } else {
                    view.createSnackbar(
                        title = view.resources.getString(CommonR.string.no_internet_connection),
                        colorResId = CommonR.color.snackbar_background,
                        leftIcon = CommonR.color.snackbar_icon,
                        yTranslation = CommonR.dimen.snackbar_offset
                    )?.show()
                }
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    /**
     * Confirms the delete-labelled action; the positive button calls reportGuest on the view model
     * when online.
     */
    fun showDeleteGuestDialog(userId: String) {
        val title = "${getString(R.string.delete).capitalize} ${getString(R.string.guest)}"
        val description = getString(
            R.string.action_confirmation_message,
            getString(R.string.delete),
            getString(R.string.guest)
        )
        val positiveAction = getString(R.string.delete).capitalize

        buildAlertDialog(
            title = title,
            message = description,
            positiveButton = AlertDialogButtonWithString(positiveAction) { dialog, _ ->
                val view = viewBinding.coordinatorLayout
                val activityNetworkManager = (view.context as? Activity)?.get<NetworkManager>()
                if (activityNetworkManager != null && activityNetworkManager.isInternetAvailable()) {
                    viewModel.reportGuest(userId)
                } else {
                    view.createSnackbar(
                        title = view.resources.getString(CommonR.string.no_internet_connection),
                        colorResId = CommonR.color.snackbar_background,
                        leftIcon = CommonR.color.snackbar_icon,
                        yTranslation = CommonR.dimen.snackbar_offset
                    )?.show()
                }
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    /**
     * Maps sheet item ids to dialogs: 0 and 1 to the block dialog, 4 to delete, 5 and 6 to hide or
     * unhide. Other ids do nothing.
     */
    fun showUserActions() {
        ItemPickerSheet.create(
            title = "",
            items = buildActionItems(),
            onClickItem = {
                when (it.id) {
                    0, 1 -> {
                        // blocks or unblocks user
                        showGuestStatusDialog(
                            it.id,
                            this@ProfileActivity.user?.id?.toString() ?: this@ProfileActivity.guest?.id ?: ""
                        )
                    }
                    4 -> {
                        showDeleteGuestDialog(
                            this@ProfileActivity.user?.id?.toString() ?: this@ProfileActivity.guest?.id ?: ""
                        )
                    }
                    // The dialog reads the hidden state from the view model again instead of
                    // deriving it from id 5 or 6.
                    5, 6 -> {
                        // hides or unhides user
                        showHideUserDialog(
                            userId = this@ProfileActivity.user?.id?.toString() ?: this@ProfileActivity.guest?.id ?: "",
                            isUserHidden = viewModel.isCurrentGuestHidden()
                        )
                    }
                }
            }
        ).show(supportFragmentManager, "user_actions")
    }

    /**
     * Example: an album owner with the block title showing and UGC control on, whose guest is not
     * hidden, gets unblock (0), delete (4) and hide (5). Without ownership and UGC control the
     * list is empty.
     */
    fun buildActionItems(): List<SelectorItem> {
        val result = mutableListOf<SelectorItem>()
        if (hasGuestActions) {
            val blockStatus = if (isBlockTitleVisible) {
                SelectorItem(getString(R.string.unblock_guest), 0)
            } else {
                SelectorItem(getString(R.string.block_guest), 1)
            }
            result.add(blockStatus)
        }
        if (isUgcControlEnabled) {
            result.add(
                SelectorItem(
                    "${getString(R.string.delete).capitalize} ${getString(R.string.guest)}",
                    4
                )
            )
            result.add(
                SelectorItem(
                    "${(getString(R.string.unhide).takeIf { viewModel.isCurrentGuestHidden() } ?: getString(R.string.hide)).capitalize} ${getString(R.string.guest)}",
                    if (viewModel.isCurrentGuestHidden()) 6 else 5
                )
            )
        }
        return result
    }

    private fun removeAlbumFilterView() {
        with(viewBinding) {
            coordinatorLayout.removeView(albumFilterView)
        }
    }

    private fun removeGuestActionsView() {
        with(viewBinding) {
            coordinatorLayout.removeView(guestActionsView)
        }
    }

    override fun logOut() {
        // Logging out is handed to the view model entirely.
        viewModel.logOut()
    }
}

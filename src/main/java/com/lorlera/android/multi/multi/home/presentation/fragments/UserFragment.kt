/*
 * Shows the signed-in user's own profile: a collapsing header with avatar, name and photo and
 * video counts, and below it an embedded AlbumContainerFragment with the user's content.
 * onViewCreated builds the views and then observes the ProfileViewModel state, the activity-wide
 * album view model and network status. A UserIdReceived state creates and attaches the container.
 * A GuestWithUser state fills the header. Callbacks from collectFromAlbumContainer drive the
 * progress bar, the swipe-refresh spinner and two mutually exclusive overlays (empty state and no
 * internet), gated by isProfileRefreshEnabled. Toolbar actions and the album title first check a
 * NetworkManager and show a no-internet snackbar when offline.
 */
package com.lorlera.android.multi.multi.home.presentation.fragments

import album.download.viewmodel.ShareAlbumViewModel
import album.download.viewmodel.AlbumContentViewModelImpl
import album.managers.AlbumContainerObserver
import albumcontainer.RefreshableContent
import app.album2.AlertNavigator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.features.feature.album.presentation.fragments.AlbumContainerFragment
import com.lorlera.android.features.feature.album.presentation.fragments.HomeFragment
import com.lorlera.android.features.feature.album.presentation.model.Album
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerOutputConfig
import com.lorlera.android.multi.multi.home.presentation.activities.AlbumListActivity
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.absolutPrimaryNavigationFragment
import net.wellavik.libraries.android.extensions.color
import com.bravatec.android.lib.android.extensions.createDestination
import net.wellavik.libraries.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getNavigator
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.navigateTo
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.prepareCentered
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import common.R as CommonR
import databinding.FragmentUserBinding
import app.gallery.DeleteError
import app.gallery.GalleryError
import host.ActivityHost
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableSharedFlow
import locale.LocaleKoinComponent
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import profile.ProfileViewModel
import rr.ProfileViewModelImpl
import app.album.guest.GuestState
import ui.toolbar.ToolbarHelper
import app.ui.helpers.createSnackbar
import app.ui.helpers.replaceFragment
import app.ui.helpers.resolveDisplayName
import app.garverix.getColorForIndex
import app.garverix.resetScrollBehavior
import app.garverix.firstEmojiOrFirstChar
import app.garverix.showMessageResource
import app.picker.EmptyStateView
import app.picker.NoInternetView

/**
 * Members marked override are reached through the implemented interfaces rather than from this
 * class, so changing their names or types breaks those contracts.
 */
class UserFragment :
    Fragment(),
    ToolbarHelper,
    AlertNavigator,
    CustomNavGraphItem,
    AlbumContainerObserver,
    LocaleKoinComponent {

    /**
     * Set in onCreateView and cleared in onDestroyView. Launchers, LiveData observers and posted
     * runnables can all fire around those points, so every access goes through binding?. and does
     * nothing once the view is gone.
     */
    private var binding: FragmentUserBinding? = null
    /**
     * Stays null until attachAlbumContainer runs. onRefresh and refreshableContent use null to
     * choose between refreshing the container and asking the view model for the user id again.
     * onDestroyView does not reset it.
     */
    private var albumContainerFragment: AlbumContainerFragment? = null

    override val shouldRetainState: Boolean = true

    /**
     * Reads the current binding on each access, so it returns null between onDestroyView and the
     * next onCreateView.
     */
    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    override val isExpanded: Boolean = true

    private val analyticsUtils: AnalyticsUtils by inject()

    private val userViewModel: ProfileViewModel by viewModel<ProfileViewModelImpl>()

    /**
     * Koin resolves these lazily by qualifier name on first access, so the module must bind each
     * name or that first access throws.
     */
    private val editProfileActivityClass: Class<out Activity> by inject(named("editProfileActivity"))
    private val profileSettingsActivityClass: Class<out Activity> by inject(named("profileSettingsActivity"))
    private val albumListActivityClass: Class<out Activity> by inject(named("albumListActivity"))
    private val onboardingActivityClass: Class<out Activity> by inject(named("onboardingActivity"))

    private val networkManager: NetworkManager by inject()
    private val networkStatusLiveData: NetworkStatusLiveData by inject()

    /**
     * The flavor flag is negated and passed as the first argument to both overlay show calls. The
     * persistence flag is handed to the album container unchanged.
     */
    private val isWeddingWireForGuestsFlavor: Boolean by inject(named("isWeddingWireForGuestsFlavor"))
    private val hasUserContainerPersistence: Boolean by inject(named("hasUserContainerPersistence"))

    /**
     * Lazy colors that need an attached context. They are first read from the app bar offset
     * listener, which only runs while the view exists. Each expanded/collapsed pair is blended in
     * onToolbarOffsetChanged.
     */
    private val expandedTitleColor: Int by lazy { requireContext().color(R.color.grey) }
    private val collapsedTitleColor: Int by lazy { requireContext().color(R.color.black) }
    private val navigationIconColor: Int by lazy { requireContext().color(R.color.grey) }
    private val collapsedIconColor: Int by lazy { requireContext().color(R.color.white) }

    // Coming back from the album list shows the home screen again
    private val albumListLauncher: ActivityResultLauncher<Intent> = observeActivityResult({ _ ->
        val activity = activity ?: return@observeActivityResult
        // If no FragmentNavigator is found for the host, nothing happens. The result's content is
        // never read, so any return from the album list triggers this navigation.
        activity.getNavigator(R.id.nav_host_fragment, FragmentNavigator::class.java)?.let { navigator ->
            parentFragmentManager.navigateTo(
                navigator.createDestination(R.id.homeFragment, HomeFragment::class.java.name),
                R.id.nav_host_fragment,
                activity.classLoader,
                true
            )
        }
    })

    /**
     * Receives the result of the edit-profile activity started in onEditProfileClicked and copies
     * the edited user_id, user_name and avatar_url back into the header, the view model and the
     * host activity.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = observeActivityResult({ result ->
        val data: Intent = result.data ?: return@observeActivityResult
        // A result without data or extras is ignored silently.
        val extras: Bundle = data.extras ?: return@observeActivityResult

        val userId = extras.getString("user_id", null)
        val userName = extras.getString("user_name", null)
        val avatarUrl = extras.getString("avatar_url", null)
        // The result can arrive after the view is destroyed; in that case nothing is updated.
        val binding = this.binding ?: return@observeActivityResult

        // The avatar is redrawn only when user_id is present. That branch also needs user_name,
        // which is asserted non-null, and user_id must be a decimal string because toInt picks the
        // avatar color.
        userId?.let {
            binding.avatarView.setAvatar(avatarUrl, userName!!.firstEmojiOrFirstChar(), it.toInt().getColorForIndex())
        }
        // The subtitle and the view model's current guest are updated even when no user_id came
        // back.
        userName?.let {
            binding.subtitleView.text = it
            userViewModel.updateCurrentGuest(it, avatarUrl)
        }
        // The host activity gets the new avatar only if it implements ActivityHost.
        avatarUrl?.let { (activity as? ActivityHost)?.updateUserAvatar(it) }
    })

    /**
     * Scoped to the activity, so other fragments of the same activity see the same currentAlbum
     * used for the title here.
     */
    private val albumViewModel: ShareAlbumViewModel by activityViewModel<AlbumContentViewModelImpl>()

    /**
     * These overlay views are created on first access and then reused, being added to and removed
     * from coordinatorLayout as needed. Each is null if first touched while the fragment has no
     * context.
     */
    private val progressBar: ProgressBar? by lazy { context?.let { ProgressBar(it) } }
    private val emptyStateView: EmptyStateView? by lazy { context?.let { EmptyStateView(it) } }

    /**
     * Set true by the fourth container callback and false by the fifth. It gates overlay removal
     * in the first callback, the banner in the fourth, and content.onDataReceived on reconnect.
     */
    private var isProfileRefreshEnabled = true

    private val noInternetView: NoInternetView? by lazy { context?.let { NoInternetView(it) } }

    /**
     * This same injected flow object is passed into AlbumContainerOutputConfig in
     * attachAlbumContainer, so the container emits into the flow this observer exposes.
     */
    override val events: MutableSharedFlow<AlbumContainerEvents> by inject(named("albumContainerEventsFlow"))

    /**
     * Matches the instance passed in the container config, keeping both sides tagged as
     * OWN_USER_PROFILE.
     */
    override val containerInstance: AlbumContainerEvents.AlbumContainerInstance by lazy {
        AlbumContainerEvents.AlbumContainerInstance.OWN_USER_PROFILE
    }

    /**
     * Returns an empty string while the shared view model holds no current album.
     */
    private fun getAlbumTitle() = albumViewModel.currentAlbum.value?.let { album ->
        album.title.resolveDisplayName(album.name, album.partnerName)
    }.orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentUserBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the assertion holds here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Detaches the network observer registered with this fragment in observeNetworkStatus
        // before the binding goes away, since onNetworkStatusChanged posts banners into the view.
        networkStatusLiveData.removeObserver(this)
        // Nulling the binding turns any late callback into a no-op.
        binding = null
        super.onDestroyView()
    }

    /**
     * Hides the fragment rather than removing it, so its views and child container stay in the
     * fragment manager.
     */
    override fun onHide() {
        parentFragmentManager.beginTransaction().hide(this).commit()
    }

    /**
     * Restarts the load chain. A new UserIdReceived state then attaches a fresh album container.
     */
    override fun onRetry() {
        userViewModel.getUserIdFromSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The locale receiver is registered only when an activity is attached.
        this.activity?.let { registerLocaleReceiver(it) }

        // Views are set up before the observers below are registered, because those observers
        // write straight into binding views.
        binding?.let { setupViews(it) }

        observeViewState(userViewModel)
        observeAlbum(albumViewModel)
        observeNetworkStatus()

        analyticsUtils.track("userProfileOpened")

        // Collection is tied to viewLifecycleOwner, so it ends with the view rather than with the
        // fragment.
        subscribeAlbumContainerEvents(viewLifecycleOwner)
    }

    private fun setupViews(binding: FragmentUserBinding) = with(binding) {
        setupToolbar(toolbar)

        // The spinner is centered between fragmentContainer and the view tagged
        // homeBottomNavigation in the activity window. If that tag is not found, the bottom view
        // is null. The spinner starts hidden and is shown by the first container callback.
        progressBar?.let { bar ->
            bar.prepareCentered(
                coordinatorLayout,
                topView = fragmentContainer,
                bottomView = this@UserFragment.activity?.window?.decorView?.findViewWithTag<View>(
                    "homeBottomNavigation"
                ),
                color = R.color.white,
                size = R.dimen.progress_bar_size
            )
            bar.gone()
        }
        albumData.setSafeOnClickListener { onAlbumDataClicked() }
        // Sets the initial title from the album already loaded. Later changes arrive through
        // onAlbumChanged.
        this@UserFragment.binding?.titleView?.text = getAlbumTitle()
        // Pull-to-refresh is allowed only when the app bar is fully expanded. For example, offset
        // -40 disables it, so a downward drag re-expands the header instead of refreshing.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, offset ->
                swipeRefresh.isEnabled = offset == 0
            }
        )
        // The spinner started here is stopped by onRefresh when offline, by an Error state, or by
        // the third container callback.
        swipeRefresh.setOnRefreshListener {
            onRefresh(swipeRefresh)
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) = with(toolbar) {
        setupNavigation(this)
        // appBarLayout is the overridden property that reads binding, which onCreateView has
        // already set by the time setupViews runs.
        this@UserFragment.appBarLayout?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, offset ->
                onToolbarOffsetChanged(toolbar, layout, offset)
            }
        )
        inflateMenu(R.menu.menu_user_profile)

        // Replaces the first menu item's icon with ic_more inset by 4 dp on every side.
        // onToolbarOffsetChanged later tints this same icon.
        menu.children.firstOrNull()?.icon =
            InsetDrawable(context.drawable(R.drawable.ic_more), 4.toPx())
        setSafeOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Opens the profile settings activity when online and shows the snackbar
                // otherwise. It returns true in both cases, so the click is always consumed.
                R.id.menu_item_share -> {
                    this@UserFragment.binding?.coordinatorLayout
                        ?.let { view ->
                            val manager = (view.context as? Activity)?.get<NetworkManager>()

                            if (manager != null && manager.isInternetAvailable()) {
                                activity?.startActivity(profileSettingsActivityClass)
                            } else {
                                view.createSnackbar(
                                    view.resources.getString(CommonR.string.no_internet_connection),
                                    CommonR.color.snackbar_text,
                                    CommonR.color.snackbar_background,
                                    CommonR.drawable.ic_no_connection
                                )?.show()
                            }
                        }
                    true
                }
                else -> false
            }
        }
    }

    private fun setupNavigation(toolbar: MaterialToolbar) = with(toolbar) {
        setNavigationIcon(R.drawable.ic_back)
        setNavigationIconTint(resources.getColor(R.color.grey, null))
        // A click on the navigation icon opens the profile editor instead of navigating back.
        setNavigationOnClickListener { onEditProfileClicked() }
    }

    /**
     * The fraction is abs(offset) / totalScrollRange, with offset running from 0 down to
     * -totalScrollRange. With a range of 200 and offset -50, both colors sit 25% of the way toward
     * their collapsed value; at -200 they are fully collapsed.
     */
    private fun onToolbarOffsetChanged(toolbar: MaterialToolbar, layout: AppBarLayout, offset: Int) {
        val titleColor = ColorUtils.blendARGB(
            expandedTitleColor,
            collapsedTitleColor,
            abs(offset).toFloat() / layout.totalScrollRange
        )
        binding?.collapsingToolbar?.setCollapsedTitleTextColor(titleColor)
        val iconColor = ColorUtils.blendARGB(
            navigationIconColor,
            collapsedIconColor,
            abs(offset).toFloat() / layout.totalScrollRange
        )
        toolbar.setNavigationIconTint(iconColor)
        // The menu icon takes the same tint as the navigation icon so both fade together.
        toolbar.menu.children.firstOrNull()?.icon?.setTint(iconColor)
    }

    private fun onAlbumDataClicked() {
        binding?.coordinatorLayout?.let { view ->
            val manager = (view.context as? Activity)?.get<NetworkManager>()

            if (manager != null && manager.isInternetAvailable()) {
                // The result of this launch goes to albumListLauncher, which navigates to the home
                // destination.
                activity?.startActivityForResult(
                    AlbumListActivity::class.java,
                    resultLauncher = albumListLauncher
                )
            } else {
                view.createSnackbar(
                    view.resources.getString(CommonR.string.no_internet_connection),
                    CommonR.color.snackbar_text,
                    CommonR.color.snackbar_background,
                    CommonR.drawable.ic_no_connection
                )?.show()
            }
        }
    }

    private fun onEditProfileClicked() {
        binding?.coordinatorLayout?.let { view ->
            val manager = (view.context as? Activity)?.get<NetworkManager>()

            if (manager != null && manager.isInternetAvailable()) {
                analyticsUtils.track("profileEditProfileTouched")

                // The extras carry the current avatar for the editor to show. If getGuest returns
                // null, an empty bundle is sent.
                activity?.startActivityForResult(
                    clazz = editProfileActivityClass,
                    extras = Bundle().also { bundle ->
                        userViewModel.getGuest()?.let { guest ->
                            bundle.putString("avatar_url", guest.smallAvatarUrl)
                            bundle.putString(
                                "avatar_letter",
                                guest.name.firstEmojiOrFirstChar()
                            )
                            // This uses the same id-to-color mapping as showGuest and the result
                            // handler, so the editor shows the header's avatar color.
                            bundle.putInt("avatar_color", guest.id.toInt().getColorForIndex())
                        }
                    },
                    resultLauncher = activityResultLauncher
                )
            } else {
                view.createSnackbar(
                    view.resources.getString(CommonR.string.no_internet_connection),
                    CommonR.color.snackbar_text,
                    CommonR.color.snackbar_background,
                    CommonR.drawable.ic_no_connection
                )?.show()
            }
        }
    }

    /**
     * Offline stops the spinner at once. Online refreshes the container's current page, or, before
     * any container exists, requests the user id again, which leads to attachAlbumContainer.
     */
    private fun onRefresh(layout: SwipeRefreshLayout) {
        val manager = (layout.context as? Activity)?.get<NetworkManager>()

        if (manager != null && manager.isInternetAvailable()) {
            val fragment = albumContainerFragment
            if (fragment != null) {
                fragment.refreshCurrentPage()
            } else {
                userViewModel.getUserIdFromSession()
            }
        } else {
            layout.isRefreshing = false
        }
    }

    private fun observeViewState(viewModel: ProfileViewModel) {
        viewModel.getViewState().observe(
            viewLifecycleOwner,
            { state -> onViewStateChanged(state) }
        )
    }

    private fun observeAlbum(albumViewModel: ShareAlbumViewModel) {
        albumViewModel.currentAlbum.observe(
            viewLifecycleOwner,
            { album -> onAlbumChanged(album) }
        )
    }

    /**
     * Content states are split by payload: GuestWithUser fills the header, UserIdReceived attaches
     * the container, and other payloads and non-error states are ignored. An Error state first
     * stops both spinners, then maps the error type to a block alert, the user-not-found handler
     * or a generic message.
     */
    private fun onViewStateChanged(state: ViewState) = when (state) {
        is ViewState.Content -> {
            when (val data = state.value) {
                is GuestState.GuestWithUser -> showGuest(data)
                is GuestState.UserIdReceived -> attachAlbumContainer(data)
                else -> Unit
            }
        }
        is ViewState.Error -> {
            binding?.swipeRefresh?.isRefreshing = false
            progressBar?.gone()
            activity?.let { activity ->
                when (state.error) {
                    is DeleteError.CodedDeleteError,
                    is GalleryError.CodedGalleryError -> {
                        // Coded errors use the block alert without the fatal flag.
                        // AlbumGalleryError passes userViewModel.isFatalError() instead.
                        showBlockAlert(activity, albumListActivityClass, onboardingActivityClass)
                    }
                    is DeleteError.DeleteFailure -> {
                        handleUserNotFound(activity, onboardingActivityClass)
                    }
                    is GalleryError.AlbumGalleryError -> showBlockAlert(
                        activity,
                        albumListActivityClass,
                        onboardingActivityClass,
                        userViewModel.isFatalError()
                    )
                    else -> activity.showMessageResource()
                }
            }
        }
        else -> Unit
    }

    private fun onAlbumChanged(album: Album) {
        binding?.titleView?.text =
            album.title.resolveDisplayName(album.name, album.partnerName)
    }

    /**
     * Fills the avatar, the collapsing title, the subtitle and the two count lines. Only a count
     * of exactly 1 uses the singular string: 1 gives photo, while 0 or 3 give photos.
     */
    private fun showGuest(guest: GuestState.GuestWithUser) {
        binding?.let { binding ->
            val guestInfo = guest.guest
            binding.avatarView.setAvatar(
                guestInfo.smallAvatarUrl,
                guestInfo.name.firstEmojiOrFirstChar(),
                guestInfo.id.toInt().getColorForIndex()
            )
            binding.collapsingToolbar.title = guestInfo.name
            binding.subtitleView.text = guestInfo.name
            val numSinglePhotoTitle = getString(R.string.photo)
            val isSinglePhoto = guestInfo.numPhotos.toInt() == 1
            val finalPhotoString = when {
                isSinglePhoto -> numSinglePhotoTitle
                else -> getString(R.string.photos)
            }
            // Each count line is built from a character made from a fixed code point, then the
            // number, then the word.
            val photoString = "${String(Character.toChars(128247))} ${guestInfo.numPhotos} $finalPhotoString"
            binding.photosCountView.text = photoString
            val numSingleVideoTitle = getString(R.string.video)
            val isSingleVideo = guestInfo.numVideos.toInt() == 1
            val finalVideoString = when {
                isSingleVideo -> numSingleVideoTitle
                else -> getString(R.string.videos)
            }
            val videoString = "${String(Character.toChars(128249))} ${guestInfo.numVideos} $finalVideoString"
            binding.videosCountView.text = videoString
            binding.verticalDivider.visible()
        }
    }

    /**
     * Each call builds a new container, replaces whatever sits in fragmentContainer through
     * childFragmentManager, and records the newest one in albumContainerFragment. Nothing happens
     * when the fragment is detached. The guest id comes from the view model rather than from the
     * state argument.
     */
    private fun attachAlbumContainer(guest: GuestState.UserIdReceived) {
        if (this.activity == null) return
        binding?.fragmentContainer?.let { fragmentContainer ->
            AlbumContainerFragment.create2(
                guestId = userViewModel.getUserId(),
                trackingEvents = listOf(
                    "profileGridFilterTouched",
                    "profileBigPhotosFilterTouched",
                    "profileActivityFilterTouched",
                ),
                hasDataPersistence = hasUserContainerPersistence,
                albumContainerOutputConfig = AlbumContainerOutputConfig(
                    AlbumContainerEvents.AlbumContainerInstance.OWN_USER_PROFILE,
                    events
                )
            ).also {
                albumContainerFragment = it
                fragmentContainer.replaceFragment(it, childFragmentManager)
            }
        }
    }

    private fun subscribeAlbumContainerEvents(lifecycleOwner: LifecycleOwner) {
        // Five callbacks, in order: the first shows the spinner and clears overlays while refresh
        // is enabled; the second hides the spinner; the third stops the swipe spinner; the fourth
        // shows a banner; the fifth disables profile refresh and clears both overlays.
        lifecycleOwner.collectFromAlbumContainer(
            {
                if (isProfileRefreshEnabled) {
                    removeNoInternetView()
                    removeEmptyStateView()
                }
                progressBar?.visible()
                // The pull distance needed to trigger a refresh is switched while loading and
                // restored in the second callback.
                binding?.swipeRefresh?.setDistanceToTriggerSync(loadingRefreshDistance)
            },
            {
                progressBar?.gone()
                binding?.swipeRefresh?.setDistanceToTriggerSync(defaultRefreshDistance)
            },
            {
                binding?.swipeRefresh?.isRefreshing = false
            },
            { titleText, subTitleText ->
                isProfileRefreshEnabled = true
                // Deferred until the view lifecycle reaches STARTED. The flag is read again
                // because the fifth callback may have cleared it in the meantime. An invalid or
                // missing context is only tracked as an analytics event.
                lifecycleOwner.lifecycleScope.launchWhenStarted {
                    val currentContext = context
                    if (isProfileRefreshEnabled && currentContext != null && currentContext.isValid()) {
                        binding?.let { binding ->
                            binding.appBarLayout.resetScrollBehavior()
                            // Online shows the empty-state banner with the container's texts;
                            // offline shows the no-internet banner instead.
                            if (networkManager.isInternetAvailable()) {
                                postTitleBanner(binding, titleText, subTitleText)
                            } else {
                                postNoInternetBanner(binding)
                            }
                        }
                    } else {
                        analyticsUtils.track("album_container_show_empty_state_invalid_context")
                    }
                }
            },
            {
                isProfileRefreshEnabled = false
                removeEmptyStateView()
                removeNoInternetView()
            }
        )
    }

    private fun observeNetworkStatus() = with(networkStatusLiveData) {
        observeNetworkStatus(this@UserFragment) { isConnected -> onNetworkStatusChanged(isConnected) }
    }

    /**
     * Null when no container is attached or when its primary navigation fragment does not
     * implement RefreshableContent.
     */
    private fun refreshableContent(): RefreshableContent? =
        albumContainerFragment?.absolutPrimaryNavigationFragment as? RefreshableContent

    /**
     * On reconnect, existing content reloads only while refresh is enabled; with no content, the
     * user id is requested again so a container gets attached. The no-internet overlay is then
     * removed. On disconnect, the banner appears only when there is no content, so loaded content
     * stays visible.
     */
    private fun onNetworkStatusChanged(isConnected: Boolean) {
        val binding = binding ?: return
        if (isConnected) {
            val content = refreshableContent()
            if (content != null) {
                if (isProfileRefreshEnabled) {
                    content.onDataReceived()
                }
            } else {
                userViewModel.getUserIdFromSession()
            }

            removeNoInternetView()
        } else {
            if (refreshableContent() == null)
                postNoInternetBanner(binding)
        }
    }

    private fun postTitleBanner(
        binding: FragmentUserBinding,
        titleText: String?,
        subTitleText: String?
    ) {
        // Posting defers the show to a later main-thread pass, so the positions and height read in
        // showTitleBanner are taken then rather than inside the callback.
        binding.coordinatorLayout.let { coordinatorLayout ->
            coordinatorLayout.post {
                showTitleBanner(
                    coordinatorLayout,
                    titleText,
                    subTitleText,
                    binding
                )
            }
        }
    }

    private fun showTitleBanner(
        layout: CoordinatorLayout,
        titleText: String?,
        subTitleText: String?,
        binding: FragmentUserBinding
    ) {
        // The two overlays never show together: each show removes the other first.
        removeNoInternetView()

        // The overlay spans from fragmentContainer's y down to the y of the view tagged
        // cameraButton, or to the layout's height if that view is absent. The last argument is the
        // default_size dimension truncated to whole pixels.
        emptyStateView?.show(
            !isWeddingWireForGuestsFlavor,
            true,
            titleText,
            subTitleText,
            layout,
            binding.fragmentContainer.y,
            activity?.window?.decorView
                ?.findViewWithTag<View>("cameraButton")?.y
                ?: layout.height.toFloat(),
            layout.resources.getDimension(R.dimen.default_size).toInt()
        )
    }

    private fun postNoInternetBanner(binding: FragmentUserBinding) {
        binding.coordinatorLayout.let { coordinatorLayout ->
            coordinatorLayout.post {
                showNoInternetBanner(coordinatorLayout, binding)
            }
        }
    }

    private fun showNoInternetBanner(layout: CoordinatorLayout, binding: FragmentUserBinding) {
        removeEmptyStateView()

        // It takes the same bounds as the empty-state overlay, without the size argument.
        noInternetView?.show(
            !isWeddingWireForGuestsFlavor,
            true,
            layout,
            binding.fragmentContainer.y,
            activity?.window?.decorView
                ?.findViewWithTag<View>("cameraButton")?.y
                ?: layout.height.toFloat()
        )
    }

    private fun removeNoInternetView() {
        // removeView does nothing when the overlay is not currently a child of the layout, so this
        // is called freely before every show.
        binding?.coordinatorLayout?.removeView(noInternetView)
    }

    private fun removeEmptyStateView() {
        binding?.coordinatorLayout?.removeView(emptyStateView)
    }

    override fun logOut() {
        // Sign-out is left entirely to the view model.
        userViewModel.logOut()
    }
}

/*
 * Shows an album's interactions as a vertical list inside an AlbumContainerFragment, which must be
 * this fragment's grandparent, and shares that fragment's view model. The view binding is created
 * in onCreateView. onViewCreated sets up the list and starts collecting the view model's error
 * states. Each onShow checks the network, may fetch or refresh the interaction content, and
 * subscribes to the album repository; onHide removes that observer. Every content update either
 * replaces the adapter's items or clears them and asks for a fresh load, and it tells the
 * container through events whether to show loading or an empty state. Item, avatar and unhide
 * clicks open the media detail screen, open a profile screen, or show a confirmation dialog that
 * calls a view model action.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.album.livedata.AlbumInfoSubscriber
import app.album2.AlertNavigator
import app.ui.helpers.createSnackbar
import album.adapters.InteractionAdapter
import album.managers.ExternalMediaCallbacks
import album.viewmodel.AlbumContainerViewModel
import album.viewmodel.AlbumContainerViewModelImpl
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import alerts.AlertStrings
import alerts.SnackbarColors
import alerts.SnackbarPositions
import app.album.ErrorState
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import strings.AlbumStrings
import databinding.FragmentAlbumInteractionsBinding
import upload5.initUploadQueue

class AlbumInteractionsFragment : Fragment(), AlbumInfoSubscriber, ExternalMediaCallbacks,
    AlertNavigator, CustomNavGraphItem {

    /**
     * Resolved from Koin under the "profileActivity" qualifier; onClickAvatarListener opens this
     * activity class.
     */
    private val profileActivityClass: Class<out Activity> by inject(named("profileActivity"))

    private val analyticsUtils: AnalyticsUtils by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through safe calls, so
     * callbacks that arrive after the view is destroyed do nothing.
     */
    private var binding: FragmentAlbumInteractionsBinding? = null

    /**
     * Looks two levels up, at the parent of the parent fragment; it is null if the fragment is
     * nested any other way.
     */
    private val albumContainerFragment: AlbumContainerFragment? by lazy {
        parentFragment?.parentFragment as? AlbumContainerFragment
    }

    /**
     * Declared nullable, but if the grandparent is not an AlbumContainerFragment the first access
     * throws instead of yielding null.
     */
    private val albumContainerViewModel: AlbumContainerViewModel? by lazy {
        albumContainerFragment?.getViewModel<AlbumContainerViewModelImpl>()
            ?: throw Exception("sharedViewModel is null. It is necessary to initialize the fragment using the navigation component, initializing AlbumContainerFragment")
    }

    /**
     * Built once per fragment instance, so showAvatar and showComment keep the isPlaybackEnabled
     * value read on first access. The pagination callback asks for a refresh only while the video
     * source reports hasMoreItems; otherwise it does nothing.
     */
    private val interactionAdapter: InteractionAdapter by lazy {
        val canShowProfile = albumContainerViewModel?.isPlaybackEnabled() == true
        InteractionAdapter(
            onRunPagination = {
                albumContainerViewModel?.getVideoSource()?.takeIf { it.hasMoreItems }?.let {
                    onDataReceived()
                }
            },
            showAvatar = canShowProfile,
            showComment = canShowProfile,
            onInteractionClicked = ::onClickMediaListener,
            onAvatarClicked = ::onClickAvatarListener,
            onUnhideClicked = ::showActionDialog
        )
    }

    /**
     * Read once; later changes to the view model's current album do not change the repository that
     * onHide detaches from.
     */
    override val albumInfoSource: AlbumContentRepository? by lazy {
        albumContainerViewModel?.getCurrentAlbum()
    }

    /**
     * Fixed at first access: USER_CONTENT if isRefreshing is true then, otherwise ALBUM_CONTENT.
     * It does not follow later changes to isRefreshing.
     */
    override val albumInfoType: AlbumInfoType by lazy {
        albumContainerViewModel?.isRefreshing?.takeIf { it }?.let {
            AlbumInfoType.USER_CONTENT
        } ?: AlbumInfoType.ALBUM_CONTENT
    }

    /**
     * The JvmName keeps this function's JVM signature from clashing with the getter generated for
     * the albumInfoType property; the same applies to getAlbumInfoSource.
     */
    @JvmName("albumInfoTypeValue") fun getAlbumInfoType(): AlbumInfoType = albumInfoType

    /**
     * Logging out here only clears the view model's selection.
     */
    override fun logOut() {
        albumContainerViewModel?.clearSelection()
    }

    @JvmName("albumInfoSourceValue") fun getAlbumInfoSource(): AlbumContentRepository? = albumInfoSource

    override fun showBlockAlert(
        activity: FragmentActivity,
        navigationClass: Class<out Activity>,
        clearTaskNavigationClass: Class<out Activity>,
        restartAlbum: Boolean
    ) {
        // Passes its arguments unchanged to the interface's default behaviour.
        super.showBlockAlert(
            activity,
            navigationClass,
            clearTaskNavigationClass,
            restartAlbum
        )
    }

    override fun handleUserNotFound(
        activity: FragmentActivity,
        clearTaskNavigationClass: Class<out Activity>,
        showAlert: Boolean
    ) {
        // Same pass-through to the interface default as showBlockAlert.
        super.handleUserNotFound(
            activity,
            clearTaskNavigationClass,
            showAlert
        )
    }

    /**
     * Also reached from the adapter's pagination callback and from resetAndFetch, so every reload
     * goes through refreshAlbum.
     */
    override fun onDataReceived() {
        albumContainerViewModel?.refreshAlbum()
    }

    override fun onDataCleared() {
        // The upload queue is started on the host activity only after the view model reports the
        // refresh; nothing starts if the fragment is detached by then.
        albumContainerViewModel?.whenDataRefreshed {
            activity?.initUploadQueue()
        }
    }

    @JvmName("subscribeOwner") fun subscribe(
        owner: LifecycleOwner,
        selfContentChangeListener: ((AlbumContentState) -> Unit)?,
        othersContentChangeListener: ((AlbumContentState) -> Unit)?
    ) {
        // Runs the two-listener subscribe with owner as its receiver, so the listeners are tied to
        // that owner.
        with(owner) { subscribe(selfContentChangeListener, othersContentChangeListener) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState).also {
        // The binding is inflated without attaching it to the container, and its root is returned
        // in place of the superclass view.
        binding = FragmentAlbumInteractionsBinding.inflate(inflater, container, false)
            .also { this.binding = it }
    }.let { binding?.root as View }

    override fun onDestroyView() {
        // The adapter outlives the view because it is lazy on the fragment, so its items are
        // cleared here and the list starts empty when the view is recreated.
        interactionAdapter.clearItems()
        super.onDestroyView()
        binding = null
    }

    override fun onHide() {
        // Stops content updates while hidden; onShow subscribes again.
        albumInfoSource?.removeObserver(this)
    }

    override fun onShow() {
        binding?.root?.let { root ->
            val networkManager = (root.context as? Activity)?.get<NetworkManager>()
            // A missing NetworkManager counts as offline. The snackbar only warns: loading below
            // still runs.
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                root.createSnackbar(
                    root.resources.getString(AlertStrings.noInternetConnection),
                    SnackbarColors.background,
                    SnackbarColors.foreground,
                    SnackbarPositions.standard
                )?.show()
            }
        }

        albumContainerViewModel?.apply {
            getCurrentAlbum()?.also { albumContent ->
                if (!hasMoreMedia()) {
                    getVideoSource().resetPagination()
                    if (isRefreshing) {
                        albumContent.refreshContent(AlbumContentRepository.ContentType.INTERACTIONS)
                    } else {
                        albumContent.fetchContent(AlbumContentRepository.ContentType.INTERACTIONS)
                    }
                }
                // Subscribes on every show while a current album exists, after any fetch request
                // has been made.
                observeAlbumInfo(albumContent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set up before view state collection starts, so error handling can read the
        // adapter's items.
        binding?.setUpRecyclerView()
        albumContainerViewModel?.setUpBindings()
    }

    private fun FragmentAlbumInteractionsBinding.setUpRecyclerView() {
        albumsContentRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = interactionAdapter
        }
    }

    private fun AlbumContainerViewModel.setUpBindings() {
        // Launched in the view's lifecycle scope, so collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the fragment's view is at least STARTED and starts again
            // each time it returns to STARTED.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewState.collect { viewState ->
                    when (viewState) {
                        is ViewState.Error -> {
                            // Errors that arrive while the fragment is hidden are dropped, and
                            // loading is not hidden for them.
                            if (!isHidden) {
                                hideLoading()
                                when (viewState.error) {
                                    is ErrorState.AlbumInteractionsNotReceived,
                                    is ErrorState.AllDataRequestNotReceived -> {
                                        // Rows already shown stay visible after a failed reload;
                                        // the empty state appears only when the list has nothing.
                                        if (interactionAdapter.itemList.isEmpty()) {
                                            updateEmptyState(true)
                                        }
                                    }
                                    else -> {
                                        // Ignore
                                    }
                                }
                            }
                        }
                        else -> {
                            // Ignore
                        }
                    }
                }
            }
        }
    }

    private fun observeAlbumInfo(albumContent: AlbumContentRepository) {
        // The first listener receives this fragment's own content and the second receives others'
        // content. In either case a missing payload clears the list and starts a reload from the
        // first page.
        subscribe(
            this,
            {
                it.albumInteraction?.also { albumInteraction ->
                    updateEmptyState(albumInteraction.interactions.isEmpty())
                    // Own interactions are shown in the order received.
                    interactionAdapter.replaceItems(albumInteraction.interactions)
                } ?: run {
                    interactionAdapter.clearItems()
                    resetAndFetch()
                }
            },
            {
                it.activities?.also { activityList ->
                    updateEmptyState(activityList.interactions?.isEmpty() ?: true)
                    // Others' interactions are reversed before display: a received list [a, b, c]
                    // appears as c, b, a.
                    interactionAdapter.replaceItems(activityList.interactions?.reversed() ?: listOf())
                } ?: run {
                    interactionAdapter.clearItems()
                    resetAndFetch()
                }
            }
        )
    }

    private fun updateEmptyState(isEmptyList: Boolean) {
        // Sends HideLoading, then ItemsReceived, then toggles the list's visibility, and finally
        // either ShowEmptyState with the empty-interactions message or HideEmptyState. Exactly one
        // of the last two is sent.
        hideLoading()
        albumContainerViewModel?.sendEvent(
            AlbumContainerEvents.AlbumContainerEventType.ItemsReceived(
                isEmptyList
            )
        )
        binding?.albumsContentRecyclerView?.visibleOrGone(!isEmptyList)

        if (isEmptyList) {
            albumContainerViewModel?.sendEvent(
                AlbumContainerEvents.AlbumContainerEventType.ShowEmptyState(
                    getString(AlbumStrings.emptyInteractionsMessage),
                    null
                )
            )
            return
        }
        hideEmptyState()
    }

    private fun hideEmptyState() {
        albumContainerViewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideEmptyState)
    }

    private fun hideLoading() {
        albumContainerViewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideLoading)
    }

    private fun resetAndFetch() {
        // Pagination is reset before the refresh is requested through onDataReceived.
        albumContainerViewModel?.getVideoSource()?.resetPagination()
        onDataReceived()
    }

    private fun showActionDialog(interaction: Interaction) {
        // The first matching case wins: hidden user, then hidden media, then hidden comment. For
        // example, an interaction whose user and media are both hidden gets the guest label. With
        // no hidden flag set, the media label is used.
        val messageAddon = when {
            interaction.user?.isHidden == true -> {
                AlbumStrings.guestLabel
            }
            interaction.media.isHidden -> {
                AlbumStrings.mediaLabel
            }
            interaction.item.comment != null &&
                    interaction.item.isHidden -> {
                AlbumStrings.commentLabel
            }
            else -> {
                AlbumStrings.mediaLabel
            }
        }

        // No dialog is shown once the fragment is detached from its activity.
        activity?.let { context ->
            context.buildAlertDialog(
                message = context.getString(
                    AlbumStrings.confirmActionMessage,
                    context.getString(AlbumStrings.actionLabel),
                    context.getString(messageAddon)
                ),
                positiveButton = AlertDialogButtonWithString(
                    text = context.getString(AlbumStrings.actionLabel).capitalize,
                    onClickListener = { dialogInterface, _ ->
                        binding?.root?.let { parentView ->
                            val networkManager = (parentView.context as? Activity)?.get<NetworkManager>()
                            // The action runs only when a NetworkManager exists and reports
                            // internet; otherwise a snackbar is shown. The dialog is dismissed in
                            // both cases.
                            if (networkManager != null && networkManager.isInternetAvailable()) {
                                // The cases are checked in the same order as the label choice
                                // above. When no hidden flag is set, confirming runs no action.
                                when {
                                    interaction.user?.isHidden == true -> {
                                        albumContainerViewModel?.selectGuest(
                                            interaction.user?.id.toString()
                                        )
                                    }
                                    interaction.media.isHidden -> {
                                        albumContainerViewModel?.removeMedia(interaction.media.id)
                                    }
                                    interaction.item.comment != null &&
                                            interaction.item.isHidden -> {
                                        albumContainerViewModel?.deleteComment(
                                            interaction.item.id.toString()
                                        )
                                    }
                                }
                            } else {
                                parentView.createSnackbar(
                                    parentView.resources.getString(AlertStrings.noInternetConnection),
                                    SnackbarColors.background,
                                    SnackbarColors.foreground,
                                    SnackbarPositions.standard
                                )?.show()
                            }
                        }
                        dialogInterface.dismiss()
                    }
                ),
                negativeButton = AlertDialogButton(
                    buttonTextId = AlbumStrings.cancel,
                    onClick = { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                )
            ).show()
        }
    }

    /**
     * Tracks the touch, then opens the detail screen for this single media item with auto-play on.
     */
    private fun onClickMediaListener(media: Media) {
        analyticsUtils.track("activitiesActivityTouched")
        activity?.startActivity(MediaDetailActivity::class.java, extras = Bundle().apply {
            putString("BUNDLE_SELECTED_SOURCE", media.id)
            putBoolean("BUNDLE_HAS_AUTO_PLAY", true)
            putBoolean("BUNDLE_IS_UNIQUE_ITEM", true)
            albumContainerViewModel?.apply {
                // The profile flag and content info are added only when the view model exists. The
                // content info is always ALBUM_CONTENT, whatever albumInfoType holds.
                putBoolean(
                    "BUNDLE_CAN_SHOW_PROFILE_ACTIVITY",
                    isPlaybackEnabled()
                )
                putParcelable(
                    "BUNDLE_ALBUM_CONTENT_INFO",
                    AlbumInfoType.ALBUM_CONTENT
                )
            }
        })
    }

    private fun onClickAvatarListener(user: User) {
        // When playback is disabled, an avatar click does nothing, including no tracking.
        if (albumContainerViewModel?.isPlaybackEnabled() == true) {
            analyticsUtils.track("activitiesAvatarTouched")

            activity?.startActivity(profileActivityClass, extras = Bundle().apply {
                putParcelable("BUNDLE_USER", user)
            })
        }
    }
}

/*
 * Shows an album's media in a three-column grid, using a view model borrowed from the
 * AlbumContainerFragment two levels up the fragment tree. Album content reaches the grid through
 * the repository subscription opened in onShow and closed in onHide, and it lands in the adapter
 * through replaceItems. Upload progress comes from a shared queue flow that is collected for the
 * view's lifecycle, and it inserts, updates or removes uploading items in both the repository and
 * the adapter. Taps on grid items come back through the adapter's callbacks to paginate, open the
 * detail screen, retry a download or confirm unhiding. The view model is created lazily and throws
 * if the expected parent chain is missing, so any member that touches it needs the fragment to be
 * attached under that container.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.features.feature.album.R
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import album.adapters.MediaGridAdapter
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.album.livedata.AlbumInfoSubscriber
import alerts.AlertColors
import alerts.AlertIcons
import alerts.AlertStrings
import databinding.AlbumGridBinding
import app.album.ErrorState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import app.album2.AlertNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import app.ui.helpers.createSnackbar
import album.managers.ExternalMediaCallbacks
import album.managers.UploadStatusObserver
import upload5.retryUpload
import upload5.initUploadQueue
import album.viewmodel.AlbumContainerViewModel
import album.viewmodel.AlbumContainerViewModelImpl

/**
 * Acts as the alert navigator, upload-status observer, album-info subscriber, media callback
 * target and navigation item at once, so the repository and the upload queue call back into this
 * instance directly.
 */
class AlbumGridFragment :
    Fragment(),
    AlertNavigator,
    UploadStatusObserver,
    AlbumInfoSubscriber,
    ExternalMediaCallbacks,
    CustomNavGraphItem {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through binding?, so
     * callbacks that arrive after the view is gone do nothing to the UI.
     */
    private var binding: AlbumGridBinding? = null
    /**
     * Created once per fragment and reused across view recreations. onDestroyView empties it but
     * keeps the instance.
     */
    val mediaAdapter by lazy { createMediaAdapter() }
    private val analyticsUtils: AnalyticsUtils by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Looks two levels up, not at the direct parent. It is null when that ancestor is missing or
     * is not an AlbumContainerFragment.
     */
    private val albumContainerFragment: AlbumContainerFragment? by lazy { getParentAlbumFragment() }
    /**
     * Declared nullable, but its initializer throws when the container fragment is absent instead
     * of yielding null. The first access therefore fails fast, and it is at the latest in
     * setupRecyclerView.
     */
    private val albumViewModel: AlbumContainerViewModel? by lazy { createSharedViewModel() }
    private val onboardingActivityClass by inject<Class<out Activity>>(
        qualifier = named("onboardingActivity"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )
    private val albumListActivityClass by inject<Class<out Activity>>(
        qualifier = named("albumListActivity"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )
    /**
     * The Koin-provided flow registered as "queueFlow". getQueueFlow exposes it only as a
     * read-only SharedFlow.
     */
    private val uploadQueue: MutableSharedFlow<UploadStatus> by inject(
        qualifier = named("queueFlow"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )
    /**
     * Resolved once from the view model's current album. Later album changes in the view model are
     * not picked up by this reference.
     */
    override val albumInfoSource: AlbumContentRepository? by lazy { createAlbumInfoSource() }
    /**
     * Fixed at first access: USER_CONTENT when the view model reports isRefreshing, otherwise
     * ALBUM_CONTENT. It is also passed to the detail screen.
     */
    override val albumInfoType: AlbumInfoType by lazy { createAlbumInfoType() }

    override fun getQueueFlow(): SharedFlow<UploadStatus> = uploadQueue

    /**
     * Logging out here only clears the view model's selection.
     */
    override fun logOut() {
        albumViewModel?.clearSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call's result is discarded because the returned view comes from the inflated
        // binding.
        super.onCreateView(inflater, container, savedInstanceState)
        return AlbumGridBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid and adapter are attached before the view-model bindings start, because the
        // error handler reads mediaAdapter.itemList.
        binding?.run { setupRecyclerView() }

        albumViewModel?.setUpBindings()
        // Upload events are collected only when isRefreshing is false (see observeUploadQueue), so
        // user-content grids never show uploading items.
        observeUploadQueue(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Emptied before the view goes away, so a recreated view starts from an empty list until
        // new data arrives.
        mediaAdapter.clearItems()
        super.onDestroyView()
        binding = null
    }

    fun AlbumGridBinding.setupRecyclerView() {
        mediaGrid.run {
            // Three columns, scrolling vertically, not reversed.
            layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
            itemAnimator = null // do not assign anim to item
            // Pagination is enabled from isRefreshing and stays off when the view model is null.
            mediaAdapter.setPaginationEnabled(albumViewModel?.isRefreshing ?: false)
            adapter = mediaAdapter
        }
    }

    /**
     * When the current album reports no more media, it reloads first: it resets the photo source
     * and refreshes if isRefreshing, otherwise it fetches. It then subscribes in every case. The
     * elvis to Unit covers a null view model or a null current album.
     */
    override fun onShow() = albumViewModel?.run {
        getCurrentAlbum()?.run {
            if (!hasMoreMedia()) {
                if (isRefreshing) {
                    getPhotoSource().resetPagination()
                    refreshContent(AlbumContentRepository.ContentType.MEDIA)
                } else {
                    fetchContent(AlbumContentRepository.ContentType.MEDIA)
                }
            }

            observeAlbumInfo()
        }
    } ?: Unit

    /**
     * Undoes the subscribe from onShow. It is a no-op when there is no repository.
     */
    override fun onHide() = albumInfoSource?.removeObserver(this) ?: Unit

    /**
     * Repository callbacks: new data triggers another page load, and cleared data triggers a full
     * refresh.
     */
    override fun onDataReceived() = loadMoreMedia()

    override fun onDataCleared() = refreshMedia()

    fun reloadMedia() {
        albumViewModel?.reloadMedia()
    }

    /**
     * The upload queue is re-initialized on the host activity through the block handed to
     * whenDataRefreshed. loadMoreMedia does the same through whenDataFetched.
     */
    fun refreshMedia() {
        albumViewModel?.whenDataRefreshed {
            initUploadQueue()
        }
    }

    fun loadMoreMedia() {
        albumViewModel?.whenDataFetched {
            initUploadQueue()
        }
    }

    /**
     * Called by the adapter when pagination runs. It loads only when the photo source says more
     * items exist, and a null view model or source counts as no.
     */
    private fun onEndReached() {
        if (albumViewModel?.getPhotoSource()?.hasMoreItems == true) {
            loadMoreMedia()
        }
    }

    /**
     * The analytics event fires only when playback is enabled. Without a view model the extras
     * hold just the selected media id.
     */
    private fun openMediaDetail(mediaId: String) {
        if (albumViewModel?.isPlaybackEnabled() == true) {
            analyticsUtils.track("homePhotoTouched")
        }
        activity?.startActivity(
            clazz = MediaDetailActivity::class.java,
            extras = Bundle().apply {
                putString("BUNDLE_SELECTED_SOURCE", mediaId)
                albumViewModel?.run {
                    putBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY", isPlaybackEnabled())
                    putParcelable("BUNDLE_ALBUM_CONTENT_INFO", albumInfoType)
                }
            },
        )
    }

    /**
     * Retry handler. NetworkManager comes from Koin via the view's context. If that context is not
     * an Activity, the manager is null and the no-internet snackbar is shown as if offline.
     */
    private fun onDownloadMedia(postId: Long) {
        binding?.root?.let { root ->
            val networkManager = (root.context as? Activity)?.get<NetworkManager>()

            if (networkManager?.isInternetAvailable() == true) {
                albumViewModel?.run {
                    activity?.let {
                        it.retryUpload(postId, getAlbumUrl(), getAlbumOwner())
                    }
                }
            } else {
                val errorMessage = root.resources.getString(AlertStrings.NO_INTERNET)
                root.createSnackbar(
                    errorMessage,
                    AlertColors.BACKGROUND,
                    AlertColors.TEXT,
                    AlertIcons.WARNING
                )?.show()
            }
        }
    }

    private fun showRemoveMediaDialog(mediaId: String, userId: String?, isUserHidden: Boolean) {
        activity?.apply {
            // A format string with two arguments. The second one switches between the "from user"
            // and "from comment" wording according to isUserHidden.
            val message = getString(
                R.string.remove_hidden_text_dialog_message,
                getString(R.string.remove_hidden_text_remove_hidden),
                if (isUserHidden) getString(R.string.remove_hidden_text_text_from_user) else getString(
                    R.string.remove_hidden_text_from_comment
                )
            )

            buildAlertDialog(
                message = message,
                positiveButton = AlertDialogButtonWithString(
                    text = getString(R.string.remove_hidden_text_remove_hidden).capitalize,
                    onClickListener = { dialog: DialogInterface, _: Int ->
                        onRemoveConfirmed(
                            isUserHidden = isUserHidden,
                            userId = userId,
                            mediaId = mediaId,
                            dialog
                        )
                    }
                ),
                negativeButton = AlertDialogButton(
                    buttonTextId = R.string.b_cancel,
                    onClick = { dialog: DialogInterface, _: Int -> onDialogCancel(dialog) }
                )
            ).show()
        }
    }

    /**
     * The dialog is dismissed on every path: online, offline, or when the binding is already gone.
     * A user-hidden item with a null userId does nothing even when online.
     */
    private fun onRemoveConfirmed(
        isUserHidden: Boolean,
        userId: String?,
        mediaId: String,
        dialog: DialogInterface
    ) {
        binding?.root?.let { root ->
            val networkManager = (root.context as? Activity)?.get<NetworkManager>()

            if (networkManager?.isInternetAvailable() == true) {
                when {
                    isUserHidden -> userId?.let { albumViewModel?.selectGuest(it) }
                    else -> albumViewModel?.deleteComment(mediaId)
                }
            } else {
                val errorMessage = root.resources.getString(AlertStrings.NO_INTERNET)
                root.createSnackbar(
                    errorMessage,
                    AlertColors.BACKGROUND,
                    AlertColors.TEXT,
                    AlertIcons.WARNING
                )?.show()
            }
        }

        dialog.dismiss()
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * The qualified this is needed because the receiver here is the repository. The first callback
     * handles album media and the second handles guest media.
     */
    private fun AlbumContentRepository.observeAlbumInfo() = this@AlbumGridFragment.subscribe(
        { onAlbumInfoLoaded(it) },
        { onGuestAlbumInfoLoaded(it) },
    )

    /**
     * With media present, the empty or content state is set before the list is swapped in. With
     * albumMedia null, the adapter is cleared and the next page is requested.
     * onGuestAlbumInfoLoaded mirrors this for guestMedia.
     */
    private fun onAlbumInfoLoaded(albumInfo: AlbumContentState) = albumInfo.albumMedia?.let {
        setEmptyState(it.mediaList.isEmpty())
        mediaAdapter.replaceItems(it.mediaList)
    } ?: run {
        mediaAdapter.clearItems()
        loadMoreMedia()
    }

    private fun onGuestAlbumInfoLoaded(albumInfo: AlbumContentState) = albumInfo.guestMedia?.let {
        setEmptyState(it.mediaList.isEmpty())
        mediaAdapter.replaceItems(it.mediaList)
    } ?: run {
        mediaAdapter.clearItems()
        loadMoreMedia()
    }

    /**
     * Null album fields are passed as empty strings. The seven callbacks follow collectFromQueue's
     * parameter order: indeterminate, update, completed, error, album error, user error, item
     * error.
     */
    private fun observeUploadQueue(lifecycleOwner: LifecycleOwner) {
        albumViewModel?.run {
            if (!isRefreshing) {
                lifecycleOwner.collectFromQueue(
                    getAlbumUrl().orEmpty(),
                    getAlbumOwner().orEmpty(),
                    getUserId().orEmpty(),
                    getAlbumDescription().orEmpty(),
                    getAlbumTitle().orEmpty(),
                    { onIndeterminateState(it) },
                    { onUpdateState(it) },
                    { onCompletedState(it) },
                    { onErrorState(it) },
                    { onAlbumErrorState(it) },
                    { onUserErrorState(it) },
                    { onItemErrorState(it) },
                )
            }
        }
    }

    private fun createAlbumInfoType(): AlbumInfoType = when {
        albumViewModel?.isRefreshing == true -> AlbumInfoType.USER_CONTENT
        else -> AlbumInfoType.ALBUM_CONTENT
    }

    /**
     * Does nothing while the fragment is detached from its activity.
     */
    private fun initUploadQueue() {
        activity?.let {
            it.initUploadQueue()
        }
    }

    /**
     * Acts only when the repository accepts the media. It then upserts the item, scrolls to the
     * top through the adapter callback, hides the loading state and shows the grid, which
     * setEmptyState may have hidden.
     */
    private fun onIndeterminateState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onIndeterminateState")
        if (albumInfoSource?.addNewMedia(mediaItem) == true) {
            mediaAdapter.upsertUploadingItem(mediaItem) { scrollToTop() }
            binding?.run {
                showContent()
                mediaGrid.visible()
            }
        }
    }

    /**
     * Returns Unit when the binding is gone, so it can be used as a callback.
     */
    private fun scrollToTop() = binding?.mediaGrid?.scrollToPosition(0) ?: Unit

    /**
     * Updates, completions and plain errors all only upsert the item, and only when addNewMedia
     * returns true.
     */
    private fun onUpdateState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onUpdateState")
        if (albumInfoSource?.addNewMedia(mediaItem) == true) {
            mediaAdapter.upsertUploadingItem(mediaItem)
        }
    }

    private fun onCompletedState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onCompletedState")
        if (albumInfoSource?.addNewMedia(mediaItem) == true) {
            mediaAdapter.upsertUploadingItem(mediaItem)
        }
    }

    private fun onErrorState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onError")
        if (albumInfoSource?.addNewMedia(mediaItem) == true) {
            mediaAdapter.upsertUploadingItem(mediaItem)
        }
    }

    /**
     * The item is removed from both the repository and the adapter before the block alert. The
     * alert is shown only while attached to an activity.
     */
    private fun onAlbumErrorState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onAlbumError")
        albumInfoSource?.deleteMedia(mediaItem)
        mediaAdapter.removeUploadingItem(mediaItem)
        activity?.run {
            showBlockAlert(this, albumListActivityClass, onboardingActivityClass)
        }
    }

    /**
     * Same removal as the album error, followed by user-not-found handling with the onboarding
     * activity class.
     */
    private fun onUserErrorState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onUserError")
        albumInfoSource?.deleteMedia(mediaItem)
        mediaAdapter.removeUploadingItem(mediaItem)
        activity?.run {
            handleUserNotFound(this, onboardingActivityClass)
        }
    }

    /**
     * Removes the failed item with no alert.
     */
    private fun onItemErrorState(mediaItem: Media) {
        Timber.tag("QUEUE_FLOW").d("{GRID.collect}: onItemError")
        albumInfoSource?.deleteMedia(mediaItem)
        mediaAdapter.removeUploadingItem(mediaItem)
    }

    private fun hideEmptyState() = albumViewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideEmptyState)

    private fun showContent() = albumViewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideLoading)

    /**
     * With isEmptyList true, it sends HideEmptyState, then ItemsReceived(true), hides the grid and
     * sends ShowEmptyState with the timeline strings. With false, the grid becomes visible and
     * HideLoading is sent instead.
     */
    private fun setEmptyState(isEmptyList: Boolean) {
        hideEmptyState()
        albumViewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.ItemsReceived(isEmptyList))
        binding?.mediaGrid?.visibleOrGone(isEmptyList.not())

        if (isEmptyList) {
            albumViewModel?.sendEvent(
                AlbumContainerEvents.AlbumContainerEventType.ShowEmptyState(
                    titleText = getString(R.string.timeline_empty_tab_title),
                    subTitleText = getString(R.string.timeline_empty_tab_message)
                )
            )
        } else {
            showContent()
        }
    }

    /**
     * Wires each adapter callback to a fragment handler: pagination, item tap, retry and unhide.
     */
    private fun createMediaAdapter(): MediaGridAdapter = MediaGridAdapter(
        onRunPagination = { onEndReached() },
        onItemClicked = { openMediaDetail(it) },
        onRetryClicked = { onDownloadMedia(it) },
        onUnhideClicked = { mediaId, userId, isUserHidden ->
            showRemoveMediaDialog(mediaId, userId, isUserHidden)
        },
    )

    private fun getParentAlbumFragment(): AlbumContainerFragment? {
        val fragmentParent = parentFragment?.parentFragment
        return fragmentParent as? AlbumContainerFragment
    }

    // The view model is shared with the enclosing AlbumContainerFragment.
    private fun createSharedViewModel(): AlbumContainerViewModelImpl = albumContainerFragment
        ?.getViewModel<AlbumContainerViewModelImpl>()
        ?: throw Exception("sharedViewModel is null. It is necessary to initialize the fragment using the navigation component, initializing AlbumContainerFragment")

    /**
     * Null when the view model or its current album is null. This in turn makes albumInfoSource
     * null.
     */
    private fun createAlbumInfoSource(): AlbumContentRepository? = albumViewModel?.getCurrentAlbum()

    // Shows the empty state when loading fails and the grid has nothing to display.
    private fun AlbumContainerViewModel.setUpBindings() {
        // Bound to the view lifecycle, so collection ends with the view. repeatOnLifecycle
        // restarts it on each return to STARTED.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewState.collect { state ->
                    when (state) {
                        is ViewState.Error -> if (!isHidden) {
                            hideEmptyState()

                            val error = state.error
                            // Only these two error kinds, and only when the adapter holds no
                            // items, switch to the empty state. Any other error leaves the empty
                            // state hidden.
                            if (error is ErrorState.MediaNotReceived || error is ErrorState.AllDataRequestNotReceived) {
                                if (mediaAdapter.itemList.isEmpty()) {
                                    setEmptyState(true)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

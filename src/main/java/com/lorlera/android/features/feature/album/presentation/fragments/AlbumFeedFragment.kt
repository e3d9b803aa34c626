/*
 * Shows an album's media as a scrolling feed in a RecyclerView and routes each adapter callback
 * (like, comment, share, download, delete, report, hide, upload retry, full-screen playback) to a
 * view model it shares with a grandparent AlbumContainerFragment. Content reaches the adapter by
 * two paths: the album-info subscription started in onShow drives setEmptyState and
 * manageCacheData, and observeAlbumState collects upload-queue states that upsert or remove
 * uploading items. setUpBindings separately collects the view model's view state for like results
 * and saved-file events. Videos are paused when the host activity pauses, on onHide and when
 * another video is tapped, and onDestroyView releases players and clears the adapter. The binding
 * exists only between onCreateView and onDestroyView, so every view access goes through binding?.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import album.adapters.MediaFeedAdapter
import app.album.livedata.AlbumContentRepository as AlbumInfoObservable
import app.album.livedata.AlbumInfoSubscriber
import albumui.R
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.SelectorBottomSheet
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.UpdateType
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.features.feature.album.presentation.activities.FullScreenPlayerDialog
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.CustomNavGraphItem
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.color
import com.bravatec.android.lib.android.extensions.scanFile
import com.bravatec.android.lib.android.extensions.shareFile
import com.bravatec.android.lib.android.extensions.shareText
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.FragmentAlbumFeedBinding
import designsystem.R as DesignSystemR
import feed.FeedActions
import feed.UploadQueueObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.dismissProgress
import navigation.ErrorNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import kotlinx.coroutines.flow.MutableSharedFlow
import app.review.ReviewsManager as RatingPrompt
import app.extensions.registerReceiver
import app.gallery.SelectorItem
import app.album.AlbumEvent
import app.album.ErrorState
import uiutils.hasStoragePermissions
import uiutils.requestStoragePermissions
import app.ui.helpers.showCustomToast
import app.ui.helpers.createActivitySnackbar
import upload5.initUploadQueue
import upload5.retryUpload
import app.album.gallery.FeedUploadingVideoViewHolder
import app.album.gallery.FeedVideoViewHolder
import album.viewmodel.AlbumContainerViewModel
import album.viewmodel.AlbumContainerViewModelImpl
import com.bravatec.android.lib.base.classes.ViewState
import com.google.android.material.divider.MaterialDividerItemDecoration
import timber.log.Timber

class AlbumFeedFragment : Fragment(), ErrorNavigator, UploadQueueObserver, AlbumInfoSubscriber, FeedActions,
    CustomNavGraphItem {

    /**
     * Taken from the parent of the parent fragment, so it is null unless this feed is nested two
     * fragment levels inside an AlbumContainerFragment; being lazy, the first access fixes it for
     * the fragment's lifetime.
     */
    val albumContainerFragment: AlbumContainerFragment? by lazy {
        parentFragment?.parentFragment as? AlbumContainerFragment
    }

    // The view model is shared with the container fragment that hosts this feed
    internal val viewModel: AlbumContainerViewModel? by lazy {
        // getViewModel runs against the container fragment, so both fragments receive the instance
        // scoped to that owner; when the container is absent the first access throws instead of
        // yielding null.
        albumContainerFragment?.getViewModel<AlbumContainerViewModelImpl>()
            ?: throw Exception("sharedViewModel is null. It is necessary to initialize the fragment using the navigation component, initializing AlbumContainerFragment")
    }

    private val analytics: AnalyticsUtils by inject()

    /**
     * Built on first access, in setUpRecycler, and it keeps the user id, permission flags, date
     * format and time zone read at that moment; later changes in the view model do not reach it.
     */
    internal val feedAdapter by lazy {
        createFeedAdapter()
    }

    private val ratingPrompt: RatingPrompt by inject()

    /**
     * Koin supplies the screens to launch under named qualifiers; commentsActivity and
     * likesActivity go through openMediaActivity, profileActivity through handleProfileTouched.
     */
    val commentsActivity: Class<out Activity> by inject(named("commentsActivity"))

    val likesActivity: Class<out Activity> by inject(named("likesActivity"))

    val profileActivity: Class<out Activity> by inject(named("profileActivity"))

    private val onboardingActivity: Class<out Activity> by inject(named("onboardingActivity"))

    /**
     * albumListActivity and onboardingActivity are passed to the upload-queue error handlers in
     * observeAlbumState.
     */
    private val albumListActivity: Class<out Activity> by inject(named("albumListActivity"))

    /**
     * Gates the two report actions, ids 4 and 5, in buildUserActions.
     */
    private val isUgcControlEnabled: Boolean by inject(named("isUgcControlEnabled"))

    /**
     * Koin supplies this flow under the queueFlow qualifier to satisfy UploadQueueObserver.
     */
    override val queueFlow: MutableSharedFlow<UploadStatus> by inject(named("queueFlow"))

    override val albumInfoSource: AlbumInfoObservable? by lazy {
        // Fixed at first access to the album the view model held then; onShow asks getCurrentAlbum
        // again on its own, while onHide, manageCacheData and the upload handlers use this cached
        // value.
        viewModel?.getCurrentAlbum()
    }

    override val albumInfoType: AlbumInfoType by lazy {
        // Evaluated once, as USER_CONTENT when isRefreshing is true at first access, otherwise
        // ALBUM_CONTENT; it travels to MediaDetailActivity under BUNDLE_ALBUM_CONTENT_INFO.
        AlbumInfoType.USER_CONTENT.takeIf { viewModel?.isRefreshing == true } ?: AlbumInfoType.ALBUM_CONTENT
    }

    /**
     * Added to the host activity's lifecycle, not the fragment's, so an activity pause pauses
     * every attached video holder; onDestroyView removes it.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            binding?.mediaList?.let {
                releaseViewHolders(it)
            }
        }
    }

    /**
     * Lazy so the same instance is registered in onViewCreated and unregistered in onDestroyView.
     */
    private val broadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                showErrorSnackbar()
            }
        }
    }

    private var binding: FragmentAlbumFeedBinding? = null

    /**
     * These hold the adapter callbacks from the most recent like tap; each new tap overwrites
     * them, so a like result or error always goes to the latest tap's callbacks.
     */
    private var onFullScreenClosed: ((Boolean) -> Unit)? = null
    private var onLikeUnlikeError: (() -> Unit)? = null

    /**
     * The order matters: the receiver is registered first, setUpRecycler then creates the adapter
     * with the view model's current flags, and only after that are the view-state and upload
     * collectors started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerDownloadReceiver()
        binding?.setUpRecycler()
        viewModel?.let { setUpBindings(it) }
        // Called on viewLifecycleOwner so the upload collection is tied to the view, not to the
        // fragment instance.
        viewLifecycleOwner.observeAlbumState()
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container.
        return FragmentAlbumFeedBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Observer removal and receiver unregistration pair with the registrations made in
        // onViewCreated.
        activity?.let {
            it.lifecycle.removeObserver(lifecycleObserver)
            it.unregisterReceiver(broadcastReceiver)
        }
        // The adapter outlives the view as a lazy field, so players are released and items cleared
        // here; a recreated view reattaches the same adapter starting empty.
        feedAdapter.run {
            releasePlayers()
            clearItems()
        }
        // The view model is switched to its empty state before the view goes away.
        viewModel?.showEmptyState()
        super.onDestroyView()
        binding = null
    }

    override fun onBack() {
        // Returning to this screen asks the view model to reload the media.
        viewModel?.reloadMedia()
    }

    override fun loadMore() {
        // Once the view model reports the next page fetched, the host activity's upload queue is
        // initialised again; refresh does the same after a refresh.
        viewModel?.whenDataFetched { activity?.initUploadQueue() }
    }

    override fun refresh() {
        viewModel?.whenDataRefreshed { activity?.initUploadQueue() }
    }

    // Logout for the user-not-found alert of ErrorNavigator, as in the sibling album tabs
    override fun logOut() {
        viewModel?.clearSelection()
    }

    override fun onHide() {
        // Hiding pauses all attached videos and unsubscribes from album updates; onShow subscribes
        // again.
        binding?.mediaList?.let { releaseViewHolders(it) }
        albumInfoSource?.removeObserver(this)
    }

    override fun onShow() {
        // A load is requested only when hasMoreMedia is false: with isRefreshing true, pagination
        // resets and MEDIA content is refreshed, otherwise MEDIA content is fetched; either way
        // the subscription is made afterwards. Example: isRefreshing false, hasMoreMedia false
        // leads to fetchContent(MEDIA) and then observeAlbumInfo().
        viewModel?.let {
            it.getCurrentAlbum()?.let { currentAlbum ->
                if (!it.hasMoreMedia()) {
                    if (it.isRefreshing) {
                        it.getPhotoSource().resetPagination()
                        currentAlbum.refreshContent(AlbumInfoObservable.ContentType.MEDIA)
                    } else {
                        currentAlbum.fetchContent(AlbumInfoObservable.ContentType.MEDIA)
                    }
                }
                currentAlbum.observeAlbumInfo()
            }
        }
    }

    fun getDateFormat(): String {
        // An empty string when no country is known; createFeedAdapter reads this once.
        return viewModel?.getCountry()?.dateFormatExtended ?: ""
    }

    fun getTimeZoneStandard(): String {
        // Falls back to "UTC" when no country or time zone is available.
        return viewModel?.getCountry()?.timeZone ?: "UTC"
    }

    // Runs the action only with an internet connection; otherwise shows the no-connection snackbar
    private inline fun ifInternetAvailable(action: () -> Unit) {
        // When the binding is null neither the action nor the snackbar runs.
        binding?.root?.let { root ->
            val networkManager = (root.context as? Activity)?.get<NetworkManager>()
            if (networkManager?.isInternetAvailable() == true) {
                action()
            } else {
                root.createActivitySnackbar(
                    root.resources.getString(DesignSystemR.string.no_internet_connection),
                    DesignSystemR.color.snackbar_text,
                    DesignSystemR.color.snackbar_background,
                    DesignSystemR.drawable.ic_no_connection
                )?.show()
            }
        }
    }

    /**
     * Returns null when the fragment has no context; otherwise returns what the registerReceiver
     * extension returns.
     */
    fun registerDownloadReceiver(): Intent? {
        // Any broadcast delivered to the receiver shows the media-saved toast; onReceive does not
        // inspect the intent.
        return context?.let { broadcastReceiver.registerReceiver(it, "android.intent.action.DOWNLOAD_COMPLETE", true) }
    }

    internal fun ErrorState.LikeUnlikeNotDone.manage() {
        // The progress indicator is dismissed immediately; the stored error callback runs on the
        // main dispatcher within the fragment's lifecycle scope.
        activity?.dismissProgress()
        lifecycleScope.launch(Dispatchers.Main) {
            onLikeUnlikeError?.invoke()
        }
    }

    internal fun AlbumEvent.MediaLikeChanged.handleLikeChanged() {
        activity?.let { activity ->
            onFullScreenClosed?.invoke(likeUnlike.liked)
            // Only a like, never an unlike, increments the rating prompt's count and may open the
            // review prompt.
            if (likeUnlike.liked) {
                ratingPrompt.incrementLikeCount()
                ratingPrompt.manageOpenReview(activity, activity.lifecycleScope)
            }
        }
    }

    internal fun AlbumEvent.FilePicked.onScanFileEvent() {
        // The media-saved toast is shown first, then the picked file's path is handed to scanFile.
        showErrorSnackbar()
        activity?.scanFile(path)
    }

    internal fun showErrorSnackbar() {
        // A hidden fragment shows no toast, so only the visible feed reports the saved file.
        if (isHidden) return
        activity?.run {
            showCustomToast(getString(R.string.media_saved), findViewById<FrameLayout>(R.id.snackbar_container))
        }
    }

    /**
     * Loading is hidden first in every case. An empty list hides the recycler and sends
     * ShowEmptyState, and the early return means HideEmptyState is sent only for a non-empty list.
     */
    internal fun setEmptyState(isEmptyList: Boolean) {
        hideLoading()
        // ItemsReceived goes out for empty and non-empty lists alike, before the list visibility
        // changes.
        viewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.ItemsReceived(isEmptyList))
        binding?.mediaList?.visibleOrGone(!isEmptyList)
        if (isEmptyList) {
            viewModel?.sendEvent(
                AlbumContainerEvents.AlbumContainerEventType.ShowEmptyState(
                    getString(R.string.album_empty_title),
                    getString(R.string.album_empty_message)
                )
            )
            return
        }
        hideEmptyState()
    }

    internal fun hideEmptyState() {
        viewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideEmptyState)
    }

    internal fun hideLoading() {
        viewModel?.sendEvent(AlbumContainerEvents.AlbumContainerEventType.HideLoading)
    }

    private fun openMediaDetail(mediaId: String) {
        // Tracked before the activity check, so the event is recorded even when no activity is
        // attached.
        analytics.track("homePhotoTouched")
        activity?.run {
            val extras = Bundle()
            // The media id travels under BUNDLE_SELECTED_SOURCE; the other two extras are added
            // only when a view model exists.
            extras.putString("BUNDLE_SELECTED_SOURCE", mediaId)
            viewModel?.let {
                extras.putBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY", it.isPlaybackEnabled())
                extras.putParcelable("BUNDLE_ALBUM_CONTENT_INFO", albumInfoType)
            }
            startActivity(MediaDetailActivity::class.java, extras = extras)
        }
    }

    fun openMediaActivity(clazz: Class<out Activity>, mediaId: String) {
        activity?.run {
            val extras = Bundle()
            // This path uses the key BUNDLE_PHOTO_ID, unlike openMediaDetail's
            // BUNDLE_SELECTED_SOURCE.
            extras.putString("BUNDLE_PHOTO_ID", mediaId)
            viewModel?.let {
                extras.putBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY", it.isPlaybackEnabled())
            }
            startActivity(clazz, extras = extras)
        }
    }

    fun showUserActions(media: Media, onLoadingVisible: suspend (Boolean) -> Unit) {
        // The sheet has an empty title; the chosen item goes to handleMediaAction together with
        // the same media and loading callback.
        SelectorBottomSheet.newInstance("", buildUserActions(media)) {
            handleMediaAction(media, onLoadingVisible, it)
        }.show(childFragmentManager, "user_actions")
    }

    // Action ids: 0 share photo, 1 share video, 2 download, 3 delete, 4 report media, 5 report user
    fun buildUserActions(media: Media): List<SelectorItem> {
        // Rules are checked independently and appended in id order; with no view model the list is
        // empty. Example: a non-owner viewing another user's video with canShareMedia true,
        // editing off and UGC control on gets share video (1), report media (4) and report user
        // (5).
        val actions = mutableListOf<SelectorItem>()
        viewModel?.let {
            if (it.isOwner() || it.canShareMedia) {
                val shareActionText = if (media.isPhotoType()) {
                    getString(R.string.album_action_share_photo)
                } else {
                    getString(R.string.album_action_share_video)
                }
                actions.add(SelectorItem(shareActionText, if (media.isPhotoType()) 0 else 1))
            }
            if (it.isOwner() || it.isEditable()) {
                actions.add(SelectorItem(getString(R.string.album_action_download), 2))
            }
            // When media.user is null, toString yields the text "null", which is what getUserId is
            // compared against.
            if (it.isOwner() || it.getUserId() == media.user?.id.toString()) {
                actions.add(SelectorItem(getString(R.string.album_action_delete), 3))
            }
            // Both report items are added together, and only for media whose user id text differs
            // from the current user's.
            if (it.getUserId() != media.user?.id.toString() && isUgcControlEnabled) {
                actions.add(SelectorItem(getString(R.string.album_report_media).capitalize, 4))
                actions.add(SelectorItem(getString(R.string.album_report_user).capitalize, 5))
            }
        }
        return actions
    }

    private fun handleMediaAction(
        media: Media,
        onLoadingVisible: suspend (Boolean) -> Unit,
        selectorItem: SelectorItem
    ) {
        // The ids match those assigned in buildUserActions; any other id does nothing.
        when (selectorItem.id) {
            0, 1 -> {
                analytics.track("sliderSharePhotoTouched")
                // Fake media is shared as a file named from album_share_file_name plus a fixed
                // extension, with an image or video MIME type chosen by media type; other media
                // shares only its share URL as text.
                if (media.isFake()) {
                    activity?.let {
                        it.shareFile(
                            getString(R.string.album_share_file_name) + ".wedshoots",
                            media.shareUrl,
                            if (media.isPhotoType()) "image/*" else "video/*"
                        )
                    }
                } else {
                    shareText("", media.shareUrl)
                }
            }
            2 -> {
                analytics.track("sliderDownloadTouched")
                activity?.let {
                    it.buildAlertDialog(
                        title = getString(R.string.album_download_title),
                        message = getString(
                            if (media.isPhotoType()) R.string.album_download_photo_message
                            else R.string.album_download_video_message
                        ),
                        positiveButton = AlertDialogButton(R.string.album_download) { dialog, _ ->
                            ifInternetAvailable {
                                // Download needs a valid user. Media with a null uploadStatus
                                // needs storage permission: hasPermissions is read before the
                                // request, so a tap without permission only requests it and does
                                // not download, and the user has to tap again. Media with an
                                // uploadStatus downloads without a permission check.
                                if (media.user?.isValid() == true) {
                                    if (media.uploadStatus == null) {
                                        context?.let { context ->
                                            val hasPermissions = context.hasStoragePermissions()
                                            if (!hasPermissions) {
                                                context.requestStoragePermissions()
                                            }
                                            if (hasPermissions) {
                                                viewModel?.downloadMedia(media)
                                            }
                                        }
                                    } else {
                                        viewModel?.downloadMedia(media)
                                    }
                                }
                            }
                            // The dialog closes whether or not the connection check let the action
                            // run.
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.album_cancel) { dialog, _ -> dialog.dismiss() }
                    )?.show()
                }
            }
            3 -> {
                analytics.track("sliderDeleteTouched")
                activity?.let {
                    it.buildAlertDialog(
                        message = R.string.album_delete_message,
                        positiveButton = AlertDialogButton(R.string.album_delete) { dialog, _ ->
                            ifInternetAvailable {
                                // Deletion is delegated to setMediaLoading with the media id, and
                                // the adapter's loading callback is forwarded so the item can show
                                // progress.
                                viewModel?.setMediaLoading(media.id) { onLoadingVisible(it) }
                            }
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.album_cancel) { dialog, _ -> dialog.dismiss() }
                    )?.show()
                }
            }
            // Report dialogs are built from the context rather than the activity, and their titles
            // and buttons use the capitalised action text.
            4 -> context?.let {
                it.buildAlertDialog(
                    title = getString(R.string.album_report_media).capitalize,
                    message = getString(
                        R.string.album_confirm_action_message,
                        getString(R.string.album_report_media),
                        getString(R.string.album_user)
                    ),
                    positiveButton = AlertDialogButtonWithString(getString(R.string.album_report_media).capitalize) { dialog, _ ->
                        ifInternetAvailable {
                            // The reported toast is passed as the completion callback, so it
                            // appears only after setMediaLoadingDone invokes it.
                            viewModel?.setMediaLoadingDone(media.id, { onLoadingVisible(it) }) {
                                showReportedToast()
                            }
                        }
                        dialog.dismiss()
                    },
                    negativeButton = AlertDialogButton(R.string.album_cancel) { dialog, _ -> dialog.dismiss() }
                )?.show()
            }
            5 -> context?.let {
                it.buildAlertDialog(
                    title = getString(R.string.album_report_user).capitalize,
                    message = getString(
                        R.string.album_confirm_action_message,
                        getString(R.string.album_report_user),
                        getString(R.string.album_user)
                    ),
                    positiveButton = AlertDialogButtonWithString(getString(R.string.album_report_user).capitalize) { dialog, _ ->
                        ifInternetAvailable {
                            // Reporting a user goes through setMediaCommentLoading with the media
                            // id; no toast is shown on this path.
                            viewModel?.setMediaCommentLoading(media.id) { onLoadingVisible(it) }
                        }
                        dialog.dismiss()
                    },
                    negativeButton = AlertDialogButton(R.string.album_cancel) { dialog, _ -> dialog.dismiss() }
                )?.show()
            }
            else -> Unit
        }
    }

    private fun showReportedToast() {
        activity?.let {
            // The message is filled with the capitalised user label and the reported label.
            val message = it.getString(
                R.string.album_action_done_message,
                it.getString(R.string.album_user).capitalize,
                it.getString(R.string.album_reported)
            )
            it.showCustomToast(message, it.findViewById<FrameLayout>(R.id.snackbar_container))
        }
    }

    fun manageCacheData(updateType: UpdateType, mediaList: List<Media>) {
        // COLLECTION replaces every item; COMMENT and LIKE rebind a single item; DELETE removes by
        // item id; any other type is ignored.
        when (updateType) {
            is UpdateType.COLLECTION -> feedAdapter.replaceItems(mediaList)
            is UpdateType.COMMENT, is UpdateType.LIKE -> albumInfoSource?.let { currentAlbum ->
                val itemId = (updateType as? UpdateType.COMMENT)?.itemId
                    ?: (updateType as? UpdateType.LIKE)?.itemId
                    ?: viewModel?.getSelectedMediaId()
                // The item id comes from the COMMENT or LIKE update, or else from the selected
                // media id; the holder is rebound only when findViewHolderForAdapterPosition finds
                // one laid out for that position, so an off-screen item is not refreshed here.
                currentAlbum.findMediaById(itemId)?.let { media ->
                    binding?.mediaList?.findViewHolderForAdapterPosition(feedAdapter.indexOfMedia(media))?.let { viewHolder ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            feedAdapter.updateHolderMedia(viewHolder, media)
                        }
                    }
                }
            }
            is UpdateType.DELETE -> updateType.itemId?.let { feedAdapter.removeMedia(it) }
            else -> Unit
        }
    }

    fun AlbumInfoObservable.observeAlbumInfo() {
        // Registers this fragment, as AlbumInfoSubscriber, with two handlers of the same shape:
        // the first reads albumMedia, the second guestMedia.
        this@AlbumFeedFragment.subscribe({ albumInfo ->
            val media = albumInfo.albumMedia
            if (media != null) {
                // setEmptyState runs before manageCacheData, so list visibility and container
                // events are settled before the adapter changes.
                setEmptyState(media.mediaList.isEmpty())
                manageCacheData(media.updateType, media.mediaList)
            } else {
                // With no media yet, the adapter is cleared and the next page is requested through
                // loadMore.
                feedAdapter.clearItems()
                loadMore()
            }
        }, { albumInfo ->
            val media = albumInfo.guestMedia
            if (media != null) {
                setEmptyState(media.mediaList.isEmpty())
                manageCacheData(media.updateType, media.mediaList)
            } else {
                feedAdapter.clearItems()
                loadMore()
            }
        })
    }

    fun LifecycleOwner.observeAlbumState() {
        // Upload states are collected only when isRefreshing is exactly false; with no view model
        // the comparison fails and nothing is collected.
        if (viewModel?.isRefreshing == false) {
            // Album fields fall back to empty strings. The handlers follow in order:
            // indeterminate, update, completed, error, album error, user error, item error. The
            // first four upsert only when addNewMedia returns true; the last three delete the item
            // from both the album source and the adapter.
            collectAlbumState(
                this,
                viewModel?.getAlbumUrl() ?: "",
                viewModel?.getAlbumOwner() ?: "",
                viewModel?.getUserId() ?: "",
                viewModel?.getAlbumDescription() ?: "",
                viewModel?.getAlbumTitle() ?: "",
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onIndeterminateState")
                    // An indeterminate upload also reveals the list and sends HideEmptyState. This
                    // covers the first upload arriving while the empty state is shown.
                    if (albumInfoSource?.addNewMedia(mediaItem) == true) {
                        feedAdapter.upsertUploadingItem(mediaItem)
                        binding?.let {
                            hideEmptyState()
                            it.mediaList.visible()
                        }
                    }
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onUpdateState")
                    // Upserting only when addNewMedia returns true keeps the adapter in step with
                    // the album source.
                    if (albumInfoSource?.addNewMedia(mediaItem) == true) {
                        feedAdapter.upsertUploadingItem(mediaItem)
                    }
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onCompletedState")
                    if (albumInfoSource?.addNewMedia(mediaItem) == true) {
                        feedAdapter.upsertUploadingItem(mediaItem)
                    }
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onError")
                    if (albumInfoSource?.addNewMedia(mediaItem) == true) {
                        feedAdapter.upsertUploadingItem(mediaItem)
                    }
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onAlbumError")
                    albumInfoSource?.deleteMedia(mediaItem)
                    feedAdapter.removeUploadingItem(mediaItem)
                    // An album error also leaves through handleAlbumError with the album-list and
                    // onboarding screens; a user error goes through handleUserError with the
                    // onboarding screen.
                    activity?.handleAlbumError(albumListActivity, onboardingActivity)
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onUserError")
                    albumInfoSource?.deleteMedia(mediaItem)
                    feedAdapter.removeUploadingItem(mediaItem)
                    activity?.handleUserError(onboardingActivity)
                },
                { mediaItem ->
                    Timber.tag("QUEUE_FLOW").d("{FEED.collect}: onItemError")
                    albumInfoSource?.deleteMedia(mediaItem)
                    // An item error only drops the failed upload and does not navigate.
                    feedAdapter.removeUploadingItem(mediaItem)
                }
            )
        }
    }

    fun setUpBindings(viewModel: AlbumContainerViewModel) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least STARTED, is cancelled below that state
            // and restarts from the flow's current state when the view starts again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.collect { state ->
                    val event = (state as? ViewState.Content)?.value ?: (state as? ViewState.Error)?.error
                    when (event) {
                        is ErrorState.LikeUnlikeNotDone -> event.manage()
                        is AlbumEvent.MediaLikeChanged -> event.handleLikeChanged()
                        is AlbumEvent.FilePicked -> event.onScanFileEvent()
                        else -> Unit
                    }
                }
            }
        }
    }

    fun FragmentAlbumFeedBinding.setUpRecycler() = mediaList.run {
        // With no item animator, upserts, removals and rebinds are applied without change
        // animations.
        itemAnimator = null
        adapter = feedAdapter
        // The guard keeps a second divider from being added if this runs again on the same
        // RecyclerView.
        if (itemDecorationCount == 0) {
            val divider = MaterialDividerItemDecoration(context, 1)
            divider.dividerColor = context.color(R.color.album_divider)
            addItemDecoration(divider)
        }
    }

    private fun createFeedAdapter(): MediaFeedAdapter {
        // Every flag here is read once, when the adapter is created; canDownloadMedia comes from
        // isEditable and hasPagination from isRefreshing.
        return MediaFeedAdapter(
            onRunPagination = { loadMoreIfNeeded() },
            userId = viewModel?.getUserId() ?: "",
            isAlbumOwner = viewModel?.isOwner() ?: false,
            canShareMedia = viewModel?.canShareMedia ?: false,
            canDownloadMedia = viewModel?.isEditable() ?: false,
            hasPagination = viewModel?.isRefreshing ?: false,
            onClickItem = { mediaId -> openMediaDetail(mediaId) },
            onClickUserActions = { media, onLoadingVisible -> showUserActions(media, onLoadingVisible) },
            onClickLike = { media, onLikeUnlikeDone, onLikeUnlikeError ->
                handleLikeToggle(media, onLikeUnlikeDone, onLikeUnlikeError)
            },
            onDoubleTap = { media, onLikeUnlikeDone, onLikeUnlikeError ->
                handleLikeDoubleTap(media, onLikeUnlikeDone, onLikeUnlikeError)
            },
            onClickComment = { mediaId -> handleCommentTouched(mediaId) },
            onClickLikesBlock = { mediaId -> handleLikeTouched(mediaId) },
            onClickAvatar = { user -> handleProfileTouched(user) },
            onClickFullScreen = { player, onClosed -> showFullScreenPlayer(player, onClosed) },
            onClickVideo = { position -> releaseViewHoldersAt(position) },
            onClickRetry = { uploadId -> restartUpload(uploadId) },
            onItemInserted = { scrollToTop() },
            onUnhideClicked = { mediaId, userId, isUserHidden -> showHideUserDialog(mediaId, userId, isUserHidden) },
            dateFormat = getDateFormat(),
            timeZone = getTimeZoneStandard()
        )
    }

    /**
     * Called by the adapter through onRunPagination; nothing loads without a view model or when
     * the photo source reports no more items.
     */
    private fun loadMoreIfNeeded() {
        viewModel?.let {
            // Without a view model, or when the photo source has no more items, nothing loads.
            if (it.getPhotoSource().hasMoreItems) {
                loadMore()
            }
        }
    }

    fun releaseViewHolders(recycler: RecyclerView, holderPosition: Int? = null) {
        // Only attached children are visited. With holderPosition null every video is paused;
        // otherwise the holder at that layout position keeps playing. Example: children at 3, 4
        // and 5 with position 4 pause 3 and 5.
        recycler.children.forEach { view ->
            recycler.getChildViewHolder(view)?.apply {
                if (holderPosition == null || layoutPosition != holderPosition) {
                    releaseViewHolder(this)
                }
            }
        }
    }

    fun releaseViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // Only the two video holder types are paused; every other holder is left untouched.
        when (viewHolder) {
            is FeedVideoViewHolder -> {
                viewHolder.pausePlayback()
            }
            is FeedUploadingVideoViewHolder -> {
                viewHolder.pausePlayback()
            }
        }
    }

    private fun releaseViewHoldersAt(position: Int) {
        binding?.mediaList?.let { releaseViewHolders(it, position) }
    }

    private fun scrollToTop() {
        // The adapter calls this on insertion, so a newly added item is scrolled into view at the
        // top.
        binding?.mediaList?.scrollToPosition(0)
    }

    private fun handleCommentTouched(mediaId: String) {
        // The media is selected before the connection check, so the selection changes even when
        // offline.
        viewModel?.selectMedia(mediaId)
        ifInternetAvailable {
            analytics.track("homeCommentTouched")
            openMediaActivity(commentsActivity, mediaId)
        }
    }

    private fun handleLikeTouched(mediaId: String) {
        ifInternetAvailable {
            analytics.track("homeLikeTouched")
            openMediaActivity(likesActivity, mediaId)
        }
    }

    private fun handleProfileTouched(user: User) {
        // Opening a profile needs isPlaybackEnabled, the same flag sent as
        // BUNDLE_CAN_SHOW_PROFILE_ACTIVITY.
        if (viewModel?.isPlaybackEnabled() == true) {
            ifInternetAvailable {
                analytics.track("homeProfileTouched")
                activity?.startActivity(profileActivity, extras = Bundle().apply {
                    putParcelable("BUNDLE_USER", user)
                })
            }
        }
    }

    private fun handleLikeDoubleTap(
        media: Media,
        onLikeUnlikeDone: (isLiked: Boolean) -> Unit,
        onLikeUnlikeError: () -> Unit
    ) {
        // The callbacks are stored before the liked check, so they are replaced even when no
        // request is sent.
        ifInternetAvailable {
            analytics.track("homeLikeDoubleTouched")
            onFullScreenClosed = onLikeUnlikeDone
            this.onLikeUnlikeError = onLikeUnlikeError
            // A double tap only likes: unliked media is selected and refreshed, while already
            // liked media reports true to the callback without a request.
            if (!media.liked) {
                viewModel?.run {
                    selectMedia(media.id)
                    refreshMedia(media.id)
                }
            } else {
                onLikeUnlikeDone.invoke(media.liked)
            }
        }
    }

    private fun handleLikeToggle(
        media: Media,
        onLikeUnlikeDone: (isLiked: Boolean) -> Unit,
        onLikeUnlikeError: () -> Unit
    ) {
        ifInternetAvailable {
            analytics.track("homeLikeTouched")
            onFullScreenClosed = onLikeUnlikeDone
            this.onLikeUnlikeError = onLikeUnlikeError
            viewModel?.run {
                selectMedia(media.id)
                // getSelectedMediaId is read right after selectMedia, so the refresh targets the
                // media just selected.
                refreshMedia(getSelectedMediaId())
            }
        }
    }

    private fun showFullScreenPlayer(player: ExoPlayer, onFullScreenClosed: (player: ExoPlayer) -> Unit) {
        // The dialog may return a null player, and only a non-null one reaches onFullScreenClosed.
        FullScreenPlayerDialog.newInstance(player) { it?.let(onFullScreenClosed) }
            .show(childFragmentManager, FullScreenPlayerDialog::class.java.simpleName)
    }

    private fun restartUpload(uploadId: Long) {
        ifInternetAvailable {
            viewModel?.let {
                // The retry needs both a connection and a view model, and it passes the album URL
                // and owner with the upload id.
                activity?.retryUpload(uploadId, it.getAlbumUrl(), it.getAlbumOwner())
            }
        }
    }

    fun showHideUserDialog(mediaId: String, userId: String?, isUserHidden: Boolean) {
        context?.let { context ->
            val action = getString(R.string.album_hide)
            // The confirmation names a hidden user or a plain user depending on isUserHidden.
            val target = if (isUserHidden) {
                getString(R.string.album_hidden_user)
            } else {
                getString(R.string.album_user)
            }
            val message = getString(R.string.album_confirm_action_message, action, target)
            context.buildAlertDialog(
                message = message,
                positiveButton = AlertDialogButtonWithString(getString(R.string.album_hide).capitalize) { dialog, _ ->
                    ifInternetAvailable {
                        // For a hidden user the guest is selected by userId, and nothing happens
                        // when userId is null; otherwise the media is removed by its id.
                        if (isUserHidden) {
                            userId?.let { viewModel?.selectGuest(it) }
                        } else {
                            viewModel?.removeMedia(mediaId)
                        }
                    }
                    dialog.dismiss()
                },
                negativeButton = AlertDialogButton(R.string.album_cancel) { dialog, _ -> dialog.dismiss() }
            )?.show()
        }
    }
}

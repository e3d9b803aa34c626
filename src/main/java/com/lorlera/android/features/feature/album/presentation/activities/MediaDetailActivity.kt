/*
 * Shows album media full screen, one item per ViewPager2 page, with a header and footer bound to
 * the selected item. onCreate inflates the binding, attaches a MediaAdapter to the pager, then
 * observes the presenter's view state and its album content source, whose media lists are pushed
 * into the adapter. presenter.downloadPath holds the id of the selected item: it is seeded from
 * the intent, rewritten on every page selection and on deletion, and used to jump back to that
 * item whenever a full collection arrives. Item actions go through a picker sheet, a confirmation
 * dialog and a network check before any presenter call. Video playback is paused on pause, on
 * deletion and on page changes, and players are released on destroy.
 */
package com.lorlera.android.features.feature.album.presentation.activities

import album.adapters.MediaAdapter
import albumfeature.R
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.album.livedata.AlbumInfoSubscriber
import app.album2.AlertNavigator
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager2.widget.ViewPager2
import base.HostActivity
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.UpdateType
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType
import com.lorlera.android.features.feature.album.presentation.views.DetailFooterView
import com.lorlera.android.features.feature.album.presentation.views.DetailHeaderView
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.findViewHolder
import com.bravatec.android.lib.android.extensions.getParcelableExtra
import com.bravatec.android.lib.android.extensions.isPortraitMode
import com.bravatec.android.lib.android.extensions.scanFile
import com.bravatec.android.lib.android.extensions.shareFile
import com.bravatec.android.lib.android.extensions.shareText
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.capitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.MediaDetailBinding
import app.garverix.createDialog
import app.album.AlbumEvent
import app.extensions.playVisibleAnimation
import app.extensions.registerReceiver
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.SelectorItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.picker.ItemPickerSheet
import app.review.ReviewsManager
import app.ui.helpers.createSnackbar
import app.ui.helpers.isDownloadsAppEnabled
import app.ui.helpers.showCustomToast
import app.ui.helpers.showDownloadsDialog
import uikit.R as UiKitR
import app.album.gallery.VideoViewHolder
import album.download.viewmodel.AlbumViewModelImpl
import album.download.viewmodel.DownloadsViewModel

class MediaDetailActivity : HostActivity(), AlertNavigator, AlbumInfoSubscriber {

    /**
     * Assigned in onCreate. The lambdas below read it only when they are invoked, so none of them
     * may run before onCreate.
     */
    lateinit var viewBinding: MediaDetailBinding

    /**
     * Koin's viewModel delegate builds an AlbumViewModelImpl and exposes it only through the
     * DownloadsViewModel type.
     */
    val presenter: DownloadsViewModel by viewModel<AlbumViewModelImpl>()
    private val analytics: AnalyticsUtils by inject()
    private val likeHelper: ReviewsManager by inject()
    /**
     * Navigation targets are injected by Koin qualifier, so this activity starts them without
     * referring to their concrete classes.
     */
    private val commentsActivity: Class<out Activity> by inject(named("commentsActivity"))
    private val likesActivity: Class<out Activity> by inject(named("likesActivity"))
    private val profileActivity: Class<out Activity> by inject(named("profileActivity"))
    private val albumListActivity: Class<out Activity> by inject(named("albumListActivity"))
    private val onboardingActivity: Class<out Activity> by inject(named("onboardingActivity"))
    /**
     * Only gates the report and hide entries in buildActionItems.
     */
    private val ugcControlEnabled: Boolean by inject(named("isUgcControlEnabled"))

    /**
     * These three flags are read from the intent extras on first access and then cached. A null
     * intent or a missing extra gives false, and a later setIntent does not change the cached
     * values.
     */
    val canShowProfileActivity: Boolean by lazy { intent?.extras?.getBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY") ?: false }
    val hasAutoPlay: Boolean by lazy { intent?.extras?.getBoolean("BUNDLE_HAS_AUTO_PLAY") ?: false }
    val uniqueItem: Boolean by lazy { intent?.extras?.getBoolean("BUNDLE_IS_UNIQUE_ITEM") ?: false }

    /**
     * Must stay lazy. It passes onSliderTouched and onZoomChanged, which are declared further
     * down. An eager initializer would run before those properties are set and would capture null.
     * Here the adapter is first built inside setupViewPager, after every property is initialized.
     */
    val mediaAdapter: MediaAdapter by lazy {
        MediaAdapter(
            hasAutoPlay = hasAutoPlay,
            onDoubleClicked = onSliderTouched,
            onFullScreenClicked = ::showFullScreenDialog,
            isDoingZoom = onZoomChanged,
            onUnhideClicked = ::showHiddenUserDialog,
        )
    }

    /**
     * May be null. onCreate subscribes to album content only when a source exists.
     */
    override val albumInfoSource: AlbumContentRepository? by lazy { presenter.albumState }

    override val albumInfoType: AlbumInfoType by lazy {
        // Falls back to ALBUM_CONTENT when the extra is absent.
        getParcelableExtra("BUNDLE_ALBUM_CONTENT_INFO", AlbumInfoType::class.java) ?: AlbumInfoType.ALBUM_CONTENT
    }

    private val downloadReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Any broadcast this receiver gets shows the saved toast. The intent's download id
                // is not checked.
                showToast()
            }
        }
    }

    /**
     * Called once from onCreate and matched by unregisterReceiver in onDestroy. Unregistering a
     * receiver that was never registered throws IllegalArgumentException, so the two calls must
     * stay paired.
     */
    private fun registerDownloadReceiver() = downloadReceiver.registerReceiver(
        this,
        DownloadManager.ACTION_DOWNLOAD_COMPLETE,
        true,
    )

    /**
     * Given to the header as its close action. It tracks the event and then ends the activity.
     */
    private val onSliderClosed: () -> Unit = {
        analytics.track("sliderCloseTouched")
        finish()
    }

    /**
     * Given to the footer as its user-actions callback, so the footer opens the same picker sheet
     * as showActionsDialog.
     */
    private val onMediaItemTouched: (Media) -> Unit = ::showActionsDialog

    /**
     * A single tap brings back the header and footer, which zoom or landscape may have hidden. A
     * double tap plays only the like animation when footer.like is already true. Otherwise it
     * calls presenter.retryDownload with the tapped id.
     */
    private val onSliderTouched: (String, Boolean) -> Unit = { mediaId, isSingleTap ->
        if (isSingleTap) {
            viewBinding.header.visible()
            viewBinding.footer.visible()
        } else {
            with(viewBinding) {
                analytics.track("sliderLikeDoubleTouched")
                if (footer.like) {
                    playLikeAnimation()
                } else {
                    presenter.retryDownload(mediaId)
                }
            }
        }
    }

    /**
     * The adapter's onUnhideClicked route. It opens the same confirmation as showReportDialog,
     * worded by isUserHidden.
     */
    private fun showHiddenUserDialog(mediaId: String, userId: String?, isUserHidden: Boolean) {
        showReportDialog(mediaId, userId, isUserHidden)
    }

    /**
     * The footer's like button. It tracks the tap and calls presenter.retryDownload, the same call
     * a double tap makes when footer.like is false.
     */
    private val onLikeTouched: (String) -> Unit = { mediaId ->
        analytics.track("sliderLikeTouched")
        presenter.retryDownload(mediaId)
    }

    /**
     * The footer's comment button tracks the tap before opening comments. The comments-block
     * callback in bindFooter opens the same screen without tracking.
     */
    private val onCommentTouched = { mediaId: String ->
        analytics.track("sliderCommentTouched")
        startActivityForMedia(
            navigationActivity = commentsActivity,
            mediaId = mediaId,
        )
    }

    private val onLikesTouched = { mediaId: String ->
        startActivityForMedia(
            navigationActivity = likesActivity,
            mediaId = mediaId,
        )
    }

    /**
     * Starts a media-scoped screen with the media id under BUNDLE_PHOTO_ID. It also forwards this
     * screen's canShowProfileActivity flag, so the next screen keeps the same profile restriction.
     */
    private fun startActivityForMedia(
        navigationActivity: Class<out Activity>,
        mediaId: String,
    ) {
        startActivity(
            navigationActivity,
            extras = Bundle().apply {
                putString("BUNDLE_PHOTO_ID", mediaId)
                putBoolean("BUNDLE_CAN_SHOW_PROFILE_ACTIVITY", canShowProfileActivity)
            },
        )
    }

    /**
     * Does nothing when profile navigation is disabled for this launch.
     */
    private val onUserTouched: (User) -> Unit = { user ->
        if (canShowProfileActivity) {
            startActivity(
                profileActivity,
                extras = Bundle().apply {
                    putParcelable("BUNDLE_USER", user)
                },
            )
        }
    }

    private val onShareTouched: (Media, String) -> Unit = { media, mediaUrl ->
        analytics.track("sliderSharePhotoTouched")
        if (media.isFake()) {
            shareFile(
                getString(R.string.share_file_name) + ".wedshoots",
                mediaUrl,
                if (media.isPhotoType()) "image/*" else "video/*",
            )
        } else {
            shareText("", mediaUrl)
        }
    }

    /**
     * Shows a bottom sheet with the entries from buildActionItems and dispatches on the picked
     * entry's id against ActionType. Each entry opens a confirmation dialog. The positive button
     * runs its presenter call through asValid, so nothing is sent without a connection, and the
     * dialog is dismissed either way.
     */
    fun showActionsDialog(media: Media) {
        ItemPickerSheet.create(
            title = "",
            items = buildActionItems(media),
        ) { item ->
            when (item.id) {
                ActionType.DOWNLOAD -> {
                    analytics.track("sliderDownloadTouched")
                    buildAlertDialog(
                        title = getString(R.string.download),
                        message = getString(
                            if (media.isPhotoType()) R.string.download_photo_message else R.string.download_video_message,
                        ),
                        positiveButton = AlertDialogButton(R.string.download) { dialog, _ ->
                            asValid {
                                // A null or invalid user skips the download silently, although the
                                // dialog still closes.
                                if (media.user?.isValid() == true) {
                                    // Without an upload status, the media goes to
                                    // presenter.addMedia, but only if the downloads app is
                                    // enabled; otherwise the downloads dialog is shown instead.
                                    // With any upload status, presenter.saveMedia is used.
                                    if (media.uploadStatus == null) {
                                        // Read once, so the dialog branch and the addMedia branch
                                        // cannot disagree if the setting changes in between.
                                        val downloadsEnabled = isDownloadsAppEnabled()
                                        if (!downloadsEnabled) showDownloadsDialog()
                                        if (downloadsEnabled) presenter.addMedia(media)
                                    } else {
                                        presenter.saveMedia(media)
                                    }
                                }
                            }
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                    ).show()
                }

                ActionType.DELETE -> {
                    analytics.track("sliderDeleteTouched")
                    buildAlertDialog(
                        message = R.string.delete_confirmation_message,
                        positiveButton = AlertDialogButton(R.string.delete) { dialog, _ ->
                            asValid {
                                // The delete confirmation only calls presenter.markAsDownloaded.
                                // The pager changes only when a DELETE update later reaches
                                // updateMediaList.
                                presenter.markAsDownloaded(media.id)
                            }
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                    ).show()
                }

                ActionType.REPORT_MEDIA -> {
                    buildAlertDialog(
                        title = "${getString(R.string.report).capitalize} ${getString(R.string.content)}",
                        message = getString(R.string.confirm_action_message, getString(R.string.report), getString(R.string.content)),
                        positiveButton = AlertDialogButtonWithString(getString(R.string.report).capitalize) { dialog, _ ->
                            asValid {
                                // The reported toast runs only through the callback given to
                                // presenter.downloadMedia, not right after the call.
                                presenter.downloadMedia(media.id) { showReportedToast() }
                            }
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                    ).show()
                }

                ActionType.HIDE_MEDIA_USER -> {
                    buildAlertDialog(
                        title = "${getString(R.string.hide).capitalize} ${getString(R.string.content)}",
                        message = getString(R.string.confirm_action_message, getString(R.string.hide), getString(R.string.content)),
                        positiveButton = AlertDialogButtonWithString(getString(R.string.hide).capitalize) { dialog, _ ->
                            asValid {
                                // The hide confirmation calls presenter.deleteMedia with the media
                                // id.
                                presenter.deleteMedia(media.id)
                            }
                            dialog.dismiss()
                        },
                        negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                    ).show()
                }
            }
        }.show(supportFragmentManager, "user_actions")
    }

    private fun showReportedToast() {
        val message = getString(
            R.string.action_done_message,
            getString(R.string.content).capitalize,
            getString(R.string.action_done_detail),
        )
        // Finds the toast container by id, while showToast uses the binding's view of it.
        showCustomToast(message, findViewById<FrameLayout>(R.id.toastContainer))
    }

    /**
     * isUserHidden picks "account" or "content" wording. On confirm, a hidden user leads to
     * presenter.setGuestId, which is skipped when userId is null. Otherwise presenter.openMedia
     * gets the media id.
     */
    private fun showReportDialog(mediaId: String, userId: String?, isUserHidden: Boolean) {
        val actionName = getString(R.string.user_action)
        val accountOrUser = if (isUserHidden) getString(R.string.account) else getString(R.string.content)
        val warningMessage = getString(R.string.confirm_action_message, actionName, accountOrUser)

        buildAlertDialog(
            message = warningMessage,
            positiveButton = AlertDialogButtonWithString(getString(R.string.user_action).capitalize) { dialog, _ ->
                asValid {
                    if (isUserHidden) {
                        userId?.let { presenter.setGuestId(it) }
                    } else {
                        presenter.openMedia(mediaId)
                    }
                }
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
        ).show()
    }

    // Runs the action only with an internet connection; otherwise shows a snackbar.
    private inline fun asValid(invokeFlow: () -> Unit) {
        val root = viewBinding.root
        // NetworkManager is fetched from Koin through the root view's context. If that context is
        // not an Activity, the lookup gives null and the snackbar path is taken, just as when
        // offline.
        val networkManager = (root.context as? Activity)?.get<NetworkManager>()
        if (networkManager != null && networkManager.isInternetAvailable()) {
            invokeFlow()
        } else {
            // createSnackbar may return null, in which case nothing is shown.
            root.createSnackbar(
                root.resources.getString(UiKitR.string.no_internet_connection),
                UiKitR.color.snackbar_text,
                UiKitR.color.snackbar_background,
                UiKitR.drawable.snackbar_icon,
            )?.show()
        }
    }

    /**
     * Shared by the download-complete receiver, MediaDuplicated and FilePicked events.
     */
    private fun showToast() {
        showCustomToast(
            getString(R.string.media_saved),
            viewBinding.toastContainer
        )
    }

    /**
     * Builds the entries in a fixed order: download, delete, report, hide. The list can be empty,
     * and the sheet is still shown. A null user id turns into the text "null" before it is
     * compared with albumCode. Example: with hasFatalError false, isDownloading false, a user id
     * equal to albumCode and ugc control on, only delete is offered. With a different user id,
     * report and hide are offered and delete is not.
     */
    private fun buildActionItems(media: Media): List<SelectorItem> {
        val items = mutableListOf<SelectorItem>()
        if (presenter.hasFatalError || presenter.isDownloading) {
            items.add(
                SelectorItem(
                    name = getString(R.string.download_option),
                    id = ActionType.DOWNLOAD,
                ),
            )
        }
        // Delete is offered for the album code's own media, or for any media once hasFatalError is
        // set.
        if (media.user?.id.toString() == presenter.albumCode || presenter.hasFatalError) {
            items.add(
                SelectorItem(
                    name = getString(R.string.delete),
                    id = ActionType.DELETE,
                ),
            )
        }
        // Report and hide are always added together, and only for media whose user id differs from
        // albumCode.
        if (presenter.albumCode != media.user?.id.toString() && ugcControlEnabled) {
            items.add(
                SelectorItem(
                    name = getString(R.string.report).capitalize,
                    id = ActionType.REPORT_MEDIA,
                ),
            )
            items.add(
                SelectorItem(
                    name = getString(R.string.hide).capitalize,
                    id = ActionType.HIDE_MEDIA_USER,
                ),
            )
        }
        return items
    }

    /**
     * The picker returns these ids to showActionsDialog's when, so each constant must stay
     * distinct.
     */
    private object ActionType {
        const val DOWNLOAD = 2
        const val DELETE = 3
        const val REPORT_MEDIA = 4
        const val HIDE_MEDIA_USER = 5
    }

    /**
     * The adapter hands over its ExoPlayer and a close callback. The dialog is tagged with its
     * simple class name in the fragment manager.
     */
    private fun showFullScreenDialog(player: ExoPlayer, onFullScreenClosed: (ExoPlayer?) -> Unit) {
        FullScreenPlayerDialog
            .newInstance(player, onFullScreenClosed)
            .show(supportFragmentManager, FullScreenPlayerDialog::class.java.simpleName)
    }

    /**
     * While zooming, header and footer are shown only at scale 1 or below. For example, 2.0 hides
     * them and 1.0 shows them in portrait. Paging is off during any zoom and always off for a
     * unique item. When zooming ends, visibility is left as it was until a single tap.
     */
    private val onZoomChanged: (Boolean, Float) -> Unit = { isZooming, scale ->
        viewBinding.run {
            if (isZooming) {
                updateHeaderFooterVisibility(isDefaultScale = scale <= 1f)
            }
            viewPager.isUserInputEnabled = !isZooming && !uniqueItem
        }
    }

    private fun handleLikedState(albumEvent: AlbumEvent.MediaLikeChanged) {
        // Only a change to liked triggers the animation, the like counter and the review prompt;
        // unliking does nothing here.
        if (albumEvent.likeUnlike.liked) {
            playLikeAnimation()
            likeHelper.incrementLikeCount()
            likeHelper.manageOpenReview(this, lifecycleScope)
        }
    }

    private fun handleFileScanned(event: AlbumEvent.FilePicked) {
        showToast()
        // Hands the saved path to scanFile after the toast, so the file can appear in media
        // stores.
        scanFile(event.path)
    }

    /**
     * Observes with the activity as lifecycle owner, so updates stop after destroy. The progress
     * bar is gone except in Loading, and updateProgressIndicator also writes this view, so the
     * latest write wins. Content events map to the like, toast and scan handlers. Errors map to
     * block alerts, the user-not-found flow or a generic dialog, and any other state only toggles
     * progress.
     */
    fun DownloadsViewModel.observeViewState() {
        viewState.observe(this@MediaDetailActivity) { state ->
            viewBinding.progressBar.visibleOrGone(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> {
                    when (val event = state.value) {
                        is AlbumEvent.MediaLikeChanged -> {
                            handleLikedState(event)
                        }

                        is AlbumEvent.MediaDuplicated -> {
                            showToast()
                        }

                        is AlbumEvent.FilePicked -> {
                            handleFileScanned(event)
                        }
                    }
                }
                is ViewState.Error -> when (state.error) {
                    is DeleteError.CodedDeleteError, is GalleryError.CodedGalleryError -> {
                        // Coded errors use showBlockAlert's default owner flag. The
                        // AlbumGalleryError case below passes presenter.hasFatalError as that flag
                        // instead.
                        showBlockAlert(
                            fragmentActivity = this@MediaDetailActivity,
                            navigateToIfIsNotAlbumOwner = albumListActivity,
                            navigateToIfIsAlbumOwner = onboardingActivity,
                        )
                    }

                    is DeleteError.DeleteFailure -> {
                        handleUserNotFound(
                            fragmentActivity = this@MediaDetailActivity,
                            navigateTo = onboardingActivity,
                        )
                    }

                    is GalleryError.AlbumGalleryError -> {
                        showBlockAlert(
                            fragmentActivity = this@MediaDetailActivity,
                            navigateToIfIsNotAlbumOwner = albumListActivity,
                            navigateToIfIsAlbumOwner = onboardingActivity,
                            isAlbumOwner = presenter.hasFatalError,
                        )
                    }

                    else -> createDialog()
                }
                else -> Unit
            }
        }
    }

    /**
     * Shows progress first. It then registers the album and guest callbacks through this
     * activity's subscribe. The albumInfo argument is not read.
     */
    private fun observeAlbumInfo(albumInfo: AlbumContentRepository) {
        updateProgressIndicator(visible = true)
        this.subscribe(
            ::onAlbumInfoLoaded,
            ::onGuestAlbumInfoLoaded,
        )
    }

    /**
     * Ignores states without albumMedia. It keeps progress visible while the list is empty. It
     * drops fake items whose upload is not completed: a fake item with null uploadStatus is
     * removed, a fake item with a completed upload stays, and non-fake items always stay.
     */
    private fun onAlbumInfoLoaded(albumInfo: AlbumContentState) {
        albumInfo.albumMedia?.let { state ->
            updateProgressIndicator(visible = state.mediaList.isEmpty())
            with(state) {
                updateMediaList(
                    updateType = updateType,
                    mediaList = mediaList.filterNot {
                        it.isFake() && it.uploadStatus?.isCompleted != true
                    },
                )
            }
        }
    }

    /**
     * The guest counterpart of onAlbumInfoLoaded. It reads guestMedia and passes the list on
     * without filtering.
     */
    private fun onGuestAlbumInfoLoaded(albumInfo: AlbumContentState) {
        albumInfo.guestMedia?.let { state ->
            updateProgressIndicator(visible = state.mediaList.isEmpty())
            with(state) {
                updateMediaList(
                    updateType = updateType,
                    mediaList = state.mediaList,
                )
            }
        }
    }

    private fun updateMediaList(updateType: UpdateType, mediaList: List<Media>) {
        when (updateType) {
            is UpdateType.COLLECTION -> {
                with(mediaAdapter) {
                    // A COLLECTION update replaces every adapter item. The pager then jumps
                    // without animation back to the item whose id equals presenter.downloadPath.
                    // If that id is absent, the page index and the header and footer bindings are
                    // left unchanged.
                    replaceItems(mediaList)

                    mediaList.find { media -> media.id == presenter.downloadPath }?.let { found ->
                        viewBinding.run {
                            val currentPosition = mediaList.indexOf(found).coerceAtLeast(0)
                            viewPager.setCurrentItem(currentPosition, false)
                            header.bindHeader(found)
                            footer.bindFooter(found)
                            footer.applyMedia(found)
                        }
                    }
                }
            }

            is UpdateType.COMMENT, is UpdateType.LIKE -> {
                // A COMMENT or LIKE update targets its own itemId, or presenter.downloadPath when
                // that id is null. Only the footer's media data is refreshed. post defers the
                // footer position update until after the next layout pass.
                mediaList.find { media ->
                    media.id == ((updateType as? UpdateType.COMMENT)?.itemId
                        ?: (updateType as? UpdateType.LIKE)?.itemId
                        ?: presenter.downloadPath)
                }?.let { media ->
                    viewBinding.footer.run {
                        applyMedia(media)
                        post { updateFooterPosition() }
                    }
                }
            }

            is UpdateType.DELETE -> {
                // A DELETE update without itemId is ignored. scrollToPosition pauses any video on
                // the current page before anything moves.
                updateType.itemId?.let { id ->
                    scrollToPosition()
                    if (mediaList.isEmpty()) {
                        updateProgressIndicator(visible = false)
                    }
                    // A unique-item screen closes on any deletion.
                    if (uniqueItem) {
                        finish()
                    } else {
                        // The neighbour is looked up before removeById, while the deleted id is
                        // still in the adapter. With no neighbour the activity finishes. The
                        // neighbour's id becomes the new downloadPath, so later COLLECTION updates
                        // return to it. If the neighbour is not in mediaList, indexOf gives -1 and
                        // the clamp selects page 0.
                        mediaAdapter.getNeighbourMedia(id)?.let { neighbourMedia ->
                            with(mediaAdapter) {
                                removeById(id)

                                viewBinding.run {
                                    val currentPosition = mediaList.indexOf(neighbourMedia).coerceAtLeast(0)
                                    viewPager.setCurrentItem(currentPosition, false)
                                    header.bindHeader(neighbourMedia)
                                    footer.bindFooter(neighbourMedia)
                                    presenter.downloadPath = neighbourMedia.id
                                }
                            }
                        } ?: finish()
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Uses invisible rather than gone, so the bar keeps its layout space. The indicator colour
     * follows the same flag.
     */
    fun updateProgressIndicator(visible: Boolean) {
        viewBinding.progressBar.run {
            visibleOrInvisible(visible)
            setIndicatorColor(
                resources.getColor(
                    R.color.progress_visible.takeIf { visible } ?: R.color.progress_hidden,
                    null,
                ),
            )
        }
    }

    /**
     * Share shows only when presenter.isGuest is true, and every click callback ignores a null id
     * or URL. The footer is hidden for hidden media, hidden users or landscape. post lets
     * updateFooterHeight read the root height after layout.
     */
    fun DetailFooterView.bindFooter(media: Media) {
        bind(
            media = media,
            showShare = presenter.isGuest,
            onClickLikesBlock = { mediaId -> mediaId?.let(onLikesTouched) },
            onClickCommentsBlock = { mediaId -> if (mediaId != null)
                startActivityForMedia(
                    navigationActivity = commentsActivity,
                    mediaId = mediaId,
                )
            },
            onClickLike = { mediaId -> mediaId?.let(onLikeTouched) },
            onClickComment = { mediaId -> mediaId?.let(onCommentTouched) },
            onClickSend = { mediaUrl -> mediaUrl?.let { onShareTouched(media, it) } },
            onClickUserActions = onMediaItemTouched,
        )
        val isVisible = !media.isHidden && media.user?.isHidden != true && isPortraitMode()
        visibleOrInvisible(isVisible)
        post { updateFooterHeight() }
    }

    fun DetailHeaderView.bindHeader(media: Media) {
        // Dates and times are formatted with the presenter's country format and time zone.
        bindMedia(
            media = media,
            onClickAvatar = onUserTouched,
            onClickClose = onSliderClosed,
            dateFormat = presenter.country.dateFormatExtended,
            timeZone = presenter.country.timeZone,
        )
    }

    /**
     * Seeds downloadPath from the intent only when the presenter has none yet, so an existing
     * value wins. Runs in onCreate before any observer, so the first COLLECTION update already
     * knows which item to select.
     */
    fun setupViewPager(binding: MediaDetailBinding) {
        updateHeaderFooterVisibility()
        presenter.run {
            if (downloadPath.isNullOrEmpty()) downloadPath = intent.getStringExtra("BUNDLE_SELECTED_SOURCE")
        }
        binding.viewPager.run {
            isUserInputEnabled = !uniqueItem
            adapter = mediaAdapter
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // scrollToPosition only pauses a VideoViewHolder on the given page.
                        if (currentItem != position) {
                            scrollToPosition(currentItem)
                        }
                        // Each selected page rebinds the header and footer and records its id as
                        // downloadPath. That id is what COLLECTION updates, deep links and comment
                        // opening rely on.
                        mediaAdapter.getMediaAt(position)?.let {
                            presenter.downloadPath = it.id
                            binding.header.bindHeader(it)
                            binding.footer.bindFooter(it)
                        }
                    }
                },
            )
        }
    }

    /**
     * The default binding is read at call time, so calls before onCreate would throw. Header and
     * footer are shown together, only in portrait at default scale.
     */
    fun updateHeaderFooterVisibility(
        binding: MediaDetailBinding = viewBinding,
        isDefaultScale: Boolean = true,
    ) {
        binding.header.visibleOrInvisible(isDefaultScale && isPortraitMode())
        binding.footer.visibleOrInvisible(isDefaultScale && isPortraitMode())
    }

    private fun DetailFooterView.updateFooterHeight() {
        // The footer gets a tenth of the root height; a 2400 px root gives 240.
        footerHeight = viewBinding.root.height / 10
        updateFooterPosition()
    }

    /**
     * In portrait the current page's holder gets footerHeight plus footerInfoHeight; in landscape
     * it gets -1. Nothing happens while the current page has no holder yet.
     */
    fun DetailFooterView.updateFooterPosition() {
        with(viewBinding) {
            val currentPosition = viewPager.currentItem
            viewPager.findViewHolder(currentPosition)?.let {
                val totalHeight = footerHeight + footerInfoHeight
                mediaAdapter.updateFooterHeight(
                    holder = it,
                    footerHeight = if (isPortraitMode()) totalHeight else -1,
                )
            }
        }
    }

    /**
     * Does nothing without a selected id or without the deep-link flag. The same
     * BUNDLE_SHOW_COMMENTS extra also drives openCommentsIfRequested, which runs first. With the
     * extra, presenter.shareMedia is called; without it, presenter.removeMedia.
     */
    fun handleDeepLink(presenter: DownloadsViewModel) {
        val mediaId = presenter.downloadPath ?: return
        if (intent.getBooleanExtra("IS_OPEN_FROM_DEEP_LINK_FLOW", false)) {
            if (intent.getBooleanExtra("BUNDLE_SHOW_COMMENTS", false)) {
                presenter.shareMedia(mediaId)
            } else {
                presenter.removeMedia(mediaId)
            }
        }
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles.
     * Visibility is recomputed each time. In portrait the current holder is paused and the header
     * and footer are rebound, so the footer height is taken again from the new root height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        with(viewBinding) {
            updateHeaderFooterVisibility()
            if (isPortraitMode()) {
                viewPager.findViewHolder(viewPager.currentItem)?.let {
                    mediaAdapter.pauseHolder(it)
                }
                mediaAdapter.getMediaAt(viewPager.currentItem)?.let { media ->
                    header.bindHeader(media)
                    footer.bindFooter(media)
                }
            }
        }
    }

    /**
     * The current page's holder is hidden when the overlay starts and shown again when it ends.
     * The holder is looked up by currentItem at each moment, so a swipe during the animation
     * affects a different page.
     */
    fun playLikeAnimation() = with(viewBinding) {
        val pager = viewPager
        likeAnimation.playVisibleAnimation(
            onEnd = { resetSliderHolder(pager) },
            onStart = { markSliderHolder(pager) },
        )
    }

    private fun resetSliderHolder(pager: ViewPager2) {
        pager.findViewHolder(pager.currentItem)?.let {
            mediaAdapter.setHolderVisible(it, true)
        }
    }

    private fun markSliderHolder(pager: ViewPager2) {
        pager.findViewHolder(pager.currentItem)?.let {
            mediaAdapter.setHolderVisible(it, false)
        }
    }

    override fun logOut() {
        // Delegates logout to the presenter.
        presenter.logOut()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set before setupViewPager and the observers, which all
        // read viewBinding.
        viewBinding = MediaDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.run {
            setupViewPager(this)
        }
        presenter.observeViewState()
        // Registers the download receiver after both observers are in place. Comment opening and
        // deep links come last, once downloadPath has been seeded by setupViewPager.
        albumInfoSource?.let { observeAlbumInfo(it) }
        registerDownloadReceiver()
        analytics.track("sliderOpened")
        openCommentsIfRequested()
        handleDeepLink(presenter)
        // Back simply finishes the activity.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    /**
     * Opens comments for the selected item when the extra asks for it. Skipped when no id is
     * selected.
     */
    fun openCommentsIfRequested() {
        if (intent.getBooleanExtra("BUNDLE_SHOW_COMMENTS", false)) {
            presenter.downloadPath?.let { mediaId ->
                startActivityForMedia(
                    navigationActivity = commentsActivity,
                    mediaId = mediaId,
                )
            }
        }
    }

    /**
     * Pauses playback when the page at the position holds a video; it never moves the pager.
     */
    fun scrollToPosition(position: Int = viewBinding.viewPager.currentItem) {
        with(viewBinding.viewPager) {
            (findViewHolder(position) as? VideoViewHolder)?.pausePlayback()
        }
    }

    override fun onDestroy() {
        // Players are released and the receiver is unregistered before super.onDestroy.
        mediaAdapter.releasePlayers()
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs when this activity instance receives a new intent instead of being recreated.
        handleNewIntent(intent)
    }

    fun handleNewIntent(intent: Intent?) {
        // setIntent comes first so openCommentsIfRequested and handleDeepLink read the new extras.
        // downloadPath is not set here; it changes only when the pager reports a page selection.
        setIntent(intent)
        // A missing extra becomes an empty string. A negative indexOfId result is clamped to
        // page 0.
        val selectedSource = intent?.getStringExtra("BUNDLE_SELECTED_SOURCE") ?: ""
        viewBinding.viewPager.setCurrentItem(
            mediaAdapter.indexOfId(selectedSource).coerceAtLeast(0),
        )
        // Tracks the open again and repeats the comments and deep-link handling for the new
        // intent.
        analytics.track("sliderOpened")
        openCommentsIfRequested()
        handleDeepLink(presenter)
    }

    override fun onPause() {
        super.onPause()
        // Pauses any video on the current page whenever the activity leaves the foreground.
        scrollToPosition()
    }
}

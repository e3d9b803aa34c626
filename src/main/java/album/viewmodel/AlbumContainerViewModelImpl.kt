/*
 * Drives an album screen in two modes. When setAlbumCode has stored a non-empty album id,
 * isRefreshing is true and requests go to the guest-side use cases keyed by that id; otherwise
 * they go to the session's own album. Each fetch runs as a coroutine in workScope and is guarded
 * by one of three Job fields, so a second call while one is pending does nothing; it then writes
 * its page counters into a PaginationState and pushes the data into the AlbumContentRepository.
 * Most failures become ViewState.Error values on viewState, while loading and refresh-finished
 * signals go out through sendEvent, which needs setEventChannel and setDialogEvent called first.
 * Download and share await one lazily computed album name and record the returned download ids in
 * a list that isDownloaded consumes.
 */
package album.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.comments.usecase.HideContentUseCase
import app.comments.usecase.ReportContentUseCase
import app.comments.usecase.UnhideCommentUseCase
import app.comments.usecase.UnhideContentUseCase
import app.comments.usecase.UnhideGuestUseCase
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.album.AlbumEvent
import app.album.ErrorState
import app.album.PaginationState
import app.album2.FatalErrorUtilsManager
import app.album.guest2.IsAlbumOwnerUseCase
import app.country.GetCountryByCodeUseCase
import app.country.GetDefaultCountryUseCase
import app.country.session.NullableStringProvider
import app.download.DownloadRepository
import app.extensions.toDownloadableItem
import app.gallery.GalleryError
import app.gallery.DeleteError
import auth.usecases.GetSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.GetUserImageUrlFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCase
import album.settings.CanDownloadMediaUseCase
import album.settings.CanShareMediaUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import album.settings.GetCurrentAlbumUseCase
import album.interactions.GetAlbumGuestInteractionsUseCase
import album.interactions.AlbumPageLoader
import album.photos.DeletePhotoOrVideoUseCase
import album.photos.GetAlbumItemsUseCase
import album.photos.LikeMediaUseCase
import album.photos.PagedFetcher
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.domain.album.domain.entities.UserAlbumData
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.bravatec.android.lib.android.extensions.cancellableLaunch
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Receives every use case, the repository holding the album content, and the flow that announces
 * guest visibility changes. albumInfoLiveData is a var because onCleared sets it to null, after
 * which every repository update in still-running coroutines is skipped through the safe calls.
 */
class AlbumContainerViewModelImpl(
    private val likeMediaUC: LikeMediaUseCase,
    private val deletePhotoOrVideoUC: DeletePhotoOrVideoUseCase,
    private val getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
    private val getUserNameFromSessionUC: GetUserNameFromSessionUseCase,
    private val getUserImageUrlFromSessionUC: GetUserImageUrlFromSessionUseCase,
    private val getAlbumInteractionsUC: AlbumPageLoader,
    private val getAlbumItemsUC: GetAlbumItemsUseCase,
    private val getCurrentAlbumUC: GetCurrentAlbumUseCase,
    private val getGuestItemsUC: PagedFetcher,
    private val getAlbumGuestInteractionsUC: GetAlbumGuestInteractionsUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val isAlbumOwnerUC: IsAlbumOwnerUseCase,
    private val canDownloadMediaUC: CanDownloadMediaUseCase,
    private val canShareMediaUC: CanShareMediaUseCase,
    private val getUserFromSessionUC: GetSessionUseCase,
    private val getAlbumNameWithDateFromSessionUC: GetCurrentAlbumNameWithDateFromSessionUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val reportContentUC: ReportContentUseCase,
    private val hideContentUC: HideContentUseCase,
    private val unhideCommentUC: UnhideCommentUseCase,
    private val unhideContentUC: UnhideContentUseCase,
    private val unhideGuestUC: UnhideGuestUseCase,
    private var albumInfoLiveData: AlbumContentRepository?,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val downloadAlbumManager: DownloadRepository,
    private val guestsVisibilityFlow: MutableSharedFlow<GuestVisibility>
) : ViewModel(), AlbumContainerViewModel, Converter {
    // Returned by isEditable, isPlaybackEnabled and isSelectionActive, and changed only by
    // setEditable.
    private var editable: Boolean = false
    // Written by setLoading and read back by hasMoreMedia; no fetch method touches it.
    private var dataFetched: Boolean = false
    // Target of sendEvent; events are emitted only if the object passed in is really a
    // MutableSharedFlow.
    private var eventChannel: SharedFlow<AlbumContainerEvents>? = null
    // Attached to every event sent; while it is null, sendEvent emits nothing.
    private var dialogEvent: AlbumContainerEvents.AlbumContainerInstance? = null

    // Each job field is non-null only while its request is pending. The fetch methods start a
    // request only when their field is null, and a completion handler sets it back to null whether
    // the job succeeded, failed or was cancelled.
    private var itemsJob: Job? = null
    private var interactionsJob: Job? = null
    private var allDataJob: Job? = null

    // Created with the default MutableSharedFlow settings, so it has no replay or buffer: a value
    // emitted with no collector is lost, and emit suspends until every collector has taken the
    // value.
    override val viewState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow() }

    // Set by setAlbumCode; a non-empty value switches isRefreshing to true and selects the
    // guest-side requests.
    private var albumId = ""
    // Set by loadAlbum and read by getAlbumUrl.
    private var albumUrl: String = ""
    // Set by openAlbumUrl and read by getLocale.
    private var locale: String = ""
    private var albumCode: String = ""

    // Starts on the first await and is computed once, so shareMedia and downloadMedia share the
    // same result. If the use case returns null, the !! throws and the Deferred completes with
    // that exception. Every later await rethrows it, which those callers turn into
    // MediaNotDownloaded.
    private val sessionAlbumNameWithDate: Deferred<String> =
        viewModelScope.async(start = CoroutineStart.LAZY) {
            getAlbumNameWithDateFromSessionUC.invoke()!!
        }

    // Page state for the session album's interactions, used by fetchAlbumInteractions and
    // fetchAllAlbumData.
    private val userPagination: PaginationState by lazy { PaginationState() }
    // Page state for guest interactions keyed by albumId.
    private val albumPagination by lazy { PaginationState() }
    // Page state for guest media keyed by albumId; getPhotoSource returns it.
    private val guestPagination by lazy { PaginationState() }

    // Main-thread scope with a SupervisorJob, so one failing child does not cancel its siblings.
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Holds ids returned by enqueueDownload. The list is synchronized because shareMedia and
    // downloadMedia add to it from IO-dispatcher coroutines, while the other download methods
    // touch it from the caller's thread.
    private val downloadIds: MutableList<Long> by lazy {
        Collections.synchronizedList(mutableListOf())
    }

    // Scope for the data requests, chosen once when the view model is built
    private val workScope = if (editable) viewModelScope else coroutineScope

    // Maps the four known ErrorAlbumResponse cases to fixed errors and everything else to the
    // caller's fallback, so the fallback only names which request failed. Example:
    // AlbumNotFoundError from any fetch becomes GalleryError.AlbumGalleryError, while an unrelated
    // exception in fetchUserItems becomes ErrorState.MediaNotReceived.
    private fun Throwable.mapError(unexpected: ErrorResponse): ErrorResponse =
        when (this) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }

    // Treats a missing job as not running, so refreshAlbum and whenDataFetched can test the
    // nullable fields directly.
    private fun Job?.isActive(): Boolean = this?.isActive ?: false

    private fun MutableSharedFlow<ViewState>.emitFromSharedMainScope(event: ViewState): Job =
        workScope.launch {
            emit(event)
        }

    // Loads the guest-interaction page that albumPagination resolves for albumId. It records the
    // response's page count and page number, then updates the repository.
    private fun fetchUserInteractions() {
        if (interactionsJob == null) {
            interactionsJob = workScope.cancellableLaunch(block = {
                val activities = getAlbumGuestInteractionsUC.invoke(
                    albumId,
                    albumPagination.resolvePage(),
                    AlbumGuestInteraction::class
                ).activities
                albumPagination.updatePagination(
                    activities.numPages,
                    activities.page.toInt(),
                    activities.interactions
                )
                albumInfoLiveData?.updateAlbumData(activities)
            }, onError = {
                viewState.emit(
                    ViewState.Error(
                        it.mapError(ErrorState.AlbumInteractionsNotReceived)
                    )
                )
            }).apply {
                invokeOnCompletion { interactionsJob = null }
            }
        }
    }

    // Guest-side media load for the page that guestPagination resolves. Pagination and the
    // repository are updated only when the response carries media, and onDataFetched is called
    // either way. On error the callback is skipped and an error with the MediaNotReceived fallback
    // is emitted.
    private fun fetchUserItems(onDataFetched: () -> Unit) {
        if (itemsJob == null) {
            itemsJob = workScope.cancellableLaunch(block = {
                val response = getGuestItemsUC.fetch(
                    albumId,
                    guestPagination.resolvePage(),
                    Guest::class
                )
                response.media?.let {
                    guestPagination.updatePagination(it.numPages, it.page.toInt(), it.mediaList)
                    albumInfoLiveData?.updateAlbumData(it)
                }
                onDataFetched.invoke()
            }, onError = {
                viewState.emit(ViewState.Error(it.mapError(ErrorState.MediaNotReceived)))
            }).apply {
                invokeOnCompletion { itemsJob = null }
            }
        }
    }

    override fun getDownloadUri(downloadId: Long): Uri? =
        downloadAlbumManager.getDownloadUri(downloadId)

    override fun cancelDownload(downloadId: Long) {
        // Forgetting the id only stops isDownloaded from reporting it; this method does not touch
        // the enqueued download itself.
        downloadIds.remove(downloadId)
    }

    // One-shot check: the id is removed after being read. For an id added once, the first call
    // returns true and the next returns false.
    override fun isDownloaded(downloadId: Long) =
        downloadIds.contains(downloadId).also {
            downloadIds.remove(downloadId)
        }

    // Queues one download for sharing. Unlike downloadMedia, it stays silent when the filter
    // leaves nothing or enqueueDownload gives no id; only a thrown exception emits
    // MediaNotDownloaded.
    override fun shareMedia(media: Media) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val name = sessionAlbumNameWithDate.await()
                // filterExistingFiles gets a one-item list, so the result is either that item or
                // empty, which downloadMedia treats as a duplicate.
                val itemsToDownload = downloadAlbumManager.filterExistingFiles(
                    name,
                    mutableListOf(media.toDownloadableItem(albumCode)),
                    false
                )
                itemsToDownload.firstOrNull()?.let { downloadAlbumManager.enqueueDownload(name, it) }?.let {
                    downloadIds.add(it)
                }
            } catch (e: Throwable) {
                viewState.emit(ViewState.Error(ErrorState.MediaNotDownloaded))
            }
        }
    }

    // Has three outcomes: a new id is recorded, a null id emits MediaNotDownloaded, and an empty
    // filter result emits MediaDuplicated. The inner let yields the Boolean from add or the Unit
    // from emit, both non-null, so the outer fallback runs only for the empty result.
    override fun downloadMedia(media: Media) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val name = sessionAlbumNameWithDate.await()
                val itemsToDownload = downloadAlbumManager.filterExistingFiles(
                    name,
                    mutableListOf(media.toDownloadableItem(albumCode)),
                    false
                )
                itemsToDownload.firstOrNull()?.let { downloadableItem ->
                    // attempt download
                    downloadAlbumManager.enqueueDownload(name, downloadableItem)?.let {
                        downloadIds.add(it)
                    } ?: run {
                        // if the enqueue operation fails return media was not downloaded
                        viewState.emit(ViewState.Error(ErrorState.MediaNotDownloaded))
                    }
                } ?: run {
                    // if itemsToDownload has no first item this is a duplicate item, return media already downloaded
                    viewState.emit(ViewState.Content(AlbumEvent.MediaDuplicated))
                }
            } catch (e: Throwable) {
                // if the operation throws an exception return media was not downloaded
                viewState.emit(ViewState.Error(ErrorState.MediaNotDownloaded))
            }
        }
    }

    // Reloads interactions for the current mode. It is skipped while an interactions request or a
    // full refresh is pending; otherwise ShowLoading is sent before the request starts.
    override fun refreshAlbum() {
        if (interactionsJob.isActive().not() && allDataJob.isActive().not()) {
            sendEvent(AlbumContainerEvents.AlbumContainerEventType.ShowLoading)
            if (isRefreshing) {
                fetchUserInteractions()
                return
            }
            fetchAlbumInteractions()
        }
    }

    // Applies the same guard as refreshAlbum, but to media: it is skipped while itemsJob or
    // allDataJob is active. It then routes to fetchUserItems when albumId is set, or to
    // fetchAlbumItems otherwise.
    override fun whenDataFetched(onDataFetched: () -> Unit) {
        if (itemsJob.isActive().not() && allDataJob.isActive().not()) {
            sendEvent(AlbumContainerEvents.AlbumContainerEventType.ShowLoading)
            if (isRefreshing) {
                fetchUserItems(onDataFetched)
                return
            }
            fetchAlbumItems(onDataFetched)
        }
    }

    // getPhotoSource is guestPagination, so the reset only changes the page that fetchUserItems
    // asks for; fetchAlbumItems does not read it.
    override fun reloadMedia() {
        // The media pagination starts over, then the media request runs with no follow-up.
        getPhotoSource().resetPagination()
        whenDataFetched {}
    }

    // Full refresh of media and interactions from page 1. It has no active-job check and sends no
    // ShowLoading; the allDataJob null check inside the fetch ignores overlapping calls, and the
    // fetch sends RefreshFinished when it ends.
    override fun whenDataRefreshed(onDataFetched: () -> Unit) {
        if (isRefreshing) {
            fetchAllUserData(onDataFetched)
            return
        }
        fetchAllAlbumData(onDataFetched)
    }

    // Session-album interactions: loads the page userPagination resolves, records the response's
    // page count and page, and updates the repository. It shares the interactionsJob field with
    // fetchUserInteractions, so only one of the two can be pending.
    private fun fetchAlbumInteractions() {
        if (interactionsJob == null) {
            interactionsJob = workScope.cancellableLaunch(block = {
                val response = getAlbumInteractionsUC.loadPage(
                    userPagination.resolvePage(),
                    AlbumInteraction::class
                )
                userPagination.updatePagination(
                    response.pageCount,
                    response.page,
                    response.interactions
                )
                albumInfoLiveData?.updateAlbumData(response)
            }, onError = {
                viewState.emit(
                    ViewState.Error(
                        it.mapError(ErrorState.AlbumInteractionsNotReceived)
                    )
                )
            }).apply {
                invokeOnCompletion { interactionsJob = null }
            }
        }
    }

    // Album-mode media load. The album items are fetched only while the repository is still
    // present, so after onCleared nulls it only the current album is loaded, yet onDataFetched is
    // still called.
    private fun fetchAlbumItems(onDataFetched: () -> Unit) {
        if (itemsJob == null) {
            itemsJob = workScope.cancellableLaunch(block = {
                // The session's album is loaded and stored first: uploads, the website, the owner,
                // download and share checks and the hidden ids read the stored album.
                getCurrentAlbumUC(AlbumEntity::class)
                albumInfoLiveData?.let { albumInfo ->
                    val userAlbumData: UserAlbumData = getAlbumItemsUC.invoke()
                    albumInfo.updateAlbumData(userAlbumData)
                }
                onDataFetched.invoke()
            }, onError = {
                viewState.emit(ViewState.Error(it.mapError(ErrorState.MediaNotReceived)))
            }).apply {
                invokeOnCompletion { itemsJob = null }
            }
        }
    }

    // Owner-side full refresh, run in sequence: current album, album items, then interactions page
    // 1. The pagination is reset and refilled only after all three calls succeed, so a failure
    // leaves the previous page state and repository content in place. Example: after three pages
    // were loaded, a successful refresh sets userPagination to what the page-1 response reports.
    private fun fetchAllAlbumData(onDataFetched: () -> Unit) {
        if (allDataJob == null) {
            allDataJob = workScope.cancellableLaunch(block = {
                getCurrentAlbumUC(AlbumEntity::class)
                val userAlbumMedia = getAlbumItemsUC.invoke()
                val albumInteractions = getAlbumInteractionsUC.loadPage(
                    1,
                    AlbumInteraction::class
                )
                userPagination.resetPagination()
                userPagination.updatePagination(
                    albumInteractions.pageCount,
                    albumInteractions.page,
                    albumInteractions.interactions
                )
                albumInfoLiveData?.updateAlbumInfo(
                    AlbumContentState().apply {
                        albumMedia = userAlbumMedia
                        albumInteraction = albumInteractions
                    }
                )
                onDataFetched.invoke()
            }, onError = {
                viewState.emit(ViewState.Error(it.mapError(ErrorState.AllDataRequestNotReceived)))
            }).apply {
                // Runs on success, failure and cancellation alike, so RefreshFinished is sent even
                // after an error has been emitted.
                invokeOnCompletion {
                    allDataJob = null
                    sendEvent(AlbumContainerEvents.AlbumContainerEventType.RefreshFinished)
                }
            }
        }
    }

    // Guest-side full refresh: media page 1, then interactions page 1, both for albumId, and the
    // combined state replaces the repository content instead of updating it. guestPagination is
    // reset right after the first call, so a failing interactions call leaves it reset while the
    // repository keeps its old data. With null media, guestPagination stays reset and the new
    // state carries null media.
    private fun fetchAllUserData(onDataFetched: () -> Unit) {
        if (allDataJob == null) {
            allDataJob = workScope.cancellableLaunch(block = {
                val albumItems = getGuestItemsUC.fetch(
                    albumId,
                    1,
                    Guest::class
                )
                guestPagination.resetPagination()
                albumItems.media?.let {
                    guestPagination.updatePagination(
                        it.numPages,
                        it.page.toInt(),
                        it.mediaList
                    )
                }
                val interactions = getAlbumGuestInteractionsUC.invoke(
                    albumId,
                    1,
                    AlbumGuestInteraction::class
                )
                albumPagination.resetPagination()
                albumPagination.updatePagination(
                    interactions.activities.numPages,
                    interactions.activities.page.toInt(),
                    interactions.activities.interactions
                )
                albumInfoLiveData?.replaceAlbumInfo(
                    AlbumContentState().apply {
                        guestMedia = albumItems.media
                        activities = interactions.activities
                    }
                )
                onDataFetched.invoke()
            }, onError = {
                viewState.emit(ViewState.Error(it.mapError(ErrorState.AllDataRequestNotReceived)))
            }).apply {
                invokeOnCompletion {
                    allDataJob = null
                    sendEvent(AlbumContainerEvents.AlbumContainerEventType.RefreshFinished)
                }
            }
        }
    }

    // Sends a like for mediaId and applies the result locally. The session user's avatar is
    // replaced with the value of userAvatarUrl, read through runBlocking, before addLike stores
    // it; then a MediaLikeChanged content event goes out.
    override fun refreshMedia(mediaId: String) {
        workScope.cancellableLaunch(block = {
            val like = likeMediaUC.invoke(mediaId)
            val user = getUserFromSessionUC.invoke(User::class)
            user.avatarUrl = userAvatarUrl
            albumInfoLiveData?.addLike(mediaId, like, user)
            viewState.emit(ViewState.Content(AlbumEvent.MediaLikeChanged(like, mediaId)))
        }, onError = {
            viewState.emit(ViewState.Error(it.mapError(ErrorState.LikeUnlikeNotDone)))
        })
    }

    // Calls the unhide-content use case and clears the local hidden flag only on a non-null
    // result; a null result changes nothing and emits nothing.
    override fun removeMedia(mediaId: String) {
        workScope.cancellableLaunch(block = {
            unhideContentUC.invoke(mediaId)?.let {
                albumInfoLiveData?.setMediaHidden(mediaId, false)
            }
        }, onError = {
            viewState.emit(ViewState.Error(it.mapError(ErrorState.ContentNotUnhidden)))
        })
    }

    // Same pattern for comments: a non-null result from the unhide-comment use case clears that
    // comment's hidden flag.
    override fun deleteComment(commentId: String) {
        workScope.cancellableLaunch(block = {
            unhideCommentUC.invoke(commentId)?.let {
                albumInfoLiveData?.setCommentHidden(commentId, false)
            }
        }, onError = {
            viewState.emit(ViewState.Error(it.mapError(ErrorState.CommentNotUnhidden)))
        })
    }

    // Unhides a guest. On a non-null result the repository flag is cleared and
    // GuestVisibility(guestId, false) is emitted, so other collectors of the shared flow see the
    // change.
    override fun selectGuest(guestId: String) {
        workScope.cancellableLaunch(block = {
            unhideGuestUC.invoke(
                guestId
            )?.let {
                albumInfoLiveData?.setGuestHidden(guestId, false)
                guestsVisibilityFlow.emit(
                    GuestVisibility(guestId, false)
                )
            }
        }, onError = {
            viewState.emit(ViewState.Error(it.mapError(ErrorState.GuestNotUnhidden)))
        })
    }

    override fun getPhotoSource(): PaginationState {
        return guestPagination
    }

    // Returns the guest-interaction page state in guest mode and the session-album one otherwise.
    // Example: after setAlbumCode with a non-empty code this returns albumPagination; with albumId
    // still empty it returns userPagination.
    override fun getVideoSource(): PaginationState {
        return albumPagination.takeIf { isRefreshing } ?: userPagination
    }

    // True once setAlbumCode has stored a non-empty code; storing an empty code switches back to
    // the session-album requests.
    override val isRefreshing: Boolean
        get() = albumId.isNotEmpty()

    // Held only for getSelectedMediaId; no request reads it.
    private var selectedMediaId: String = ""

    override fun selectMedia(mediaId: String) {
        selectedMediaId = mediaId
    }

    override fun getSelectedMediaId(): String = selectedMediaId

    override fun getCurrentAlbum(): AlbumContentRepository? = albumInfoLiveData

    override fun isEditable(): Boolean = editable

    override fun setEditable(edit: Boolean) {
        editable = edit
    }

    override fun isPlaybackEnabled(): Boolean = editable

    override fun isSelectionActive(): Boolean = editable

    override fun hasMoreMedia(): Boolean = dataFetched

    override fun setLoading(show: Boolean) {
        dataFetched = show
    }

    override fun setEventChannel(channel: SharedFlow<AlbumContainerEvents>?) {
        eventChannel = channel
    }

    override fun setDialogEvent(event: AlbumContainerEvents.AlbumContainerInstance?) {
        dialogEvent = event
    }

    // This is the only writer of albumId, and therefore of the switch between guest and
    // session-album requests.
    override fun setAlbumCode(albumCode: String) {
        albumId = albumCode
    }

    override fun loadAlbum(albumCode: String) {
        albumUrl = albumCode
    }

    override fun getAlbumUrl(): String = albumUrl

    override fun setLocale(locale: String) {
        albumCode = locale
    }

    override fun getAlbumOwner(): String = albumCode

    override fun openAlbumUrl(url: String) {
        locale = url
    }

    override fun getLocale(): String = locale

    // Blocks the caller until the owner check finishes; see isAlbumOwner.
    override fun isOwner(): Boolean = isAlbumOwner

    // Returns the session user name, read with runBlocking.
    override fun getAlbumDescription(): String = userName

    // Returns the session user's image url through userAvatarUrl.
    override fun getAlbumTitle(): String = userAvatarUrl

    // Only clears the tracked download ids, so afterwards isDownloaded returns false for every
    // earlier download.
    override fun showEmptyState() {
        downloadIds.clear()
    }

    // Launches the fatalErrorUtilsManager logout on the IO dispatcher and returns at once.
    override fun clearSelection() {
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    // The repository is dropped first, so coroutines still finishing skip their repository
    // updates; then workScope is cancelled. viewModelScope, which runs download, share and logout
    // work, is cancelled by the ViewModel machinery when the model is cleared.
    public override fun onCleared() {
        albumInfoLiveData = null
        workScope.cancel()
        super.onCleared()
    }

    // Blocks the calling thread until the use case returns; a null result or any exception counts
    // as not being the owner.
    val isAlbumOwner: Boolean
        get() = runBlocking {
            try {
                isAlbumOwnerUC.isAlbumOwner() ?: false
            } catch (e: Throwable) {
                false
            }
        }

    // Also blocking, and a null result means false; unlike isAlbumOwner, an exception is not
    // caught and reaches the caller.
    val canDownloadMedia: Boolean
        get() = runBlocking {
            canDownloadMediaUC.invoke() ?: false
        }

    override val canShareMedia: Boolean
        get() = runBlocking {
            canShareMediaUC.invoke() ?: false
        }

    // Emits asynchronously in workScope, so the event leaves after this call returns. The event is
    // dropped when dialogEvent is null or eventChannel is null or not a MutableSharedFlow.
    override fun sendEvent(eventType: AlbumContainerEvents.AlbumContainerEventType) {
        workScope.launch {
            dialogEvent?.let {
                (eventChannel as? MutableSharedFlow<AlbumContainerEvents>)?.emit(
                    AlbumContainerEvents(
                        it,
                        eventType
                    )
                )
            }
        }
    }

    // Uses the current country code when there is one; with no code, or when the lookup gives
    // null, the default country is returned.
    override fun getCountry(): Country =
        getCurrentCountryCodeUC.invoke()?.let {
            getCountryByCodeUC(
                it,
                Country::class
            )
        } ?: getDefaultCountryUC(Country::class)

    // Blocking read of the session user id; a null id becomes an empty string.
    override fun getUserId(): String =
        runBlocking {
            getUserIdFromSessionUC.getUserId() ?: ""
        }

    // Blocking read of the session user name; null becomes an empty string.
    val userName: String
        get() = runBlocking {
            getUserNameFromSessionUC.getUserName() ?: ""
        }

    // Blocking read of the session image url; null becomes an empty string. Both refreshMedia and
    // getAlbumTitle use it.
    val userAvatarUrl: String
        get() = runBlocking {
            getUserImageUrlFromSessionUC.getUserImageUrl() ?: ""
        }

    // Deletes mediaId, with onLoadingVisible(true) before the call and onLoadingVisible(false)
    // after it. On failure only the false call is made, and nothing is emitted on viewState.
    override fun setMediaLoading(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit
    ) {
        workScope.cancellableLaunch(block = {
            onLoadingVisible.invoke(true)
            deletePhotoOrVideoUC.invoke(mediaId)
            onLoadingVisible.invoke(false)
        }, onError = {
            onLoadingVisible.invoke(false)
        })
    }

    // Same loading calls around the hide-content use case.
    override fun setMediaCommentLoading(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit
    ) {
        workScope.cancellableLaunch(block = {
            onLoadingVisible.invoke(true)
            hideContentUC.invoke(mediaId)
            onLoadingVisible.invoke(false)
        }, onError = {
            onLoadingVisible.invoke(false)
        })
    }

    // Same loading calls around the report use case; onDone runs only after a successful report,
    // never after a failure.
    override fun setMediaLoadingDone(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit,
        onDone: () -> Unit
    ) {
        workScope.cancellableLaunch(block = {
            onLoadingVisible.invoke(true)
            reportContentUC.invoke(mediaId)
            onLoadingVisible.invoke(false)
            onDone.invoke()
        }, onError = {
            onLoadingVisible.invoke(false)
        })
    }
}

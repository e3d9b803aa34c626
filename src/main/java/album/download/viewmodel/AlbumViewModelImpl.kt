/*
 * Backs an album screen, where most actions run one use case in viewModelScope, write the result
 * into the shared AlbumContentRepository and report Loading, a Content event or an Error through a
 * single viewState LiveData. The phone id and album name are fetched from the session once, on
 * first use, and reused for queuing downloads. The ids of queued downloads go into a synchronized
 * list that cancelDownload and isDownloadComplete remove from. Several properties block the
 * calling thread to read session or permission values. Exceptions are turned into error states by
 * toErrorResponse, which maps known album errors to specific responses and falls back to a
 * per-action default.
 */
package album.download.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.LikeUser
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.bravatec.android.lib.android.extensions.copyToDownloadFolder
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.base.interfaces.Converter
import app.album.livedata.AlbumContentRepository
import app.album.AlbumEvent
import app.album.ErrorState
import app.album2.FatalErrorUtilsManager
import app.download.DownloadRepository
import app.gallery.GalleryError
import app.gallery.DeleteError
import app.extensions.toDownloadableItem
import app.country.session.NullableStringProvider
import app.comments.usecase.HideContentUseCase
import app.comments.usecase.ReportContentUseCase
import app.comments.usecase.UnhideContentUseCase
import app.comments.usecase.UnhideGuestUseCase
import app.album.comments.GetCommentsByPhotoIdUseCase
import app.album.guest2.IsAlbumOwnerUseCase
import album.likes.GetLikesByPhotoIdUseCase
import album.photos.DeletePhotoOrVideoUseCase
import album.photos.LikeMediaUseCase
import album.settings.CanDownloadMediaUseCase
import album.settings.CanShareMediaUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.GetUserImageUrlFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetSessionUseCase
import app.country.GetCountryByCodeUseCase
import app.country.GetDefaultCountryUseCase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Collections

/**
 * Implements DownloadsViewModel on top of ViewModel, so every coroutine started here belongs to
 * viewModelScope and is cancelled when the ViewModel is cleared.
 */
class AlbumViewModelImpl(
    private val likeMediaUC: LikeMediaUseCase,
    private val deletePhotoOrVideoUC: DeletePhotoOrVideoUseCase,
    private val getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val isAlbumOwnerUC: IsAlbumOwnerUseCase,
    private val canDownloadMediaUC: CanDownloadMediaUseCase,
    private val canShareMediaUC: CanShareMediaUseCase,
    private val getUserImageUrlFromSessionUC: GetUserImageUrlFromSessionUseCase,
    private val getUserFromSessionUC: GetSessionUseCase,
    private val getAlbumNameWithDateFromSessionUC: GetCurrentAlbumNameWithDateFromSessionUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val reportContentUC: ReportContentUseCase,
    private val hideContentUC: HideContentUseCase,
    private val unhideContentUC: UnhideContentUseCase,
    private val unhideGuestUC: UnhideGuestUseCase,
    private val albumInfoLiveData: AlbumContentRepository,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val downloadAlbumManager: DownloadRepository,
    private val getLikesByPhotoIdUC: GetLikesByPhotoIdUseCase,
    private val getCommentsByPhotoIdUC: GetCommentsByPhotoIdUseCase,
) : Converter, ViewModel(), DownloadsViewModel {

    /**
     * Created on first access with no initial value, so observers receive nothing until the first
     * setValue or postValue.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { createViewStateLiveData() }
    /**
     * LAZY start means the session is read on the first await; later awaits return the cached
     * result, or rethrow the same exception, without calling the use case again.
     */
    private val sessionPhoneId = viewModelScope.async(start = CoroutineStart.LAZY) { this@AlbumViewModelImpl.getPhoneIdFromSessionUC.getPhoneId() }
    private val sessionAlbumNameWithDate = viewModelScope.async(start = CoroutineStart.LAZY) { this@AlbumViewModelImpl.getAlbumNameWithDateFromSessionUC() }
    /**
     * Resolved once, on first read, and kept for the ViewModel's lifetime.
     */
    override val country: Country by lazy { resolveDefaultCountry() }
    /**
     * Only ever read or written through downloadPath; nothing else here touches it.
     */
    private var currentMediaId: String? = null
    /**
     * Synchronized because addMedia appends from an IO thread, while cancelDownload and
     * isDownloadComplete may run on other threads.
     */
    private val downloadIds: MutableList<Long> by lazy { createDownloadIdList() }

    /**
     * Blocks the caller until the session user id is read; a null id becomes an empty string.
     */
    override val albumCode: String
        get() = runBlocking { getUserIdFromSessionUC.getUserId() ?: "" }

    override fun addMedia(media: Media) {
        // Runs on IO, so every state change in this coroutine uses postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Both session values are needed; a null one skips the download
                val downloadAlbumResults = suspendMultiLet(
                    sessionPhoneId.await(),
                    sessionAlbumNameWithDate.await()
                ) { (phoneId, albumName) ->
                    val downloadableItem = media.toDownloadableItem(phoneId)
                        .run { mutableListOf(this) }
                        .run { downloadAlbumManager.filterExistingFiles(albumName, this, false) }
                        .firstOrNull()
                    // Wrapping the item in a one-element list lets the existing-file filter be
                    // reused; an empty result means the filter removed it, which is reported as
                    // MediaDuplicated instead of a failure.
                    if (downloadableItem != null) {
                        // A returned id is kept so a later isDownloadComplete can recognise it; a
                        // null id means nothing was queued, so an error is posted.
                        downloadAlbumManager.enqueueDownload(albumName, downloadableItem)
                            ?.also { downloadId ->
                                downloadIds += downloadId
                            } ?: run {
                            viewState.postValue(ViewState.Error(ErrorState.MediaNotDownloaded))
                        }
                    } else {
                        viewState.postValue(ViewState.Content(AlbumEvent.MediaDuplicated))
                    }
                }

                // A null here means the block above never ran; when it did run, its own branches
                // have already posted the outcome.
                if (downloadAlbumResults == null) {
                    viewState.postValue(ViewState.Error(ErrorState.MediaNotDownloaded))
                }

            } catch (exception: Throwable) {
                // Also catches a failed session read, because the await above rethrows it.
                this@AlbumViewModelImpl.viewState.postValue(ViewState.Error(ErrorState.MediaNotDownloaded))
            }
        }
    }

    /**
     * Despite the name, this reports the content through reportContentUC.
     */
    override fun downloadMedia(mediaId: String, onDone: () -> Unit) {
        // Main-thread setValue; the launch below uses viewModelScope's main dispatcher, so
        // setValue is valid inside it too.
        viewState.setValue(ViewState.Loading)

        viewModelScope.launch {
            try {
                // When the report returns false, onDone is not called and no new state is set, so
                // Loading stays the current state.
                if (reportContentUC(mediaId)) {
                    onDone()
                    viewState.setValue(ViewState.Content(AlbumEvent.ContentReported))
                }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.ContentNotReported)
                    )
                )
            }
        }
    }

    override fun cancelDownload(downloadId: Long) {
        // A Long argument selects remove(element), not removeAt(index), so this deletes the first
        // matching id and does nothing if the id is absent.
        downloadIds.remove(downloadId)
    }

    override val albumState: AlbumContentRepository get() {
        return albumInfoLiveData
    }

    /**
     * Reads and writes currentMediaId in memory only; nothing is persisted.
     */
    override var downloadPath: String?
        get() = currentMediaId
        set(value) {
            currentMediaId = value
        }

    override fun getDownloadUri(downloadId: Long): Uri? {
        return downloadAlbumManager.getDownloadUri(downloadId)
    }

    /**
     * Sends a like for the media, not a download retry.
     */
    override fun retryDownload(mediaId: String) {
        // postValue may be merged with the later Content post if both arrive before the main
        // thread runs, so observers may never see Loading.
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                // The session user is given the session avatar URL before being passed to addLike,
                // so the stored like shows the current user's picture.
                likeMediaUC(mediaId)
                    .let { like ->
                        getUserFromSessionUC(User::class)
                            .apply { avatarUrl = getUserImageUrlFromSessionUC.getUserImageUrl() }
                            .let { user -> albumInfoLiveData.addLike(mediaId, like, user) }
                        viewState.postValue(ViewState.Content(AlbumEvent.MediaLikeChanged(like, mediaId)))
                    }
            } catch (exception: Throwable) {
                viewState.postValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.LikeUnlikeNotDone)
                    )
                )
            }
        }
    }


    /**
     * Blocks the caller on canDownloadMediaUC; a null answer counts as false.
     */
    override val isDownloading: Boolean get() {
        return runBlocking { canDownloadMediaUC() ?: false }
    }

    /**
     * Each tracked id reports true only once because it is removed right after the check. For
     * example, if id 42 was queued, the first call returns true and a second call returns false.
     */
    override fun isDownloadComplete(downloadId: Long): Boolean {
        return downloadIds
            .contains(downloadId)
            .also { downloadIds.remove(downloadId) }
    }

    /**
     * Blocks on canShareMediaUC; null counts as false.
     */
    override val isGuest: Boolean get() {
        return runBlocking { canShareMediaUC() ?: false }
    }

    /**
     * Reloads the likes for one media item into the repository; on success viewState is left at
     * Loading and only the repository changes.
     */
    override fun removeMedia(mediaId: String) {
        viewState.setValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                getLikesByPhotoIdUC(mediaId, LikeUser::class)
                    .also { likes -> albumInfoLiveData.updateLikes(mediaId, likes) }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.LikesRefreshedError)
                    )
                )
            }
        }
    }

    /**
     * Reloads the comments for one media item; as in removeMedia, only a failure changes
     * viewState.
     */
    override fun shareMedia(mediaId: String) {
        viewState.setValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                getCommentsByPhotoIdUC(
                    mediaId,
                    CommentItem::class
                ).also { comments ->
                    albumInfoLiveData.setComments(mediaId, comments)
                }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.CommentsRefreshedError)
                    )
                )
            }
        }
    }

    /**
     * Copies the media from its URL into the download folder; no download id is queued or tracked.
     */
    override fun saveMedia(media: Media) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty URL posts the error and ends the coroutine before any session read.
            val mediaUrl = media.downloadUrl.takeIf { mediaUrl -> mediaUrl.isNotEmpty() }
                ?: run {
                    this@AlbumViewModelImpl.viewState.postValue(ViewState.Error(ErrorState.MediaNotDownloaded))
                    return@launch
                }

            // Read directly rather than through sessionAlbumNameWithDate, so this call always
            // queries the session again; a null name is passed on as an empty string.
            val albumName = getAlbumNameWithDateFromSessionUC()
            // Success posts FilePicked with the resulting file Uri; failure posts
            // MediaNotDownloaded.
            mediaUrl.copyToDownloadFolder(
                albumName.orEmpty(),
                { fileUri -> this@AlbumViewModelImpl.viewState.postValue(ViewState.Content(AlbumEvent.FilePicked(fileUri))) },
                { this@AlbumViewModelImpl.viewState.postValue(ViewState.Error(ErrorState.MediaNotDownloaded)) }
            )
        }
    }

    /**
     * Fire-and-forget on IO: no Loading state, no result and no error handling.
     */
    override fun logOut() {
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    /**
     * Unhides the guest, then marks it visible in the repository; the use case's return value is
     * not used.
     */
    override fun setGuestId(guestId: String) {
        viewState.setValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                unhideGuestUC(guestId).let {
                    albumInfoLiveData.setGuestHidden(guestId, false)
                }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.GuestNotUnhidden)
                    )
                )
            }
        }
    }

    /**
     * Blocks on the album-owner check; null counts as false.
     */
    override val hasFatalError: Boolean get() {
        return runBlocking { isAlbumOwnerUC.isAlbumOwner() ?: false }
    }

    /**
     * Deletes the media remotely, then removes it from the repository only when the call returns
     * true.
     */
    override fun markAsDownloaded(mediaId: String) {
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                // A false result posts DeleteMediaNotDone directly, without going through
                // toErrorResponse.
                if (deletePhotoOrVideoUC(mediaId)) {
                    albumInfoLiveData.deleteItem(mediaId)
                } else {
                    viewState.postValue(ViewState.Error(ErrorState.DeleteMediaNotDone))
                }
            } catch (exception: Throwable) {
                viewState.postValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.DeleteMediaNotDone)
                    )
                )
            }
        }
    }

    /**
     * Unhides the media, and only after the call returns without throwing is it marked visible in
     * the repository.
     */
    override fun openMedia(mediaId: String) {
        viewState.setValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                unhideContentUC(mediaId).let {
                    albumInfoLiveData.setMediaHidden(mediaId, false)
                }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.ContentNotUnhidden)
                    )
                )
            }
        }
    }

    /**
     * Hides the media; the repository is marked hidden only if hideContentUC does not throw.
     */
    override fun deleteMedia(mediaId: String) {
        viewState.setValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                hideContentUC(mediaId).let {
                    albumInfoLiveData.setMediaHidden(mediaId, true)
                }
            } catch (exception: Throwable) {
                viewState.setValue(
                    ViewState.Error(
                        exception.toErrorResponse(ErrorState.ContentNotHidden)
                    )
                )
            }
        }
    }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    /**
     * Uses the current country code when one is available; a null code, or a null lookup result,
     * falls back to the default country.
     */
    private fun resolveDefaultCountry(): Country {
        return getCurrentCountryCodeUC()?.let { countryCode ->
            getCountryByCodeUC(countryCode, Country::class)
        } ?: getDefaultCountryUC(Country::class)
    }

    /**
     * Starts empty; addMedia's IO coroutine and the callers of the other download methods share
     * this one list.
     */
    private fun createDownloadIdList(): MutableList<Long> {
        return Collections.synchronizedList(ArrayList())
    }

    /**
     * The four album error types listed below get fixed responses, whichever action failed. For
     * example, AlbumNotFoundError during deleteMedia becomes AlbumGalleryError instead of
     * ContentNotHidden, and any other throwable gets the fallback passed in.
     */
    private fun Throwable.toErrorResponse(errorResponse: ErrorResponse): ErrorResponse = when (this) {
        is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
        is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
        is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
        is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
        else -> errorResponse
    }
}

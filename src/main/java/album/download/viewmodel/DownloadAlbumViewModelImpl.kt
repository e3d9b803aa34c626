/*
 * Backs an album download and share screen, reporting every outcome through the viewState LiveData
 * as Loading, Content with an AlbumEvent, or Error. addMediaList first builds downloadableMedia
 * from the album's media, and onMediaSelected and selectAll then toggle the isSelected flags on
 * those same objects. onDownloadClicked turns the selected entries into download items, hands them
 * to the download repository, and calls downloadItems only when the repository still reports
 * pending items. The phone id and the album names come from lazily started Deferred values, so
 * each session lookup runs at most once for the life of the ViewModel.
 */
package album.download.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.AlbumEvent
import app.album.ErrorState
import app.album.livedata.AlbumContentRepository
import app.album.sharing.SendAlbumByEmailUseCase
import app.album2.FatalErrorUtilsManager
import app.download.DownloadRepository
import app.gallery.DeleteError
import app.gallery.GalleryError
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.model.DownloadableMedia
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Background work runs in viewModelScope and is cancelled when the ViewModel is cleared; worker
 * threads publish results with postValue rather than setValue.
 */
class DownloadAlbumViewModelImpl constructor(
    private val sendAlbumByEmailUseCase: SendAlbumByEmailUseCase,
    private val getPhoneIdFromSessionUseCase: GetPhoneIdFromSessionUseCase,
    private val getAlbumNameFromSessionUseCase: GetCurrentAlbumNameFromSessionUseCase,
    private val getAlbumNameWithDateFromSessionUseCase: GetCurrentAlbumNameWithDateFromSessionUseCase,
    private val networkManager: NetworkManager,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val downloadAlbumManager: DownloadRepository,
    private val albumInfoLiveData: AlbumContentRepository
) : ViewModel(), MediaListViewModel, Converter {

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }
    override val albumState: AlbumContentRepository get() = albumInfoLiveData
    /**
     * addMediaList replaces the whole list, and the selection state is the mutable isSelected flag
     * on each element, so a new media list drops earlier selections.
     */
    override var downloadableMedia: List<DownloadableMedia> = listOf()
    override var albumId: String = ""
    override var downloadableItems: MutableList<DownloadableItem> = mutableListOf()

    /**
     * Reads the repository on every access instead of caching, so it reflects whatever
     * filterExistingFiles has left pending.
     */
    val downloadableItemsList get() = downloadAlbumManager.getPendingItems()

    /**
     * With LAZY start the lookup begins on the first await, and later awaits return the same
     * cached result, or rethrow the same failure.
     */
    private val sessionPhoneId = viewModelScope.async(start = CoroutineStart.LAZY) {
        getPhoneIdFromSessionUseCase.getPhoneId()
    }

    private val sessionAlbumName = viewModelScope.async(start = CoroutineStart.LAZY) {
        getAlbumNameFromSessionUseCase.invoke()
    }

    private val sessionAlbumNameWithDate = viewModelScope.async(start = CoroutineStart.LAZY) {
        getAlbumNameWithDateFromSessionUseCase.invoke()
    }

    override fun sendAlbumByEmail() {
        when {
            // Without a connection no request is made and no Loading state is posted.
            !networkManager.isInternetAvailable() -> viewState.postValue(
                ViewState.Error(
                    NoInternet()
                )
            )
            else -> {
                viewState.postValue(ViewState.Loading)

                viewModelScope.launch {
                    try {
                        // A false result and a thrown error both end in an Error state; thrown
                        // errors go through toErrorResponse with EmailNotSent as the fallback.
                        if (sendAlbumByEmailUseCase()) {
                            viewState.postValue(ViewState.Content(AlbumEvent.EmailSent))
                        } else {
                            viewState.postValue(
                                ViewState.Error(ErrorState.EmailNotSent)
                            )
                        }

                    } catch (throwable: Throwable) {
                        viewState.postValue(
                            ViewState.Error(
                                throwable.toErrorResponse(
                                    ErrorState.EmailNotSent
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    // Maps known album API errors to their error responses, otherwise returns the given fallback
    private fun Throwable.toErrorResponse(unexpected: ErrorResponse): ErrorResponse = when (this) {
        is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
        is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
        is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
        is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
        else -> unexpected
    }

    override val isAllSelected: Boolean get() = networkManager.getConnectionType() == "wifi"

    override fun addMediaList(mediaList: List<Media>) {
        // Loading is posted before the filtering starts. With postValue, if Content is posted
        // before the main thread dispatches, only Content is delivered.
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.Default) {
            // An entry is kept only if it is not fake or its upload completed, its user is
            // non-null with isValid true and isHidden not true, and the media itself is not
            // hidden; for example, a fake item whose uploadStatus is null is dropped.
            downloadableMedia = mediaList
                .filter {
                    (!it.isFake() || it.uploadStatus?.isCompleted == true) &&
                            it.user?.isValid() == true &&
                            it.user?.isHidden != true &&
                            !it.isHidden // filter media that is in validation(not valid) or hidden & if no user data provided
                }
                .map { media ->
                    convert(media, DownloadableMedia::class).apply {
                        // isFake is set after conversion so each DownloadableMedia carries the
                        // flag from the source Media.
                        isFake = media.isFake()
                    }
                }

            viewState.postValue(
                ViewState.Content(AlbumEvent.PreparingListDone)
            )
        }
    }

    override fun onDownloadClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The elvis branch below runs only when suspendMultiLet yields null. The inner
                // if/else yields Unit, so a completed block never falls through to it.
                arrayOf(
                    sessionPhoneId.await(),
                    sessionAlbumNameWithDate.await()
                ).suspendMultiLet { (phoneId, albumNameWithDate) ->

                    downloadableItems = downloadableMedia
                        .filter(DownloadableMedia::isSelected)
                        .map { it.convertToDownloadMediaInput(phoneId) }
                        .toMutableList()

                    downloadAlbumManager.filterExistingFiles(
                        folderName = albumNameWithDate,
                        items = downloadableItems
                    )

                    // The decision uses the repository's pending items rather than
                    // downloadableItems, so if every selected file already exists, MediaDuplicated
                    // is posted.
                    if (downloadableItemsList.isNotEmpty()) {

                        downloadItems()

                    } else {

                        viewState.postValue(
                            ViewState.Content(AlbumEvent.MediaDuplicated)
                        )
                    }
                } ?: run {

                    viewState.postValue(
                        ViewState.Error(ErrorState.MediaNotDownloaded)
                    )
                }
            } catch (throwable: Throwable) {
                // A failure in either session lookup or in the repository calls ends here with the
                // same MediaNotDownloaded error.
                viewState.postValue(
                    ViewState.Error(ErrorState.MediaNotDownloaded)
                )
            }
        }
    }

    fun downloadItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null album name becomes an empty string, so albumId is never null; the
            // AlbumFolderSelected event passes on the name and the dated name.
            albumId = sessionAlbumName.await().orEmpty()
            viewState.postValue(
                ViewState.Content(
                    AlbumEvent.AlbumFolderSelected(
                        albumId,
                        sessionAlbumNameWithDate.await().orEmpty()
                    )
                )
            )
        }
    }

    override fun onMediaSelected(id: String) {
        // An unknown id changes nothing, and with duplicate ids only the first match is toggled.
        downloadableMedia.find { it.id == id }?.let { selectedMedia ->
            selectedMedia.isSelected = !selectedMedia.isSelected
        }
    }

    override fun selectAll(checked: Boolean) {
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.Default) {
            // Sets every entry to the same value, regardless of how each one was toggled before.
            downloadableMedia.forEach { it.isSelected = checked }
            viewState.postValue(
                ViewState.Content(
                    AlbumEvent.UpdatingListDone
                )
            )
        }
    }

    override fun logOut() {
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override val hasFatalError: Boolean get() = fatalErrorUtilsManager.isAlbumOwner()

    override val isInternetAvailable: Boolean get() = networkManager.isInternetAvailable()
}

/*
 * Holds the album settings screen's state and runs each settings action in a coroutine on
 * viewModelScope. Each action calls one use case and posts its outcome to one shared LiveData.
 * Success posts Content wrapping an AlbumState, and any Throwable posts Error wrapping an
 * AlbumSettingsError. loadAlbumSettings must complete for phoneId and albumId to be filled, and it
 * is the only action whose errors go through mapError; the others always post a fixed error per
 * action. updateCoverPhoto also posts Loading first, and logOut posts nothing.
 */
package albumedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import album.settings.DisableDownloadsUseCase
import album.settings.DisableShareContentUseCase
import album.settings.EnableDownloadsUseCase
import album.settings.EnableShareContentUseCase
import album.settings.GetCurrentAlbumUseCase
import album.settings.LockAlbumUseCase
import album.settings.SetAlbumTitleUseCase
import album.settings.ShareAlbumUseCase
import album.settings.SyncAlbumSettingsUseCase
import album.settings.UnlockAlbumUseCase
import album.settings.UploadCoverPhotoUseCase
import album.settings2.AlbumSettingsError
import album.settings2.AlbumState
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.features.settings.presentation.models.Album
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AlbumSettingsViewModelImpl(
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getCurrentAlbumUC: GetCurrentAlbumUseCase,
    private val lockAlbumUC: LockAlbumUseCase,
    private val unlockAlbumUC: UnlockAlbumUseCase,
    private val disableDownloadsUC: DisableDownloadsUseCase,
    private val enableDownloadsUC: EnableDownloadsUseCase,
    private val disableShareContentUC: DisableShareContentUseCase,
    private val enableShareContentUC: EnableShareContentUseCase,
    private val disableShareAlbumUC: SyncAlbumSettingsUseCase,
    private val enableShareAlbumUC: ShareAlbumUseCase,
    private val updateAlbumTitleUC: SetAlbumTitleUseCase,
    private val updateCoverPhotoUC: UploadCoverPhotoUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager
) : ViewModel(), AlbumSettingsViewModel {

    /**
     * Both start empty and are overwritten by loadAlbumSettings, phoneId right after the session
     * lookup and albumId only once the album has also been fetched.
     */
    private var phoneId = ""
    private var albumId = ""

    /**
     * Every action posts to this one instance, so observers see results in posting order. Because
     * postValue is used, several posts made before the main thread runs may reach observers only
     * as the latest value.
     */
    private val viewStateData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }


    /**
     * Any Throwable from the use case, of any type, becomes the fixed AlbumShareAlbumNotDisabled
     * error with no mapping, and nothing is posted before the call returns. The toggles below
     * follow the same shape.
     */
    override fun disableShareAlbum() {
        viewModelScope.launch {
            try {
                disableShareAlbumUC()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumShareAlbumDisabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumShareAlbumNotDisabled))
            }
        }
    }

    /**
     * On failure this posts AlbumDownloadsNotDisabled, whatever the cause.
     */
    override fun disableDownloads() {
        viewModelScope.launch {
            try {
                disableDownloadsUC()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumDownloadsDisabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumDownloadsNotDisabled))
            }
        }
    }

    /**
     * Callers receive the mutable LiveData itself, not a read-only view, so they can post to it as
     * well as observe it.
     */
    override fun getViewState(): MutableLiveData<ViewState> {
        return viewStateData
    }

    /**
     * The title echoed in AlbumTitleUpdate is the argument as passed, not a value read back from
     * the use case.
     */
    override fun setTitle(title: String) {
        viewModelScope.launch {
            try {
                updateAlbumTitleUC.setAlbumTitle(title)
                getViewState().postValue(ViewState.Content(AlbumState.AlbumTitleUpdate(title)))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumTitleNotUpdated))
            }
        }
    }

    /**
     * Runs on Dispatchers.IO and posts no ViewState. No try/catch wraps the call, so a failure
     * here is not turned into an Error state.
     */
    override fun logOut() {
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    /**
     * Same pattern as disableDownloads; a failure posts AlbumDownloadsNotEnabled.
     */
    override fun enableDownloads() {
        viewModelScope.launch {
            try {
                enableDownloadsUC.invoke()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumDownloadsEnabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumDownloadsNotEnabled))
            }
        }
    }

    /**
     * The result is exactly what fatalErrorUtilsManager.isAlbumOwner() returns; no state of this
     * class takes part.
     */
    override fun hasFatalError(): Boolean {
        return fatalErrorUtilsManager.isAlbumOwner()
    }

    fun setPhoneId(id: String) {
        phoneId = id
    }

    /**
     * Posts AlbumLocked on success and AlbumNotLocked on any failure.
     */
    override fun lockAlbum() {
        viewModelScope.launch {
            try {
                lockAlbumUC.invoke()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumLocked))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumNotLocked))
            }
        }
    }

    /**
     * Share enabling goes through ShareAlbumUseCase.shareAlbum, while disabling goes through the
     * separate SyncAlbumSettingsUseCase.
     */
    override fun enableShareAlbum() {
        viewModelScope.launch {
            try {
                enableShareAlbumUC.shareAlbum()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumShareAlbumEnabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumShareAlbumNotEnabled))
            }
        }
    }

    fun setAlbumId(id: String) {
        albumId = id
    }

    /**
     * Posts AlbumUnlocked on success and AlbumNotUnlocked on any failure.
     */
    override fun unlockAlbum() {
        viewModelScope.launch {
            try {
                unlockAlbumUC.invoke()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumUnlocked))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumNotUnlocked))
            }
        }
    }

    /**
     * Loading is posted before the coroutine starts, so observers see Loading and then either
     * AlbumCoverPhotoUpdate or AlbumCoverPhotoNotUpdated. Album::class tells the use case which
     * model type to work with.
     */
    override fun updateCoverPhoto(file: File) {
        getViewState().postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                updateCoverPhotoUC.uploadCoverPhoto(file = file, type = Album::class)
                getViewState().postValue(ViewState.Content(AlbumState.AlbumCoverPhotoUpdate))
            } catch (error: Throwable) {
                val message = error.message
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumCoverPhotoNotUpdated))
            }
        }
    }

    /**
     * Posts AlbumShareContentDisabled on success and AlbumShareContentNotDisabled on any failure.
     */
    override fun disableShareContent() {
        viewModelScope.launch {
            try {
                disableShareContentUC.invoke()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumShareContentDisabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumShareContentNotDisabled))
            }
        }
    }

    /**
     * The steps run in order: session phone ID, then the current album as Album, then the Content
     * post. If the album fetch fails, phoneId has already been updated but albumId keeps its
     * previous value.
     */
    override fun loadAlbumSettings() {
        viewModelScope.launch {
            try {
                // A null phone ID becomes an Unexpected thrown into the catch below. That
                // exception is not an ErrorAlbumResponse, so mapError falls back to
                // AlbumSettingsNotReceived.
                val phoneIdValue = getPhoneIdFromSessionUC.getPhoneId() ?: throw Unexpected("Phone ID null")
                setPhoneId(phoneIdValue)
                val album = getCurrentAlbumUC(type = Album::class)
                setAlbumId(album.id)
                getViewState().postValue(ViewState.Content(AlbumState.AlbumLoaded(album)))
            } catch (error: Throwable) {
                getViewState().postValue(
                    ViewState.Error(
                        mapError(
                            error,
                            AlbumSettingsError.AlbumSettingsNotReceived
                        )
                    )
                )
            }
        }
    }

    /**
     * Posts AlbumShareContentEnabled on success and AlbumShareContentNotEnabled on any failure.
     */
    override fun enableShareContent() {
        viewModelScope.launch {
            try {
                enableShareContentUC.enableShareContent()
                getViewState().postValue(ViewState.Content(AlbumState.AlbumShareContentEnabled))
            } catch (error: Throwable) {
                getViewState().postValue(ViewState.Error(AlbumSettingsError.AlbumShareContentNotEnabled))
            }
        }
    }

    // Known album errors get their own response; anything else falls back to the given one.
    private fun mapError(error: Throwable, unexpected: ErrorResponse): ErrorResponse {
        // Example: an AlbumLockedError maps to GalleryError.CodedGalleryError, and a
        // UserNotFoundError maps to DeleteError.DeleteFailure. Any other throwable, such as a
        // network exception, returns the caller's fallback unchanged.
        return when (error) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }
    }

}

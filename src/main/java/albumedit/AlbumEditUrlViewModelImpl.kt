/*
 * Runs album URL and website changes in viewModelScope coroutines and reports each outcome through
 * one shared LiveData of ViewState. Each action calls its use case, posts Content wrapping an
 * AlbumWebsiteState on success, and on any throwable posts Error built by mapError with an
 * action-specific fallback. enableWebsite and disableWebsite post Loading first, while
 * setAlbumUrlPath does not.
 */
package albumedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.features.settings.presentation.models.Album
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState

import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import album.settings.DisableWebsiteUseCase
import album.settings.EnableWebsiteUseCase
import album.settings.SetAlbumUrlPathUseCase
import album.settings2.AlbumUrlError
import album.settings2.AlbumWebsiteState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumEditUrlViewModelImpl(
    private val disableWebsiteUC: DisableWebsiteUseCase,
    private val enableWebsiteUC: EnableWebsiteUseCase,
    private val setAlbumUrlPathUC: SetAlbumUrlPathUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
) : ViewModel(), AlbumEditUrlViewModel {

    /**
     * Maps known ErrorAlbumResponse subtypes to the error objects the screen handles; for example,
     * AlbumUrlDuplicatedError becomes AlbumUrlError.AlbumUrlDuplicatedError, and any other
     * throwable yields the caller's fallback.
     */
    private fun mapError(error: Throwable, unexpected: ErrorResponse): ErrorResponse {
        return when (error) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            is ErrorAlbumResponse.AlbumUrlDuplicatedError -> AlbumUrlError.AlbumUrlDuplicatedError
            else -> unexpected
        }
    }

    /**
     * Created on first access and shared by every action, so observers see whichever result was
     * posted last.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    /**
     * Covariant override: through the interface callers get read-only LiveData, while code typed
     * as this class receives the MutableLiveData itself.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewStateLiveData

    override fun setAlbumUrlPath(url: String) {
        viewModelScope.launch {
            try {
                // Passes Album::class along with the path, and the returned Album is wrapped in
                // AlbumChanged for the view.
                val album: Album = setAlbumUrlPathUC.invoke(url, Album::class)
                viewStateLiveData.postValue(ViewState.Content(AlbumWebsiteState.AlbumChanged(album)))
            } catch (error: Throwable) {
                // Any failure from the use case lands here, and unrecognised ones become
                // AlbumUrlPathNotUpdate.
                viewStateLiveData.postValue(
                    ViewState.Error(
                        mapError(
                            error,
                            AlbumUrlError.AlbumUrlPathNotUpdate
                        )
                    )
                )
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher, and as a viewModelScope job it is cancelled if the ViewModel
        // is cleared first.
        viewModelScope.launch(Dispatchers.IO) { fatalErrorUtilsManager.logOut() }
    }

    override fun hasFatalError() = fatalErrorUtilsManager.isAlbumOwner()

    override fun enableWebsite() {
        // postValue works from any thread, but if Content or Error is posted before the main
        // thread delivers Loading, observers see only the later value.
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                enableWebsiteUC.enableWebsite()
                viewStateLiveData.postValue(ViewState.Content(AlbumWebsiteState.WebsiteEnabled))
            } catch (error: Throwable) {
                viewStateLiveData.postValue(
                    ViewState.Error(
                        mapError(
                            error,
                            AlbumUrlError.WebsiteNotEnabled
                        )
                    )
                )
            }
        }
    }

    override fun disableWebsite() {
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                // Same flow as enableWebsite, with WebsiteDisabled on success and
                // WebsiteNotDisabled as the fallback error.
                disableWebsiteUC.invoke()
                viewStateLiveData.postValue(ViewState.Content(AlbumWebsiteState.WebsiteDisabled))
            } catch (error: Throwable) {
                viewStateLiveData.postValue(
                    ViewState.Error(
                        mapError(
                            error,
                            AlbumUrlError.WebsiteNotDisabled
                        )
                    )
                )
            }
        }
    }
}

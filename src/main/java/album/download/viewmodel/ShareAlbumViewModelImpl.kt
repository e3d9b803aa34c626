/*
 * Loads the album stored in the session and publishes it, with its country, as view state.
 * getCurrentAlbum runs in viewModelScope, resolves the country from the album code and posts
 * either a Content state with an AlbumSelected event or an Error state mapped through mapError.
 * The lazily created viewState LiveData is the state observers read. logOut and hasFatalError
 * delegate to the fatal-error manager.
 */
package album.download.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.AlbumEvent
import app.album.ErrorState
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.takeFirstTwoChars
import album.settings.GetCurrentAlbumFromSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.features.feature.album.presentation.model.Album
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import country.GetCountryByCodeUseCase
import country.GetDefaultCountryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareAlbumViewModelImpl(
    private val getCurrentAlbumFromSessionUC: GetCurrentAlbumFromSessionUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
) : ViewModel(), BaseAlbumViewModel {

    /**
     * Created on first access, so observers and the posting coroutine share the same instance.
     */
    override val viewState by lazy { MutableLiveData<ViewState>() }

    /**
     * Translates the four known album response errors into UI error types. Any other throwable
     * becomes the supplied fallback, so unknown failures reach the view as that fallback.
     */
    private fun Throwable.mapError(unexpected: ErrorResponse): ErrorResponse =
        when (this) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }

    // Falls back to the default country when the album has no code
    private fun getCountryByCode(albumCode: String?): Country =
        getCountryByCodeUC.invoke(
            albumCode.takeFirstTwoChars(),
            Country::class
        ).takeUnless { albumCode.isNullOrEmpty() } ?: getDefaultCountryUC.invoke(Country::class)

    override fun getCurrentAlbum() {
        viewModelScope.launch {
            try {
                val album = getCurrentAlbumFromSessionUC.invoke(Album::class)
                // The code-based lookup is invoked first and its result is then dropped when the
                // code is null or empty. A null lookup result also falls through to the default
                // country.
                val country = getCountryByCode(album.albumCode)
                // postValue hands the value to the main thread asynchronously, so if several
                // values are posted quickly only the latest may be delivered.
                viewState.postValue(ViewState.Content(AlbumEvent.AlbumSelected(album, country)))
            } catch (e: Throwable) {
                // Any failure while reading the session album or its country ends up here, with
                // ErrorState.AlbumNotReceived used for errors not matched by mapError.
                viewState.postValue(ViewState.Error(e.mapError(ErrorState.AlbumNotReceived)))
            }
        }
    }

    override fun logOut() {
        // Log-out runs on the IO dispatcher and is cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override val hasFatalError: Boolean
        get() = fatalErrorUtilsManager.isAlbumOwner()

}

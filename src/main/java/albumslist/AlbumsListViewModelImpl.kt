/*
 * ViewModel for an album list screen that loads the user's albums, deletes albums and opens or
 * clears the user session, publishing every outcome as a ViewState on one MutableLiveData. Each
 * public action launches a coroutine in viewModelScope, calls a use case, and posts Loading,
 * Content or Error; thrown errors go through toErrorResponse with a fallback chosen per action.
 * The albumCode property is shared state: getUserAlbums refreshes it from the session, and
 * deleteAlbum compares against it and may replace or null it.
 */
package albumslist

import album.usecases.useralbums.DeleteAlbumUseCase
import album.usecases.useralbums.DeleteAlbumWithCountryCodeUseCase
import album.usecases.useralbums.GetUsersAlbumsUseCase
import album.usecases.useralbums.GetUsersAlbumsWithCountryCodeUseCase
import albumlistmodel.AlbumListError.GeneralError
import albumlistmodel.AlbumListError.LogOutError
import albumlistmodel.AlbumListError.ManageChangeAlbumError
import albumlistmodel.AlbumListError.UserAlbumsError
import albumlistmodel.AlbumListState.AlbumsLoadedState
import albumlistmodel.AlbumListState.DeletedState
import albumlistmodel.AlbumListState.HomeState
import albumlistmodel.AlbumListState.OnboardingState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import app.errors.AppError
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.invitation.UserSessionCreator
import app.ui.helpers.takeFirstTwoChars
import auth.usecases.DeleteAlbumFromSessionUseCase
import auth.usecases.DeleteSessionUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.multi.home.presentation.model.Country
import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.base.interfaces.Converter
import country.GetCountryByCodeUseCase
import country.GetDefaultCountryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumsListViewModelImpl(
    private val getUserAlbumsUC: GetUsersAlbumsUseCase,
    private val deleteAlbumUC: DeleteAlbumUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val deleteSessionUC: DeleteSessionUseCase,
    private val deleteAlbumWithCountryCodeUC: DeleteAlbumWithCountryCodeUseCase,
    private val getUsersAlbumsWithCountryCodeUC: GetUsersAlbumsWithCountryCodeUseCase,
    private val deleteAlbumFromSessionUC: DeleteAlbumFromSessionUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val newSessionManager: UserSessionCreator,
    private val albumInfoLiveData: AlbumContentRepository,
) : ViewModel(),
    AuthView,
    Converter {
    /**
     * Album code read from the session, or null until getUserAlbums has loaded it. deleteAlbum
     * compares against it through getCurrentAlbumCode() and refreshes it.
     */
    var albumCode: String? = null

    /**
     * Created on first access and shared by all actions. Because updates use postValue, several
     * posts made before the main thread runs can collapse, so observers may see only the last one.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { createStateLiveData() }

    /**
     * Always returns the same lazy instance, so an observer attached once receives states from
     * every action.
     */
    override val viewState: MutableLiveData<ViewState> get() {
        return viewStateLiveData
    }

    override fun getCurrentAlbumCode(): String? {
        return albumCode
    }

    override fun isAlbumOwner(): Boolean =
        fatalErrorUtilsManager.isAlbumOwner()

    /**
     * The country lookup uses the result of takeFirstTwoChars on the code. That lookup runs even
     * for an empty code, but its result is then dropped and the default country is returned
     * instead.
     */
    override fun getCountry(albumCode: String): Country =
        getCountryByCodeUC(
            albumCode.takeFirstTwoChars(),
            Country::class,
        ).takeIf { albumCode.isNotEmpty() }
            ?: getDefaultCountryUC(Country::class)

    override fun deleteAlbumWithCountryCode(
        albumCode: String,
        countryCode: String,
        phoneId: String,
    ) {
        // Unlike deleteAlbum, this posts no Loading and never touches albumCode, the session or
        // albumInfoLiveData. A false result becomes GeneralError, and a thrown error is mapped
        // with GeneralError as the fallback.
        viewModelScope.launch {
            try {
                val result =
                    deleteAlbumWithCountryCodeUC.invoke(
                        albumCode,
                        countryCode,
                        phoneId,
                    )
                if (result) {
                    viewStateLiveData.postValue(ViewState.Content(DeletedState(albumCode)))
                } else {
                    viewStateLiveData.postValue(ViewState.Error(GeneralError))
                }
            } catch (t: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(t.toErrorResponse(GeneralError)))
            }
        }
    }

    override fun getUserAlbumsWithCountryCode(
        countryCode: String,
        phoneId: String,
    ) {
        // Loading is posted before the coroutine starts, so the screen changes state immediately.
        // This path does not refresh albumCode.
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                val result =
                    getUsersAlbumsWithCountryCodeUC.invoke(
                        countryCode,
                        phoneId,
                        UserAlbums::class,
                    )
                viewStateLiveData.postValue(ViewState.Content(AlbumsLoadedState(result)))
            } catch (t: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(t.toErrorResponse(UserAlbumsError)))
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher and posts no ViewState, so its outcome is not reported through
        // viewState.
        viewModelScope.launch(Dispatchers.IO) { fatalErrorUtilsManager.logOut() }
    }

    override fun openSession(
        isOpenFromDeepLinkFlow: Boolean,
        isResetPasswordFlow: Boolean,
        userSession: AuthEntity?,
        countryCode: String?,
        albumCode: String,
    ) {
        viewModelScope.launch {
            try {
                if (isOpenFromDeepLinkFlow) {
                    // The casts expect values to hold userSession and then countryCode, in
                    // argument order. The error callback rethrows, so a createSession failure
                    // skips updateAlbumCodeInSession and lands in the catch below.
                    suspendMultiLet(userSession, countryCode) { values ->
                        newSessionManager.createSession(
                            userSession = values[0] as AuthEntity,
                            countryCode = values[1] as String,
                            isResetPasswordFlow = isResetPasswordFlow,
                        ) { throw it }
                    }
                }
                // Runs for both flows; in the deep-link flow only once the session was created.
                updateAlbumCodeInSession(albumCode)
            } catch (t: Throwable) {
                // updateAlbumCodeInSession handles its own errors, so this catch sees failures
                // from the deep-link branch. They are posted as ManageChangeAlbumError without
                // going through toErrorResponse.
                viewStateLiveData.postValue(ViewState.Error(ManageChangeAlbumError))
            }
        }
    }

    /**
     * Failures are printed and posted as ManageChangeAlbumError, so the user sees the error.
     */
    private suspend fun updateAlbumCodeInSession(albumCode: String) {
        try {
            saveAlbumCodeInSessionUC(albumCode)
            viewStateLiveData.postValue(ViewState.Content(HomeState))
        } catch (t: Throwable) {
            t.printStackTrace()
            viewStateLiveData.postValue(ViewState.Error(ManageChangeAlbumError))
        }
    }

    override fun deleteSession() {
        viewModelScope.launch {
            try {
                // albumCode is left as it is here; only the OnboardingState post tells observers
                // the session is gone.
                deleteSessionUC.deleteSession()
                viewStateLiveData.postValue(
                    ViewState.Content(OnboardingState),
                )
            } catch (t: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(t.toErrorResponse(LogOutError)))
            }
        }
    }

    override fun deleteAlbum(albumCode: String) {
        viewModelScope.launch {
            try {
                val result = deleteAlbumUC.invoke(albumCode)
                if (result) {
                    // Inside this coroutine, albumCode means the parameter, which shadows the
                    // property; that is why the property is written through
                    // this@AlbumsListViewModelImpl. For example, with current code A1, deleting A1
                    // removes it from the session and reloads the code, while deleting B2 leaves
                    // the session untouched.
                    if (albumCode == getCurrentAlbumCode()) {
                        deleteAlbumFromSessionUC.deleteAlbumFromSession(albumCode)
                        try {
                            this@AlbumsListViewModelImpl.albumCode =
                                getAlbumCodeFromSessionUC.getAlbumCodeFromSession()
                        } catch (error: AppError) {
                            this@AlbumsListViewModelImpl.albumCode = null
                            albumInfoLiveData.clear()
                        }
                    }
                    // Posted whether or not the deleted album was the current one.
                    viewStateLiveData.postValue(ViewState.Content(DeletedState(albumCode)))
                } else {
                    viewStateLiveData.postValue(ViewState.Error(GeneralError))
                }
            } catch (t: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(t.toErrorResponse(GeneralError)))
            }
        }
    }

    override fun getUserAlbums() {
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                // Refreshing albumCode before loading keeps getCurrentAlbumCode() in step with the
                // session. On failure the previous value is kept.
                albumCode = getAlbumCodeFromSessionUC.getAlbumCodeFromSession()
            } catch (ignored: Throwable) {
                // A missing session album code does not stop the albums from loading
            }
            try {
                val result = getUserAlbumsUC.invoke(UserAlbums::class)
                viewStateLiveData.postValue(ViewState.Content(AlbumsLoadedState(result)))
            } catch (t: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(t.toErrorResponse(UserAlbumsError)))
            }
        }
    }

    /**
     * The first matching branch wins. The four ErrorAlbumResponse types map to fixed delete or
     * gallery errors whatever the action was, so an AlbumNotFoundError during getUserAlbums posts
     * GalleryError.AlbumGalleryError, not UserAlbumsError. Any other throwable yields the caller's
     * fallback.
     */
    private fun Throwable.toErrorResponse(unexpected: ErrorResponse): ErrorResponse =
        when (this) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }

    /**
     * Starts with no value, so observers receive nothing until the first post.
     */
    private fun createStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()
}

/*
 * Works out which album the share screen should show and publishes it as a ViewState on LiveData.
 * onShareAlbum starts the flow: it reads the album code from the session, then either loads the
 * current album directly or looks for an album the user owns in their album list. The loaders
 * record albumCode, phoneId and isOwner, and the getters read them back. getUserAlbums always ends
 * by calling getCurrentAlbum, so a later post can replace an earlier one. The session-backed
 * getters block the calling thread with runBlocking.
 */
package album.download.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import album.content.AlbumContentError
import album.content.AlbumContentState
import album.settings.GetCurrentAlbumUseCase
import album.settings.TypedFlowSource
import album.usecases.useralbums.GetUsersAlbumsUseCase
import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.takeFirstTwoChars
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.GetUserImageUrlFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.features.feature.album.presentation.model.Album
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.lorlera.android.features.feature.album.presentation.model.UserAlbum
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import country.usecases.GetCountryByCodeUseCase
import country.usecases.GetDefaultCountryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AlbumContentViewModelImpl(
    getUserAlbumsUC: GetUsersAlbumsUseCase,
    getCurrentAlbumUC: GetCurrentAlbumUseCase,
    getCurrentAlbumFlowUC: TypedFlowSource,
    saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
    getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    getCountryByCodeUC: GetCountryByCodeUseCase,
    getDefaultCountryUC: GetDefaultCountryUseCase,
    getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
    getUserNameFromSessionUC: GetUserNameFromSessionUseCase,
    getUserImageUrlFromSessionUC: GetUserImageUrlFromSessionUseCase,
    albumInfoLiveData: AlbumContentRepository,
    fatalErrorUtilsManager: FatalErrorUtilsManager
) : ViewModel(), ShareAlbumViewModel {

    private val userAlbumsUseCase: GetUsersAlbumsUseCase = getUserAlbumsUC
    private val currentAlbumUseCase: GetCurrentAlbumUseCase = getCurrentAlbumUC
    private val currentAlbumFlowUseCase: TypedFlowSource = getCurrentAlbumFlowUC
    private val saveAlbumCodeInSessionUseCase: SaveAlbumCodeInSessionUseCase = saveAlbumCodeInSessionUC
    private val albumCodeFromSessionUseCase: GetAlbumCodeFromSessionUseCase = getAlbumCodeFromSessionUC
    private val phoneIdFromSessionUseCase: GetPhoneIdFromSessionUseCase = getPhoneIdFromSessionUC
    private val countryByCodeUseCase: GetCountryByCodeUseCase = getCountryByCodeUC
    private val defaultCountryUseCase: GetDefaultCountryUseCase = getDefaultCountryUC
    private val userIdFromSessionUseCase: GetUserIdFromSessionUseCase = getUserIdFromSessionUC
    private val userNameFromSessionUseCase: GetUserNameFromSessionUseCase = getUserNameFromSessionUC
    private val userImageUrlFromSessionUseCase:
            GetUserImageUrlFromSessionUseCase = getUserImageUrlFromSessionUC
    private val albumInfoLiveData: AlbumContentRepository = albumInfoLiveData
    private val fatalErrorUtilsManager: FatalErrorUtilsManager = fatalErrorUtilsManager

    /**
     * Both LiveData objects are created on first access. The viewState and currentAlbum getters
     * return the same instances the loaders post to, so observers see every update.
     */
    private val viewStateLiveData by lazy { createViewStateLiveData() }
    private val albumLiveData by lazy { createAlbumLiveData() }

    /**
     * Stays empty until onShareAlbum or a loader sets it. setAlbumCode is public, so code outside
     * the class can also change it.
     */
    override var albumCode: String = ""
        private set
    private var phoneId: String = ""
    private var isOwner: Boolean = false

    /**
     * Only four album error types get a specific ErrorResponse. Anything else returns the supplied
     * fallback, which every caller here passes as AlbumContentError.Generic.
     */
    private fun mapThrowableToError(throwable: Throwable, unexpected: ErrorResponse): ErrorResponse {
        return when (throwable) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }
    }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> {
        return androidx.lifecycle.MutableLiveData()
    }

    private fun createAlbumLiveData(): MutableLiveData<Album> {
        return MutableLiveData()
    }

    /**
     * A null session code becomes "" and is still stored, which clears any earlier code before the
     * album-list fallback runs.
     */
    override fun onShareAlbum() {
        viewModelScope.launch {
            try {
                val albumCode = albumCodeFromSessionUseCase.getAlbumCodeFromSession().orEmpty()
                setAlbumCode(albumCode)
                if (albumCode.isNotEmpty()) {
                    getCurrentAlbum()
                } else {
                    getUserAlbums()
                }
            } catch (ex: Throwable) {
                // If reading the session code fails, the album-list lookup runs instead of posting
                // an error.
                getUserAlbums()
            }
        }
    }

    override val currentAlbum: MutableLiveData<Album> get() {
        return albumLiveData
    }

    override val viewState: MutableLiveData<ViewState> get() {
        return viewStateLiveData
    }

    fun setOwner(owner: Boolean){
        this.isOwner = owner
    }

    /**
     * Collects for as long as viewModelScope lives. Each call starts another collector, and all of
     * them write to the same LiveData.
     */
    override fun collectCurrentAlbum() {
        viewModelScope.launch {
            currentAlbumFlowUseCase.asFlow(Album::class)
                .collect {
                    albumLiveData.value = it
                }
        }
    }

    override val isAlbumOwner: Boolean get() {
        return this.isOwner
    }

    override fun logOut() {
        // Runs the manager's logout on the IO dispatcher, so it does not block the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    /**
     * Comes from fatalErrorUtilsManager.isAlbumOwner() on each access, not from the isOwner field.
     */
    override val hasFatalError: Boolean get() {
        return fatalErrorUtilsManager.isAlbumOwner()
    }

    override val albumState: AlbumContentRepository get() {
        return albumInfoLiveData
    }

    override val currentPhoneId: String get() {
        return phoneId
    }

    override val currentAlbumCode: String get() {
        return albumCode
    }

    /**
     * runBlocking holds the calling thread until the session lookup returns. A null id becomes "".
     */
    val userId: String
        get() = runBlocking {
            userIdFromSessionUseCase.getUserId() ?: ""
        }

    /**
     * The two-character prefix is always looked up. takeIf then throws the result away when the
     * code is empty, and a null lookup result also falls back. For example, albumCode "" gives the
     * default country even if the lookup for "" returned something.
     */
    override fun getCountryByCode(albumCode: String): Country {
        val countryPrefix = albumCode.takeFirstTwoChars()
        // An empty album code falls back to the default country
        return countryByCodeUseCase(countryPrefix, Country::class).takeIf { albumCode.isNotEmpty() }
            ?: defaultCountryUseCase(Country::class)
    }

    fun setPhoneId(phoneId: String) {
        this.phoneId = phoneId
    }

    fun setAlbumCode(albumCode: String) {
        this.albumCode = albumCode
    }

    /**
     * Blocks the caller until the session returns the URL. A null URL becomes "".
     */
    override val userImageUrl: String
        get() {
            val url = runBlocking { userImageUrlFromSessionUseCase.getUserImageUrl() }
            return url ?: ""
        }

    /**
     * Blocks the caller the same way as userImageUrl, and a null name becomes "".
     */
    override val userName: String
        get() {
            val name = runBlocking { userNameFromSessionUseCase.getUserName() }
            return name ?: ""
        }

    fun getUserAlbums() {
        viewModelScope.launch {
            try {
                val album: UserAlbum = userAlbumsUseCase(UserAlbum::class)

                // Future albums come before past ones in the concatenation, so an owned future
                // album wins over an owned past album.
                val albumCurrentUser = (album.futureAlbums + album.pastAlbums)
                    .firstOrNull { it.isOwner }

                // When no owned album exists, a Generic error is posted. The flow still continues
                // to getCurrentAlbum below.
                if (albumCurrentUser == null) {
                    viewStateLiveData.postValue(
                        ViewState.Error(AlbumContentError.Generic)
                    )
                } else {
                    setAlbumCode(albumCurrentUser.albumCode)
                    // Saving the code to the session means the next onShareAlbum finds a non-empty
                    // code and goes straight to getCurrentAlbum.
                    saveAlbumCodeInSessionUseCase.invoke(albumCurrentUser.albumCode)
                    viewStateLiveData.postValue(
                        ViewState.Content(AlbumContentState.Loaded(albumCurrentUser))
                    )
                }
                // This runs after both branches. Its Content or Error post comes later and can
                // replace the state posted just above.
                getCurrentAlbum()
            } catch (th: Throwable) {
                viewStateLiveData.postValue(
                    ViewState.Error(mapThrowableToError(th, AlbumContentError.Generic))
                )
            }
        }
    }

    /**
     * Also launched on its own by onShareAlbum when the session already holds a code. It
     * overwrites albumCode and isOwner with what the current-album use case returns.
     */
    private fun getCurrentAlbum() {
        viewModelScope.launch {
            try {
                val id: String? = phoneIdFromSessionUseCase.getPhoneId()
                // A missing phone id throws here, so the album is never fetched. The catch below
                // posts the mapped error.
                val phoneId: String = id ?: throw Unexpected("Phone ID null")

                // phoneId is stored before the album fetch, so it keeps this value even if the
                // fetch then fails.
                setPhoneId(phoneId)

                val album: Album = currentAlbumUseCase(Album::class)
                setAlbumCode(album.albumCode)
                saveAlbumCodeInSessionUseCase.invoke(album.albumCode)
                // isOwner is set only here, so isAlbumOwner stays false until a current album has
                // loaded, unless setOwner is called from outside.
                setOwner(album.isOwner)
                viewStateLiveData.postValue(
                    ViewState.Content(AlbumContentState.Loaded(album))
                )
            } catch (th: Throwable) {
                // postValue lets this coroutine post from any thread. If several posts happen
                // before the main thread runs, observers may see only the last one.
                viewStateLiveData.postValue(
                    ViewState.Error(mapThrowableToError(th, AlbumContentError.Generic))
                )
            }
        }
    }
}

/*
 * Joins a user to an album identified by a code, and reports the outcome through a LiveData of
 * ViewState. The public authenticateAlbum checks connectivity, then compares the album code's
 * two-character prefix with the given country code and with the code stored in the current
 * session. If the prefixes match, it adds the user directly. If not, it takes a "change country"
 * route that looks up a phone id for the new prefix. Every private step catches its own failures
 * and posts a ViewState.Error, mapped from ErrorAlbumResponse subtypes where possible, instead of
 * rethrowing.
 */
package app.dormeto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album2.FatalErrorUtilsManager
import app.albumlist.DormeToError
import app.albumlist.AlbumListState
import app.errors.AppError
import app.errors.AppFailure
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.invitation.UserSessionCreator
import app.ui.helpers.isTenCharacters
import album.usecase.GetAlbumByCodeUseCase
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.AddUserToAlbumWithPhoneIdUseCase
import auth.usecases.DeleteSessionUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetCountryPhoneIdUseCase
import auth.usecases.GetGuestInfoWithPhoneIdAndAlbumCodeUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.multi.home.presentation.model.album.Album
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DormeToViewModelImpl(
    private val addUserToAlbumUC: AddUserToAlbumUseCase,
    private val addUserToAlbumWithPhoneIdUC: AddUserToAlbumWithPhoneIdUseCase,
    private val getAlbumByCodeUC: GetAlbumByCodeUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val getCountryPhoneIdUC: GetCountryPhoneIdUseCase,
    private val deleteSessionUC: DeleteSessionUseCase,
    private val getGuestInfoWithPhoneIdAndAlbumCodeUC: GetGuestInfoWithPhoneIdAndAlbumCodeUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val newSessionManager: UserSessionCreator,
    private val networkManager: NetworkManager,
) : ViewModel(), AlbumAuthContract {
    /**
     * Created lazily, so every read of viewState returns the same MutableLiveData instance that
     * observers subscribed to.
     */
    private val viewStateLiveData = lazy { createViewStateLiveData() }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData.value

    override fun validateCode(code: String): Boolean {
        return code.isTenCharacters()
    }

    /**
     * Codes of two characters or fewer give an empty prefix. For example, "ES12345678" gives "ES",
     * but "ES" gives "". This differs from take(2) in isAlbumCodePrefixMatching, where "ES" stays
     * "ES".
     */
    private fun getAlbumCodePrefix(albumCode: String): String {
        return if (albumCode.length <= 2) "" else albumCode.substring(0, 2)
    }

    /**
     * Runs on the IO dispatcher. A null stored code or an AppError both become "", which can only
     * match another code whose first two characters are also empty. Any other exception propagates
     * to the caller.
     */
    private suspend fun readCurrentAlbumCode() = withContext(Dispatchers.IO) {
        try {
            val currentAlbumCode = getAlbumCodeFromSessionUC.getAlbumCodeFromSession()
            currentAlbumCode.orEmpty()
        } catch (e: AppError) {
            ""
        }
    }

    /**
     * Converts the four known ErrorAlbumResponse subtypes into delete or gallery errors that keep
     * the server's errorCode. Any other throwable gets the caller-supplied fallback, so each call
     * site chooses its own default error.
     */
    private fun mapToErrorResponse(
        e: Throwable,
        unexpected: ErrorResponse
    ): ErrorResponse {
        return when (e) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> {
                DeleteError.CodedDeleteError(errorCode = e.errorCode)
            }
            is ErrorAlbumResponse.AlbumLockedError -> {
                GalleryError.CodedGalleryError(
                    errorCode = e.errorCode
                )
            }
            is ErrorAlbumResponse.AlbumNotFoundError -> {
                GalleryError.AlbumGalleryError(
                    errorCode = e.errorCode
                )
            }
            is ErrorAlbumResponse.UserNotFoundError -> {
                DeleteError.DeleteFailure(
                    errorCode = e.errorCode
                )
            }
            else -> unexpected
        }
    }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    /**
     * The !! turns a null album into a NullPointerException, which is caught here and reported as
     * Unexpected with its message. manageAddUserToAlbum catches its own failures, so the
     * completion callback runs even when adding the user posted an error. The callback runs on the
     * IO dispatcher.
     */
    private suspend fun authenticateAlbum(
        albumCode: String,
        entity: AuthEntity?,
        countryCode: String?,
        isResetPasswordFlow: Boolean,
        onAlbumAuthenticationDone: (() -> Unit),
    ) {
        withContext(Dispatchers.IO) {
            try {
                val getAlbum: Album = getAlbumByCodeUC(albumCode, Album::class)!!
                manageAddUserToAlbum(
                    userSession = entity,
                    countryCode = countryCode,
                    albumCode = getAlbum.albumCode,
                    isResetPasswordFlow = isResetPasswordFlow
                )
                onAlbumAuthenticationDone.invoke()
            } catch (e: Throwable) {
                viewState.postValue(
                    ViewState.Error(
                        error = mapToErrorResponse(
                            e, DormeToError.Unexpected(e.message ?: "")
                        )
                    )
                )
            }
        }
    }

    /**
     * Uses the album code returned by the lookup rather than the input. Its prefix serves as the
     * country code, so the later session creation gets a non-null country code.
     */
    private suspend fun authenticateAlbumWithExistingPhoneId(
        albumCode: String,
        phoneId: String
    ) {
        try {
            val getAlbum = getAlbumByCodeUC(albumCode, Album::class)!!
            val albumPrefix = getAlbumCodePrefix(getAlbum.albumCode)
            getGuestInfo(
                albumCode = getAlbum.albumCode,
                phoneId = phoneId,
                countryCode = albumPrefix
            )
        } catch (e: Throwable) {
            viewState.postValue(
                ViewState.Error(
                    error = mapToErrorResponse(
                        e, DormeToError.Unexpected(e.message ?: "")
                    )
                )
            )
        }
    }

    /**
     * Used when no phone id exists for the prefix. It clears the session via deleteSession(false)
     * before posting AlbumLoaded, and only if the album lookup succeeded.
     */
    private suspend fun authenticateAlbumWithoutPhoneId(albumCode: String) {
        try {
            val getAlbum = getAlbumByCodeUC(albumCode, Album::class)!!
            deleteSessionUC.deleteSession(false)
            viewState.postValue(ViewState.Content(AlbumListState.AlbumLoaded(getAlbum)))
        } catch (e: Throwable) {
            viewState.postValue(
                ViewState.Error(
                    error = mapToErrorResponse(
                        e, DormeToError.Unexpected(e.message ?: "")
                    )
                )
            )
        }
    }

    /**
     * Failures in fetching guest info fall back to DormeToError.Unknown, while the add step
     * reports its own errors.
     */
    private suspend fun getGuestInfo(
        albumCode: String,
        phoneId: String,
        countryCode: String
    ) {
        try {
            val entitySession = getGuestInfoWithPhoneIdAndAlbumCodeUC(
                phoneId, albumCode
            )
            manageAddUserToAlbum(
                userSession = entitySession,
                countryCode = countryCode,
                albumCode = albumCode
            )
        } catch (e: Throwable) {
            viewState.postValue(
                ViewState.Error(
                    error = mapToErrorResponse(e, DormeToError.Unknown)
                )
            )
        }
    }

    /**
     * A null countryCode never matches, because the prefix is always a non-null String.
     */
    private fun isCountryCodeMatching(albumCode: String, countryCode: String?): Boolean {
        return countryCode == getAlbumCodePrefix(albumCode)
    }

    private fun isAlbumCodePrefixMatching(currentAlbumCode: String, albumCode: String): Boolean {
        return currentAlbumCode.take(2) == albumCode.take(2)
    }

    /**
     * When the session has an idPhone, the phone-id variant is tried first. The plain
     * addUserToAlbum call runs only if there was no idPhone or that variant returned null.
     * UserAdded is posted only after both the add and any session creation finish without
     * throwing.
     */
    private suspend fun manageAddUserToAlbum(
        userSession: AuthEntity? = null,
        countryCode: String? = null,
        albumCode: String,
        isResetPasswordFlow: Boolean = false,
    ) {
        try {
            var phoneAuth: AuthEntity? = null
            val idPhone = userSession?.idPhone
            if (idPhone != null) phoneAuth =
                addUserToAlbumWithPhoneIdUC.addUserToAlbumWithPhoneId(
                    albumCode = albumCode,
                    phoneId = idPhone
                )
            if (phoneAuth == null) addUserToAlbumUC.addUserToAlbum(albumCode = albumCode)
            // The session is only created when both the user session and the country code are present
            suspendMultiLet(userSession, countryCode) { (session, code) ->
                newSessionManager.createSession(
                    userSession = session as AuthEntity,
                    countryCode = code as String,
                    albumCode = albumCode,
                    isResetPasswordFlow = isResetPasswordFlow,
                    onError = {
                        throw DormeToError.AddUserAborted
                    },
                )
            }
            viewState.postValue(ViewState.Content(AlbumListState.UserAdded(albumCode)))
        } catch (e: Throwable) {
            // The abort raised from createSession's onError is kept as AddUserAborted. Any other
            // unmapped failure becomes Generic.
            val unexpectedError =
                if (e == DormeToError.AddUserAborted) DormeToError.AddUserAborted
                else DormeToError.Generic
            viewState.postValue(
                ViewState.Error(
                    error = mapToErrorResponse(e, unexpectedError)
                )
            )
        }
    }

    /**
     * A phone id is looked up by the album code's prefix. An AppFailure from that lookup means
     * there is no usable phone id, so the flow falls back to loading the album without one. Any
     * other throwable calls onDone, which the public entry point maps to onError(false).
     */
    private suspend fun manageChangeCountry(albumCode: String, onDone: () -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val prefix = getAlbumCodePrefix(albumCode)
                val phoneId = getCountryPhoneIdUC(prefix)
                authenticateAlbumWithExistingPhoneId(
                    albumCode = albumCode,
                    phoneId = phoneId
                )
            } catch (e: AppFailure) {
                authenticateAlbumWithoutPhoneId(albumCode)
            } catch (e: Throwable) {
                e.printStackTrace()
                onDone.invoke()
            }
        }
    }

    /**
     * Logging out runs on IO, so the main thread is not blocked.
     */
    override fun dismissError() {
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    /**
     * When offline, the function calls onError(true) and starts no coroutine. Because of
     * short-circuiting, the stored session code is read only when the country code does not
     * already match the album prefix. For example, an albumCode of "FR…" with countryCode "ES" and
     * a session code of "FR…" goes to direct authentication. With a session code of "ES…", it goes
     * to manageChangeCountry instead.
     */
    override fun authenticateAlbum(
        albumCode: String,
        entity: AuthEntity?,
        countryCode: String?,
        isResetPasswordFlow: Boolean,
        onAlbumAuthenticationDone: (() -> Unit),
        onError: (Boolean) -> Unit
    ) {
        if (networkManager.isInternetAvailable()) {
            viewModelScope.launch {
                try {
                    if (!isCountryCodeMatching(
                            albumCode, countryCode
                        ) && !isAlbumCodePrefixMatching(readCurrentAlbumCode(), albumCode)
                    ) {
                        manageChangeCountry(albumCode) {
                            onError(false)
                        }
                    } else {
                        // This call has no onError argument, so it resolves to the private
                        // five-parameter overload rather than recursing into this function.
                        authenticateAlbum(
                            albumCode = albumCode,
                            entity = entity,
                            countryCode = countryCode,
                            isResetPasswordFlow = isResetPasswordFlow,
                            onAlbumAuthenticationDone = onAlbumAuthenticationDone
                        )
                    }
                } catch (e: AppError) {
                    // The change-country route is also used as the recovery path for an AppError
                    // raised in the try block. onError(false) is reported only if that route
                    // itself fails unexpectedly.
                    manageChangeCountry(albumCode) {
                        onError(false)
                    }
                }
            }
        } else {
            onError(true)
        }
    }
}

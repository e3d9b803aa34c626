/*
 * Turns an album invitation code into one of three flows, chosen by whether the session holds a
 * phone id and whether the code's two-letter prefix matches the current country code. Without a
 * session, the code is checked locally, then the album is fetched and handed back. With a session
 * in the same country, the user is added to the album. Otherwise, either a session is created from
 * a phone id found for that country, or the session is dropped and the country switched. Results
 * go only through the caller's callbacks, and failures become one of the injected message strings.
 */
package app.invitation

import album.usecase.GetAlbumByCodeUseCase
import app.country.session.CountryCodeSetter
import app.country.session.NullableStringProvider
import app.errors.AppFailure
import app.ui.helpers.takeFirstTwoChars
import auth.usecases.AddUserToAlbumWithPhoneIdUseCase
import auth.usecases.DeleteSessionUseCase
import auth.usecases.GetCountryPhoneIdUseCase
import auth.usecases.GetGuestInfoWithPhoneIdAndAlbumCodeUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.feature.deeplink.model.Album
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The String parameters are ready-made user messages; the class only selects among them and passes
 * them to onError or onLoadingStarted, never formatting them.
 */
class AlbumInvitationManagerImpl(
    private val getCountryPhoneIdUC: GetCountryPhoneIdUseCase,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val addUserToAlbumWithPhoneIdUC: AddUserToAlbumWithPhoneIdUseCase,
    private val getAlbumByCodeUC: GetAlbumByCodeUseCase,
    private val deleteSessionUC: DeleteSessionUseCase,
    private val getGuestInfoWithPhoneIdAndAlbumCodeUC: GetGuestInfoWithPhoneIdAndAlbumCodeUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val saveCurrentCountryCodeUC: CountryCodeSetter,
    private val networkManager: NetworkManager,
    private val isValidCountryCode: (String) -> Boolean,
    private val newSessionManager: UserSessionCreator,
    private val noInternetConnection: String,
    private val loginAlbumEmpty: String,
    private val loginAlbumInvalid: String,
    private val loginAlbumInvalidFromServer: String,
    private val loginAlertErrorGeneric: String,
    private val loginLoading: String,
    private val loginProcessAccessAlbum: String
) : DeepLinkAlbumLoader, Converter {


    /**
     * The Boolean in onError is true only for failures in the stored-session, same-country path
     * and for anything reaching the outer catch; every other path passes false. The Boolean in
     * onAlbumLoaded is true only when the country was switched.
     */
    override suspend fun loadAlbumSession(
        albumCode: String,
        onCompleted: () -> Unit,
        onAlbumLoaded: (Album, Boolean) -> Unit,
        onError: suspend (String, Boolean) -> Unit,
        onLoadingStarted: suspend (String) -> Unit,
        onLoadingFinished: suspend () -> Unit,
    ) {
        withContext(Dispatchers.IO) {
            // Catches anything not handled further down and reports it with finish set to true,
            // such as a failure reading the phone id or a non-AppFailure exception from the
            // country phone id lookup.
            runCatching {
                getPhoneIdFromSessionUC.getPhoneId().let { phoneId ->
                    if (phoneId == null) {
                        handleAlbumInviteWithoutSession(
                            albumCode = albumCode,
                            onAlbumLoadedWithoutSession = { album, changeCountry ->
                                onAlbumLoaded(album, changeCountry)
                            },
                            onLoadingStarted = { loadingMessage ->
                                onLoadingStarted(loadingMessage)
                            },
                            onLoadingFinished = {
                                onLoadingFinished()
                            },
                            onError = { errorMessage, finish ->
                                onError(errorMessage, finish)
                            }
                        )
                        // Returns from the whole withContext block, so the session flow below
                        // never runs when there is no phone id.
                        return@withContext
                    }
                    onLoadingStarted(loginLoading)
                    // For example, a current code "AB" with album code "AB123" takes the
                    // same-country branch, while "CD123" takes the country-change branch. If
                    // suspendMultiLet yields null, the fallback below only ends the loading state
                    // and reports nothing else.
                    suspendMultiLet(
                        getCurrentCountryCodeUC.invoke(),
                        albumCode.extractCountryCode()
                    ) { (currentCountryCode, albumCountryCode) ->
                        if (albumCountryCode == currentCountryCode) {
                            // This inner catch reports its own failures, so they never reach the
                            // outer catch and are not reported twice.
                            runCatching {
                                // The album is fetched before the user is added and its value is
                                // ignored, so a missing or locked album fails here and the add
                                // call is skipped.
                                getAlbumByCodeUC.invoke(albumCode, Album::class)
                                addUserToAlbumWithPhoneIdUC.addUserToAlbumWithPhoneId(albumCode, phoneId)
                                onLoadingFinished()
                                onCompleted()
                            }.onFailure {
                                onLoadingFinished()
                                onError(it.mapToAlbumMessage(), true)
                            }
                        } else {
                            // Without a phone id for the album's country, the session is dropped and the country switched
                            try {
                                // An AppFailure from this lookup selects the path without a
                                // country phone id; any other exception goes to the outer catch.
                                getCountryPhoneIdUC(albumCountryCode).let {
                                    manageChangeCountryWithExistingCountryPhoneId(
                                        albumCode = albumCode,
                                        countryCode = albumCountryCode,
                                        countryPhoneId = it,
                                        onCompleted = {
                                            onCompleted()
                                        },
                                        onLoadingFinished = {
                                            onLoadingFinished()
                                        },
                                        onError = { errorMessage, finish ->
                                            onError(errorMessage, finish)
                                        }
                                    )
                                }
                            } catch (failure: AppFailure) {
                                manageChangeCountryWithoutCountryPhoneId(
                                    albumCode = albumCode,
                                    countryCode = albumCountryCode,
                                    onError = { errorMessage, finish ->
                                        onError(errorMessage, finish)
                                    },
                                    onAlbumLoaded = { album, changeCountry ->
                                        onAlbumLoaded(album, changeCountry)
                                    },
                                    onLoadingFinished = {
                                        onLoadingFinished()
                                    }
                                )
                            }
                        }
                    } ?: run {
                        // Ends the loading state started above, so the indicator does not stay
                        // open when no other callback fires.
                        onLoadingFinished()
                    }
                }
            }.onFailure {
                // This runs even when the failure happened before onLoadingStarted, so a caller
                // can receive a finish without a matching start.
                onLoadingFinished()
                onError(it.mapToAlbumMessage(), true)
            }
        }
    }

    /**
     * Returns an error message, or an empty string when the code passes. The empty check comes
     * first, so the country check never sees an empty code.
     */
    private fun validateAlbumCode(albumCode: String): String {
        return when {
            albumCode.isEmpty() -> loginAlbumEmpty
            !isValidCountryCode(albumCode.takeFirstTwoChars()) -> loginAlbumInvalid
            else -> ""
        }
    }

    // The first two characters are the country code, only when more characters follow
    private fun String.extractCountryCode(): String? =
        this.substring(0, 2).takeIf { this.length > 2 }

    /**
     * Nothing is written to the session or the saved country here; the album is only fetched and
     * returned with changeCountry set to false.
     */
    private suspend fun handleAlbumInviteWithoutSession(
        albumCode: String,
        onAlbumLoadedWithoutSession: (Album, Boolean) -> Unit,
        onLoadingStarted: suspend (String) -> Unit,
        onLoadingFinished: suspend () -> Unit,
        onError: suspend (String, Boolean) -> Unit
    ) {
        when {
            // The connectivity and validation errors are reported before onLoadingStarted, so no
            // onLoadingFinished is sent for them.
            !networkManager.isInternetAvailable() -> {
                onError(noInternetConnection, false)
                return
            }
        }
        validateAlbumCode(albumCode).let { errorMessage ->
            if (errorMessage.isNotEmpty()) {
                onError(errorMessage, false)
            } else {
                onLoadingStarted(loginProcessAccessAlbum)
                // The only caller already runs on Dispatchers.IO, so this switch keeps the same
                // dispatcher.
                withContext(Dispatchers.IO) {
                    runCatching {
                        // A null album fails the non-null assertion, which falls into onFailure
                        // and is shown as the generic error message.
                        val album = getAlbumByCodeUC.invoke(albumCode, Album::class)!!
                        onLoadingFinished()
                        onAlbumLoadedWithoutSession(album, false)
                    }.onFailure {
                        onLoadingFinished()
                        onError(it.mapToAlbumMessage(), false)
                    }
                }
            }
        }
    }

    private suspend fun manageChangeCountryWithExistingCountryPhoneId(
        albumCode: String,
        countryCode: String,
        countryPhoneId: String,
        onCompleted: () -> Unit,
        onLoadingFinished: suspend () -> Unit,
        onError: suspend (String, Boolean) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            runCatching {
                // The user is added with the album code returned by the lookup, not the code from
                // the link, and with the country phone id rather than the session phone id.
                getAlbumByCodeUC.invoke(albumCode, Album::class)!!.let {
                    // Guest info is read before the user is added to the album, and is then used
                    // to create the new session.
                    val guestInfo = getGuestInfoWithPhoneIdAndAlbumCodeUC(countryPhoneId, albumCode)
                    addUserToAlbumWithPhoneIdUC.addUserToAlbumWithPhoneId(it.albumCode!!, countryPhoneId)
                    // Errors passed to this callback are rethrown, so they are mapped like other
                    // failures, reported with finish set to false, and the invitation is not
                    // completed.
                    newSessionManager.createSession(guestInfo, countryCode, albumCode) {
                        throw it
                    }
                    // This runs only after createSession returns without calling its error
                    // callback.
                    onLoadingFinished()
                    onCompleted()
                }
            }.onFailure {
                onLoadingFinished()
                onError(it.mapToAlbumMessage(), false)
            }
        }
    }

    private suspend fun manageChangeCountryWithoutCountryPhoneId(
        albumCode: String,
        countryCode: String,
        onError: suspend (String, Boolean) -> Unit,
        onAlbumLoaded: (Album, Boolean) -> Unit,
        onLoadingFinished: suspend () -> Unit,
    ) {
        withContext(Dispatchers.IO) {
            runCatching {
                // The album is fetched first, so if the lookup fails, the session is not deleted
                // and the saved country stays unchanged.
                getAlbumByCodeUC.invoke(albumCode, Album::class)!!.let { album ->
                    deleteSessionUC.deleteSession(false)
                    saveCurrentCountryCodeUC.setCountryCode(countryCode)
                    onLoadingFinished()
                    onAlbumLoaded(album, true)
                }
            }.onFailure {
                onLoadingFinished()
                onError(it.mapToAlbumMessage(), false)
            }
        }
    }

    /**
     * Locked albums share the local invalid-code message and missing albums get the server
     * message. Everything else, including network errors and failed non-null assertions, gets the
     * generic alert.
     */
    private fun Throwable.mapToAlbumMessage(): String {
        return when (this) {
            is ErrorAlbumResponse.AlbumLockedError -> loginAlbumInvalid
            is ErrorAlbumResponse.AlbumNotFoundError -> loginAlbumInvalidFromServer
            else -> loginAlertErrorGeneric
        }
    }
}

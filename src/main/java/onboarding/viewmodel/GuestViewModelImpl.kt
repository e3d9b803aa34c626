/*
 * View model that looks up albums by code and signs guests in with email and password, publishing
 * each outcome as a ViewState on one lazily created LiveData. Both entry points launch in
 * viewModelScope and wrap their use-case calls in runCatching. They post either Content with an
 * AlbumResult or Error with an AlbumError, tracking analytics events along the way. A sign-in
 * whose data carries an idPhone registers the device's messaging token before the Authenticated
 * result is posted.
 */
package onboarding.viewmodel

import album.usecase.GetAlbumByCodeUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.ui.helpers.isTenCharacters
import auth.usecases.SaveAndroidDeviceUseCase
import auth.usecases.SignInUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.multi.onboarding.presentation.model.Album
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.launch
import onboarding.result.AlbumError
import onboarding.result.AlbumResult

class GuestViewModelImpl(
    private val getAlbumByCodeUC: GetAlbumByCodeUseCase,
    private val authWithCredentialsUC: SignInUseCase,
    private val getCustomerUserIdUC: StringProvider,
    private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), GettingMarriedViewModel {

    /**
     * The JVM getter name is changed so this property's getter stays distinct from the
     * getViewState() override, which returns the same object.
     */
    @get:JvmName("viewStateLiveData")
    private val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    override fun submitAlbumCode(code: String) {
        viewModelScope.launch {
            // Any exception lands in onFailure, including the NullPointerException that album!!
            // throws when the use case returns null.
            runCatching {
                val album = getAlbumByCodeUC(code, Album::class)
                val result = AlbumResult.Found(
                    album = album!!
                )
                viewState.postValue(ViewState.Content(result))
            }.onFailure {
                // Only the analytics event differs per failure type; every failure then posts the
                // same AlbumError.NotFound carrying the exception message.
                when (it) {
                    is ErrorAlbumResponse.AlbumNotFoundError -> {
                        analyticsUtils.track("WellaRen_request_album_NOT_FOUND")
                    }
                    is ErrorAlbumResponse.AlbumLockedError -> {
                        analyticsUtils.track("WellaRen_request_album_INVALID")
                    }
                    else -> {
                        analyticsUtils.track("WellaRen_request_album_ERROR")
                    }
                }

                viewState.postValue(ViewState.Error(AlbumError.NotFound(it.message)))
            }
        }
    }

    /**
     * Validity is decided locally by isTenCharacters, without calling any use case.
     */
    override fun isAlbumCodeValid(code: String) = code.isTenCharacters()

    override fun authWithCredentials(email: String, password: String) {
        viewModelScope.launch {
            runCatching {
                val authData = authWithCredentialsUC.signIn(
                    email = email,
                    password = password,
                    type = AuthData::class
                )
                // This event fires for every sign-in call that returns, before the idPhone check,
                // so it is also tracked when an error state is posted below.
                analyticsUtils.track("WellaRen_request_album_ok")
                // A sign-in without an idPhone is reported as AlbumError.Unknown, the same state a
                // thrown exception produces.
                if (authData.idPhone != null) {
                    analyticsUtils.track("WellaRen_request_album_ok_assoc")
                    // saveAndroidDevice catches its own failures, so Authenticated is posted even
                    // when device registration fails.
                    saveAndroidDevice()
                    viewState.postValue(
                        ViewState.Content(
                            AlbumResult.Authenticated(
                                authData = authData
                            )
                        )
                    )
                } else {
                    viewState.postValue(ViewState.Error(AlbumError.Unknown))
                }
            }.onFailure {
                analyticsUtils.track("WellaRen_request_album_ERROR")
                viewState.postValue(ViewState.Error(AlbumError.Unknown))
            }
        }
    }

    /**
     * Sends the messaging token, app version name and customer user id to saveAndroidDeviceUC and
     * tracks OK or ERROR; exceptions are caught here and never reach the caller.
     */
    override suspend fun saveAndroidDevice() {
        runCatching {
            // Nothing is registered or tracked without a messaging token
            val token = getFirebaseMessagingTokenUC() ?: return
            // An empty token is treated like a missing one: the function returns without calling
            // the use case or tracking either event.
            if (token.isEmpty()) return
            val params = mapOf(
                "device_token" to token,
                "version" to appVersionName,
                "id_custom_user" to getCustomerUserIdUC()
            )
            saveAndroidDeviceUC(fields = params)
            analyticsUtils.track("WellaRen_request_associate_OK")
        }.onFailure {
            analyticsUtils.track("WellaRen_request_associate_ERROR")
        }
    }

    /**
     * Returns the mutable LiveData itself, so any holder of this type can post values to it.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewState
}

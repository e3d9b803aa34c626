/*
 * Drives onboarding sign-in and email verification. Each public method launches a coroutine in
 * viewModelScope, calls use cases, tracks one analytics event per outcome and posts a ViewState to
 * the shared viewState LiveData. After sign-in succeeds, the device is registered for push. The
 * owner or no-album state is then chosen from the session's album code or, failing that, from the
 * user's owned albums. Cancellation is rethrown everywhere; every other failure becomes a posted
 * error or fallback state.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.errors.AppError
import album.usecases.useralbums.GetUsersAlbumsUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import auth.usecases.SignInUseCase
import auth.usecases.VerifyEmailUseCase
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import onboarding.viewstate.LoginViewError
import onboarding.viewstate.LoginViewState

class GettingMarriedViewModelImpl(
    private val authWithCredentialsUC: SignInUseCase,
    private val verifyEmailUC: VerifyEmailUseCase,
    private val getCustomerUserIdUC: StringProvider,
    private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val getUserAlbumsUC: GetUsersAlbumsUseCase,
    private val saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), OnboardingAuthViewModel {

    /**
     * Created on first access. postValue is used throughout because updates come from coroutines,
     * and LiveData may deliver only the last of several values posted before the main thread runs.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun verifyRegisterEmail(
        name: String,
        email: String,
        password: String
    ) {
        viewModelScope.launch {
            try {
                // Success means this call returned without throwing; any failure other than
                // cancellation posts VerifyEmailError.
                verifyEmailUC.verifyEmail(
                    mapOf(
                        "name" to name,
                        "mail" to email,
                        "password" to password,
                        "usp" to "1"
                    )
                )
                analyticsUtils.track("Step1_validateCallOk")
                viewState.postValue(ViewState.Content(LoginViewState.EmailVerified))
            } catch (ex: Throwable) {
                // Rethrown so that cancelling viewModelScope ends the coroutine instead of posting
                // an error.
                if (ex is CancellationException) throw ex
                analyticsUtils.track("Step1_validateCallError")
                viewState.postValue(ViewState.Error(LoginViewError.VerifyEmailError))
            }
        }
    }

    override fun authWithCredentials(
        email: String,
        password: String
    ) {
        viewModelScope.launch {
            try {
                val authData = authWithCredentialsUC.signIn(
                    email = email,
                    password = password,
                    type = AuthData::class
                )
                val idPhone = authData.idPhone
                // A sign-in that returns without idPhone counts as a failed login, and no device
                // registration or album lookup happens.
                if (idPhone == null) {
                    analyticsUtils.track("Step1_loginError")
                    viewState.postValue(ViewState.Error(LoginViewError.LoginError))
                    return@launch
                }
                analyticsUtils.track("Step1_loginOk")
                // This call does not throw, because saveAndroidDevice catches its own failures, so
                // login continues even when registration fails.
                saveAndroidDevice()
                try {
                    // The returned value is unused; only whether the call throws matters. No throw
                    // means the session already holds an album code, so the user is an owner.
                    getAlbumCodeFromSessionUC.getAlbumCodeFromSession()
                    analyticsUtils.track("Step1_loginOkOwner")
                    viewState.postValue(ViewState.Content(LoginViewState.Owner))
                } catch (ex: AppError) {
                    // No album code in session: look for an album the user owns
                    val userAlbums = getUserAlbumsUC(UserAlbums::class)
                    // Future albums are searched before past ones. With both an owned future album
                    // and an owned past album, the future album's code is the one saved.
                    val albumCode = (userAlbums.futureAlbums + userAlbums.pastAlbums)
                        .firstOrNull { it.isOwner }
                        ?.albumCode
                    if (albumCode == null) {
                        analyticsUtils.track("Step1_loginOkNoOwner")
                        viewState.postValue(
                            ViewState.Content(
                                LoginViewState.NoAlbum(
                                    authData.name,
                                    email,
                                    authData.weddingInfo?.weddingDate
                                )
                            )
                        )
                    } else {
                        // Stored in the session before Owner is posted, so later session reads
                        // find this code.
                        saveAlbumCodeInSessionUC(albumCode)
                        analyticsUtils.track("Step1_loginOkOwner")
                        viewState.postValue(ViewState.Content(LoginViewState.Owner))
                    }
                } catch (ex: Throwable) {
                    // This catches failures from the session lookup and the try body. An exception
                    // thrown inside the AppError handler, such as from getUserAlbumsUC, skips this
                    // clause and reaches the outer catch, which posts LoginError.
                    if (ex is CancellationException) throw ex
                    analyticsUtils.track("Step1_loginOkNoAlbum")
                    // NoAlbum is built with its default arguments here, unlike the branch above
                    // that passes the name, email and wedding date.
                    viewState.postValue(ViewState.Content(LoginViewState.NoAlbum()))
                }
            } catch (ex: Throwable) {
                if (ex is CancellationException) throw ex
                analyticsUtils.track("Step1_loginErrorMailOrPass")
                viewState.postValue(ViewState.Error(LoginViewError.LoginError))
            }
        }
    }

    // Registers the device for push notifications when a messaging token is available
    private suspend fun saveAndroidDevice() {
        try {
            // A null or empty token returns early without calling the use case, and the customer
            // user id is read only once a token exists.
            val deviceToken = getFirebaseMessagingTokenUC.invoke()?.takeIf { it.isNotEmpty() } ?: return
            saveAndroidDeviceUC(
                fields = mapOf(
                    "device_token" to deviceToken,
                    "version" to appVersionName,
                    "id_custom_user" to getCustomerUserIdUC.invoke()
                )
            )
        } catch (ex: Throwable) {
            // Failures are printed and dropped, so callers never see them.
            ex.printStackTrace()
        }
    }
}

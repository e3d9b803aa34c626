/*
 * Drives a guest signup into an album and publishes the outcome through one lazily created
 * MutableLiveData of ViewState. getCountryByAlbumCode picks a Country from the album code or from
 * fallbacks. registerUser checks connectivity, sends the signup parameters and reports success
 * only through its onUserRegistered callback. handleUserRegistered then runs the follow-up steps
 * in a single coroutine: optional photo upload, album association, then device token saving. Only
 * the association step and registration failures change the state; photo and device failures are
 * printed and swallowed.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableStringProvider
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.ui.helpers.takeFirstTwoChars
import app.user.update.FileUseCase
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.AuthenticateUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.lorlera.android.multi.onboarding.presentation.model.User
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import country.usecases.GetCountryByCodeUseCase
import country.usecases.GetDefaultCountryUseCase
import onboarding.state.AlbumError
import onboarding.state.SignupError
import onboarding.state.SignupState
import java.io.File

class SignupGuestViewModelImpl(
    private val networkManager: NetworkManager,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val getCustomerUserIdUC: StringProvider,
    private val registerGuestUC: AuthenticateUseCase,
    private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
    private val addUserToAlbumUC: AddUserToAlbumUseCase,
    private val updateUserPhotoUC: FileUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), AlbumCodeViewModel {
    /**
     * The lazy holder means the LiveData is built on first access to state, and every later access
     * returns that same instance.
     */
    private val viewStateLazy = lazy(::createViewStateLiveData)
    override val state: MutableLiveData<ViewState>
        get() = viewStateLazy.value

    /**
     * An empty code uses the current country code when the provider returns one, otherwise the
     * default country. A non-empty code is looked up by the takeFirstTwoChars prefix, so any
     * characters after that prefix do not affect the chosen country.
     */
    override fun getCountryByAlbumCode(albumCode: String): Country = if (albumCode.isEmpty()) {
        getCurrentCountryCodeUC()?.let { countryCode ->
            getCountryByCodeUC(code = countryCode, type = Country::class)
        } ?: getDefaultCountryUC(type = Country::class)
    } else {
        getCountryByCodeUC(
            code = albumCode.takeFirstTwoChars(),
            type = Country::class
        )
    }

    override fun registerUser(
        albumCode: String,
        name: String,
        email: String,
        password: String,
        newsletter: Boolean,
        latitude: Double,
        longitude: Double,
        facebookAccessToken: String,
        onUserRegistered: () -> Unit
    ) {
        // When offline, no coroutine is started and no request is sent. The error is assigned
        // through value rather than postValue.
        if (!networkManager.isInternetAvailable()) {
            state.value = ViewState.Error(NoInternet())
            return
        }
        viewModelScope.launch {
            try {
                // The newsletter flag is sent as the string form of its toInt result. Role and usp
                // are fixed strings that are sent with every registration.
                val params = mapOf(
                    "name" to name,
                    "mail" to email,
                    "password" to password,
                    "newsletter" to newsletter.toInt.toString(),
                    "latitude" to latitude.toString(),
                    "longitude" to longitude.toString(),
                    "appCustomerUserId" to getCustomerUserIdUC(),
                    "role" to "4",
                    "usp" to "1"
                )
                val authEntity = registerGuestUC.authenticate(albumCode, params)
                // Success depends on a non-empty idPhone in the response, not just on the call
                // returning. A response without idPhone is reported as Unexpected.
                if (!authEntity.idPhone.isNullOrEmpty()) {
                    analyticsUtils.track("joinToWeddingForm_registerAPIOK")
                    analyticsUtils.track("testab_registerOk")
                    onUserRegistered()
                } else {
                    analyticsUtils.track("joinToWeddingF_registerAPIUnknownErr")
                    state.postValue(ViewState.Error(Unexpected()))
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so that clearing viewModelScope stops the coroutine
                // instead of being tracked and shown as a signup error.
                if (e is CancellationException) throw e
                analyticsUtils.track("joinToWeddingF_registerAPIUnknownErr")
                // Only UserAlreadyExists gets its own error, and it is an AlbumError. Every other
                // failure becomes SignupError.Unknown.
                when (e) {
                    is ErrorAuthResponse.UserAlreadyExists -> state.postValue(ViewState.Error(AlbumError.UserAlreadyExists))
                    else -> state.postValue(ViewState.Error(SignupError.Unknown))
                }
            }
        }
    }

    override fun handleUserRegistered(facebookUserImage: File?, albumCode: String) {
        // The steps run one after another. A failed photo upload is swallowed, so association
        // still runs. Device saving runs after association whatever its outcome, even when the
        // album code is empty.
        viewModelScope.launch {
            facebookUserImage?.let { uploadFacebookImage(it) }
            addUserToAlbum(albumCode)
            saveAndroidDevice(albumCode)
        }
    }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    private suspend fun addUserToAlbum(albumCode: String) {
        // An empty album code skips association and posts Idle instead of Success.
        albumCode.takeIf(String::isNotEmpty) ?: run {
            state.postValue(ViewState.Content(SignupState.Idle))
            return
        }

        try {
            addUserToAlbumUC.addUserToAlbum(albumCode)
            analyticsUtils.track("joinToWeddingForm_associateAPIOk")
            state.postValue(ViewState.Content(SignupState.Success))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            analyticsUtils.track("joinToWeddingForm_associateAPIError")
            state.postValue(ViewState.Error(SignupError.AddUserToAlbum))
        }
    }

    private suspend fun saveAndroidDevice(albumCode: String) {
        try {
            // A null or empty token skips device saving without any state change.
            val token = getFirebaseMessagingTokenUC() ?: return
            if (token.isEmpty()) return

            saveAndroidDeviceUC(
                albumCode,
                mapOf(
                    "device_token" to token,
                    "version" to appVersionName,
                    "id_custom_user" to getCustomerUserIdUC()
                )
            )
        } catch (e: Throwable) {
            // Device saving failures are only printed. They never reach state, so the result
            // posted by addUserToAlbum stands.
            e.printStackTrace()
        }
    }

    private suspend fun uploadFacebookImage(facebookUserImage: File) {
        try {
            updateUserPhotoUC(facebookUserImage, type = User::class)
        } catch (e: Throwable) {
            // Upload failures are printed and ignored so that the rest of handleUserRegistered
            // continues.
            e.printStackTrace()
        }
    }
}

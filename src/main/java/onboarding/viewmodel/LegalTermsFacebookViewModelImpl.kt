/*
 * Registers a user through a Facebook-style sign-up and reports the outcome through the viewState
 * LiveData. registerWithFacebook builds a form body and authenticates. It then, when an album code
 * is given, stores that code in the session, registers the device for push messages and adds the
 * user to the album, before posting Content or Error. getCountryByAlbumCode picks the country from
 * the album code's prefix, or from the current or default country when there is no code.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableStringProvider
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.ui.helpers.takeFirstTwoChars
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.AuthenticateUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState
import country.usecases.GetCountryByCodeUseCase
import country.usecases.GetDefaultCountryUseCase
import kotlinx.coroutines.launch
import com.lorlera.android.multi.onboarding.presentation.model.LegalTermsFacebookViewState.RegisterOk

class LegalTermsFacebookViewModelImpl(
    private val registerGuestUC: AuthenticateUseCase,
    private val getCustomerUserIdUC: StringProvider,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
    private val addUserToAlbumUC: AddUserToAlbumUseCase,
    private val appVersionName: String,
    private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
) : ViewModel(), FacebookRegistrationViewModel {

    /**
     * Created lazily on first access; results are written with postValue because they come from
     * inside a coroutine.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun getCountryByAlbumCode(albumCode: String): Country {
        // Without an album code, use the current country and fall back to the default one
        return if (albumCode.isEmpty()) {
            getCurrentCountryCodeUC.invoke()?.let { getCountryByCodeUC(it, Country::class) }
                ?: getDefaultCountryUC(Country::class)
        } else {
            // The country code is whatever takeFirstTwoChars returns for the album code, so every
            // album code with the same prefix maps to the same country.
            getCountryByCodeUC(albumCode.takeFirstTwoChars(), Country::class)
        }
    }

    override fun registerWithFacebook(
        facebookName: String,
        facebookEmail: String,
        facebookToken: String,
        newsletter: Boolean,
        latitude: Double,
        longitude: Double,
        albumCode: String,
    ) {
        viewModelScope.launch {
            try {
                // LinkedHashMap keeps the fields in insertion order.
                val body: MutableMap<String, String> = LinkedHashMap()
                body["name"] = facebookName
                body["mail"] = facebookEmail
                body["newsletter"] = newsletter.toString()
                body["latitude"] = latitude.toString()
                body["longitude"] = longitude.toString()
                body["appCustomerUserId"] = getCustomerUserIdUC.invoke()
                body["role"] = "4"
                // With an empty token the request carries only the profile fields, with no
                // access_token or type.
                if (facebookToken.isNotEmpty()) {
                    body["access_token"] = facebookToken
                    body["type"] = "facebook_wedshoots"
                }

                // If authentication throws, none of the later steps run and the catch posts Error.
                registerGuestUC.authenticate(albumCode, body)

                if (albumCode.isNotEmpty()) {
                    saveAlbumCodeInSessionUC(albumCode)
                }

                // Runs after authentication and the session save, and before the album join, with
                // or without an album code.
                saveAndroidDevice(albumCode)

                if (albumCode.isNotEmpty()) {
                    addUserToAlbumUC.addUserToAlbum(albumCode)
                }

                // isFromAlbum is true exactly when a non-empty album code was given.
                viewState.postValue(ViewState.Content(RegisterOk(isFromAlbum = albumCode.isNotEmpty())))
            } catch (e: Throwable) {
                // Catches failures from authentication, the session save and the album join alike.
                viewState.postValue(ViewState.Error(e))
            }
        }
    }

    // Failures here are only logged and do not fail the registration
    private suspend fun saveAndroidDevice(albumCode: String) {
        try {
            // A null token or an empty token skips device registration without an error.
            val deviceToken = getFirebaseMessagingTokenUC.invoke() ?: return
            if (deviceToken.isNullOrEmpty()) return
            val body = mapOf(
                "device_token" to deviceToken,
                "version" to appVersionName,
                "id_custom_user" to getCustomerUserIdUC.invoke(),
            )
            saveAndroidDeviceUC(albumCode, body)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

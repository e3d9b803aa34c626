/*
 * Drives an album-creation onboarding screen: it keeps the chosen wedding date and roles, resolves
 * the country, and runs coroutines that register the user, create the album, and optionally upload
 * a photo and save the device token. The on...Selected setters only store values, and registerUser
 * and createAlbum read them at call time into the same five-field request map. Each outcome or
 * failure is posted to the state LiveData as a ViewState. registerUserWithFacebook is the one
 * exception: on success it calls the caller's callback instead of posting content.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableStringProvider
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.invitation.UserSessionCreator
import app.user.update.FileUseCase
import auth.usecases.AuthenticateUseCase
import auth.usecases.CreateAlbumUseCase
import auth.usecases.CreateAlbumWithCountryCodeUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.onboarding.presentation.model.Album
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.lorlera.android.multi.onboarding.presentation.model.User
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import country.usecases.GetCountryByCodeUseCase
import country.usecases.GetDefaultCountryUseCase
import kotlinx.coroutines.launch
import onboarding.model.AlbumError
import onboarding.model.AlbumResult
import onboarding.model.Role
import onboarding.model.ViewError
import java.io.File
import java.util.Date

class CreateAlbumViewModelImpl(
    private val createAlbumUseCase: CreateAlbumUseCase,
    private val createAlbumWithCountryCodeUseCase: CreateAlbumWithCountryCodeUseCase,
    private val registerGuestUseCase: AuthenticateUseCase,
    private val getCustomerUserIdUseCase: StringProvider,
    private val saveAndroidDeviceUseCase: SaveAndroidDeviceUseCase,
    private val getCountryByCodeUseCase: GetCountryByCodeUseCase,
    private val getDefaultCountryUseCase: GetDefaultCountryUseCase,
    private val updateUserPhotoUseCase: FileUseCase,
    private val getCurrentCountryCodeUseCase: NullableStringProvider,
    private val getFirebaseMessagingTokenUseCase: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils,
    private val newSessionManager: UserSessionCreator
) : ViewModel(), AlbumRegistrationViewModel, Converter {
    /**
     * Defaults to construction time. onWeddingDateSelected replaces it. Both album flows send it as
     * the "date" field, formatted day/month/year.
     */
    var weddingDate = Date().time
        private set
    /**
     * Every result in this class reaches the UI only through this LiveData, via postValue from
     * inside coroutines.
     */
    override val state by lazy { MutableLiveData<ViewState>() }

    // Country of the current country code, or the default one when there is none or it is unknown
    private val currentCountry by lazy {
        // The coupleRole initializer reads country, so this lazy block runs during construction
        // and calls the country use cases then, not on first use from the UI.
        val currentCountryCode = getCurrentCountryCodeUseCase()
        currentCountryCode?.let {
            getCountryByCodeUseCase(currentCountryCode, Country::class)
        } ?: getDefaultCountryUseCase(Country::class)
    }

    /**
     * The fixed order is BRIDE, then GROOM. It is exposed unchanged through roles.
     */
    private val roleOptions by lazy {
        listOf(Role.BRIDE, Role.GROOM)
    }

    /**
     * Starts as BRIDE until onUserRoleSelected replaces it. No check restricts the value to the
     * Role values.
     */
    var userRole: String = Role.BRIDE.value
        private set
    /**
     * Example: for a country without album-creation roles, both userRole and coupleRole start as
     * BRIDE until the user picks otherwise.
     */
    var coupleRole: String = if (country.hasAlbumCreationRoles) {
        Role.GROOM.value
    } else {
        Role.BRIDE.value
    }

    override val roles: List<Role> get() = roleOptions

    override val country: Country get() = currentCountry

    /**
     * The value is treated as epoch milliseconds, because both album flows pass it to Date(Long).
     */
    override fun onWeddingDateSelected(date: Long) {
        weddingDate = date
    }

    override fun onUserRoleSelected(role: String) {
        userRole = role
    }

    override fun onCoupleRoleSelected(role: String) {
        coupleRole = role
    }

    override fun registerUser(
        userName: String,
        coupleName: String,
        countryCode: String,
        userSession: AuthEntity,
        isResetPasswordFlow: Boolean
    ) {
        // A missing idPhone or a missing albumCode each post Generic. Any exception thrown
        // anywhere in the block also ends as Generic.
        viewModelScope.launch {
            try {
                userSession.idPhone?.let { idPhone ->
                    val create = mapOf(
                        "name" to userName,
                        "role" to userRole,
                        "couple_name" to coupleName,
                        "couple_role" to coupleRole,
                        "date" to Date(weddingDate).toString("dd/MM/yyyy")
                    )
                    // Unlike createAlbum, this path uses the given country code and the session's
                    // phone id. It does not upload a photo or save the device.
                    val album = createAlbumWithCountryCodeUseCase(countryCode, idPhone, create, Album::class)
                    album.albumCode?.let { code ->
                        // The callback reports a failure while creating the session
                        var sessionFailed = false
                        newSessionManager.createSession(userSession, countryCode, code, isResetPasswordFlow) {
                            sessionFailed = true
                            state.postValue(ViewState.Error(ViewError.Session))
                        }
                        if (!sessionFailed) {
                            state.postValue(ViewState.Content(AlbumResult.Created(code)))
                        }
                    } ?: state.postValue(ViewState.Error(ViewError.Generic))
                } ?:state.postValue(ViewState.Error(ViewError.Generic))
            } catch (e: Throwable ) {
                state.postValue(ViewState.Error(ViewError.Generic))
            }
        }
    }

    /**
     * The steps run in order: photo upload, device save, then album creation. The first two catch
     * their own errors, so a failed upload or token save never stops the album request.
     */
    override fun createAlbum(userName: String, coupleName: String, profilePhoto: File?) {
        viewModelScope.launch {
            try {
                profilePhoto?.let {
                    uploadFacebookImage(it)
                }
                saveAndroidDevice()
                val create = mapOf(
                    "name" to userName,
                    "role" to userRole,
                    "couple_name" to coupleName,
                    "couple_role" to coupleRole,
                    "date" to Date(weddingDate).toString("dd/MM/yyyy")
                )
                val album = createAlbumUseCase(create, Album::class)
                // A response without an album code counts as a failure, even though no exception
                // was thrown.
                album.albumCode?.let { code ->
                    state.postValue(ViewState.Content(AlbumResult.Created(code)))
                } ?: state.postValue(ViewState.Error(ViewError.Generic))
            } catch (e: Throwable ) {
                state.postValue(ViewState.Error(ViewError.Generic))
            }
        }
    }

    /**
     * A failed upload is only printed. The caller gets no signal, and the album is still created
     * without the photo.
     */
    private suspend fun uploadFacebookImage(data: File) {
        try {
            updateUserPhotoUseCase(data, User::class)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    private suspend fun saveAndroidDevice() {
        try {
            val token = getFirebaseMessagingTokenUseCase()
            // A null or empty token skips device registration entirely, and no request is sent.
            if (token.isNullOrEmpty()) return

            val data = mapOf(
                "device_token" to token,
                "version" to appVersionName,
                "id_custom_user" to getCustomerUserIdUseCase(),
            )

            // The user id is fetched each time this runs, not cached in this class.
            saveAndroidDeviceUseCase(fields = data)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    override fun registerUserWithFacebook(
        email: String,
        userName: String,
        newsletter: Int,
        password: String,
        latitude: Double,
        longitude: Double,
        facebookToken: String,
        onUserRegistered: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                // LinkedHashMap keeps the fields in insertion order, so the request fields always
                // appear in the order they are added below.
                val model: MutableMap<String, String> = LinkedHashMap()
                model["name"] = userName
                model["mail"] = email
                model["newsletter"] = newsletter.toString()
                model["latitude"] = latitude.toString()
                model["longitude"] = longitude.toString()
                model["appCustomerUserId"] = this@CreateAlbumViewModelImpl.getCustomerUserIdUseCase()
                model["role"] = userRole
                // Password fields and Facebook fields are independent. With both a password and a
                // token, the map carries all four extra keys.
                if (password.isNotEmpty()) {
                    model["password"] = password
                    model["usp"] = "1"
                }
                if (facebookToken.isNotEmpty()) {
                    model["access_token"] = facebookToken
                    model["type"] = "facebook_wedshoots"
                }
                val authData: AuthEntity = registerGuestUseCase.authenticate(fields = model)
                // Success requires a non-null, non-empty idPhone. An empty string is treated like
                // null and posts Registration without any exception.
                if (authData.idPhone?.isNotEmpty() == true) {
                    analyticsUtils.track("Step2_registerOk")
                    analyticsUtils.track("testab_registerOk")
                    // Both tracking events are sent before the callback. On any failure, no event
                    // is sent and the callback is never called.
                    onUserRegistered()
                } else {
                    state.postValue(ViewState.Error(ViewError.Registration))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Only ErrorAuthResponse.UserAlreadyExists is mapped to its own AlbumError. Every
                // other throwable, including network or parsing errors, becomes Registration.
                state.postValue(
                    ViewState.Error(
                        if (e is ErrorAuthResponse.UserAlreadyExists) AlbumError.UserAlreadyExists
                        else ViewError.Registration
                    )
                )
            }
        }
    }
}

/*
 * Backs a profile settings screen by running use cases in viewModelScope and publishing each
 * outcome as a ViewState on one shared LiveData. getSettings first emits Loading, then either
 * Content carrying the profile info and the session's album name, or an Error. updateNotifications
 * and manuallyLogOut emit Content or Error the same way, so observers see whichever call finished
 * last. Domain user errors become screen errors through a private extension that falls back to a
 * per-call default. The country is resolved once, on first access, and cached.
 */
package app.auth2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.result.ProfileUpdateResult
import app.result.UserUpdateResult
import app.country.session.GetCurrentCountryCodeUseCase
import app.user.update.GetSettingsUseCase
import app.user.update.UpdateNotificationsProfileUseCase
import auth.usecases.DeleteSessionUseCase
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import com.lorlera.android.core.domain.user.data.remote.model.ErrorUserResponse
import com.lorlera.android.feature.user.presentation.models.Country
import com.lorlera.android.feature.user.presentation.models.ProfileInfo
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import country.GetCountryByCodeUseCase
import country.GetDefaultCountryUseCase

class ProfileSettingsViewModelImpl(
    private val getSettingsUseCase: GetSettingsUseCase,
    private val updateNotificationsProfileUseCase: UpdateNotificationsProfileUseCase,
    private val getCountryByCodeUseCase: GetCountryByCodeUseCase,
    private val getDefaultCountryUseCase: GetDefaultCountryUseCase,
    private val getAlbumNameFromSessionUseCase: GetCurrentAlbumNameFromSessionUseCase,
    private val deleteSessionUseCase: DeleteSessionUseCase,
    private val getCurrentCountryCodeUseCase: GetCurrentCountryCodeUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
) : ViewModel(), EditProfileViewModel {

    /**
     * One LiveData serves every operation, so a later result overwrites an earlier one before the
     * observer reads it.
     */
    private val profileSettingsViewStateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData()
    }

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * overridden getCountry() method.
     */
    @get:JvmName("lazyCountry")
    private val country: Country by lazy {
        // A session country code is looked up first, and a missing code or a null lookup falls
        // back to the default country; the value is fixed after the first read.
        getCurrentCountryCodeUseCase()?.let {
            getCountryByCodeUseCase(it, Country::class)
        } ?: getDefaultCountryUseCase(Country::class)
    }

    override fun getViewState(): MutableLiveData<ViewState> = profileSettingsViewStateLiveData

    override fun updateNotifications(
        emails: Boolean,
        texts: Boolean,
        calls: Boolean
    ) {
        viewModelScope.launch {
            try {
                // The flags are passed in order, so emails goes to likes, texts to comments and
                // calls to newSource.
                updateNotificationsProfileUseCase(
                    likes = emails.toInt(),
                    comments = texts.toInt(),
                    newSource = calls.toInt()
                )

                // Assigning value directly works here because viewModelScope launches on the main
                // dispatcher.
                profileSettingsViewStateLiveData.value =
                    ViewState.Content(ProfileUpdateResult.NotificationUpdated)
            } catch (error: Throwable) {
                profileSettingsViewStateLiveData.value = ViewState.Error(
                    error.toErrorResponse(UserUpdateResult.NotificationNotUpdated)
                )
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher and emits no ViewState, so the screen gets no result from this
        // call.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override fun hasFatalError(): Boolean = fatalErrorUtilsManager.isAlbumOwner()

    override fun getCountry(): Country = country

    override fun manuallyLogOut() {
        viewModelScope.launch {
            try {
                deleteSessionUseCase.deleteSession()
                // postValue hands the update to the main thread. The error branch below emits
                // SessionNotClosed as is, without the domain error mapping.
                profileSettingsViewStateLiveData.postValue(
                    ViewState.Content(ProfileUpdateResult.SessionClosed)
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                profileSettingsViewStateLiveData.postValue(
                    ViewState.Error(UserUpdateResult.SessionNotClosed)
                )
            }
        }
    }

    override fun getSettings() {
        // Loading is set synchronously before the coroutine starts, so observers see it before any
        // result.
        profileSettingsViewStateLiveData.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // A null settings result throws at the non-null assertion and is reported through
                // the catch as ProfileSettingsNotReceived. The album name may be null and is
                // passed through unchanged.
                getSettingsUseCase(ProfileInfo::class)!!.let { profileInfo ->
                    val albumName: String? = getAlbumNameFromSessionUseCase()
                    profileSettingsViewStateLiveData.value = ViewState.Content(
                        ProfileUpdateResult.ProfileSettingsWithAlbum(profileInfo, albumName)
                    )
                }
            } catch (error: Throwable) {
                profileSettingsViewStateLiveData.postValue(
                    ViewState.Error(
                        error.toErrorResponse(UserUpdateResult.ProfileSettingsNotReceived)
                    )
                )
            }
        }
    }

    // Traduce los errores de usuario del dominio a errores de UI; si no coincide ninguno, devuelve el error por defecto
    private fun Throwable.toErrorResponse(result: ErrorResponse): ErrorResponse =
        when (this) {
            is ErrorUserResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorUserResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorUserResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorUserResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> result
        }
}

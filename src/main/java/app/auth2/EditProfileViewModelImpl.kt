/*
 * Backs an edit-profile screen. Each action sets Loading on one lazily created LiveData of
 * ViewState, runs a use case in viewModelScope, then publishes Content or an Error mapped from the
 * thrown exception. Name/email updates and photo uploads both copy the returned user's name and
 * small avatar URL into the session and pass a MediaUserInfo to the injected album callback before
 * publishing success. refreshProfile caches a ProfileInfo that getProfileInfo returns. Logout, the
 * fatal-error flag and country lookups go straight to their helpers.
 */
package app.auth2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.result.ProfileUpdateResult
import app.result.UserUpdateResult
import app.user.update.FileUseCase
import app.user.update.GetUserInfoUseCase
import app.user.update.ProfileUpdater
import app.album2.FatalErrorUtilsManager
import app.country.session.NullableStringProvider
import app.country.usecases.GetCountryByCodeUseCase
import auth.usecases.UpdateAvatarUrlUseCase
import auth.usecases.UpdateUserNameUseCase
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import com.lorlera.android.core.domain.user.data.remote.model.ErrorUserResponse
import com.lorlera.android.feature.user.presentation.models.Country
import com.lorlera.android.feature.user.presentation.models.ProfileInfo
import com.lorlera.android.feature.user.presentation.models.User
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProfileViewModelImpl(
    private val getUserInfoUC: GetUserInfoUseCase,
    private val updateProfileUC: ProfileUpdater,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val updateUserPhotoUC: FileUseCase,
    private val updateUserNameUC: UpdateUserNameUseCase,
    private val updateAvatarUrlUC: UpdateAvatarUrlUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val updateAlbumInfoLiveDataUserInfo: suspend (mediaUserInfo: MediaUserInfo) -> Unit,
) : ProfileView, ViewModel() {

    /**
     * Stays null until refreshProfile succeeds, and a failed refresh keeps the previous value.
     */
    private var profileInfo: ProfileInfo? = null

    private val viewStateLiveData by lazy { createViewStateLiveData() }
    /**
     * The provider runs at most once, on the first getSessionId call, and a null result is cached
     * like any other.
     */
    private val countryCodeLazy by lazy { getCurrentCountryCodeUC.invoke() }

    override fun updateNameAndEmail(name: String, email: String) {
        // postValue is used here and in the coroutine below, so if Content is posted before the
        // main thread applies Loading, observers may only ever see Content.
        viewStateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = mutableMapOf<String, String>()
                // Empty fields are left out: name "Ann" with email "" sends only name=Ann, and
                // both empty sends an empty map.
                if (name.isNotEmpty()) params += "name" to name
                if (email.isNotEmpty()) params += "mail" to email

                // The session and album updates finish before Content is posted, and an exception
                // from either is reported as an error even though the server update already
                // succeeded.
                updateProfileUC(params, User::class)
                    .also {
                        saveUserNameAndAvatarUrlInSession(user = it)
                        updateAlbumInfoLiveDataUserInfo.invoke(it.toMediaUserInfo())
                    }
                    .also { viewStateLiveData.postValue(ViewState.Content(ProfileUpdateResult.UserSaved(it))) }
            } catch (e: Throwable) {
                viewStateLiveData.postValue(
                    ViewState.Error(
                        e.toErrorResponse(
                            unexpected = UserUpdateResult.UserNotUpdated
                        )
                    )
                )
            }
        }
    }

    /**
     * Known ErrorUserResponse subtypes map to fixed results, and any other throwable, such as the
     * null check failure in uploadProfilePhoto, falls back to the caller's unexpected value.
     */
    private fun Throwable.toErrorResponse(unexpected: ErrorResponse): ErrorResponse {
        return when (this) {
            is ErrorUserResponse.UserAlreadyExists -> UserUpdateResult.UserAlreadyExists
            is ErrorUserResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorUserResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorUserResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorUserResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> unexpected
        }
    }

    override fun getProfileInfo(): ProfileInfo? {
        return profileInfo
    }

    private fun User.toMediaUserInfo() =
        MediaUserInfo(id.toInt(), name, urlSmall)

    override fun getViewState() = viewStateLiveData

    override fun uploadProfilePhoto(file: File) {
        // Unlike updateNameAndEmail, this assigns value directly, which works because
        // viewModelScope runs on the main dispatcher, so the assignments inside the coroutine stay
        // on the main thread too.
        viewStateLiveData.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // A null result from the use case throws at !! and is reported as
                // UserPhotoNotUploaded.
                val user = updateUserPhotoUC.invoke(
                    file,
                    User::class
                )!!
                saveUserNameAndAvatarUrlInSession(user)
                updateAlbumInfoLiveDataUserInfo.invoke(user.toMediaUserInfo())
                viewStateLiveData.value =
                    ViewState.Content(ProfileUpdateResult.UserFetched(user))
            } catch (e: Throwable) {
                e.printStackTrace()
                viewStateLiveData.value = ViewState.Error(
                    e.toErrorResponse(
                        unexpected = UserUpdateResult.UserPhotoNotUploaded
                    )
                )
            }
        }
    }

    /**
     * Switches to IO so main-dispatcher callers can call it. The name is stored before the avatar
     * URL, and a failure in either propagates to the caller's catch.
     */
    private suspend fun saveUserNameAndAvatarUrlInSession(user: User): Unit =
        withContext(Dispatchers.IO) {
            updateUserNameUC(user.name)
            updateAvatarUrlUC.updateAvatarUrl(user.urlSmall)
        }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()

    override fun logOut() {
        // Runs on IO without waiting, and posts no view state either way.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override fun hasFatalError(): Boolean {
        return fatalErrorUtilsManager.isAlbumOwner()
    }

    override fun formatCountryPhone(countryCode: String): String {
        // Runs the country lookup synchronously on the caller's thread and returns the country's
        // site value.
        return getCountryByCodeUC(countryCode, Country::class).site
    }

    override fun getSessionId(): String? {
        return countryCodeLazy
    }

    /**
     * Requests the profile info, caches it in [profileInfo] and then
     * updates live data with the result.
     */
    override fun refreshProfile() {
        // Loading is set before the launch, so observers see it before any result.
        viewStateLiveData.value = ViewState.Loading
        viewModelScope.launch {
            try {
                profileInfo = getUserInfoUC(ProfileInfo::class)
                viewStateLiveData.value = ViewState.Content(
                    ProfileUpdateResult.EditProfileInfoReceived
                )
            } catch (e: Throwable) {
                viewStateLiveData.value = ViewState.Error(
                    e.toErrorResponse(
                        unexpected = UserUpdateResult.EditUserInfoNotReceived
                    )
                )
            }
        }
    }

    /**
     * Uses the same synchronous lookup as formatCountryPhone, but returns the country's
     * unsubscribeUrl.
     */
    override fun getCountryDisplayName(countryCode: String): String =
        getCountryByCodeUC(countryCode, Country::class).unsubscribeUrl
}

/*
 * Drives a password change and publishes the outcome as a ViewState through LiveData. Each submit
 * launches a coroutine that either restores the password with an access code and country code, or
 * updates the profile with the new password. When a restore returns an entity with a phone id, the
 * session's access code, its expiry and the phone id are refreshed, but only if that entity
 * belongs to the user already in session. Success posts a login result that says whether a
 * different user was restored. Failure is tracked and posted as a mapped error.
 */
package app.auth2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.core.domain.user.data.remote.model.ErrorUserResponse
import com.lorlera.android.feature.user.presentation.models.User
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.user.update.ProfileUpdater
import app.result.LoginResult
import app.result.PasswordUpdateResult
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.RestorePasswordWithCountryCodeUseCase
import auth.usecases.UpdateAuthAcExpireTimeUseCase
import auth.usecases.UpdateAuthAcUseCase
import auth.usecases.UpdatePhoneIdUseCase

class ChangePasswordViewModelImpl(
    private val updateProfileUseCase: ProfileUpdater,
    private val restorePasswordUseCase: RestorePasswordWithCountryCodeUseCase,
    private val updateAuthAcUseCase: UpdateAuthAcUseCase,
    private val updateAuthAcExpireTimeUseCase: UpdateAuthAcExpireTimeUseCase,
    private val updatePhoneIdUseCase: UpdatePhoneIdUseCase,
    private val getUserIdFromSessionUseCase: GetUserIdFromSessionUseCase,
    private val fatalErrorUtils: FatalErrorUtilsManager,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), AuthViewModel {

    /**
     * Created on first access and shared by the getter and by every posted result; postValue is
     * used because results are posted from coroutines.
     */
    private val viewStateLazy: MutableLiveData<ViewState> by lazy { createViewStateLiveData() }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()

    /**
     * Maps four specific user errors to delete or gallery errors, and anything else to the
     * fallback. For example, a network failure becomes PasswordNotUpdated.
     */
    private fun mapError(throwable: Throwable, fallback: ErrorResponse): ErrorResponse =
        when (throwable) {
            is ErrorUserResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorUserResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorUserResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorUserResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> fallback
        }

    /**
     * Blocks the calling thread until the session id is read, and turns a missing id into an empty
     * string. It is called again on each use, so repeated calls may see different values.
     */
    private fun currentUserId(): String {
        return runBlocking { getUserIdFromSessionUseCase.getUserId().orEmpty() }
    }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLazy

    /**
     * Runs in viewModelScope, so an unfinished change is cancelled when the view model is cleared.
     */
    override fun submitCredentials(password: String, ac: String?, countryCode: String?) {
        viewModelScope.launch {
            changePassword(password, ac, countryCode)
        }
    }

    private suspend fun changePassword(password: String, ac: String?, countryCode: String?) {
        // Set only by a restore whose entity has a non-empty phone id; it stays null on the
        // profile-update path.
        var authEntity: AuthEntity? = null
        try {
            // With an access code and country code the password is restored; otherwise the profile is updated
            val result = arrayOf(ac, countryCode).suspendMultiLet { (ac, code) ->
                val entity = restorePasswordUseCase(password, ac, code)

                if (entity.idPhone.isNullOrEmpty().not()) {
                    authEntity = entity
                    // The destructuring and the casts below depend on this order (ac, expireTime,
                    // idPhone, code). A wrong type throws, and the throw lands in the catch as an
                    // error state.
                    arrayOf<Any?>(
                        entity.ac,
                        entity.acExpireTime,
                        entity.idPhone,
                        code,
                    ).suspendMultiLet { (ac, expireTime, idPhone, countryCode) ->
                        // Session credentials are only refreshed for the user already in session
                        if (entity.id == currentUserId()) {
                            updateAuthAcUseCase.updateAuthAc(ac as String)
                            updateAuthAcExpireTimeUseCase.updateAuthAcExpireTime(expireTime as Long)
                            updatePhoneIdUseCase(idPhone as String, countryCode as String)
                        }
                    }
                }
                analyticsUtils.track("PassReset_api_done")
            }
            // A null result means the restore branch produced no value, so the password is written
            // through a profile update instead.
            if (result == null) {
                val updateUser = mapOf(
                    "password" to password,
                    "usp" to "1",
                )
                updateProfileUseCase(updateUser, User::class)
            }
            // True only when the session holds a non-empty id that differs from the entity's. For
            // example, session "u1" with entity "u2" gives true, while an empty session gives
            // false.
            var differentUser = false
            authEntity?.let {
                if ((currentUserId() != it.id) && currentUserId().isNotEmpty()) {
                    differentUser = true
                }
            }
            viewStateLazy.postValue(
                ViewState.Content(LoginResult.LoginSuccess(differentUser, authEntity))
            )
        } catch (throwable: Throwable) {
            // Rethrown so that scope cancellation is neither tracked as an API error nor posted as
            // a view state.
            if (throwable is CancellationException) throw throwable
            analyticsUtils.track("PassReset_api_error")
            viewStateLazy.postValue(
                ViewState.Error(
                    mapError(throwable, PasswordUpdateResult.PasswordNotUpdated)
                )
            )
        }
    }

    override fun reset() {
        // Logout runs on the IO dispatcher and is not awaited; no view state is posted for it.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtils.logOut()
        }
    }

    /**
     * Read from fatalErrorUtils on every access; nothing is cached here.
     */
    override val isLoading: Boolean
        get() = fatalErrorUtils.isAlbumOwner()
}

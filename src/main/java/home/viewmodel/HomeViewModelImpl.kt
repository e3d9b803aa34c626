/*
 * Backs the home screen with coroutine-driven operations over session use cases.
 * getUserInformation reads the session user, refreshes name and avatar from the album guest
 * interaction source, saves them back to the session and publishes the profile through the shared
 * viewState LiveData. The avatar URL is also cached in a field that callers can read or overwrite.
 * changeAlbum saves the album code, and registerPushToken forwards a non-empty messaging token to
 * the refresh listener.
 */
package home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.guest.GuestState
import app.album.guest.GuestStatusError
import app.country.session.NullableTokenProvider
import app.notifications.TokenRefreshListener
import album.interactions.GetAlbumGuestInteractionsUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import auth.usecases.UpdateAvatarUrlUseCase
import auth.usecases.UpdateUserNameUseCase
import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.launch
import timber.log.Timber

internal class HomeViewModelImpl(
    private val isGooglePlayServicesAvailable: Boolean,
    private val getUserFromSessionUC: GetSessionUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getAlbumGuestInteractionsUC: GetAlbumGuestInteractionsUseCase,
    private val updateUserNameUC: UpdateUserNameUseCase,
    private val updateAvatarUrlUC: UpdateAvatarUrlUseCase,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
    private val firebaseTokenManager: TokenRefreshListener,
    private val saveAlbumCodeInSessionUC: SaveAlbumCodeInSessionUseCase,
) : ViewModel(), HomeViewModel {

    /**
     * The lazy delegate makes a private getter, so its JVM name is changed to keep it from
     * clashing with getViewState().
     */
    @get:JvmName("viewStateLiveData")
    private val viewState by lazy { MutableLiveData<ViewState>() }

    /**
     * Stays null until getUserInformation succeeds or setAvatarUrl is called.
     */
    private var avatarUrl: String? = null

    /**
     * Turns any failure into null, which getUserInformation reports as UserInfoNotReceived.
     */
    private suspend fun getUserFromSession(): User? {
        return try {
            getUserFromSessionUC.invoke(User::class)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    override fun getViewState(): MutableLiveData<ViewState> {
        return viewState
    }

    /**
     * The callback runs only after the save returns normally. If the save throws, the callback is
     * skipped and the error is only printed.
     */
    override fun changeAlbum(albumCode: String, onAlbumChanged: () -> Unit) {
        viewModelScope.launch {
            try {
                saveAlbumCodeInSessionUC(albumCode)
                onAlbumChanged()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun getUserInformation() {
        viewModelScope.launch {
            // A missing session user ends the call with an error state, and no remote lookup is
            // made.
            val loggedUser = getUserFromSession()
            if (loggedUser == null) {
                viewState.postValue(ViewState.Error(GuestStatusError.UserInfoNotReceived))
                return@launch
            }
            try {
                val user = getAlbumGuestInteractionsUC(
                    loggedUser.id.toString(),
                    0,
                    AlbumGuestInteraction::class
                )
                val userName = user.name
                val avatarUrl = user.urlSmall
                // The name and avatar are written to the session before Content is posted. If
                // either write throws, the catch posts the older session values instead.
                updateUserNameUC(userName)
                updateAvatarUrlUC.updateAvatarUrl(avatarUrl)
                setAvatarUrl(avatarUrl)
                viewState.postValue(ViewState.Content(GuestState.UserProfile(userName, avatarUrl)))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Fall back to the profile stored in the session
                viewState.postValue(ViewState.Content(GuestState.UserProfile(loggedUser.name, loggedUser.urlSmall)))
            }
        }
    }

    override fun setAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    override fun getAvatarUrl(): String? {
        return avatarUrl
    }

    /**
     * Runs on the caller's thread. Nothing happens without Play Services or when the token is null
     * or empty. Any exception is printed and never rethrown.
     */
    override fun registerPushToken() {
        if (isGooglePlayServicesAvailable) {
            try {
                getFirebaseMessagingTokenUC()?.let { token ->
                    if (token.isNotEmpty()) {
                        Timber
                            .tag("DEVICE_TOKEN")
                            .d("Calling handleToken from HomeActivity")
                        firebaseTokenManager.onTokenRefreshed(token)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

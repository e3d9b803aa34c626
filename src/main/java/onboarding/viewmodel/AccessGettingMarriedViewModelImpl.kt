/*
 * Associates a signed-in social user with an album. associateSocialUser first registers the
 * device's messaging token, then loads the user's albums and looks for one the user owns. If an
 * owned album with a code is found, that code is saved in the session and UserWithAlbums content
 * is posted; otherwise UserWithNoAlbums content carrying the user info and wedding date is posted.
 * Every outcome goes through the single lazily created state LiveData from a coroutine in
 * viewModelScope, so results arrive with postValue.
 */
package onboarding.viewmodel

import album.usecases.useralbums.GetUsersAlbumsUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import auth.usecases.SaveAlbumCodeInSessionUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import onboarding.state.SocialAssociationError
import com.lorlera.android.multi.onboarding.presentation.model.AccessGettingMarriedViewState as SocialAssociationState

class AccessGettingMarriedViewModelImpl(
    private val saveAndroidDeviceUseCase: SaveAndroidDeviceUseCase,
    private val getCustomerUserIdUseCase: StringProvider,
    private val getUserAlbumsUseCase: GetUsersAlbumsUseCase,
    private val saveAlbumCodeInSessionUseCase: SaveAlbumCodeInSessionUseCase,
    private val getFirebaseMessagingTokenUseCase: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils,
) :
    ViewModel(),
    SocialAssociationViewModel {
    /**
     * Created on first access; viewState returns this same instance every time, so observers and
     * posts always share one LiveData.
     */
    private val state: MutableLiveData<ViewState> by lazy { createStateLiveData() }

    override val viewState: MutableLiveData<ViewState> get() {
        return state
    }

    private fun createStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()

    /**
     * Failures, including in reading the token, are printed and swallowed, so association goes on
     * whether or not the device was saved. Nothing is sent when the token is null or empty.
     */
    private suspend fun saveAndroidDevice() {
        try {
            getFirebaseMessagingTokenUseCase()?.let { token ->
                if (token.isNotEmpty()) {
                    // Sends the token, the version name given to the constructor and the custom
                    // user id read at call time.
                    val map =
                        mapOf("device_token" to token,
                              "version" to appVersionName,
                              "id_custom_user" to getCustomerUserIdUseCase())
                    saveAndroidDeviceUseCase(fields = map)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun associateSocialUser(userInfo: SocialUserInfo, weddingDate: String?) {
        viewModelScope.launch {
            // Device registration finishes before albums load, and its errors never reach the
            // catch blocks below.
            saveAndroidDevice()
            try {
                val albums: UserAlbums = getUserAlbumsUseCase(UserAlbums::class)
                // Future albums are searched before past ones, so when both hold an owned album,
                // the first owned future album wins.
                val owner = (albums.futureAlbums + albums.pastAlbums).firstOrNull { it.isOwner }
                val albumCode = owner?.albumCode
                // An owned album with a null code is handled the same as no owned album.
                if (owner != null && albumCode != null) {
                    analyticsUtils.track("Step1_facebookLoginOkOwner")
                    // This inner try keeps a failure in saving the code (Generic error) apart from
                    // a failure in loading albums (NoAlbum error in the outer catch).
                    try {
                        saveAlbumCodeInSessionUseCase(albumCode = albumCode)
                        state.postValue((ViewState.Content(SocialAssociationState.UserWithAlbums)))
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so the coroutine stops when viewModelScope is
                        // cancelled, instead of posting an error.
                        if (e is CancellationException) throw e
                        state.postValue(ViewState.Error(SocialAssociationError.Generic))
                    }
                } else {
                    analyticsUtils.track("Step1_facebookLoginOkNoOwner")
                    state.postValue(ViewState.Content(SocialAssociationState.UserWithNoAlbums(userInfo,
                                                                                     weddingDate)))
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                analyticsUtils.track("Step1_facebookLoginOkNoAlbum")
                state.postValue(ViewState.Error(SocialAssociationError.NoAlbum))
            }
        }
    }
}

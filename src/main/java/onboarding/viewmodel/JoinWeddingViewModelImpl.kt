/*
 * View model that, after a Facebook login, attaches the user to the album identified by a code and
 * reports the result as a ViewState. manageFacebookLogin first tries to register the device's
 * messaging token for that album. It then calls addUserToAlbumUC and posts Joined on success or an
 * Unexpected error on failure, tracking an analytics event in each case.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.launch
import com.lorlera.android.multi.onboarding.presentation.model.JoinWeddingViewState as JoinResult

class JoinWeddingViewModelImpl(
    private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
    private val getCustomerUserIdUC: StringProvider,
    private val addUserToAlbumUC: AddUserToAlbumUseCase,
    private val getFirebaseMessagingTokenUC: NullableTokenProvider,
    private val appVersionName: String,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), JoinWeddingViewModel {

    /**
     * The JVM getter name is changed so it stays distinct from the getViewState() override.
     */
    @get:JvmName("viewStateLiveData")
    private val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    private suspend fun saveAndroidDevice(albumCode: String) {
        runCatching {
            // Nothing is registered without a messaging token
            val token = getFirebaseMessagingTokenUC() ?: return
            if (token.isEmpty()) return
            val params = mapOf(
                "device_token" to token,
                "version" to appVersionName,
                "id_custom_user" to getCustomerUserIdUC()
            )
            // The album code is sent along with the fields, and no analytics event is tracked for
            // this call.
            saveAndroidDeviceUC(albumCode = albumCode, fields = params)
        }.onFailure { it.printStackTrace() }
    }

    override fun manageFacebookLogin(albumCode: String) {
        viewModelScope.launch {
            // Device registration runs first but cannot stop the join: a missing token returns
            // early and any exception is only printed.
            saveAndroidDevice(albumCode)
            runCatching {
                addUserToAlbumUC.addUserToAlbum(albumCode)
                analyticsUtils.track("joinToWeddingView_facebookAssociateOk")
                viewState.postValue(
                    ViewState.Content(JoinResult.Joined)
                )
            }.onFailure {
                analyticsUtils.track("joinToWeddingView_FBAssociateError")
                viewState.postValue(
                    ViewState.Error(Unexpected())
                )
            }
        }
    }

    /**
     * Returns the mutable LiveData itself, so any holder can post values to it.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewState
}

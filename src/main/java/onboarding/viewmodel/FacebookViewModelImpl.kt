/*
 * Runs a Facebook sign-in off the main thread: it gets an SDK token, fetches the user's profile,
 * then calls the backend login use case with that token and the optional guest token. Each stage
 * reports through one of the caller's callbacks and also posts a ViewState to viewState. Observers
 * see Content only when the backend response carries idPhone, and Error in every other case. The
 * callbacks run on the IO thread that performs the work.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.usecases.GetAlbumUseCase
import com.google.gson.Gson
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import com.lorlera.android.multi.onboarding.presentation.model.SocialUserInfo
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewError as GuestVisibilityDelegate
import com.lorlera.android.multi.onboarding.presentation.model.FacebookViewState as SocialLoginContent

internal class FacebookViewModelImpl(
    private val loginWithFacebookUC: GetAlbumUseCase,
    private val facebookManager: FacebookManager
) : ViewModel(), FacebookLoginViewModel, Converter {

    /**
     * postValue is used throughout because updates come from a background thread; observers
     * receive them on the main thread.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData()
    }

    override fun loginWithFacebook(
        guestToken: String?,
        onFacebookSdkOk: () -> Unit,
        onFacebookSdkError: () -> Unit,
        onFacebookLoginOk: () -> Unit,
        onFacebookLoginError: (facebookRequestData: Map<String, String?>?) -> Unit,
        onFacebookUserNotExistError: () -> Unit
    ) {
        // Every callback below is invoked from this IO coroutine, so callers must switch threads
        // before touching UI.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val token = facebookManager.login()
                // A null token means the SDK produced no login, so this is reported as an SDK
                // failure rather than a backend login failure.
                if (token == null) {
                    onFacebookSdkError()
                    viewState.postValue(ViewState.Error(Unexpected()))
                    return@launch
                }

                val userInfo = facebookManager.getUserInfo(token)
                if (userInfo == null) {
                    onFacebookSdkError()
                    viewState.postValue(ViewState.Error(Unexpected()))
                    return@launch
                }
                // Fires only once both the token and the profile exist, and before the backend is
                // contacted.
                onFacebookSdkOk()

                // The converted profile is reused both in the success content and in the
                // unknown-user error.
                val std = userInfo.convert(SocialUserInfo::class)

                try {
                    val response = loginWithFacebookUC(
                        guestToken,
                        token.token,
                        type = AuthData::class
                    )

                    // Success depends only on idPhone being present; a response without it fails
                    // with no diagnostic map.
                    if (response.idPhone != null) {
                        onFacebookLoginOk()
                        viewState.postValue(
                            ViewState.Content(
                                SocialLoginContent.LoginOk(std, response.weddingInfo?.weddingDate)
                            )
                        )
                    } else {
                        onFacebookLoginError(null)
                        viewState.postValue(ViewState.Error(Unexpected()))
                    }
                } catch (throwable: Throwable) {
                    if (throwable is ErrorAuthResponse.FacebookUserNotExist) {
                        // The profile is carried in the error state only when its name and access
                        // token are present; otherwise this is treated as a generic login failure.
                        if (std.name != null && std.accessToken != null) {
                            onFacebookUserNotExistError()
                            val error = GuestVisibilityDelegate.LoginError(std)
                            viewState.postValue(ViewState.Error(error))
                        } else {
                            onFacebookLoginError(null)
                            viewState.postValue(ViewState.Error(Unexpected()))
                        }
                    } else {
                        // Any other backend failure passes a diagnostic map of the token, the
                        // profile as JSON, the error message and its cause's message, any of which
                        // may be null.
                        onFacebookLoginError(
                            mapOf(
                                "accessToken" to token.token,
                                "response" to Gson().toJson(std).toString(),
                                "error" to throwable.message,
                                "errorMessage" to throwable.cause?.message
                            )
                        )
                        viewState.postValue(ViewState.Error(Unexpected()))
                    }
                }
            } catch (throwable: Throwable) {
                onFacebookSdkError()
                viewState.postValue(ViewState.Error(Unexpected()))
            }
        }
    }
}

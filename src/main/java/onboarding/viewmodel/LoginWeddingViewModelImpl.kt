/*
 * Runs the login-and-join-album flow. login signs in with credentials first, while
 * manageFacebookLogin skips sign-in. Both then register the device's push token and add the user
 * to an album by its code. Every outcome is tracked through analyticsUtils and posted to the
 * shared viewState as Content or Error. The work runs in viewModelScope coroutines, so it is
 * cancelled together with the ViewModel, and device registration failures never change viewState.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.SaveAndroidDeviceUseCase
import auth.usecases.SignInUseCase
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import onboarding.model.AlbumError
import onboarding.model.AlbumResult

class LoginWeddingViewModelImpl(
	private val authWithCredentialsUC: SignInUseCase,
	private val addUserToAlbumUC: AddUserToAlbumUseCase,
	private val saveAndroidDeviceUC: SaveAndroidDeviceUseCase,
	private val getCustomerUserIdUC: StringProvider,
	private val getFirebaseMessagingTokenUC: NullableTokenProvider,
	private val appVersionName: String,
	private val analyticsUtils: AnalyticsUtils
) : ViewModel(), LoginWeddingViewModel {

	/**
	 * Created lazily on first access. All updates use postValue, so they arrive on the main thread
	 * from any thread, and a second post made before the first is delivered replaces it.
	 */
	override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

	override fun login(email: String, password: String, albumCode: String?) {
		viewModelScope.launch {
			try {
				// A null idPhone in the returned AuthData counts as a failed login, even when
				// signIn returns normally.
				val idPhone = authWithCredentialsUC.signIn(albumCode, email, password, AuthData::class).idPhone

				if (idPhone == null) {
					analyticsUtils.track("UserLogin_loginCall_ERROR")
					viewState.postValue(ViewState.Error(AlbumError.Login))
				} else {
					analyticsUtils.track("UserLogin_loginCall_Ok")
					// Runs before the album step and swallows its own errors, so a push token
					// failure cannot stop the association.
					saveAndroidDeviceInternal()

					if (albumCode == null) {
						analyticsUtils.track("UserLogin_loginCall_ERROR")
						viewState.postValue(ViewState.Error(AlbumError.Login))
					} else {
						analyticsUtils.track("UserLogin_loginCall_Ok_Associate")
						addUserToAlbum(albumCode, "UserLogin_associateCall_OK", "UserLogin_associateCall_ERROR")
					}
				}
			} catch (t: Throwable) {
				// Rethrown so that coroutine cancellation is not tracked or shown as a login
				// error.
				if (t is CancellationException) throw t
				analyticsUtils.track(
					if (t is ErrorAuthResponse.UserNotFound) "UserLogin_loginCall_ERR_USER_NOT_FOUND"
					else "UserLogin_loginCall_ERROR"
				)
				viewState.postValue(ViewState.Error(AlbumError.Login))
			}
		}

	}

	override fun manageFacebookLogin(albumCode: String) {
		viewModelScope.launch {
			saveAndroidDeviceInternal()
			addUserToAlbum(albumCode, "UserLogin_facebookCall_OK_Associate", "UserLogin_facebookCall_ERROR")
		}
	}

	// Registers the device's push token; failures are only logged.
	private suspend fun saveAndroidDeviceInternal() {
		try {
			// A null or empty token skips the save entirely.
			getFirebaseMessagingTokenUC()
				?.takeIf { it.isNotEmpty() }
				?.let { token ->
					val map = mapOf(
						"device_token" to token,
						"version" to appVersionName,
						"id_custom_user" to getCustomerUserIdUC()
					)
					saveAndroidDeviceUC(fields = map)
				}
		} catch (t: Throwable) {
			t.printStackTrace()
		}
	}

	/**
	 * Posts exactly one result. A successful add posts Content(Success). A failure posts
	 * Error(Unknown) and tracks trackEventError, and an empty albumCode does the same without ever
	 * reaching the use case.
	 */
	private suspend fun addUserToAlbum(albumCode: String, trackEventOk: String, trackEventError: String){

		albumCode
			.takeIf { it.isNotEmpty() }
			?.let {
				try {
					addUserToAlbumUC.addUserToAlbum(it)
					analyticsUtils.track(trackEventOk)
					viewState.postValue(ViewState.Content(AlbumResult.Success))
				} catch (t: Throwable) {
					if (t is CancellationException) throw t
					analyticsUtils.track(trackEventError)
					viewState.postValue(ViewState.Error(AlbumError.Unknown))
				}
			}
			?: run {
				analyticsUtils.track(trackEventError)
				viewState.postValue(ViewState.Error(AlbumError.Unknown))
			}
	}
}

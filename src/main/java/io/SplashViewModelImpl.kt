/*
 * Chooses where the splash screen navigates after remote config and feature flags load.
 * fetchConfigFlags saves the app version, waits one second on the IO dispatcher, then turns both
 * managers' init callbacks into flows and combines them, calling checkSession once both have
 * reported. checkSession posts OpenHome when the album code lookup succeeds; otherwise
 * checkPhoneId posts OpenAlbumList if a phone id exists, or clears the country code and posts
 * OpenOnBoarding.
 */
package io

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravatec.android.lib.base.classes.ViewState
import featureflags.FeatureFlagsManager
import config.RemoteConfigFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.NavigationDestination
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import app.country.session.AppVersionSetter
import app.country.session.ResetAction
import java.util.concurrent.TimeUnit

class SplashViewModelImpl(
    private val remoteConfigManager: RemoteConfigFlags,
    private val featureFlagsManager: FeatureFlagsManager,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val saveLastAppVersionUC: AppVersionSetter,
    private val deleteCurrentCountryCodeUC: ResetAction,
    private val appVersionName: String
) : ViewModel(), SplashViewModel {

    /**
     * Created on first access and typed as mutable so this class's own methods can set or post to
     * it.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        createViewState()
    }

    override fun fetchConfigFlags() {
        saveLastAppVersionUC.setLastAppVersion(appVersionName)
        // Runs on IO; checkSession later launches again on viewModelScope's default main
        // dispatcher, where the view state is set.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                delay(TimeUnit.SECONDS.toMillis(1))
                // combine emits only after both flows have sent once, and again on each later
                // send, so checkSession can run more than once; the flows never complete, so this
                // call stays suspended until the scope is cancelled.
                getAllSystemValues { checkSession() }
            }.onFailure {
                // An exception during the wait or collection still leads to the session check, so
                // navigation happens even without config.
                checkSession()
            }
        }
    }

    private suspend fun checkPhoneId() {
        val phoneId = getPhoneIdFromSessionUC.getPhoneId()

        if (phoneId != null) {
            viewState.postValue(
                ViewState.Content(NavigationDestination.OpenAlbumList)
            )
        } else {
            deleteCurrentCountryCodeUC()
            viewState.postValue(
                ViewState.Content(NavigationDestination.OpenOnBoarding)
            )
        }
    }

    private fun checkSession() {
        viewModelScope.launch {
            runCatching {
                getAlbumCodeFromSessionUC.getAlbumCodeFromSession()
                // setValue works here because this coroutine runs on the main dispatcher; only
                // whether the lookup throws matters, since its result is discarded.
                viewState.value = ViewState.Content(NavigationDestination.OpenHome)
            }.onFailure {
                checkPhoneId()
            }
        }
    }

    // Emits true each time the given action reports that its values were received
    private fun fetchSystemValuesAsFlow(systemAction: (() -> Unit) -> Unit): Flow<Boolean> = callbackFlow {
        systemAction {
            trySend(true)
        }
        // Keeps the channel open after the first send so later callbacks can still emit.
        awaitClose()
    }

    private suspend fun getAllSystemValues(onSuccess: (Boolean) -> Unit) {

        fetchSystemValuesAsFlow(::collectRemoteConfig).combine(
            fetchSystemValuesAsFlow(::collectFeatureFlags)
        ) { remoteConfigEnabled, featureFlagsEnabled ->
            remoteConfigEnabled && featureFlagsEnabled
        }.collect { onSuccess(it) }
    }

    private fun collectRemoteConfig(callback: () -> Unit) {
        viewModelScope.launch {
            remoteConfigManager.init {
                callback.invoke()
            }
        }
    }

    private fun collectFeatureFlags(callback: () -> Unit) {
        viewModelScope.launch {
            featureFlagsManager.init {
                callback.invoke()
            }
        }
    }

    private fun createViewState() = MutableLiveData<ViewState>()
}

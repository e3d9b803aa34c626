/*
 * Runs password recovery. submit checks connectivity, shows Loading, then calls the recovery use
 * case in viewModelScope and posts either Success or an Unexpected error. Each stage after the
 * connectivity check is tracked with an analytics event.
 */
package onboarding.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.usecases.RecoverPasswordUseCase
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import onboarding.state.RecoverPasswordState

class RecoverPasswordViewModelImpl(
    private val networkManager: NetworkManager,
    private val recoverPasswordUseCase: RecoverPasswordUseCase,
    private val analyticsUtils: AnalyticsUtils,
) :
    ViewModel(),
    RecoverPasswordViewModel {
    override val state: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    override fun submit(email: String, albumCode: String?) {
        // Without connectivity, a NoInternet error is set at once, and no request or tracking
        // happens.
        if (!networkManager.isInternetAvailable()) {
            // setValue runs on the caller's thread before any coroutine starts, so submit must be
            // called on the main thread, as LiveData.setValue requires.
            state.setValue(ViewState.Error(NoInternet()))
            return
        }
        analyticsUtils.track("PasswordRecovery_recoverStarted")
        state.setValue(ViewState.Content(RecoverPasswordState.Loading))
        viewModelScope.launch {
            try {
                recoverPasswordUseCase.recoverPassword(email, albumCode)
                analyticsUtils.track("PasswordRecovery_recoverOK")
                // Inside the coroutine, postValue replaces Loading with Success.
                state.postValue(ViewState.Content(RecoverPasswordState.Success))
            } catch (e: Throwable) {
                // Cancellation is rethrown so that clearing the ViewModel does not post an error.
                if (e is CancellationException) throw e
                analyticsUtils.track("PasswordRecovery_recoverError")
                // Every failure maps to the same Unexpected error, and the cause is not kept.
                state.postValue(ViewState.Error(Unexpected()))
            }
        }
    }
}

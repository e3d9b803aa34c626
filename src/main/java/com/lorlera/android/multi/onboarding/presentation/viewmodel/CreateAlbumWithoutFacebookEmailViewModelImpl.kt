/*
 * Checks sign-up details against a remote email validation and publishes the outcome as a view
 * state for observers. signUp starts a coroutine in the view model's scope and passes the details
 * to the verification use case as a parameter map. It records an analytics event for success or
 * failure, then posts Content or Error to the shared state LiveData.
 */
package com.lorlera.android.multi.onboarding.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.usecases.VerifyEmailUseCase
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import onboarding.viewmodel.SignUpViewModel
import onboarding.model.AlbumError
import onboarding.model.AlbumResult

class CreateAlbumWithoutFacebookEmailViewModelImpl(
    private val verifyEmailUseCase: VerifyEmailUseCase,
    private val analyticsUtils: AnalyticsUtils
) : SignUpViewModel, ViewModel() {

    /**
     * Values are posted rather than set, so LiveData delivers them on the main thread and
     * observers see only the latest of rapid posts.
     */
    override val state: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun signUp(name: String, email: String, password: String) {
        viewModelScope.launch {
            try {
                val valid = verifyEmailUseCase.verifyEmail(
                    mapOf(
                        "name" to name,
                        "mail" to email,
                        "password" to password,
                        "usp" to "1"
                    )
                )
                if (valid) {
                    analyticsUtils.track("Step1_validateCallOk")
                    state.postValue(ViewState.Content(AlbumResult.ValidUser))
                } else {
                    analyticsUtils.track("Step1_validateCallError")
                    // A false result carries no reason, so it maps to the generic error.
                    state.postValue(ViewState.Error(AlbumError.Generic))
                }
            } catch (throwable: Throwable) {
                // Rethrowing keeps coroutine cancellation from being turned into an error state.
                if (throwable is CancellationException) throw throwable
                analyticsUtils.track("Step1_validateCallError")
                // Only an existing user gets a specific error; every other failure becomes
                // Generic.
                when (throwable) {
                    is ErrorAuthResponse.UserAlreadyExists -> {
                        state.postValue(ViewState.Error(AlbumError.UserAlreadyExists))
                    }
                    else -> {
                        state.postValue(ViewState.Error(AlbumError.Generic))
                    }
                }
            }
        }
    }
}

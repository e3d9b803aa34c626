/*
 * Contract for sign-up: signUp takes name, email and password, and its result is observed through
 * state.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface SignUpViewModel {
    val state: LiveData<ViewState>
    fun signUp(name: String, email: String, password: String)
}

/*
 * Declares the contract for email login and registration, each reporting its outcome through
 * viewState.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface AuthViewModel {

  val viewState: LiveData<ViewState>

  fun loginWithEmail(email: String, password: String)

  fun register(name: String, email: String, password: String)
}

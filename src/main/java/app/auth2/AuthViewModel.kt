/*
 * Declares what an authentication view model offers: credential submission, observable view state,
 * a reset and a loading flag.
 */
package app.auth2

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface AuthViewModel {
    fun submitCredentials(password: String, ac: String?, countryCode: String?)
    val viewState: LiveData<ViewState>
    fun reset()
    val isLoading: Boolean
}

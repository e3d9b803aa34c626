/*
 * Contract for joining an album after Facebook login, exposing results as view state.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface JoinWeddingViewModel {
    fun manageFacebookLogin(albumCode: String)
    fun getViewState(): LiveData<ViewState>
}

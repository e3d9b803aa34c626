/*
 * Declares what an onboarding screen calls: observable view state, suspendable device
 * registration, album-code validation and submission, and credential sign-in.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface GettingMarriedViewModel {

    fun getViewState(): LiveData<ViewState>

    suspend fun saveAndroidDevice()

    fun isAlbumCodeValid(
        code: String
    ): Boolean

    fun authWithCredentials(
        email: String,
        password: String
    )

    fun submitAlbumCode(
        code: String
    )
}

/*
 * Defines the settings screen's contract: one LiveData of ViewState for results, plus actions for
 * the country, social toggles, logout, user info and email verification.
 */
package app.auth2

import androidx.lifecycle.LiveData
import com.lorlera.android.feature.user.presentation.models.Country
import com.bravatec.android.lib.base.classes.ViewState

interface SettingsViewModel {

    fun getViewState(): LiveData<ViewState>

    fun getCountry(): Country

    fun updateSocialSettings(likes: Boolean, comments: Boolean, newSource: Boolean)

    fun logOut()

    fun hasFatalError(): Boolean

    fun fetchUserInfo()

    fun refreshEmailVerification()
}

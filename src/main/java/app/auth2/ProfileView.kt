/*
 * Declares the profile screen's contract: observable view state, photo upload, profile and session
 * lookups, country display and phone formatting, name and email updates, refresh, and logout.
 */
package app.auth2

import androidx.lifecycle.LiveData
import com.lorlera.android.feature.user.presentation.models.ProfileInfo
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File

interface ProfileView {

    /**
     * Exposed as read-only LiveData, so observers cannot post values through this type.
     */
    fun getViewState(): LiveData<ViewState>

    fun uploadProfilePhoto(file: File)

    fun getProfileInfo(): ProfileInfo?

    fun logOut()

    fun hasFatalError(): Boolean

    fun getCountryDisplayName(countryCode: String): String

    fun getSessionId(): String?

    fun formatCountryPhone(countryCode: String): String

    fun updateNameAndEmail(name: String, email: String)

    fun refreshProfile()
}

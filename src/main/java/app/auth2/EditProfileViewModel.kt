package app.auth2

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.feature.user.presentation.models.Country

/**
 * The profile settings screen: notification switches, the user's country links, and signing out.
 */
interface EditProfileViewModel {
    fun getViewState(): LiveData<ViewState>

    /** Loads the notification settings and the album name. */
    fun getSettings()

    fun updateNotifications(enabledLikes: Boolean, enabledComments: Boolean, enabledPhotos: Boolean)

    fun getCountry(): Country

    /** Signs out at the user's request (the session is deleted). */
    fun manuallyLogOut()

    /** True when the user owns the album (a block of the album is then shown as fatal). */
    fun hasFatalError(): Boolean

    fun logOut()
}

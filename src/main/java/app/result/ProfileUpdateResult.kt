/*
 * Success outcomes of profile operations: cases with a payload keep their fields private behind
 * getters, while cases without one are data objects compared by identity.
 */
package app.result

import com.lorlera.android.feature.user.presentation.models.ProfileInfo
import com.lorlera.android.feature.user.presentation.models.User

sealed class ProfileUpdateResult {
    class UserSaved(private val user: User): ProfileUpdateResult() {
        fun getUser() = user
    }

    class UserFetched(private val user: User): ProfileUpdateResult() {
        fun getUser() = user
    }

    data object SessionClosed: ProfileUpdateResult()

    /**
     * The album name is nullable, so receivers must handle a settings result that has no album.
     */
    class ProfileSettingsWithAlbum(private val settings: ProfileInfo, private val albumName: String?): ProfileUpdateResult() {
        fun getSettings() = settings
        fun getAlbumName() = albumName
    }

    data object NotificationUpdated: ProfileUpdateResult()

    data object EditProfileInfoReceived: ProfileUpdateResult()
}

/*
 * Results a guest flow can emit: some carry data (profile fields, or a guest with its user id and
 * owner flag), others only mark a finished action.
 */
package app.album.guest

import com.lorlera.android.core.domain.album.domain.entities.Guest

sealed class GuestState {
    data object UserIdReceived : GuestState()

    /**
     * Both fields are nullable, so a profile can arrive without a name or an avatar.
     */
    class UserProfile(
        val name: String?,
        val avatarUrl: String?
    ) : GuestState()

    class GuestWithUser(
        val guest: Guest,
        val userId: String,
        val isAlbumOwner: Boolean
    ) : GuestState()

    data object GuestLocked : GuestState()

    data object GuestUnlocked : GuestState()

    data object GuestReported : GuestState()
}

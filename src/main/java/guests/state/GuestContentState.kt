package guests.state

import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest

/**
 * What the guest list shows next: the loaded guests with the current user and whether that user
 * owns the album, a guest changed by locking or unlocking, or the list re-sorted.
 */
sealed class GuestContentState {
    class GuestListLoaded(
        val guests: List<Guest>,
        val currentUserId: String,
        val isUserLoggedOwner: Boolean
    ) : GuestContentState()

    /** A guest was locked. */
    class GuestListUpdated(val guest: Guest?) : GuestContentState()

    /** A guest was unlocked. */
    class GuestListUpdatedFromB(val guest: Guest?) : GuestContentState()

    data object GuestsRefreshed : GuestContentState()
}

package app.album.livedata

/** Marks a guest hidden or visible again in the album content held in memory. */
interface GuestVisibilityDelegate {
    suspend fun setGuestHidden(guestId: String, isHidden: Boolean)
}

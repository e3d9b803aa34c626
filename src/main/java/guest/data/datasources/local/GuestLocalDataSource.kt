package guest.data.datasources.local

/** The guests the user hid in the current album. */
interface GuestLocalDataSource {
    /** Ids of the hidden guests; empty when no album is stored. */
    suspend fun getGuestIds(): List<String>
}

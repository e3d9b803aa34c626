package guest.data.datasources.remote

import com.lorlera.android.core.domain.guest.data.datasources.remote.model.RemoteGuestResponse

/** The guests of an album on the server, and locking a guest out of it or letting them back in. */
internal interface GuestRemoteDataSource {
    suspend fun getGuests(albumCode: String, phoneId: String): List<RemoteGuestResponse>
    suspend fun lockGuest(guestId: String, albumCode: String, phoneId: String): RemoteGuestResponse
    suspend fun unlockGuest(guestId: String, albumCode: String, phoneId: String): RemoteGuestResponse
}

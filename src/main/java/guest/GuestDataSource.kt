/*
 * Declares suspend operations to list guests or their ids, and to lock or unlock one guest by id,
 * returning that guest or null.
 */
package guest

import com.lorlera.android.core.domain.guest.domain.entities.GuestEntity

interface GuestDataSource {

    suspend fun getGuests(): List<GuestEntity>

    suspend fun getGuestIds(): List<String>

    suspend fun unlockGuest(guestId: String): GuestEntity?

    suspend fun lockGuest(guestId: String): GuestEntity?
}

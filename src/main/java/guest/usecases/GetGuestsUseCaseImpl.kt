/*
 * Loads the guests and the hidden guest ids concurrently on the IO dispatcher. It then flags the
 * matching guests as hidden and passes each one through Converter's convert on the Default
 * dispatcher.
 */
package guest.usecases

import guest.GuestDataSource
import com.lorlera.android.core.domain.guest.domain.entities.GuestEntity
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class GetGuestsUseCaseImpl(private val repository: GuestDataSource) : GetGuestsUseCase,
    Converter {

    override suspend fun <T : Any> invoke(type: KClass<T>): List<T> =
        withContext(Dispatchers.IO) {
            val guests = async { repository.getGuests() }
            // getGuestIds may return null, and the mutable copy lets matched ids be removed later.
            val hiddenIds = async { repository.getGuestIds()?.toMutableList() }

            val guestEntities = guests.await()
            val guestIds = hiddenIds.await()

            hideGuests(guestEntities, guestIds, type)
        }

    // Marks every guest whose id is in the hidden list as hidden, then converts it to the requested type
    private suspend fun <T : Any> hideGuests(
        guests: List<GuestEntity>,
        hiddenGuestsIds: MutableList<String>?,
        type: KClass<T>
    ) = withContext(Dispatchers.Default) {

        val normalizedGuests = arrayListOf<T>()
        for (guest in guests) {
            // A null or empty id list skips the lookup, so each guest keeps its current isHidden
            // value.
            if (!hiddenGuestsIds.isNullOrEmpty()) {
                // Each matched id is removed, so a second guest with the same id stays unflagged
                // unless that id is listed twice.
                val guestId = hiddenGuestsIds.firstOrNull { it == guest.id }
                if (guestId != null) {
                    guest.isHidden = true
                    hiddenGuestsIds.remove(guestId)
                }
            }
            normalizedGuests.add(convert(guest, type))
        }

        normalizedGuests
    }

}

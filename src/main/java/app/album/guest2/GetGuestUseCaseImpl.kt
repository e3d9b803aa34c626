/*
 * Loads a guest from the album repository on the IO dispatcher and passes it to convert with the
 * requested class, so each caller picks the result type per call.
 */
package app.album.guest2

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class GetGuestUseCaseImpl(
    private val repository: AlbumRepository
) : GetGuestUseCase, Converter {

    override suspend fun <T : Any> getGuest(guestId: String, type: KClass<T>) = withContext(Dispatchers.IO) {
        val guest = repository.getGuest(guestId)

        return@withContext convert(guest, type)
    }

}

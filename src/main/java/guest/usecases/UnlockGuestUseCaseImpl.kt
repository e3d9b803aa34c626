package guest.usecases

import guest.GuestDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class UnlockGuestUseCaseImpl(private val repository: GuestDataSource) : UnlockGuestUseCase,
    Converter {

    override suspend fun <T : Any> invoke(guestId: String, type: KClass<T>): T? {
        // The repository read and the conversion both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // Uses the by-id lookup, not the details lookup used when locking.
            val guestEntity = repository.getGuestById(guestId)
            guestEntity?.let { convert(it, type) }
        }
    }

}

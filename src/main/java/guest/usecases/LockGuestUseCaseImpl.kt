package guest.usecases

import guest.GuestDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class LockGuestUseCaseImpl(private val repository: GuestDataSource) : LockGuestUseCase,
    Converter {

    override suspend fun <T : Any> invoke(guestId: String, type: KClass<T>): T? {
        // The repository read and the conversion both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // Uses the details lookup, not the by-id lookup used when unlocking.
            val guestEntity = repository.getGuestDetails(guestId)
            guestEntity?.let { convert(it, type) }
        }
    }

}

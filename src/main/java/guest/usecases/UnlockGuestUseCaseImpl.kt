package guest.usecases

import guest.GuestDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class UnlockGuestUseCaseImpl(private val repository: GuestDataSource) : UnlockGuestUseCase,
    Converter {

    override suspend fun <T : Any> invoke(guestId: String, type: KClass<T>): T? {
        // The repository call and the conversion both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val guestEntity = repository.unlockGuest(guestId)
            guestEntity?.let { convert(it, type) }
        }
    }

}

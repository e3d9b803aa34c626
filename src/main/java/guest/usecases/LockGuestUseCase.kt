package guest.usecases

import kotlin.reflect.KClass

interface LockGuestUseCase {

    /**
     * Locks the guest out of the album and returns the updated guest as T, or null.
     */
    suspend operator fun <T : Any> invoke(guestId: String, type: KClass<T>): T?

}

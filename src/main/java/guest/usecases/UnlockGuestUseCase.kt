package guest.usecases

import kotlin.reflect.KClass

interface UnlockGuestUseCase {

    /**
     * Lets the guest back into the album and returns the updated guest as T, or null.
     */
    suspend operator fun <T : Any> invoke(guestId: String, type: KClass<T>): T?

}

package guest.usecases

import kotlin.reflect.KClass

interface LockGuestUseCase {

    /**
     * Loads one guest by id and returns it as T, or null.
     */
    suspend operator fun <T : Any> invoke(guestId: String, type: KClass<T>): T?

}

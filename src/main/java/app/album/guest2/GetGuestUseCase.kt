/*
 * Declares fetching a guest by id, returned as the caller-requested type.
 */
package app.album.guest2

import kotlin.reflect.KClass

interface GetGuestUseCase {
    suspend fun <T : Any> getGuest(guestId: String, type: KClass<T>): T
}

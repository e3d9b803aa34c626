/*
 * Generic contract for fetching one page for a guest, returned as the requested type T.
 */
package album.photos

import kotlin.reflect.KClass

interface PagedFetcher {
    suspend fun <T : Any> fetch(guestId: String, page: Int, type: KClass<T>): T

}

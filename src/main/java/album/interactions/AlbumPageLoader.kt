/*
 * Declares a suspending contract that loads one page as a caller-chosen type.
 */
package album.interactions

import kotlin.reflect.KClass

interface AlbumPageLoader {
    suspend fun <T : Any> loadPage(page: Int, type: KClass<T>): T
}

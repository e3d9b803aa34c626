/*
 * Declares an invokable contract returning one page of a guest's interactions as a requested type.
 */
package album.interactions

import kotlin.reflect.KClass

interface GetAlbumGuestInteractionsUseCase {
  suspend operator fun <T : Any> invoke(
    guestId: String,
    page: Int,
    type: KClass<T>,
  ): T
}

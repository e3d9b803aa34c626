/*
 * Suspending contract to fetch the user's albums converted into a caller-chosen type.
 */
package album.usecases.useralbums

import kotlin.reflect.KClass

public interface GetUsersAlbumsUseCase {

    public suspend operator fun <T : Any> invoke(type: KClass<T>): T
}

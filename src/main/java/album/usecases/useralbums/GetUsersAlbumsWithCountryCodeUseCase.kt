/*
 * Suspending contract to fetch albums for a country code and phoneId, converted into the requested
 * type.
 */
package album.usecases.useralbums

import kotlin.reflect.KClass

public interface GetUsersAlbumsWithCountryCodeUseCase {

    public suspend operator fun <T : Any> invoke(
        countryCode: String,
        phoneId: String,
        type: KClass<T>,
    ): T
}

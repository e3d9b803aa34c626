/*
 * Fetches albums for a country code and phoneId from the repository on the IO dispatcher, then
 * converts the result into the type the caller names, using the convert function from Converter.
 */
package album.usecases.useralbums

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

public class GetUsersAlbumsWithCountryCodeUseCaseImpl(

    private val repository: AlbumRepository
) : GetUsersAlbumsWithCountryCodeUseCase, Converter {

    override suspend operator fun <T : Any> invoke(
        countryCode: String,
        phoneId: String,
        type: KClass<T>,
    ): T {
        return withContext(Dispatchers.IO) {
            // Both the fetch and the conversion run inside withContext, so any exception thrown by
            // either is rethrown to the caller.
            repository.getUsersAlbumsWithCountryCode(
                countryCode = countryCode,
                phoneId = phoneId,
            ).convert(type)
        }
    }
}

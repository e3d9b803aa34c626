package auth.usecases

import app.auth.AuthRemoteDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for the use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class CreateAlbumWithCountryCodeUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) : CreateAlbumWithCountryCodeUseCase, Converter {

    override suspend operator fun <T : Any> invoke(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>,
        type: KClass<T>,
    ): T {
        // The request and the conversion both run on the IO dispatcher; countryCode, phoneId and
        // fields reach the data source unchanged.
        return withContext(Dispatchers.IO) {
            val result = repository.createAlbumWithCountryCode(countryCode, phoneId, fields)
            convert(result, type)
        }
    }
}

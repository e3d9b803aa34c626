package auth.usecases

import app.auth.AuthRemoteDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for creating an album use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class CreateAlbumUseCaseImpl(private val repository: AuthRemoteDataSource) : CreateAlbumUseCase,
    Converter {

    override suspend operator fun <T : Any> invoke(
        fields: Map<String, String>,
        type: KClass<T>,
    ): T {
        // Both the request and the conversion to type run on the IO dispatcher, so neither blocks
        // the caller.
        return withContext(Dispatchers.IO) {
            convert(repository.createAlbum(fields), type)
        }
    }
}

package auth.usecases

import kotlin.reflect.KClass

/**
 * Interface for the use case.
 */
interface GetAlbumUseCase {
    /**
     * albumCode may be null while accessToken is required; type picks the result class.
     */
    suspend operator fun <T : Any> invoke(
        albumCode: String?,
        accessToken: String,
        type: KClass<T>,
    ): T
}

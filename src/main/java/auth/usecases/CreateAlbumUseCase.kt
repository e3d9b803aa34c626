package auth.usecases

import kotlin.reflect.KClass

/**
 * Use case for creating an album.
 */
interface CreateAlbumUseCase {
    /**
     * fields are sent as given; type picks the class the result is converted to.
     */
    suspend operator fun <T : Any> invoke(
        fields: Map<String, String>,
        type: KClass<T>,
    ): T
}

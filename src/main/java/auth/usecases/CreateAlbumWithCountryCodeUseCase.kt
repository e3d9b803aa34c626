/*
 * Declares a suspending callable contract whose result type is chosen by the caller.
 */
package auth.usecases

import kotlin.reflect.KClass

/**
 * Interface for the use case.
 */
interface CreateAlbumWithCountryCodeUseCase {
    /**
     * Implementations use the type argument to convert the raw result to T at runtime.
     */
    suspend operator fun <T : Any> invoke(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>,
        type: KClass<T>,
    ): T
}

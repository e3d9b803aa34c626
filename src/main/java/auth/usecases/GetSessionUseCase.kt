/*
 * Returns the current session converted to the caller's requested class.
 */
package auth.usecases

import kotlin.reflect.KClass

interface GetSessionUseCase {
    suspend operator fun <T : Any> invoke(type: KClass<T>): T
}

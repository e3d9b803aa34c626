/*
 * Contract for fetching guests converted to a caller-chosen Kotlin class.
 */
package guest.usecases

import kotlin.reflect.KClass

interface GetGuestsUseCase {

    suspend operator fun <T : Any> invoke(type: KClass<T>): List<T>

}

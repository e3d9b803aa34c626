/*
 * Declares a suspending operator that returns an optional value of the requested class.
 */
package app.user.update

import kotlin.reflect.KClass

interface GetSettingsUseCase {
    suspend operator fun <T : Any> invoke(type: KClass<T>): T?
}

/*
 * Sends profile field updates and returns the result as the requested type.
 */
package app.user.update

import kotlin.reflect.KClass

interface ProfileUpdater {
    suspend operator fun <T : Any> invoke(
        fields: Map<String, String>,
        type: KClass<T>,
    ): T
}

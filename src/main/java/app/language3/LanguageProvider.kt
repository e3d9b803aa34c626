/*
 * Returns the available languages converted to a caller-chosen type.
 */
package app.language3

import kotlin.reflect.KClass

interface LanguageProvider {
  fun <T : Any> getLanguages(type: KClass<T>): List<T>
}

/*
 * Reads every language from the repository and converts each one to the requested class through
 * the Converter convert extension.
 */
package app.language3

import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

class LanguageProviderImpl(
  private val repository: languages.LanguageProvider,
) : LanguageProvider, Converter {

  override fun <T : Any> getLanguages(type: KClass<T>): List<T> {
    return repository.getLanguages().map { it.convert(type) }
  }
}

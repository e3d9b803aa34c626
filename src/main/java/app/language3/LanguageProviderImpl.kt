package app.language3

import com.bravatec.android.lib.base.interfaces.Converter
import zu.d_2

class LanguageProviderImpl(
  private val repository: languages.LanguageProvider,
) : LanguageProvider, Converter {

  /**
   * Keeps the repository's order; an empty repository gives an empty list.
   */
  override fun <T> getLanguages(type: d_2<T>): List<T> {
    return repository.getLanguages().map { it.convert(type) }
  }
}

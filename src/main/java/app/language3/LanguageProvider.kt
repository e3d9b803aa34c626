package app.language3

import zu.d_2

/**
 * Returns every available language, converted into the type described by type.
 */
interface LanguageProvider {
  fun <T> getLanguages(type: d_2<T>): List<T>
}

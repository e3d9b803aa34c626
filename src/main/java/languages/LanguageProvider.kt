/*
 * Supplies the list of language entities that callers can offer.
 */
package languages

import com.lorlera.android.core.languages.domain.entities.LanguageEntity

interface LanguageProvider {
    fun getLanguages(): List<LanguageEntity>
}

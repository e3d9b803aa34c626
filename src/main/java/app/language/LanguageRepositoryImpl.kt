/*
 * Supplies the language list by converting each in-memory item to a LanguageEntity and marking it
 * selected when it matches the saved locale.
 */
package app.language

import app.locale.AppLocaleManager
import com.lorlera.android.core.languages.domain.entities.LanguageEntity
import com.bravatec.android.lib.base.interfaces.Converter
import app.languages.LanguageProvider

class LanguageRepositoryImpl(
    private val inMemoryDS: LanguageProvider,
    private val languageManager: AppLocaleManager
) : languages.LanguageProvider, Converter {

    override fun getLanguages(): List<LanguageEntity> {
        return inMemoryDS.get().map { item ->
            val entity = item.convert(LanguageEntity::class)
            // An entity is selected when it matches both language and country of the saved locale
            languageManager.getSavedLocale()?.let { locale ->
                entity.selected =
                    entity.language == locale.language && entity.country == locale.country
            }
            entity
        }
    }
}

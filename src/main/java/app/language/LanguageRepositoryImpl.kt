package app.language

import app.locale.AppLocaleManager
import com.lorlera.android.core.languages.domain.entities.LanguageEntity
import com.bravatec.android.lib.base.interfaces.Converter
import languages.LanguageProvider

class LanguageRepositoryImpl(
    private val inMemoryDS: LanguageProvider,
    private val languageManager: AppLocaleManager
) : LanguageRepository, Converter {

    override fun getLanguages(): List<LanguageEntity> {
        // Items are converted fresh on every call. With no saved locale, isSelected keeps whatever
        // value the conversion gave it.
        return inMemoryDS.get().map { item ->
            val entity = convert(item, LanguageEntity::class)
            // An entity is selected when it matches both language and country of the saved locale
            languageManager.getSavedLocale()?.let { locale ->
                entity.isSelected =
                    entity.language == locale.language && entity.country == locale.country
            }
            entity
        }
    }
}

package app.language

import com.lorlera.android.core.languages.domain.entities.LanguageEntity

/** The languages the app offers, the saved one marked selected. */
interface LanguageRepository {
    fun getLanguages(): List<LanguageEntity>
}

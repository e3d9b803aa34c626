/*
 * Builds a fixed in-memory catalogue of language entities, each pairing a display name with its
 * resource id, country code and language code. The display name comes from the injected
 * getLocaleString lookup, called with the entry's own Locale and resource id.
 */
package app.languages

import com.lorlera.android.core.languages.data.entities.InMemoryLanguageEntity
import languageresources.LanguageResourceIds
import java.util.Locale

/**
 * Text lookups arrive as plain functions, so this class resolves names without holding any Android
 * object itself.
 */
class InMemoryLanguageProvider(
    private val getLocaleString: (Locale, Int) -> String,
    private val getString: (Int) -> String
) : LanguageProvider {

    /**
     * Builds a new list of ten entries on each call, calling getLocaleString once per entry, so
     * every call repeats all ten lookups. The order is fixed, and entries sharing a language code
     * (en, es, pt) differ only by country.
     */
    override fun get(): List<InMemoryLanguageEntity> {
        // Entity arguments run name, resource id, country code, language code, which is the
        // reverse of Locale's language-then-country order; keep both in step when adding an entry.
        return listOf(
            InMemoryLanguageEntity(
                getLocaleString(Locale("en", "GB"), LanguageResourceIds.ENGLISH_GB),
                LanguageResourceIds.ENGLISH_GB,
                "GB",
                "en"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("fo", "CA"), LanguageResourceIds.FAROESE_CA),
                LanguageResourceIds.FAROESE_CA,
                "CA",
                "fo"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("hi", "IN"), LanguageResourceIds.HINDI_IN),
                LanguageResourceIds.HINDI_IN,
                "IN",
                "hi"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("en", "US"), LanguageResourceIds.ENGLISH_US),
                LanguageResourceIds.ENGLISH_US,
                "US",
                "en"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("es", "ES"), LanguageResourceIds.SPANISH_ES),
                LanguageResourceIds.SPANISH_ES,
                "ES",
                "es"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("es", "MX"), LanguageResourceIds.SPANISH_MX),
                LanguageResourceIds.SPANISH_MX,
                "MX",
                "es"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("pt", "PT"), LanguageResourceIds.PORTUGUESE_PT),
                LanguageResourceIds.PORTUGUESE_PT,
                "PT",
                "pt"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("pt", "BR"), LanguageResourceIds.PORTUGUESE_BR),
                LanguageResourceIds.PORTUGUESE_BR,
                "BR",
                "pt"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("it", "IT"), LanguageResourceIds.ITALIAN_IT),
                LanguageResourceIds.ITALIAN_IT,
                "IT",
                "it"
            ),
            InMemoryLanguageEntity(
                getLocaleString(Locale("fr", "FR"), LanguageResourceIds.FRENCH_FR),
                LanguageResourceIds.FRENCH_FR,
                "FR",
                "fr"
            )
        )
    }
}

/*
 * Applies a saved or device-derived locale to a context's resources and saves it back through the
 * injected callbacks. It also resolves single strings in any locale without touching global state.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import java.util.Locale

internal class DefaultLocaleManager(
    private val appContext: Context,
    private val saveLanguage: (Locale) -> Unit,
    private val loadLanguage: () -> @JvmSuppressWildcards Locale?,
) : AppLocaleManager {

    override fun applySavedLocale(context: @JvmSuppressWildcards Context) {
        // Use try-catch to prevent the application from crashing if there is an error
        try {
            // A saved locale takes priority; the device locale is only a fallback, and if both are
            // null nothing is applied or saved.
            val locale = getSavedLocale() ?: getDeviceLocale(context)
            locale?.let { newLocale ->
                saveLanguage(Locale(newLocale.language, newLocale.country))
                setAppLocale(context, newLocale.language, newLocale.country)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLocalizedText(locale: Locale, @StringRes id: Int): String {
        // Builds a copy of the app configuration, so the shared configuration and the default
        // locale stay unchanged.
        val newConfig = Configuration(appContext.resources.configuration).apply { setLocale(locale) }
        return appContext.createConfigurationContext(newConfig).getText(id).toString()
    }

    private fun setAppLocale(context: @JvmSuppressWildcards Context, language: String, country: String) {
        Locale.setDefault(Locale(language, country))

        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        // Changes the context's live configuration object in place, and updateConfiguration then
        // pushes it to the resources.
        configuration.setLocale(Locale(language, country))
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun getDeviceLocale(context: @JvmSuppressWildcards Context): Locale? {
        // Only the country is read: a device set to es_US yields en_US, and any country other than
        // these three gives null.
        return context.resources.configuration.locale.let { locale ->
            when (locale.country) {
                "US" -> Locale("en", "US")
                "IN" -> Locale("hi", "IN")
                "CA" -> Locale("fo", "CA")
                else -> null
            }
        }
    }

    override fun getSavedLocale(): Locale? = loadLanguage()
}

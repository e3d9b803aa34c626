/*
 * Defines how the app applies its stored locale to a context and reads strings in a chosen locale.
 */
package app.locale

import android.content.Context
import java.util.Locale

interface AppLocaleManager {
    fun applySavedLocale(context: @JvmSuppressWildcards Context)
    fun getLocalizedText(locale: Locale, id: Int): String
    fun getSavedLocale(): Locale?
}

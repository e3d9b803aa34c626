/*
 * Single-method contract for persisting a chosen, non-null Locale.
 */
package app.country.session

import java.util.Locale

interface LocaleSetter {
    fun setLocale(locale: Locale)
}

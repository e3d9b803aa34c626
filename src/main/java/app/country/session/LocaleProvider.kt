/*
 * Invokable source of a stored Locale, which may be null.
 */
package app.country.session

import java.util.Locale

interface LocaleProvider {
    operator fun invoke(): Locale?
}

/*
 * Reads the stored country code, yielding a Result of String or CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetCurrentCountryCodeUseCase {
    operator fun invoke(): Result<String, CustomError>
}

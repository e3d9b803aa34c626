/*
 * Reads the last-app-version preference, yielding the stored string or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetLastAppVersionUseCase {
    operator fun invoke(): Result<String, CustomError>
}

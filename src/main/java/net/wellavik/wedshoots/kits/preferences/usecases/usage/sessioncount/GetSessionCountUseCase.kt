/*
 * Contract for reading the session count as a Result of Int or CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetSessionCountUseCase {
    operator fun invoke(): Result<Int, CustomError>
}

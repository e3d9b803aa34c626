/*
 * Declares how the first-open timestamp is read, returning a Long on success or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetFirstOpenTimestampUseCase {
    operator fun invoke(): Result<Long, CustomError>
}

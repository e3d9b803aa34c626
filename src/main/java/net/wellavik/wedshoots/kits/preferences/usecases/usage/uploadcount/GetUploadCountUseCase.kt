/*
 * Reads the upload count as a Result holding either the Int or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetUploadCountUseCase {
    operator fun invoke(): Result<Int, CustomError>
}

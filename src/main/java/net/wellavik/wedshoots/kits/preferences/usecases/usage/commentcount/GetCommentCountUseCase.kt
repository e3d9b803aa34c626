/*
 * Declares the read contract for the comment count, returning a Result holding the Int or a
 * CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetCommentCountUseCase {
    operator fun invoke(): Result<Int, CustomError>
}

package net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Use Case for get Analytics userId
 */

interface GetUserIdUseCase {
    /**
     * Result holds either the stored Analytics userId String or a CustomError.
     */
    operator fun invoke(): Result<String, CustomError>
}

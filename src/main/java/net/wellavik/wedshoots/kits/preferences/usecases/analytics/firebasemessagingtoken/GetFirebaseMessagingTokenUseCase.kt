/*
 * Contract for reading the stored messaging token as a Result holding a String or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetFirebaseMessagingTokenUseCase {
    operator fun invoke(): Result<String, CustomError>
}

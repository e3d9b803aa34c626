/*
 * Reads back the stored email as an encrypted value plus IV, or returns a CustomError failure.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.email

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity

interface GetEmailUseCase {
    operator fun invoke(): Result<EncryptedValueEntity, CustomError>
}

/*
 * Reads back the stored password as an encrypted value plus its IV, or returns a CustomError
 * failure.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.password

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity

interface GetPasswordUseCase {
    operator fun invoke(): Result<EncryptedValueEntity, CustomError>
}

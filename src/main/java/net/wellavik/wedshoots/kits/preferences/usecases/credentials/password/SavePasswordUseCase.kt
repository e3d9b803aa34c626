/*
 * Contract for storing the password as an encrypted value with its IV.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.password

import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity

interface SavePasswordUseCase {
    operator fun invoke(value: EncryptedValueEntity)
}

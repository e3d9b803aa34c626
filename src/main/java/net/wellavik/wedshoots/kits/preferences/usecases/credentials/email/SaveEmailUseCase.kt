/*
 * Contract for storing the email as an encrypted value with its IV.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.email

import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity

interface SaveEmailUseCase {
    operator fun invoke(value: EncryptedValueEntity)
}

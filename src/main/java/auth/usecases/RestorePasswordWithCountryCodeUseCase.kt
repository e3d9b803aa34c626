/*
 * Declares a suspending password reset that takes the new password, an ac value and a country
 * code, and yields an AuthEntity.
 */
package auth.usecases

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

interface RestorePasswordWithCountryCodeUseCase {
    suspend operator fun invoke(newPassword: String, ac: String, countryCode: String): AuthEntity
}

/*
 * Declares suspending authentication that turns an optional album code and a field map into an
 * AuthEntity.
 */
package auth.usecases

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

interface AuthenticateUseCase {

  suspend fun authenticate(albumCode: String? = null, fields: Map<String, String>): AuthEntity
  companion object
}

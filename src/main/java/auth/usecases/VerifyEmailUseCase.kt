/*
 * Declares suspending email verification from a field map, returning a Boolean.
 */
package auth.usecases

interface VerifyEmailUseCase {
  suspend fun verifyEmail(fields: Map<String, String>): Boolean
}

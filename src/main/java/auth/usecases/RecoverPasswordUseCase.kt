/*
 * Declares suspending password recovery by email and optional album code, returning a Boolean.
 */
package auth.usecases

interface RecoverPasswordUseCase {

  suspend fun recoverPassword(email: String, albumCode: String?): Boolean
}

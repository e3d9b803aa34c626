/*
 * Declares a suspending read of the session's phone id, which may be null.
 */
package auth.usecases

interface GetPhoneIdFromSessionUseCase {
    suspend fun getPhoneId(): String?
}

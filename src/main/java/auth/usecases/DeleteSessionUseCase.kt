/*
 * Declares suspending session deletion whose flag defaults to true when callers omit it.
 */
package auth.usecases

interface DeleteSessionUseCase {
  suspend fun deleteSession(hasToDeleteAllCountriesPhoneId: Boolean = true)
}

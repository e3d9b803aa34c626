/*
 * Declares suspending device-token registration from a field map, returning a Boolean.
 */
package auth.usecases

interface RegisterDeviceTokenUseCase {
  suspend fun registerDeviceToken(fields: Map<String, String>): Boolean
}

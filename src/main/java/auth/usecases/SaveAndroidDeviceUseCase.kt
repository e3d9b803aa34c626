/*
 * Declares a suspending device save with an empty companion object. Because albumCode defaults to
 * null and fields has no default, a caller that omits albumCode must pass fields by name.
 */
package auth.usecases

interface SaveAndroidDeviceUseCase {
    suspend operator fun invoke(albumCode: String? = null, fields: Map<String, String>): Boolean

    companion object
}

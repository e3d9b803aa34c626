/*
 * Suspending contract taking a country code, phone id and string fields, returning nullable
 * Boolean.
 */
package auth.usecases

interface PhoneVerifier {
    suspend fun saveAndroidDevice(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>,
    ): Boolean?
}

/*
 * Implements PhoneVerifier by saving the Android device together with a country code and a phone
 * id, delegating to AuthRemoteDataSource.saveAndroidDeviceWithCountryCodeAndPhoneId.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : PhoneVerifier {

    /**
     * Calls saveAndroidDeviceWithCountryCodeAndPhoneId on Dispatchers.IO and returns its Boolean
     * unchanged.
     */
    override suspend fun saveAndroidDevice(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>
    ): Boolean = withContext(Dispatchers.IO) {
        // Both countryCode and phoneId are plain strings forwarded in order, so a caller that
        // swaps them will not get a compile error.
        repository.saveAndroidDeviceWithCountryCodeAndPhoneId(countryCode, phoneId, fields)
    }
}

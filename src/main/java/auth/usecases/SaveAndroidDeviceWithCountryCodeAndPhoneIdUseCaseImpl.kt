package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : PhoneVerifier {

    /**
     * Calls verifyPhone, not saveAndroidDevice, on Dispatchers.IO and returns its Boolean
     * unchanged.
     */
    override suspend fun verifyPhone(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>
    ): Boolean = withContext(Dispatchers.IO) {
        repository.saveAndroidDeviceWithCountryCodeAndPhoneId(countryCode, phoneId, fields)
    }
}

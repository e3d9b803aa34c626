package cs

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import preferences.PreferenceKey
import preferences.PreferencesRepository
import storage.prefs.PreferenceKeys
import java.util.Locale

/**
 * PreferencesRepository on the app's preference files: each value is kept under its
 * PreferenceKeys key, in the file of that key's scope.
 */
class PreferencesDataSource(private val preferences: PreferencesProvider) : PreferencesRepository {

    override fun getCountryCode(): String? = read(PreferenceKeys.currentCountry)

    override fun setCountryCode(countryCode: String) = write(PreferenceKeys.currentCountry, countryCode)

    /** Null until a language was saved; the country part may be empty. */
    override fun getLocale(): Locale? = read(PreferenceKeys.localeLanguage)?.let { language ->
        Locale(language, read(PreferenceKeys.localeCountry).orEmpty())
    }

    override fun setLocale(locale: Locale) {
        write(PreferenceKeys.localeLanguage, locale.language)
        write(PreferenceKeys.localeCountry, locale.country)
    }

    override fun getLastAppVersion(): String = read(PreferenceKeys.lastAppVersion).orEmpty()

    override fun setLastAppVersion(lastAppVersion: String) = write(PreferenceKeys.lastAppVersion, lastAppVersion)

    override fun getToken(): String? = read(PreferenceKeys.firebaseMessagingToken)

    override fun setToken(token: String) = write(PreferenceKeys.firebaseMessagingToken, token)

    /** Kept as the text "true"/"false"; false until set. */
    override fun getLowEndCameraSpecs(): Boolean = read(PreferenceKeys.isLowEndCameraSpecs) == true.toString()

    override fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean) =
        write(PreferenceKeys.isLowEndCameraSpecs, isLowEndCameraSpecs.toString())

    override fun getTrackingUserId(): String? = read(PreferenceKeys.userId)

    override fun reset() {
        preferences.remove(PreferenceKeys.currentCountry.scope.value, PreferenceKeys.currentCountry.name)
    }

    private fun read(key: PreferenceKey): String? = preferences.getString(key.scope.value, key.name)

    private fun write(key: PreferenceKey, value: String) {
        preferences.putString(key.scope.value, key.name, value)
    }
}

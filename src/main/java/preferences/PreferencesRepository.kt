package preferences

import java.util.Locale

/** The app's stored settings: country, locale, last version, push token, camera and tracking ids. */
interface PreferencesRepository {
    fun getCountryCode(): String?

    fun setCountryCode(countryCode: String)

    fun getLocale(): Locale?

    fun setLocale(locale: Locale)

    /** "" until a version was saved. */
    fun getLastAppVersion(): String

    fun setLastAppVersion(lastAppVersion: String)

    /** The push (Firebase messaging) token, or null before one was saved. */
    fun getToken(): String?

    fun setToken(token: String)

    fun getLowEndCameraSpecs(): Boolean

    fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean)

    fun getTrackingUserId(): String?

    /** Forgets the stored country code. */
    fun reset()
}

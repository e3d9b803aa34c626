/*
 * Moves saved sessions out of several shared preferences files into new storage reached through
 * the two injected callbacks, then deletes the old keys. migrate first checks the stored last app
 * version against a target version. If the migration is needed, it reads every saved phone id into
 * a list of SessionId values and passes each one to insertSessionId. It then builds a SessionInput
 * for the active id from the private and session files and passes it to insertSession. Locale
 * values are then copied into the session file and the old keys are removed, and any Throwable
 * along the way is caught and reported as an analytics event instead of being thrown.
 */
package migration

import com.lorlera.android.core.migration.models.SessionInput
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import session.SessionId
import timber.log.Timber
import com.bravatec.android.lib.base.extensions.AppVersion

/**
* This class is responsible for making data persistence migration for the new database,
* process all the saved sessions. Migration just needed if the app is coming from older
* versions
*
* @property preferences Class instance to make operations with Shared Preferences
* @property privatePreferencesName Shared preferences filename for private data
* @property analyticsPreferencesName Shared preferences filename for analytics module
* @property appInfoPreferencesName Shared preferences filename for app additional data
* @property sessionPreferencesName Shared preferences filename file for session data
* @property usagePreferencesName Shared preferences filename for usage data
* @property insertSession Function to notify wedding session data
* @property insertSessionId Function to notify sessionId row
* @property analyticsUtils Utility class to make analytics operations
*/
class SessionMigrator(
    private val preferences: PreferencesProvider,
    private val privatePreferencesName: String,
    private val analyticsPreferencesName: String,
    private val appInfoPreferencesName: String,
    private val sessionPreferencesName: String,
    private val usagePreferencesName: String,
    val insertSession: (session: SessionInput) -> Unit,
    val insertSessionId: (phoneId: String, countrycode: String) -> Unit,
    private val analyticsUtils: AnalyticsUtils
): Migration {

    companion object {
        /**
         * The migration runs only when the stored last version compares as MINOR against this
         * value; EQUALS or MAJOR skips it.
         */
        private const val TARGET_VERSION = "4.0"

        /**
         * Key prefix for saved phone ids, one key per country; the text left after removing the
         * prefix becomes the country code, so "SAVED_IDPHONE_ES" gives country "ES".
         */
        private const val IDPHONE_PREFIX = "SAVED_IDPHONE_"
        /**
         * Holds the phone id of the active session; it is compared by value against each saved id
         * rather than used as a key.
         */
        private const val NEW_ID_PHONE = "NEW_ID_PHONE"

        private const val AC_SAVED_DATE = "AC_SAVED_DATE"
        private const val AC_WEBSITE = "AC_WEBSITE"
        private const val AC_EXPIRE_TIME = "AC_EXPIRE_TIME"
    }

    /**
     * Tag given to Timber for every message written by log.
     */
    val logTag = "MIGRATOR_TO_V4"

    override fun migrate() {
        try {
            if (isMigrationNeeded()) {
                val sessions = getSavedSessions()
                // An empty list skips every insert, copy and removal, and on this path no
                // analytics event is sent.
                if (sessions.isNotEmpty()) {
                    log("Has entries. Save in new database: $sessions")

                    // Store all session ids in the new database
                    notifySessionIds(sessions)

                    // Get current sessionId
                    val activeSession = findActiveSession(sessions)
                    log("Active sessionId: $activeSession")

                    // The active SessionInput and copyLocalePreferences both read keys that
                    // clearOldPreferences deletes, so both must stay ahead of it; printing before
                    // and after lets the two dumps be compared.
                    printPreferences()

                    // Notify the active session built from the old preferences, when one is active
                    activeSession?.let { saveSessionInput(it.phoneId) }

                    // Must run before clearOldPreferences, which removes LOCALE_LANGUAGE and
                    // LOCALE_COUNTRY from the default file.
                    copyLocalePreferences()

                    log("Deleting preferences")
                    clearOldPreferences()

                    printPreferences()

                    // The success event is sent only after every step above has returned without
                    // throwing.
                    analyticsUtils.track(
                        event = "MigratorToV4_OK"
                    )
                } else {
                    log("Doesn't have entries. Nothing to migrate")
                }
            }
        } catch (error: Throwable) {
            // An exception from any step, such as a failed cast in getSavedSessions or a callback
            // that throws, stops the remaining steps. Inserts and removals already done stay in
            // place, and the error never reaches the caller.
            log("Exception handling migration: $error")
            analyticsUtils.track(
                event = "MigratorToV4_KO",
                parameters = mapOf(
                    "cause" to error.cause,
                    "message" to error.message
                )
            )
        }

    }

    /**
     * Removes keys from three files. From the default file it removes general keys, NEW_ID_PHONE,
     * every SAVED_IDPHONE_ key and the locale keys. From the private file it removes keys in two
     * batches, and from the session file it removes the token keys plus every key starting with
     * "deviceId_".
     */
    private fun clearOldPreferences() {
        // Clear old values on general shared preferences

        preferences.remove(
            keys = *arrayOf("sharedPreferencesToken",
                "AppsFlyerAppUserId",
                "LAST_APP_VERSION_LAUNCHED",
                AC_WEBSITE,
                AC_EXPIRE_TIME,
                AC_SAVED_DATE,
                "FIRST_OPEN_APP_TIMESTAMP",
                "NUM_COMMENTS_DONE",
                "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP",
                "LIKE_COUNT",
                "NUM_LIKES_DONE",
                "HAS_DONE_REVIEW",
                "NUM_REVIEWS_VIEW_OPENED",
                "NUM_SESSIONS_DONE",
                "NUM_PHOTOS_UPLOADED"))

        val privatePrefsKeys = arrayOf(
            "AlbumIsCustomDomain",
            "AlbumFullURL",
            "UserEmail",
            "AlbumUrlShare",
            "AlbumCustomDomain",
            "AlbumFecha",
            "AlbumIsOwner",
            "AlbumLockStatus",
            "AlbumUrlWebsiteOwner",
            "AlbumPathURL",
            "UserLockStatus",
            "AlbumShareImages",
            "AlbumDownloadImages",
            "UserPassword",
            "AlbumShareAlbum",
            "UserLoginId",
            "AlbumOwnerId",
            "AlbumWebsiteEnabled",
            "AlbumName",
            "AlbumCalidad",
            "AlbumWebsiteVisible",
            "AlbumUrlWebsiteGuests"

            )

        // Clear old values on private shared preferences
        preferences.remove(
            filename = privatePreferencesName,
            keys = *privatePrefsKeys
        )

        // Clear multi-country saved session ids (one for each available country)
        val sessionIdsKeys = preferences.getStringsWithPrefix(
            prefix = IDPHONE_PREFIX).keys

        // The per-country keys are collected by prefix, so ids saved for any number of countries
        // are removed together with the fixed keys.
        preferences.remove(
            keys = *(arrayOf(NEW_ID_PHONE,
                "WEDDING_DATE",
                "HAS_OWN_ALBUM",
                "ResetAlbumsDone",
                "LOCALE_LANGUAGE",
                "LOCALE_COUNTRY") + sessionIdsKeys)
        )

        val privateUserDataPrefs = arrayOf("UserAvatarURL",
            "UserName",
            "AlbumCode",
            "UserId")

        preferences.remove(
            filename = privatePreferencesName,
            keys = *privateUserDataPrefs
        )

        // The prefix lookup covers any number of "deviceId_" entries in the session file, whatever
        // follows the prefix.
        val sessionPrefsKeys = preferences.getStringsWithPrefix(
            filename = sessionPreferencesName,
            prefix = "deviceId_").keys

        preferences.remove(
            filename = sessionPreferencesName,
            keys = *(arrayOf("acToken_savedDate",
            "acToken",
            "acToken_expireTime",
            "weddingDate") + sessionPrefsKeys)
        )
    }

    private fun getNewIdPhone(): String? {
        // Reads from the default file, since no filename is passed; the result is null when the
        // key is absent.
        return preferences.getString(
            key = NEW_ID_PHONE)
    }

    /**
     * Null when no saved id equals NEW_ID_PHONE (for example, when it is missing): then no session
     * is active, and the migration goes on without one.
     */
    private fun findActiveSession(sessionIds: List<SessionId>): SessionId? {
        return sessionIds.firstOrNull { it.active }
    }

    private fun getSavedSessions(): List<SessionId> {

        val sessionIds = mutableListOf<SessionId>()

        // Read once before the loop; when it is null, no saved id can match, so every SessionId
        // gets active = false.
        val newIdPhone = getNewIdPhone()

        preferences.getStringsWithPrefix(
            prefix = IDPHONE_PREFIX
        ).forEach {
            // Any value that is not a String makes the cast below throw, and migrate's catch then
            // ends the whole migration.
            log("Id phone detected: ${it.key}, ${it.value}")

            // Example: key "SAVED_IDPHONE_ES" with value "123" and NEW_ID_PHONE "123" gives
            // phoneId "123", countryCode "ES", active true. Two countries that share the same id
            // would both be marked active, and findActiveSession takes the first.
            val sessionId = SessionId(
                phoneId = it.value as String,
                countryCode = it.key.replace(IDPHONE_PREFIX, ""),
                active = (it.value as String) == newIdPhone
            )

            sessionIds.add(sessionId)
        }

        // Returns a read-only copy of the list built above.
        return sessionIds.toList()
    }

    private fun saveSessionInput(phoneId: String) {

        // id and name fall back to an empty string when missing, while urlSmall, ac and albumCode
        // stay nullable. User fields come from the private file and the token fields from the
        // session file.
        val currentSessionInput = SessionInput(
            id = preferences.getString(
                filename = privatePreferencesName,
                key = "UserId"
            ) ?: "",
            name = preferences.getString(
                filename = privatePreferencesName,
                key = "UserName"
            ) ?: "",
            idPhone = phoneId,
            urlSmall = preferences.getString(
                filename = privatePreferencesName,
                key = "UserAvatarURL"
            ),
            ac = preferences.getString(
                filename = sessionPreferencesName,
                key = "acToken"
            ),
            acExpireTime = preferences.getLong(
                filename = sessionPreferencesName,
                key = "acToken_expireTime"
            ),
            acSavedDate = preferences.getLong(
                filename = sessionPreferencesName,
                key = "acToken_savedDate"
            ),
            albumCode = preferences.getString(
                filename = privatePreferencesName,
                key = "AlbumCode"
            )
        )

        // Called at most once per migration, and only for the active session.
        insertSession(currentSessionInput)
    }

    private fun isMigrationNeeded(): Boolean {

        val lastVersion = preferences.getString(
            filename = appInfoPreferencesName,
            key = "lastAppVersion"
        )

        // With no stored version, null or empty, nothing is migrated.
        return if (lastVersion.isNullOrEmpty()) {
            log("Last app version is $lastVersion. Don't execute migration")
            false
        } else {
            // Only a MINOR result runs the migration; each branch logs its decision.
            when(lastVersion.compareVersionTo(TARGET_VERSION)) {
                AppVersion.MAJOR -> {
                    log("Last app version ($lastVersion) is MAJOR than $TARGET_VERSION. Don't execute migration")
                    false
                }
                AppVersion.EQUALS -> {
                    log("Last app version ($lastVersion) is EQUALS than $TARGET_VERSION. Don't execute migration")
                    false
                }
                AppVersion.MINOR -> {
                    log("Last app version ($lastVersion) is MINOR than $TARGET_VERSION. Execute migration")
                    true
                }
            }
        }
    }

    private fun log(message: String) {
        Timber.tag(logTag).d(message)
    }

    private fun copyLocalePreferences() {
        // Each locale value is copied only when present, so a missing language or country leaves
        // the session file without that key.
        preferences.getString(
            key = "LOCALE_LANGUAGE"
        )?.let { language ->
            preferences.putString(
                filename = sessionPreferencesName,
                key = "localeLanguage",
                value = language
            )
        }

        preferences.getString(
            key = "LOCALE_COUNTRY"
        )?.let { country ->
            preferences.putString(
                filename = sessionPreferencesName,
                key = "localeCountry",
                value = country
            )
        }
    }

    private fun printPreferences() {
        // Dumps the default file first, since no filename is given, then each of the five named
        // files.
        preferences.print()
        preferences.print(privatePreferencesName)
        preferences.print(analyticsPreferencesName)
        preferences.print(appInfoPreferencesName)
        preferences.print(sessionPreferencesName)
        preferences.print(usagePreferencesName)
    }

    private fun notifySessionIds(sessionIds: List<SessionId>) {
        // Makes one insertSessionId call for every saved id, active or not, in list order.
        sessionIds.forEach {
            insertSessionId(it.phoneId, it.countryCode)
        }
    }
}

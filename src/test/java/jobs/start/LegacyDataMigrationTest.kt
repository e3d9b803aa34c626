/*
 * Each test writes the preferences an older app version left behind, then runs the Migration
 * instance from the started app's Koin graph. It seeds three stores: lastAppVersion "3.9" in the
 * app-info scope, saved phone ids in the package's default preferences, and the album and user in
 * the session file. The first test reads the moved phone id and album code back through the
 * session use cases. The second stores only a saved id and checks that migrate removes it.
 */
package jobs.start

import android.content.Context
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import kotlinx.coroutines.runBlocking
import migration.Migration
import net.wellavik.guests.cpp.KaluesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import preferences.PreferenceScope
import start.HostRunner

/**
 * Migrating the older app's stored session on upgrade: the app started from its manifest, the older
 * version's preferences written, then the Migration the app's Koin graph gives (the one GPGuestApplication runs).
 */
@RunWith(HostRunner::class)
class LegacyDataMigrationTest {

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun sessionOfVersion3MovesToTheNewSessionStore() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so every value is stored before migrate runs.
        prefs(PreferenceScope.APP_INFO.value).edit().putString("lastAppVersion", "3.9").commit()
        prefs("${app.packageName}_preferences").edit()
            .putString("SAVED_IDPHONE_ES", "phone-es").putString("NEW_ID_PHONE", "phone-es").commit()
        prefs(KaluesProvider.preferencesSession()).edit().putString("AlbumCode", "ES12345678").putString("UserId", "7").commit()

        GlobalContext.get().get<Migration>().migrate()

        val koin = GlobalContext.get()
        assertEquals("phone-es", runBlocking { koin.get<GetPhoneIdFromSessionUseCase>().getPhoneId() })
        assertEquals("ES12345678", runBlocking { koin.get<GetAlbumCodeFromSessionUseCase>().getAlbumCodeFromSession() })
    }

    @Test
    fun savedIdsWithoutTheActiveOneStillFinishTheMigration() {
        val app = RuntimeEnvironment.getApplication()
        prefs(PreferenceScope.APP_INFO.value).edit().putString("lastAppVersion", "3.9").commit()
        prefs("${app.packageName}_preferences").edit().putString("SAVED_IDPHONE_ES", "phone-es").commit()

        GlobalContext.get().get<Migration>().migrate()

        // Only SAVED_IDPHONE_ES was stored here. Its removal shows migrate cleared the old key
        // even without NEW_ID_PHONE.
        assertNull(prefs("${app.packageName}_preferences").getString("SAVED_IDPHONE_ES", null))
    }
}

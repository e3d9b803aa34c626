/*
 * Builds createAppLanguageModule in a standalone Koin application whose save and read lambdas act
 * on the stored field. It then checks two things: the language list marks the stored locale as
 * selected, and applySavedLocale puts it first in the application's configuration.
 */
package app.language2

import android.app.Application
import app.language3.LanguageProvider
import app.locale.AppLocaleManager
import com.lorlera.android.core.languages.domain.entities.LanguageEntity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Changing the app language: the language list and the locale manager as
 * createAppLanguageModule builds them, over a stored app language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLanguageTest {

    /**
     * Captured before any test runs, so close can restore the JVM default locale for later tests.
     */
    private val deviceDefault = Locale.getDefault()
    private var stored = Locale("es", "MX")
    private val context = RuntimeEnvironment.getApplication()
    private val languages = koinApplication {
        androidContext(context)
        // The first lambda writes stored and the second returns it. Tests therefore change the
        // saved language just by assigning the field before the code under test reads it.
        modules(createAppLanguageModule({ stored = it }, { stored }, { locale, _ -> locale.toString() }, { "" }))
    }

    @After
    fun close() {
        languages.close()
        Locale.setDefault(deviceDefault)
    }

    @Test
    fun storedLanguageIsTheSelectedOne() {
        val list = languages.koin.get<LanguageProvider>().getLanguages(LanguageEntity::class)

        assertEquals(listOf("es-MX"), list.filter { it.selected }.map { "${it.language}-${it.country}" })
    }

    @Test
    fun storedLanguageIsAppliedToTheScreen() {
        // Assigned before applySavedLocale because the read lambda is only evaluated when the
        // locale is applied.
        stored = Locale("fr", "FR")

        languages.koin.get<AppLocaleManager>().applySavedLocale(context)

        assertEquals(Locale("fr", "FR"), context.resources.configuration.locales[0])
    }
}

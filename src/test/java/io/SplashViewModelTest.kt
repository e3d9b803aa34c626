/*
 * Resolves SplashViewModel from a standalone Koin application that joins the real
 * createModule("3.4.0") with a test module. That module has fixed remote-config and feature flags,
 * plus session use cases that read mutable fields. Each test sets the fields, then destination()
 * calls fetchConfigFlags and pumps the main looper until viewState holds a value, and returns the
 * destination inside the Content state. Recorders for the app version and the reset action let the
 * tests check the side effects of each route.
 */
package io

import android.app.Application
import app.country.session.AppVersionSetter
import app.country.session.ResetAction
import app.errors.AppError
import app.injection.createModule
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.bravatec.android.lib.base.classes.ViewState
import config.RemoteConfigFlags
import featureflags.FeatureFlagsManager
import navigation.NavigationDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Launching and landing on the right screen: the splash view model as app/injection builds it,
 * over a session holding an album code, only a phone id, or nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {

    /**
     * These fields are read by the module's lambdas when they are called, not when the module is
     * built, so each test sets them before calling destination().
     */
    private var albumCode: String? = null
    private var phoneId: String? = null
    private var countryCleared = false
    private var lastVersion: String? = null
    /**
     * Passed as is to the remote-config init callback; setting it to false reproduces a fetch that
     * reported failure.
     */
    private var configFetched = true

    private val session = module {
        single<RemoteConfigFlags> {
            object : RemoteConfigFlags {
                override suspend fun init(onSuccess: (Boolean) -> Unit) = onSuccess(configFetched)
                override val photoMpxResolution = 7
                override val isWeddingWireForGuests = false
                override val customizedJointNewCountrySelector = false
            }
        }
        single<FeatureFlagsManager> {
            object : FeatureFlagsManager {
                override suspend fun init(onSuccess: (Boolean) -> Unit) = onSuccess(true)
                override val isUgcControlEnabled = false
                override val hasUserContainerPersistence = false
                override val hasHomeContainerPersistence = false
                override val isGuestListFirstAlbumTab = false
            }
        }
        single<GetPhoneIdFromSessionUseCase> {
            object : GetPhoneIdFromSessionUseCase {
                override suspend fun getPhoneId() = phoneId
            }
        }
        // As GetAlbumCodeFromSessionUseCaseImpl: no album code in the session is an AppError.
        single<GetAlbumCodeFromSessionUseCase> {
            object : GetAlbumCodeFromSessionUseCase {
                /**
                 * A null album code throws AppError instead of returning null; the phone-only test
                 * expects that failure to route to the album list.
                 */
                override suspend fun getAlbumCodeFromSession() = albumCode ?: throw AppError()
            }
        }
        // bind makes the anonymous object resolvable as AppVersionSetter; it only records the
        // version it is given.
        single { object : AppVersionSetter { override fun setLastAppVersion(lastAppVersion: String) { lastVersion = lastAppVersion } } } bind AppVersionSetter::class
        // Records that the reset action ran: the empty-session test expects it, and the phone-only
        // test expects it not to have run.
        single { object : ResetAction { override fun invoke() { countryCleared = true } } } bind ResetAction::class
    }
    /**
     * koinApplication builds a Koin instance outside the global context, so it is closed per test
     * and does not touch any global Koin. The version given to createModule is the one the home
     * route is expected to store.
     */
    private val app = koinApplication { modules(session, createModule("3.4.0")) }

    @After
    fun close() = app.close()

    /** Runs the splash until it names the next screen. */
    private fun destination(): Any? {
        val splash = app.koin.get<SplashViewModel>()
        splash.fetchConfigFlags()
        // A 10 s deadline in nanoseconds (10_000_000_000 ns); the loop ends at the deadline even
        // if no state has arrived.
        val end = System.nanoTime() + 10_000_000_000
        while (splash.viewState.value == null && System.nanoTime() < end) {
            // Idling runs work posted to the main looper, and the 20 ms sleep gives work on other
            // threads time to progress before the next check.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // If the deadline passed with a null state, or the state is not Content, the cast throws
        // and the test fails here.
        return (splash.viewState.value as ViewState.Content).value
    }

    @Test
    fun albumInSessionOpensHome() {
        albumCode = "ES00000001"
        phoneId = "phone-1"

        assertEquals(NavigationDestination.OpenHome, destination())
        // Only the home route is checked for storing the version that was passed to createModule.
        assertEquals("3.4.0", lastVersion)
    }

    @Test
    fun phoneWithoutAlbumOpensAlbumList() {
        phoneId = "phone-1"

        assertEquals(NavigationDestination.OpenAlbumList, destination())
        // A phone id with no album code reaches the album list without running the reset action.
        assertFalse(countryCleared)
    }

    @Test
    fun emptySessionOpensOnboardingWithCountryCleared() {
        assertEquals(NavigationDestination.OpenOnBoarding, destination())
        assertTrue(countryCleared)
    }

    /** RemoteConfigFlagsManager reports a failed fetch (or no Play Services) as false: the splash still routes. */
    @Test
    fun failedConfigFetchStillRoutesToOnboarding() {
        // init reports false to onSuccess, and routing is still expected to reach a destination.
        configFetched = false

        assertEquals(NavigationDestination.OpenOnBoarding, destination())
    }
}

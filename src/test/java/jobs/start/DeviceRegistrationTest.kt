package jobs.start

import app.errors.AppFailure
import auth.usecases.SaveAndroidDeviceUseCase
import com.lorlera.android.core.notifications.services.MyFirebaseMessagingService
import jobs.start.StartedApp.koin
import jobs.start.StartedApp.server
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.HostRunner
import start.PlayServices
import start.idleUntil

/**
 * Registering the device for the session: SaveAndroidDeviceUseCase from the started app's Koin graph, with
 * the fields the login screens send, against the stand-in server; a new push token from the messaging service.
 */
@RunWith(HostRunner::class)
class DeviceRegistrationTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = StartedApp.startServer()
        @AfterClass @JvmStatic fun stopServer() = StartedApp.stopServer()
    }

    private val fields = mapOf("device_token" to "token-1", "version" to "3.4.0", "id_custom_user" to "af-1")

    @Test
    fun signedInDeviceIsRegistered() {
        val album = server.createAlbum("ES", server.createUser("Ana", "ana-a5@example.org", "secret1"), "Ana", "Luis")
        StartedApp.signIn(StartedApp.newUser("Carla"), album)

        assertTrue(runBlocking { koin.get<SaveAndroidDeviceUseCase>()(album, fields) })
    }

    /** Without a phone id in the session nothing is sent. */
    @Test
    fun deviceWithoutSessionIsNotRegistered() {
        assertThrows(AppFailure::class.java) { runBlocking { koin.get<SaveAndroidDeviceUseCase>()(null, fields) } }
    }

    /** A new push token: the messaging host hands the app a new token; it is the push app's, so it is registered with the version. */
    @Test
    fun newPushTokenIsRegisteredWithTheAppVersion() {
        PlayServices.install()

        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("k2-token")
        idleUntil { PlayServices.answerTokenRequests("k2-token"); server.deviceVersion("k2-token") != null }

        assertEquals("3.1.22", server.deviceVersion("k2-token"))
    }
}

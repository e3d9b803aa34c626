/*
 * Exercises RemoteUserDataSourceImpl against a StandInServer seeded with one user and an album
 * that user owns. Calls go through a client that carries a fixed Basic auth header. Each test
 * changes something and reads it back through the same source. The password test instead checks
 * the change by signing in through RemoteAuthDataSourceImpl on the same client. Refusals arrive as
 * thrown ErrorUserResponse values.
 */
package app.user.remote

import auth.remote.datasource.RemoteAuthDataSourceImpl
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import com.lorlera.android.core.domain.user.data.remote.model.ErrorUserResponse
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer

/** Editing the profile, the notification switches and changing the password, through the user data source. */
class RemoteUserDataSourceTest {

    /**
     * Properties initialize in declaration order. The server is started before createUser and
     * createAlbum call it. The user's returned id then serves as the phone id in every call.
     */
    private val server = StandInServer.start(0)
    private val phone = server.createUser("Ana", "ana@example.org", "secret1")
    private val album = server.createAlbum("ES", phone, "Ana", "Luis")

    @After
    fun stopServer() = server.stop()

    /** "apiHttpClient" as the app sets it up: Basic auth header, API base under /1.16/. */
    private val client = HttpClientImpl(
        customHeadersInterceptor = CustomHeadersInterceptor(),
        responseListenerInterceptor = ResponseListenerInterceptor(),
    ).apply {
        setHeader(HttpHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:local".toByteArray())))
    }
    /**
     * Ignores its String? argument, so every call resolves to the same /1.16/ base.
     */
    private val apiBase = { _: String? -> server.baseUrl() + "/1.16/" }
    private val users = RemoteUserDataSourceImpl(client, apiBase)

    @Test
    fun editedNameIsReadBack() = runBlocking {
        users.updateUser(album, mapOf("name" to "Ana María"), phone)

        assertEquals("Ana María", users.getUserInfo(phone, album)!!.name)
    }

    @Test
    fun mailOfAnotherUserIsUserAlreadyExists() {
        server.createUser("Bea", "bea@example.org", "secret2")

        val error = assertThrows(Throwable::class.java) {
            runBlocking { users.updateUser(album, mapOf("mail" to "bea@example.org"), phone) }
        }

        // assertSame demands the UserAlreadyExists object itself, not just an equal error.
        assertSame(ErrorUserResponse.UserAlreadyExists, error)
    }

    @Test
    fun notificationSwitchesAreSaved() = runBlocking {
        // Switches travel as ints. Reading back, 0 comes out as disabled and 1 as enabled.
        users.updateNotifications(album, likes = 0, comments = 1, newSource = 0, phoneId = phone)

        val settings = users.getUserSettings(album, phone)!!
        assertFalse(settings.isLikesNotificationEnabled)
        assertTrue(settings.isCommentsNotificationEnabled)
        assertFalse(settings.isPhotosNotificationEnabled)
    }

    @Test
    fun changedPasswordSignsIn() = runBlocking {
        users.updateUser(album, mapOf("password" to "newSecret", "usp" to "1"), phone)

        val auth = RemoteAuthDataSourceImpl(client, apiBase, apiBase)
        // Signing in with the new password proves the server stored it. The same client and base
        // are used, with null as the first argument.
        assertEquals("Ana", auth.authenticateWithCredentials(null, "ana@example.org", "newSecret").name)
    }

    @Test
    fun unknownPhoneIsUserNotFound() {
        val error = assertThrows(Throwable::class.java) {
            runBlocking { users.getUserInfo("unknown-phone", album) }
        }

        // The cast fails the test if the thrown error is a different ErrorUserResponse case.
        assertEquals(20200, (error as ErrorUserResponse.UserNotFoundError).errorCode)
    }
}

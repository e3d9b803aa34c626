/*
 * Drives RemoteAuthDataSourceImpl against a StandInServer that starts with one owner and one
 * album. The client carries a fixed Basic auth header, and one base-URL lambda is passed twice.
 * Guests register with the map built by signUpFields, and the idPhone from registration is then
 * used to join the album. Refusals are thrown, as ErrorAuthResponse.UserAlreadyExists or exactly
 * Unexpected. deleteDeviceToken differs: it reports refusal as false.
 */
package auth.remote.datasource

import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer

/**
 * Signing up as a guest and joining the album, recovering a password, the one-time web sign-in code
 * and logging out, through the app's auth data source.
 */
class GuestAccountTest {

    private val server = StandInServer.start(0)
    private val ownerPhone = server.createUser("Ana", "ana@example.org", "secret1")
    private val album = server.createAlbum("ES", ownerPhone, "Ana", "Luis")

    @After
    fun stopServer() = server.stop()

    /**
     * Built inside run so the client and base lambda stay local. It is declared after the server
     * properties, so the server is already running when it is built.
     */
    private val auth: RemoteAuthDataSource = run {
        val client = HttpClientImpl(
            customHeadersInterceptor = CustomHeadersInterceptor(),
            responseListenerInterceptor = ResponseListenerInterceptor(),
        )
        client.setHeader(HttpHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:local".toByteArray())))
        // Ignores its argument. The same lambda fills both base-URL parameters of the data source.
        val apiBase = { _: String? -> server.baseUrl() + "/1.16/" }
        RemoteAuthDataSourceImpl(client, apiBase, apiBase)
    }

    /** The fields SignupGuestViewModelImpl sends. */
    private fun signUpFields(mail: String) = mapOf(
        "name" to "Carla", "mail" to mail, "password" to "secret3", "newsletter" to "0",
        "latitude" to "0.0", "longitude" to "0.0", "appCustomerUserId" to "", "role" to "4", "usp" to "1",
    )

    @Test
    fun newGuestSignsUpAndJoinsTheAlbum() = runBlocking {
        // idPhone is nullable. The !! fails the test if registration returns none.
        val idPhone = auth.registerGuest(album, signUpFields("carla@example.org")).idPhone!!

        val joined = auth.addUserToAlbum(album, idPhone)

        assertEquals(idPhone, joined!!.idPhone)
    }

    @Test
    fun takenMailIsUserAlreadyExists() {
        val error = assertThrows(Throwable::class.java) {
            runBlocking { auth.registerGuest(album, signUpFields("ana@example.org")) }
        }

        assertSame(ErrorAuthResponse.UserAlreadyExists, error)
    }

    @Test
    fun lockedAlbumTakesNoNewGuest() {
        // Registration finishes before the lock, so only addUserToAlbum meets the locked album.
        val idPhone = runBlocking { auth.registerGuest(album, signUpFields("carla@example.org")).idPhone!! }
        server.setAlbumLocked(album, true)

        val error = assertThrows(Throwable::class.java) { runBlocking { auth.addUserToAlbum(album, idPhone) } }

        // Exact class comparison, as in the other Unexpected checks.
        assertEquals(Unexpected::class.java, error.javaClass)
    }

    @Test
    fun passwordRecoveryIsSentOnlyForKnownMail() {
        // The album is the same in both calls and only the mail changes. A known mail gives true,
        // while an unknown one throws rather than returning false.
        assertTrue(runBlocking { auth.recoverPassword("ana@example.org", album) })

        val error = assertThrows(Throwable::class.java) {
            runBlocking { auth.recoverPassword("nobody@example.org", album) }
        }
        assertEquals(Unexpected::class.java, error.javaClass)
    }

    @Test
    fun signedInUserGetsWebSignInCode() = runBlocking {
        // Only checks that some code comes back, not its format.
        assertNotNull(auth.requestAcValue(ownerPhone))
    }

    @Test
    fun logoutReportsWhetherTheServerTookIt() = runBlocking {
        assertTrue(auth.deleteDeviceToken(ownerPhone, "device-token"))
        // An unknown phone gives false rather than an exception.
        assertFalse(auth.deleteDeviceToken("unknown-phone", "device-token"))
    }
}

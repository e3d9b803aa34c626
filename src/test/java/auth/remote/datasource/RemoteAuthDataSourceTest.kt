/*
 * Signs in by email and password through RemoteAuthDataSourceImpl, over a real HttpClientImpl,
 * against a StandInServer that is started per test instance and stopped after each test.
 * dataSource() builds the client with a Basic Authorization header and an API base under /1.16/ on
 * that server. Each test seeds the server, calls authenticateWithCredentials, and checks either
 * the parsed response or the exact error thrown.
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import standin.server.StandInServer

/** Signing in with email and password, through the app's auth data source and HTTP client. */
class RemoteAuthDataSourceTest {

    /**
     * Started with argument 0 rather than a fixed port; every URL is built from baseUrl(), so no
     * port is written into the tests.
     */
    private val server = StandInServer.start(0)

    @After
    fun stopServer() = server.stop()

    /** The API client as the app sets it up: Basic auth header, API base under /1.16/. */
    private fun dataSource(user: String = "local", password: String = "local"): RemoteAuthDataSource {
        val client = HttpClientImpl(
            customHeadersInterceptor = CustomHeadersInterceptor(),
            responseListenerInterceptor = ResponseListenerInterceptor(),
        )
        // The Basic key is the Base64 of user:password in UTF-8, so the defaults encode
        // "local:local"; changing the password alters only this header, not the email and password
        // sent to sign in.
        val key = Base64.getEncoder().encodeToString("$user:$password".toByteArray(Charsets.UTF_8))
        client.setHeader(HttpHeader("Authorization", "Basic $key"))
        // The lambda ignores its String? argument and always returns the same base; it is passed
        // for both base-URL parameters.
        val apiBase = { _: String? -> server.baseUrl() + "/1.16/" }
        return RemoteAuthDataSourceImpl(client, apiBase, apiBase)
    }

    @Test
    fun registeredUserSignsIn() = runBlocking {
        server.createUser("Ana", "ana@example.org", "secret1")

        val response = dataSource().authenticateWithCredentials(null, "ana@example.org", "secret1")

        assertEquals("Ana", response.name)
        // Only presence is checked, because the phone id comes from the server and its value is
        // not fixed by the test.
        assertNotNull(response.idPhone)
    }

    @Test
    fun wrongPasswordIsUserNotFound() {
        server.createUser("Ana", "ana@example.org", "secret1")

        val error = assertThrows(Throwable::class.java) {
            runBlocking { dataSource().authenticateWithCredentials(null, "ana@example.org", "wrong") }
        }

        // assertSame checks identity, so the thrown value must be the UserNotFound instance
        // itself, not an equal copy.
        assertSame(ErrorAuthResponse.UserNotFound, error)
    }

    @Test
    fun refusedCredentialsAreUnexpected() {
        val error = assertThrows(Throwable::class.java) {
            // Only the password in the Basic header differs from the defaults, and no user is
            // created on the server in this test.
            runBlocking { dataSource(password = "other").authenticateWithCredentials(null, "ana@example.org", "secret1") }
        }

        // Comparing classes accepts exactly Unexpected and rejects any subclass of it.
        assertEquals(Unexpected::class.java, error.javaClass)
    }
}

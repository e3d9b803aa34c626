package jobs.start

import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.SignInUseCase
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import standin.server.StandInServer
import start.online

/** Test plumbing for jobs.start: the app started from its manifest (HostRunner), its API on the stand-in server. */
internal object StartedApp {

    lateinit var server: StandInServer

    /** Before the app starts (@BeforeClass): the app reads standin.base for its API and web hosts. */
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("standin.base", server.baseUrl())
    }

    fun stopServer() {
        System.clearProperty("standin.base")
        server.stop()
    }

    val koin get() = GlobalContext.get()

    private val users = AtomicInteger()

    /** A registered user (fresh mail; the server lives across tests); returns the mail. */
    fun newUser(name: String): String =
        "${name.lowercase()}${users.incrementAndGet()}@example.org".also { server.createUser(name, it, "secret1") }

    /** Signs in as the onboarding's login does, then joins each album in turn (the last one is the session's). */
    fun signIn(mail: String, vararg albums: String) = runBlocking {
        online()
        koin.get<SignInUseCase>().signIn(albums.firstOrNull(), mail, "secret1", AuthData::class)
        albums.forEach { koin.get<AddUserToAlbumUseCase>().addUserToAlbum(it) }
    }
}

package jobs.settings

import androidx.lifecycle.LiveData
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.SignInUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import standin.server.StandInServer
import start.idleUntil
import start.online

/** Test plumbing for the jobs.settings tests: the started app's Koin graph, signed in against the stand-in server. */
internal object AppSession {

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

    private val users = AtomicInteger()

    val koin get() = GlobalContext.get()

    class User(val mail: String, val idPhone: String)

    /** A registered user with a fresh mail (the server lives across tests). */
    fun newUser(name: String): User =
        "${name.lowercase()}${users.incrementAndGet()}@example.org".let { User(it, server.createUser(name, it, "secret1")) }

    /** A new album owned by [owner]; returns its code. */
    fun newAlbum(owner: User): String = server.createAlbum("ES", owner.idPhone, "Ana", "Luis")

    /** Signs in and joins the album as the onboarding's login screen does (session: phone id + album code). */
    fun signIn(user: User, albumCode: String) = runBlocking {
        online()
        koin.get<SignInUseCase>().signIn(albumCode, user.mail, "secret1", AuthData::class)
        koin.get<AddUserToAlbumUseCase>().addUserToAlbum(albumCode)
    }

    /** Runs one screen action and returns the first state it posts after it that [wanted] accepts (Loading skipped). */
    fun LiveData<ViewState>.after(wanted: (ViewState) -> Boolean = { true }, action: () -> Unit): ViewState {
        val states = mutableListOf<ViewState>()
        observeForever { if (it != ViewState.Loading && wanted(it)) states.add(it) }
        states.clear()
        action()
        idleUntil { states.isNotEmpty() }
        return states.first()
    }
}

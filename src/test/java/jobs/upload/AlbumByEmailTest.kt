package jobs.upload

import album.download.viewmodel.DownloadAlbumViewModelImpl
import app.album.AlbumEvent
import app.album.ErrorState
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.SignInUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.multi.onboarding.presentation.model.AuthData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.HostRunner
import start.online

/**
 * Receiving the album by e-mail: the download view model the app's Koin graph gives asks the
 * server (POST albums/download) for the album of the signed-in user.
 */
@RunWith(HostRunner::class)
class AlbumByEmailTest {

    companion object {
        lateinit var server: StandInServer
        val mails = AtomicInteger()

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            System.setProperty("standin.base", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("standin.base")
            server.stop()
        }
    }

    /** Online, signed in and in the album (the owner's, or as a guest), as the login screen leaves the session. */
    private fun signedIn(guest: Boolean = false): String {
        online()
        val mail = "ana${mails.incrementAndGet()}@example.org"
        val album = server.createAlbum("ES", server.createUser("Ana", mail, "secret1"), "Ana", "Luis")
        if (guest) server.createUser("Bea", "bea$mail", "secret1")
        runBlocking {
            GlobalContext.get().get<SignInUseCase>().signIn(album, if (guest) "bea$mail" else mail, "secret1", AuthData::class)
            GlobalContext.get().get<AddUserToAlbumUseCase>().addUserToAlbum(album)
        }
        return album
    }

    private fun sendByEmail(): ViewState {
        val viewModel = GlobalContext.get().get<DownloadAlbumViewModelImpl>()
        viewModel.sendAlbumByEmail()
        val end = System.nanoTime() + 10_000_000_000
        while ((viewModel.viewState.value == null || viewModel.viewState.value == ViewState.Loading) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return viewModel.viewState.value!!
    }

    @Test
    fun ownerGetsTheAlbumByEmail() {
        signedIn()

        assertEquals(AlbumEvent.EmailSent, (sendByEmail() as ViewState.Content).value)
    }

    /** A locked album refuses a guest (22800); the data source reports any refusal as Unexpected: "not sent". */
    @Test
    fun lockedAlbumSendsNothing() {
        server.setAlbumLocked(signedIn(guest = true), true)

        assertEquals(ErrorState.EmailNotSent, (sendByEmail() as ViewState.Error).error)
    }
}

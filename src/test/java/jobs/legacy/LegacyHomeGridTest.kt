package jobs.legacy

import jobs.legacy.LegacySession.server
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.HostRunner

/**
 * Job D1 (see the album's photos in Home's grid) and the way from it to D3 (a tap opens the carousel) on the legacy
 * HomeActivity, opened with the intent the album-code screen hands on to, against the stand-in server.
 */
@RunWith(HostRunner::class)
class LegacyHomeGridTest {

    @Before
    fun start() = LegacySession.startServer()

    @After
    fun stop() = LegacySession.stopServer()

    @Test
    fun d1_homeGridShowsTheAlbumsPhoto_d3_tapOpensTheCarousel() {
        val owner = server.createUser("Ana", "ana@example.org", "secret1")
        val album = server.createAlbum("ES", owner, "Ana", "Luis")
        val signedIn = LegacySession.signIn(owner, album)
        val id = LegacySession.uploadPhoto(album)

        val carousel = LegacySession.tapInHomeGrid(signedIn, id)

        assertEquals(AlbumPhotosPagerActivity::class.java.name, carousel.component?.className)
        assertEquals(id, carousel.getStringExtra("photoId"))
    }
}

package jobs.legacy

import android.content.Intent
import android.view.View
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import jobs.legacy.LegacySession.context
import jobs.legacy.LegacySession.server
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.albums.UploadPhoto
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.HostRunner
import start.idleUntil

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
        val file = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        var id: String? = null
        UploadPhoto(album, file, context) { _, result -> id = (result.result as JSONObject).getString("id") }.execute()
        idleUntil { id != null }

        val carousel = tapInHomeGrid(signedIn, id!!)

        assertEquals(AlbumPhotosPagerActivity::class.java.name, carousel.component?.className)
        assertEquals(id, carousel.getStringExtra("photoId"))
    }

    companion object {
        /** The grid's cell that shows [id], or null. */
        private fun HeaderGridView.cell(id: String): View? =
            (0 until childCount).map { getChildAt(it) }.firstOrNull { (it.tag as? HolderMediaTable)?.photoId == id }

        /**
         * Home opened with [signedIn] (the intent the album-code screen hands on to), its grid scrolled below the album's
         * header (taller than the test's screen) to the photos, the cell of [id] tapped; returns the intent Home starts.
         */
        fun tapInHomeGrid(signedIn: Intent, id: String): Intent {
            val home = LegacySession.open(HomeActivity::class.java, signedIn)
            // the album tab's grid holding more than the header's row: the album's items
            idleUntil { home.findViewById<HeaderGridView>(R.id.hgvPhotos)?.run { (adapter?.count ?: 0) > numColumns } == true }
            val grid = home.findViewById<HeaderGridView>(R.id.hgvPhotos)
            grid.setSelection(grid.adapter.count - 1)
            idleUntil { grid.cell(id) != null }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // a second after the last tap
            checkNotNull(grid.cell(id)) { "Home's grid shows no cell for photo $id" }.performClick()
            return shadowOf(home).nextStartedActivityForResult.intent
        }
    }
}

package jobs.legacy

import android.view.View
import java.util.concurrent.TimeUnit
import jobs.legacy.LegacySession.server
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.util.PreferenceUtils
import net.wellavik.android.wedshoots.widget.delegates.AlbumItemsDelegate
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import start.HostRunner
import start.idleUntil

/**
 * Seeing the album's photos in Home's grid, and the way from it to the carousel (a tap opens it), on the legacy
 * HomeActivity, opened with the intent the album-code screen hands on to, against the stand-in server.
 */
@RunWith(HostRunner::class)
class LegacyHomeGridTest {

    @Before
    fun start() = LegacySession.startServer()

    @After
    fun stop() = LegacySession.stopServer()

    @Test
    fun homeGridShowsTheAlbumsPhotoAndTapOpensTheCarousel() {
        val owner = server.createUser("Ana", "ana@example.org", "secret1")
        val album = server.createAlbum("ES", owner, "Ana", "Luis")
        val signedIn = LegacySession.signIn(owner, album)
        val id = LegacySession.uploadPhoto(album)

        val carousel = LegacySession.tapInHomeGrid(signedIn, id)

        assertEquals(AlbumPhotosPagerActivity::class.java.name, carousel.component?.className)
        assertEquals(id, carousel.getStringExtra("photoId"))
    }

    /**
     * Three videos uploading from this device show first in Home's grid, before the album's photo. The oldest ends (as
     * the uploader reports it): the two others keep their cells, and the photo shows once, after them.
     */
    @Test
    fun uploadsKeepTheirCellsWhenTheOldestEnds() {
        val owner = server.createUser("Ana", "ana@example.org", "secret1")
        val album = server.createAlbum("ES", owner, "Ana", "Luis")
        val signedIn = LegacySession.signIn(owner, album)
        LegacySession.uploadPhoto(album)
        val home = LegacySession.open(HomeActivity::class.java, signedIn)
        val grid = home.findViewById<HeaderGridView>(R.id.hgvPhotos)
        idleUntil { grid.adapter.count > grid.numColumns }
        val phone = PreferenceUtils.getStringFromSharedPreferences(home, "NEW_ID_PHONE")
        val uploads = AlbumItemsDelegate.getInstance()
        for (video in listOf("v1", "v2", "v3")) uploads.createUploadItemWithIndeterminateState(video, album, phone, null, null)
        val uploading = { (0 until grid.childCount).count { (grid.getChildAt(it).tag as? HolderMediaTable)?.uploadProgressView?.visibility == View.VISIBLE } }
        idleUntil { grid.setSelection(grid.adapter.count - 1); uploading() == 3 }

        uploads.showFinishForItem("v1", album, phone)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        idleUntil { grid.setSelection(grid.adapter.count - 1); uploading() == 2 }

        assertEquals(2, uploading())
    }
}

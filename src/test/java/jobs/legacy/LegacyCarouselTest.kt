package jobs.legacy

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import egle.android.util.JSONRPCResponse
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import jobs.legacy.LegacySession.context
import jobs.legacy.LegacySession.server
import jobs.legacy.LegacySession.tap
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.albums.GetPhotos
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.download.DownloadAlbumActivity
import net.wellavik.android.wedshoots.download.services.DownloadAlbumService
import net.wellavik.android.wedshoots.presentation.AlbumPhotosDetailActivity
import net.wellavik.android.wedshoots.presentation.AlbumPhotosLikeActivity
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.widget.holders.HolderMediaAlbumPhotoPager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.HostRunner
import start.idleUntil

/**
 * Opening a photo in the carousel, deleting it, downloading it and sharing its link, on the legacy carousel
 * AlbumPhotosPagerActivity, opened as the album grid opens it; downloading the album and the album by e-mail, on
 * DownloadAlbumActivity, opened as the album header's download button opens it. The owner signed in through the
 * album-code screen, against the stand-in server.
 */
@RunWith(HostRunner::class)
class LegacyCarouselTest {

    private lateinit var album: String
    private lateinit var signedIn: Intent

    @Before
    fun signIn() {
        LegacySession.startServer()
        val owner = server.createUser("Ana", "ana@example.org", "secret1")
        album = server.createAlbum("ES", owner, "Ana", "Luis")
        signedIn = LegacySession.signIn(owner, album)
    }

    @After
    fun stop() = LegacySession.stopServer()

    private fun upload() = LegacySession.uploadPhoto(album)

    /** The carousel on [id], started by a tap on its cell in Home's album grid. */
    private fun openCarousel(id: String): AlbumPhotosPagerActivity {
        val pager = LegacySession.open(AlbumPhotosPagerActivity::class.java, LegacySession.tapInHomeGrid(signedIn, id))
        idleUntil { pager.findViewById<ViewPager>(R.id.pager).childCount > 0 }
        return pager
    }

    private fun confirm() = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    @Test
    fun carouselShowsThePhotoAndSharesItsLink() {
        val id = upload()
        val pager = openCarousel(id)

        assertEquals(id, (pager.findViewById<ViewPager>(R.id.pager).getChildAt(0).tag as HolderMediaAlbumPhotoPager).photoId)
        tap(pager.findViewById(R.id.ivOption3))
        val chooser = shadowOf(pager).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(server.baseUrl() + "/share/" + id, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun downloadQueuesThePhotoForTheAlbumFolder() {
        val id = upload()
        val pager = openCarousel(id)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })

        tap(pager.findViewById(R.id.ivOption4))
        confirm()

        val request = shadowOf(shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertTrue(request.uri.toString(), request.uri.toString().startsWith(server.baseUrl() + "/media/"))
        assertTrue(request.destination.toString(), request.destination.toString().endsWith("/$id.jpg"))
    }

    @Test
    fun deleteRemovesThePhoto() {
        val pager = openCarousel(upload())

        tap(pager.findViewById(R.id.ivOption5))
        confirm()
        idleUntil { pager.isFinishing }

        var photos: JSONArray? = null
        GetPhotos(album, 1, context) { _, result: JSONRPCResponse -> photos = result.result as JSONArray }.execute()
        idleUntil { photos != null }
        assertEquals(0, photos!!.length())
    }

    /** The album's download screen with the album's one photo listed (its id), opened as the album header's button opens it. */
    private fun openDownloadScreen(): Pair<DownloadAlbumActivity, String> {
        val id = upload()
        // The screen lists the album's items from the local store, which the album's screens fill (here Home's grid).
        openCarousel(id).finish()
        val screen = LegacySession.open(DownloadAlbumActivity::class.java)
        idleUntil { screen.findViewById<View>(R.id.btnDownload).visibility == View.VISIBLE }
        return screen to id
    }

    @Test
    fun downloadAlbumSavesTheSelectedItems() {
        val (screen, id) = openDownloadScreen()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA)

        tap(screen.findViewById(R.id.tvActionBarTextOption))
        tap(screen.findViewById(R.id.btnDownload))
        // The service the screen starts, run as the system runs it.
        var service: Intent? = null
        idleUntil {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
                ?.takeIf { it.component?.className == DownloadAlbumService::class.java.name }?.also { service = it } != null
        }
        Robolectric.buildService(DownloadAlbumService::class.java, service).create().startCommand(0, 1)
        idleUntil { !DownloadAlbumService.isRunning() }

        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).walk().filter { it.isFile }
        assertEquals(listOf("$id.jpg"), saved.map { it.name }.toList())
    }

    /** Downloading the album: with storage allowed and the phone, microphone and camera not (the download uses none of them), Download starts it. */
    @Test
    fun downloadAsksOnlyForStorage() {
        val (screen, _) = openDownloadScreen()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)

        tap(screen.findViewById(R.id.tvActionBarTextOption))
        tap(screen.findViewById(R.id.btnDownload))
        var started = false
        idleUntil {
            started = started || shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.component?.className == DownloadAlbumService::class.java.name
            started
        }

        assertTrue(started)
    }

    /** The stand-in server writes the mails it would send to stderr. */
    @Test
    fun sendByEmailAsksTheServerForTheAlbum() {
        val (screen, _) = openDownloadScreen()
        val err = System.err
        val log = ByteArrayOutputStream()
        System.setErr(PrintStream(log, true))
        try {
            tap(screen.findViewById(R.id.sendEmail))
            confirm()
            idleUntil { log.toString().contains("download of album") }
        } finally {
            System.setErr(err)
        }
        assertTrue(log.toString(), log.toString().contains("mail to ana@example.org: download of album $album (1 items)"))
    }

    /** The album photo [id] as the carousel stores it: liked or not. */
    private fun liked(id: String): Boolean =
        context.contentResolver.query(Contract.AlbumPhotos.URI, arrayOf("liked"), "photo_id=?", arrayOf(id), null)!!
            .use { it.moveToFirst() && it.getInt(0) == 1 }

    /** Liking a photo: Like tapped, the carousel swiped to the other photo before the reply comes: the liked photo is stored as liked. */
    @Test
    fun likeIsStoredOnThePhotoItWasSentFor() {
        val first = upload()
        val second = upload()
        val pager = openCarousel(second)
        val viewPager = pager.findViewById<ViewPager>(R.id.pager)

        pager.findViewById<View>(R.id.ivOption1).performClick()
        viewPager.currentItem = 1 - viewPager.currentItem
        idleUntil { liked(first) || liked(second) }

        assertTrue(liked(second))
        assertFalse(liked(first))
    }

    /** The photo's stored like count. */
    private fun likesCount(id: String): Int =
        context.contentResolver.query(Contract.AlbumPhotos.URI, arrayOf("likes_count"), "photo_id=?", arrayOf(id), null)!!
            .use { if (it.moveToFirst()) it.getInt(0) else -1 }

    /** The likes list opened from the carousel when the server can't be reached: the photo keeps its stored like count. */
    @Test
    fun likesListNotLoadedKeepsTheStoredCount() {
        val id = upload()
        val pager = openCarousel(id)
        pager.findViewById<View>(R.id.ivOption1).performClick()
        idleUntil { likesCount(id) == 1 }
        tap(pager.findViewById(R.id.tvLikes))
        val intent = shadowOf(pager).nextStartedActivityForResult.intent
        server.stop()

        val likes = LegacySession.open(AlbumPhotosLikeActivity::class.java, intent)
        idleUntil { likes.findViewById<TextView>(R.id.likesTitle).text.isNotEmpty() }

        assertEquals(1, likesCount(id))
    }

    /** The carousel opened with no photo to show closes. */
    @Test
    fun carouselWithoutAPhotoCloses() {
        val pager = LegacySession.open(AlbumPhotosPagerActivity::class.java)

        assertTrue(pager.isFinishing)
    }

    /** The photo's comments screen opened with no photo held (its process restored) leaves no loading dialog up, nor does a comment sent there. */
    @Test
    fun detailWithoutAPhotoLeavesNoLoadingDialog() {
        DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(null)
        ShadowDialog.getLatestDialog()?.dismiss() // the album-code screen's
        val detail = LegacySession.open(AlbumPhotosDetailActivity::class.java)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        detail.findViewById<EditText>(R.id.comment_text).setText("Hola")
        tap(detail.findViewById(R.id.btn_comment))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    /** In a shared album only the uploader may delete: a guest's carousel on the owner's photo offers share and download. */
    @Test
    fun guestGetsNoDeleteOnTheOwnersPhoto() {
        val id = upload()
        signedIn = LegacySession.signIn(server.createUser("Bea", "bea@example.org", "secret1"), album)
        val pager = openCarousel(id)

        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.ivOption3, R.id.ivOption4, R.id.ivOption5).map { pager.findViewById<View>(it).visibility })
    }
}

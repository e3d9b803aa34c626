/*
 * Drives the album download screen end to end against the album data the owner posted. The test
 * first fills AlbumContentRepository, because the screen's grid is built from it, and registers
 * the downloads package. Only then does it build DownloadAlbumActivity. The test taps through
 * selection and confirmation, captures the service intent the screen started and runs that service
 * itself. It then checks the shadow DownloadManager's queued requests and sends one completion
 * broadcast per request. The screen must return to its idle state and the service must stop
 * itself.
 */
package jobs.album

import album.photos.GetAlbumItemsUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.features.feature.album.presentation.activities.DownloadAlbumActivity
import com.lorlera.android.features.feature.album.presentation.services.DownloadAlbumService
import java.io.File
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.HostRunner

/**
 * Downloading the album, on the app's album download screen (DownloadAlbumActivity, which nothing in the app opens; started here as
 * the host starts a declared activity): the owner selects the album's photos and downloads them; the service the
 * screen starts hands them to the system DownloadManager and follows its completions to the screen's completed state.
 */
@RunWith(HostRunner::class)
class DownloadAlbumScreenTest : AlbumJobsBase() {

    /**
     * A getter, so every use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun selectedPhotosAreDownloadedIntoTheAlbumFolder() {
        photo(owner)
        photo(owner)
        signIn(owner)
        // The items are fetched once and reused below to build the expected download URLs, so both
        // sides see the same list.
        val media = runBlocking { get<GetAlbumItemsUseCase>()() }
        // The repository must hold the album before the activity is built, or the grid would have
        // nothing to show.
        runBlocking { get<AlbumContentRepository>().updateAlbumData(media) }
        // The folder the downloads are expected under; `!!` fails the test at once if the session
        // yields no name.
        val folder = runBlocking { get<GetCurrentAlbumNameWithDateFromSessionUseCase>()() }!!
        // The device's downloads app, which every phone has (the screen checks it is enabled).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.providers.downloads" }
        })
        val screen = Robolectric.buildActivity(DownloadAlbumActivity::class.java,
            Intent().setClassName(app, DownloadAlbumActivity::class.java.name)).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Two cells, one for each photo posted above.
        idleUntil { grid.childCount == 2 }

        // Tapping both cells selects both photos, so two downloads are expected.
        tap(grid.getChildAt(0))
        tap(grid.getChildAt(1))
        tap(screen.findViewById(R.id.download))
        // Confirms the dialog that the download tap opens.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        // The service the screen starts, run as the system runs it.
        var started: Intent? = null
        // Each call pops the next recorded service intent, so the loop keeps looking until the
        // download service's intent appears and keeps it in `started`.
        idleUntil {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == DownloadAlbumService::class.java.name }
                ?.also { started = it } != null
        }
        // Flags 0 and start id 1, as for the first start of the service.
        val service = Robolectric.buildService(DownloadAlbumService::class.java, started).create().startCommand(0, 1).get()

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(2, downloads.requestCount)
        // Reads the requests with ids 0 and 1, the two the test expects to be queued.
        val requests = (0L..1L).map { shadowOf(downloads.getRequest(it)) }
        // Compared as sets, so the order in which the service queues the photos does not matter;
        // each URL is the item's downloadUrl with `&id_phone=` and the owner appended.
        assertEquals(media.mediaList.map { "${it.downloadUrl}&id_phone=$owner" }.toSet(), requests.map { it.uri.toString() }.toSet())
        val albumFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder)
        // Both destination files must sit directly inside the album's folder under the public
        // Downloads directory.
        assertEquals(listOf(albumFolder.path, albumFolder.path), requests.map { File(it.destination.path!!).parent })
        val progress = screen.findViewById<TextView>(R.id.progressText)
        idleUntil { progress.isShown }
        // Before any completion the progress reads 0 of 2.
        assertEquals(screen.getString(R.string.download_progress, 0, 2), progress.text.toString())

        // One completion broadcast per queued id, as the system sends when a download finishes.
        requests.forEach {
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, it.id))
        }
        val download = screen.findViewById<TextView>(R.id.download)
        // True once no grid cell is still activated, meaning the selection has been cleared.
        val cleared = { (0 until grid.childCount).none { grid.getChildAt(it).isActivated } }
        idleUntil { download.text.toString() == screen.getString(R.string.download) && download.isShown && cleared() }

        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        assertEquals(screen.getString(R.string.notice_message), notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(screen.getString(R.string.download), download.text.toString())
        assertTrue(download.isShown && cleared())
        // After both completions the service is expected to have called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}

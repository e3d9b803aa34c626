package jobs.legacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.albums.UploadPhoto
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.WebUtils
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.presentation.upload.UploadManager
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable
import org.json.JSONObject
import net.wellavik.android.wedshoots.presentation.screens.Login.AccessWithAlbumCodeActivity
import net.wellavik.android.wedshoots.util.PreferenceUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.idleUntil
import start.online

/**
 * Test plumbing for jobs.legacy: the legacy module as its own Application (this package's robolectric.properties,
 * run with start.HostRunner), its API on the stand-in server, the device signed in through the album-code screen.
 */
internal object LegacySession {

    lateinit var server: StandInServer

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Before the screens start (@Before): the legacy module reads standin.base for its API and web hosts. */
    fun startServer() {
        newProcess()
        server = StandInServer.start(0)
        System.setProperty("standin.base", server.baseUrl())
        online()
    }

    fun stopServer() {
        System.clearProperty("standin.base")
        server.stop()
        newProcess()
    }

    /**
     * A device ends the app's process between runs, and the module's singletons go with it: the broadcast manager and
     * event bus the screens register with, the uploader's running task, the website's web service (its site address).
     */
    private fun newProcess() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        WebUtils::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        UploadManager.uploadTask = null
    }

    /**
     * The device of [idPhone] (a user of the stand-in server) joins [album] as the album-code screen does: the phone id
     * stored, the code typed, Access tapped. Returns the intent the screen hands on to when the session is made (Home).
     */
    fun signIn(idPhone: String, album: String): Intent {
        PreferenceUtils.saveNewIdPhoneInPreferences(context, idPhone)
        val screen = Robolectric.buildActivity(AccessWithAlbumCodeActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etAlbumCode).setText(album)
        screen.findViewById<View>(R.id.bAccess).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return checkNotNull(shadowOf(screen).nextStartedActivity) { "the album-code screen handed on to nothing" }
    }

    /** A screen started with [intent] (its component set to [type]) and resumed, its first work run. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get()
            .also { ShadowLooper.idleMainLooper() }

    /** A tap, a second after the last one (debounced taps are dropped), its posted work run. */
    fun tap(view: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A photo uploaded to [album] by the signed-in user through the legacy API; returns its id. */
    fun uploadPhoto(album: String): String {
        val file = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        var id: String? = null
        UploadPhoto(album, file, context) { _, result -> id = (result.result as JSONObject).getString("id") }.execute()
        idleUntil { id != null }
        return id!!
    }

    /** The grid's cell that shows [id], or null. */
    private fun HeaderGridView.cell(id: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { (it.tag as? HolderMediaTable)?.photoId == id }

    /**
     * Home opened with [signedIn] (the intent the album-code screen hands on to), its grid scrolled below the album's
     * header (taller than the test's screen) to the photos, the cell of [id] tapped; returns the intent Home starts.
     */
    fun tapInHomeGrid(signedIn: Intent, id: String): Intent {
        val home = open(HomeActivity::class.java, signedIn)
        // the album tab's grid holding more than the header's row: the album's items
        idleUntil { home.findViewById<HeaderGridView>(R.id.hgvPhotos)?.run { (adapter?.count ?: 0) > numColumns } == true }
        val grid = home.findViewById<HeaderGridView>(R.id.hgvPhotos)
        grid.setSelection(grid.adapter.count - 1)
        idleUntil { grid.cell(id) != null }
        tap(checkNotNull(grid.cell(id)) { "Home's grid shows no cell for photo $id" })
        return shadowOf(home).nextStartedActivityForResult.intent
    }
}

package jobs.legacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.WebUtils
import net.wellavik.android.wedshoots.presentation.upload.UploadManager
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
}

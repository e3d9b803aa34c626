package jobs.web

import android.graphics.Bitmap
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ImageTarget
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ObservableWebView
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.User
import net.wellavik.android.wedshoots.util.DataManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.HostRunner
import net.wellavik.android.wedshoots.presentation.WedshootsApplication

/**
 * Job I3 [L] (the legacy website screens upload the image the page asked for): the picked image,
 * once loaded, goes through ImageTarget as the legacy website screens build it, to the website's
 * uploader; the page then runs the uploader's callback. The legacy module's Application is started.
 */
@RunWith(HostRunner::class)
@Config(application = WedshootsApplication::class)
class LegacyWebsiteUploadTest {

    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun loadedImageIsUploadedAndThePageRunsItsCallback() {
        val app = RuntimeEnvironment.getApplication()
        DataManager.getInstance().initUserContext(User().apply { userAgent = "Mozilla/5.0" }) // as the screen starts it
        val page = ObservableWebView(app)
        var cleaned = false
        val delegate = object : ImageTarget.Delegate {
            override val originalFilePath: String? = null
            override val cacheDirInt = app.cacheDir
            override fun garbageCollection() { cleaned = true }
        }

        ImageTarget(app, server.baseUrl() + "/", delegate, "avatar", page, "before()", "failed()")
            .loadResourceSuccess(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888))
        val end = System.nanoTime() + 10_000_000_000
        while (!cleaned && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        assertTrue(shadowOf(page).lastEvaluatedJavascript, cleaned && shadowOf(page).lastEvaluatedJavascript.contains("\"avatar\""))
    }
}

package app.webview

import android.app.Application
import app.website.di.module as websiteModule
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxy
import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwJsProxy
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The wedding website drives native UI and asks for an image upload: page calls on
 * the guest JS bridge reach the website screen through the JsProxy of app/website/di.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebsiteJavascriptProxyTest {

    private val website = koinApplication { modules(websiteModule) }
    private val proxy = website.koin.get<JsProxy>()
    private val page = GuestBridge(proxy.eventHandler)
    private var uploadAsked: WebViewOptions? = null

    init {
        proxy.setCallback { uploadAsked = it }
    }

    @After
    fun close() = website.close()

    private fun base64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    @Test
    fun uploaderEventAsksForAnImage() {
        page.jsEvent(base64("""{"event":"uploader","eventData":{"type":"cover","beforeCallback":"a()","errorCallback":"b()"}}"""))

        assertEquals(listOf("cover", "a()", "b()"), uploadAsked!!.let { listOf(it.type, it.beforeCallback, it.errorCallback) })
    }

    /** A page event whose eventData is null goes on without data; the bridge keeps serving the page. */
    @Test
    fun eventWithNullDataKeepsTheBridgeWorking() {
        page.jsEvent(base64("""{"event":"pageReady","eventData":null}"""))
        page.jsEvent(base64("""{"event":"uploader","eventData":{"type":"cover","beforeCallback":"a()","errorCallback":"b()"}}"""))

        assertEquals("cover", uploadAsked!!.type)
    }

    @Test
    fun legacyUploaderWithoutCallbacksAsksForAnImage() {
        page.uploader("avatar")

        assertEquals("avatar", uploadAsked!!.type)
        assertNull(uploadAsked!!.beforeCallback)
    }

    @Test
    fun navbarLinkButtonReachesTheScreen() {
        page.appLinking("OTHER", base64("https://example.org/a"), "star")
        ShadowLooper.idleMainLooper()
        assertNull(proxy.commands.value)

        page.appLinking("LINKING_NAVBAR", base64("https://example.org/rsvp"), "heart")
        ShadowLooper.idleMainLooper()

        val button = proxy.commands.value!!
        assertEquals(listOf("LINKING_NAVBAR", "https://example.org/rsvp", "heart"), listOf(button.method, button.param, button.icon))
    }

    /** The guest bridge the website's WebView exposes (legacy calls and the unified jsEvent). */
    private class GuestBridge(override val jsProxy: (JsProxyEvent) -> Unit) :
        GpGuestJsProxyWithDefaultParams(), GpGuestJsProxy, TkwwJsProxy
}

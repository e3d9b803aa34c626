package jobs.web

import album.settings.GetCurrentAlbumUseCase
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxy
import com.lorlera.android.feature.web.presentation.activities.WebsiteActivity
import com.lorlera.android.feature.web.presentation.fragments.WebsiteFragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import androidx.lifecycle.LiveData
import app.invitation.UserSessionCreator
import auth.usecases.SignInUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.HostRunner
import start.idleUntil
import start.online
import upload2.ImageUploadError
import upload2.UploadState
import viewmodel.WebsiteViewModel

/**
 * Viewing the couple's wedding website in the app (the website screen, and its view model's
 * answer without a session) and uploading an image the website asked for (through the screen's
 * view model), in the started app (its Koin graph), against the stand-in server. The session is the
 * one a sign-in leaves (sign in, session, current album).
 */
@RunWith(HostRunner::class)
class WebsiteJobsTest {

    companion object {
        private val server = StandInServer.start(0).also { System.setProperty("standin.base", it.baseUrl()) }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("standin.base")
        }
    }

    private val koin get() = GlobalContext.get()

    /** Signs the owner of a new album in as the app does, and loads the album into the session. */
    private fun signedInOwner(mail: String) = runBlocking {
        online()
        val phone = server.createUser("Ana", mail, "secret1")
        val album = server.createAlbum("ES", phone, "Ana", "Luis")
        val auth = koin.get<SignInUseCase>().signIn(album, mail, "secret1", AuthEntity::class)
        koin.get<UserSessionCreator>().createSession(auth, "ES", album)
        koin.get<GetCurrentAlbumUseCase>()(AlbumEntity::class)
        album
    }

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        val end = System.nanoTime() + 10_000_000_000
        while ((value == null || !done(value!!)) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return value!!
    }

    private fun contentOf(state: ViewState) = (state as? ViewState.Content)?.value

    @Test
    fun ownerOpensTheWebsiteEditorSignedIn() {
        val album = signedInOwner("ana@example.org")

        val screen = Robolectric.buildActivity(WebsiteActivity::class.java).setup().get()
        val webView = screen.window.decorView.allViews.filterIsInstance<WebView>().single()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }

        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.contains(album) && url.contains("admin?ac="))
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }

    /** Viewing the website: the page left while another screen covers it (its view destroyed) and returned to: it shows its web view again. */
    @Test
    fun websitePageReturnedToShowsItsWebViewAgain() {
        signedInOwner("cris@example.org")
        val screen = Robolectric.buildActivity(WebsiteActivity::class.java).setup().get()
        val pages = screen.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().childFragmentManager
        val website = pages.fragments.filterIsInstance<WebsiteFragment>().single()

        pages.beginTransaction().detach(website).commitNow()
        pages.beginTransaction().attach(website).commitNow()

        assertEquals(1, screen.window.decorView.allViews.filterIsInstance<WebView>().count())
    }

    /** The website's bridge: the site's own page sets the navbar button, another site's page, reached by a link, does not. */
    @Test
    fun onlyTheSitesOwnPagesReachTheBridge() {
        signedInOwner("dani@example.org")
        val screen = Robolectric.buildActivity(WebsiteActivity::class.java).setup().get()
        val page = screen.window.decorView.allViews.filterIsInstance<WebView>().single()
        idleUntil { shadowOf(page).lastLoadedUrl != null }
        val bar = screen.window.decorView.allViews.filterIsInstance<Toolbar>().single()
        fun buttonsFrom(url: String): Int {
            shadowOf(page).webViewClient.onPageStarted(page, url, null)
            (shadowOf(page).getJavascriptInterface("GpGuestJsProxy") as GpGuestJsProxy).appLinking("LINKING_NAVBAR", "aHR0cHM6Ly9leGFtcGxlLm9yZy8=", "heart")
            ShadowLooper.idleMainLooper()
            return bar.menu.size()
        }

        assertEquals(0, buttonsFrom("https://elsewhere.example/"))
        assertEquals(1, buttonsFrom(shadowOf(page).lastLoadedUrl))
    }

    @Test
    fun withoutASessionTheScreenIsToldThereIsNoWebsite() {
        val website = koin.get<WebsiteViewModel>()

        website.getAlbumWebsite()

        assertEquals(ViewState.Error(ImageUploadError.WebsiteNotReceived), website.getState().await { it !is ViewState.Loading })
    }

    @Test
    fun imageTheWebsiteAskedForIsUploadedAndItsCallbackRuns() {
        signedInOwner("bea@example.org")
        val image = File.createTempFile("cover", ".jpg").apply {
            ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", this)
            deleteOnExit()
        }
        val website = koin.get<WebsiteViewModel>()
        website.getWebsite().type = "cover"

        website.uploadImage(server.baseUrl() + "/", image.path)
        val state = website.getState().await { contentOf(it) != UploadState.BeforeImageUploaded }

        assertTrue((contentOf(state) as UploadState.UploadCallback).callback!!.contains("\"cover\""))
    }

    /** Uploading an image for the website: the upload goes with every session cookie the website set, not only its first one. */
    @Test
    fun imageUploadCarriesEachWebsiteSessionCookie() {
        signedInOwner("eva@example.org")
        val site = server.baseUrl() + "/"
        CookieManager.getInstance().setCookie(site, "USER_ID=7")
        CookieManager.getInstance().setCookie(site, "UC=abc")
        val image = File.createTempFile("cover", ".jpg").apply {
            ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", this)
            deleteOnExit()
        }
        val website = koin.get<WebsiteViewModel>()

        website.uploadImage(site, image.path)
        website.getState().await { contentOf(it) != UploadState.BeforeImageUploaded }

        val sent = koin.get<HttpClient>(named("webHttpClient")).dynamicHeaders.mapNotNull { it() }
            .single { it.httpField == "Cookie" }.value
        assertTrue(sent, sent.contains("USER_ID=7") && sent.contains("UC=abc"))
    }
}

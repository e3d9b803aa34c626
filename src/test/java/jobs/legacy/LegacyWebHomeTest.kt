package jobs.legacy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.AlbumActivityActivity
import net.wellavik.android.wedshoots.presentation.AlbumEditUrlActivity
import net.wellavik.android.wedshoots.presentation.SettingsActivity
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.EmbeddedWebBrowserActivity
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.JavascriptUtils
import net.wellavik.android.wedshoots.presentation.screens.home.GuestsFragment
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeTab
import net.wellavik.android.wedshoots.presentation.screens.home.WebsiteFragment
import net.wellavik.android.wedshoots.util.DataManager
import net.wellavik.android.wedshoots.util.PreferenceUtils
import net.wellavik.android.wedshoots.util.ReviewsHelper
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp.GetLastReviewShownTimestampUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.HostRunner
import start.idleUntil

/**
 * The legacy module's web and home screens, signed in through the album-code screen against the stand-in server:
 * legal pages, the owner's website signed in with the ac, the activity screen from its link, the home's
 * tab bar, the website tab's image upload.
 */
@RunWith(HostRunner::class)
class LegacyWebHomeTest {

    private lateinit var album: String

    /**
     * Each run is a new process on a device: the web uploader's service (a static) is made for the first site address
     * it is given, and the stand-in's port changes from run to run.
     */
    @Before
    fun start() = LegacySession.startServer()

    @After
    fun stop() = LegacySession.stopServer()

    /** The album's owner signed in on this device: the intent the album-code screen hands on to (Home). */
    private fun ownerSignedIn(): Intent {
        val owner = LegacySession.server.createUser("Ana", "ana${System.nanoTime()}@example.org", "secret1")
        album = LegacySession.server.createAlbum("ES", owner, "Ana", "Luis")
        return LegacySession.signIn(owner, album)
    }

    private fun ownerHome() = LegacySession.open(HomeActivity::class.java, ownerSignedIn())

    private fun WebView.url() = shadowOf(this).lastLoadedUrl

    private fun tab(home: HomeActivity, idx: Int) {
        home.findViewById<ViewGroup>(R.id.home_tab).getChildAt(idx).performClick()
        idleUntil { home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag == HomeTab.findTabByIdx(idx).tag }
    }

    @Test
    fun legalPageOpensFromSettings() {
        ownerSignedIn()
        val settings = LegacySession.open(SettingsActivity::class.java)
        settings.findViewById<TextView>(R.id.tvLegalTerms).performClick()
        val legal = shadowOf(settings).nextStartedActivity

        val page = LegacySession.open(EmbeddedWebBrowserActivity::class.java, legal)

        assertFalse(page.isFinishing)
        assertEquals(legal.getStringExtra("wedding_url"), page.findViewById<WebView>(R.id.observableWebView).url())
    }

    @Test
    fun ownersWebsiteOpensSignedIn() {
        ownerSignedIn()
        val editUrl = LegacySession.open(AlbumEditUrlActivity::class.java)
        editUrl.findViewById<View>(R.id.rlUrlWeddingAlbum).performClick()
        idleUntil { shadowOf(editUrl).peekNextStartedActivity() != null }

        val site = LegacySession.open(EmbeddedWebBrowserActivity::class.java, shadowOf(editUrl).nextStartedActivity)
        val url = site.findViewById<WebView>(R.id.observableWebView).url()

        val answer = URL(url).openConnection() as HttpURLConnection
        assertEquals(url, 200, answer.responseCode)
        assertTrue(answer.inputStream.reader().readText().contains("Signed in as Ana"))
    }

    /** The web browser's bridge: the site's own page starts the uploader's camera, another site's page, after a link, does not. */
    @Test
    fun onlyTheSitesOwnPagesReachTheUploader() {
        val site = LegacySession.open(EmbeddedWebBrowserActivity::class.java, Intent().putExtra("wedding_url", LegacySession.server.baseUrl()))
        val page = site.findViewById<WebView>(R.id.observableWebView)
        fun upload(from: String) {
            shadowOf(page).webViewClient.onPageStarted(page, from, null)
            (shadowOf(page).getJavascriptInterface("androidAppWedshootsProxy") as JavascriptUtils).uploader("avatar", "", "")
            ShadowLooper.idleMainLooper()
        }

        upload("https://elsewhere.example/")
        assertNull(shadowOf(site).nextStartedActivityForResult)
        upload(LegacySession.server.baseUrl() + "/")
        assertTrue(shadowOf(site).nextStartedActivityForResult != null)
    }

    @Test
    fun activityScreenOpensFromItsLink() {
        val link = ownerSignedIn().setData(Uri.parse("wedshoots://$album/activity"))

        val started = shadowOf(LegacySession.open(HomeActivity::class.java, link)).nextStartedActivityForResult
        val activity = LegacySession.open(AlbumActivityActivity::class.java, started.intent)

        assertEquals(111, started.requestCode)
        assertEquals(activity.getString(R.string.activity), activity.findViewById<TextView>(R.id.tvActionBarTitle).text.toString())
    }

    @Test
    fun homeTabsSwitchFromTheBar() {
        val home = ownerHome()

        tab(home, 1)

        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is GuestsFragment)
        assertNull(home.findViewById(R.id.bottomNavigation)) // one tab bar: the one the legacy home's code binds
    }

    /**
     * The review prompt, due on Home the day after the wedding (the app first opened three hours ago): "rate" taps the
     * store in, and where the in-app review cannot be asked for (no store's review service on the device) the store
     * listing opens once.
     */
    @Test
    fun reviewPromptRateOpensTheStoreOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        val signedIn = ownerSignedIn()
        ReviewsHelper.setWeddingDate(LegacySession.context, SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86_400_000L)))
        PreferenceUtils.addLongToSharedPreferences(LegacySession.context, "FIRST_OPEN_APP_TIMESTAMP", System.currentTimeMillis() - 3 * 3_600_000L)
        val home = LegacySession.open(HomeActivity::class.java, signedIn)
        idleUntil { home.findViewById<View>(R.id.tvSendGood) != null }

        LegacySession.tap(home.findViewById(R.id.tvSendGood))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val store = generateSequence { shadowOf(home).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()
        assertEquals(listOf("market://details?id=${home.packageName}"), store.map { it.dataString })
    }

    /** The review prompt shown on Home: the time it was shown is read back from the usage preferences. */
    @Test
    fun reviewPromptShownTimeIsReadBack() {
        val signedIn = ownerSignedIn()
        ReviewsHelper.setWeddingDate(LegacySession.context, SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86_400_000L)))
        PreferenceUtils.addLongToSharedPreferences(LegacySession.context, "FIRST_OPEN_APP_TIMESTAMP", System.currentTimeMillis() - 3 * 3_600_000L)
        val before = System.currentTimeMillis()
        val home = LegacySession.open(HomeActivity::class.java, signedIn)
        idleUntil { home.findViewById<View>(R.id.tvSendGood) != null }

        val shown = GlobalContext.get().get<GetLastReviewShownTimestampUseCase>()() as Success
        assertTrue(shown.value >= before)
    }

    /** The website tab's page, loaded. */
    private fun websitePage(home: HomeActivity): WebView {
        tab(home, 3)
        val page = (home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WebsiteFragment)
            .requireView().findViewById<WebView>(R.id.observableWebView)
        idleUntil { page.url() != null }
        return page
    }

    /** The website tab's page finishes loading: its session cookie, a value ending in '=' padding, is kept whole. */
    @Test
    fun websiteSessionCookieIsKeptWhole() {
        val page = websitePage(ownerHome())
        CookieManager.getInstance().setCookie(page.url(), "PHPSESSID=c2Vzc2lvbg==")

        shadowOf(page).webViewClient.onPageFinished(page, page.url())

        assertEquals("c2Vzc2lvbg==", DataManager.getInstance().userContext.phpSessionId)
    }

    /** The page asks for an image to upload (its uploader call); the camera hands one back. */
    private fun uploadFrom(home: HomeActivity, page: WebView) {
        fun b64(js: String) = Base64.encodeToString(js.toByteArray(), Base64.NO_WRAP)
        shadowOf(page).webViewClient.onPageStarted(page, page.url(), null)
        (shadowOf(page).getJavascriptInterface("androidAppWedshootsProxy") as JavascriptUtils)
            .uploader("avatar", b64("before()"), b64("failed()"))
        idleUntil { shadowOf(home).peekNextStartedActivityForResult() != null }
        val photo = File(home.cacheDir, "picked.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(photo)))
    }

    /** The website tab's bridge: another site's page, after a link, starts no uploader. */
    @Test
    fun websiteTabsBridgeIgnoresOtherSites() {
        val home = ownerHome()
        val page = websitePage(home)
        shadowOf(page).webViewClient.onPageStarted(page, "https://elsewhere.example/", null)

        (shadowOf(page).getJavascriptInterface("androidAppWedshootsProxy") as JavascriptUtils).uploader("avatar", "", "")
        ShadowLooper.idleMainLooper()

        val started = generateSequence { shadowOf(home).nextStartedActivityForResult }.map { it.intent.component?.shortClassName }
        assertTrue(started.none { it == ".camera.views.CameraActivity" })
    }

    @Test
    fun websiteUploadReachesTheStandInOnItsPort() {
        val home = ownerHome()
        val page = websitePage(home)

        uploadFrom(home, page)
        idleUntil { shadowOf(page).lastEvaluatedJavascript?.contains("appUploaderDone") == true }

        val callback = shadowOf(page).lastEvaluatedJavascript
        assertTrue(callback, callback.contains("\"avatar\"") && callback.contains(LegacySession.server.baseUrl() + "/media/"))
    }

    @Test
    fun failedWebsiteUploadShowsTheMessage() {
        val home = ownerHome()
        val page = websitePage(home)
        LegacySession.server.stop() // the site can no longer be reached

        uploadFrom(home, page)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("failed()", shadowOf(page).lastEvaluatedJavascript)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }
}

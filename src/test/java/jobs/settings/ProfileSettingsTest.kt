/*
 * Drives the running app's profile, settings, language and avatar features under HostRunner, with
 * each test signed in as a new guest of a new album on a server shared by the whole class. Some
 * tests take view models straight from the global Koin graph and use AppSession.after to wait for
 * the first matching state a call posts. Others build the real activities with Robolectric and
 * poll with idleUntil until the screen shows loaded data. Results between activities are passed by
 * hand with receiveResult, so the crop flow must go editor, then crop screen, then editor again.
 */
package jobs.settings

import album.settings2.LanguageState
import app.auth2.EditProfileViewModel
import app.auth2.ProfileView
import app.album.guest.GuestState
import app.result.ProfileUpdateResult
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import auth.usecases.GetUserNameFromSessionUseCase
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.core.ui.activity.CropImageActivity
import com.lorlera.android.feature.user.presentation.activities.EditProfileActivity
import com.lorlera.android.feature.user.presentation.activities.ProfileSettingsActivity
import com.lorlera.android.feature.web.presentation.activities.WebsiteActivity
import com.lorlera.android.features.settings.presentation.activities.ChangeLanguageActivity
import com.lorlera.android.multi.multi.home.presentation.fragments.UserFragment
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO
import jobs.settings.AppSession.after
import jobs.settings.AppSession.koin
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import rr.ProfileViewModel
import start.HostRunner
import start.idleUntil
import start.withText

/**
 * The profile, settings and language, and cropping the new avatar, as the started app runs them: the profile
 * view models its Koin graph gives, the user tab, the edit, crop, settings and language screens, for a guest signed
 * in to an album on the stand-in server.
 */
@RunWith(HostRunner::class)
class ProfileSettingsTest {

    companion object {
        /**
         * The server starts once per class, before any test instance exists, so the field
         * initialisers below can already register users on it.
         */
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    /**
     * JUnit builds a new instance for each test, and one counter numbers both users. So the first
     * test gets ana1 and bea2, the next gets ana3 and bea4.
     */
    private val owner = AppSession.newUser("Ana")
    private val guest = AppSession.newUser("Bea")

    @Before
    fun signIn() {
        // Signing in as the guest rather than the owner is what lets myProfileIsMe expect
        // isAlbumOwner to be false.
        AppSession.signIn(guest, AppSession.newAlbum(owner))
    }

    @Test
    fun myProfileIsMe() {
        val profile = koin.get<ProfileViewModel>()

        // Waits past any other Content state for the one holding GuestWithUser, so the casts below
        // always succeed.
        val shown = profile.getViewState().after({ (it as? ViewState.Content)?.value is GuestState.GuestWithUser }) { profile.getUserIdFromSession() }

        val me = (shown as ViewState.Content).value as GuestState.GuestWithUser
        assertEquals("Bea", me.guest.name)
        assertEquals(me.userId, me.guest.id)
        assertFalse(me.isAlbumOwner)
    }

    /** Editing the profile: the edit screen opens on the user's name and mail; its toolbar's save sends the changes and closes it. */
    @Test
    fun userTabOpensOnMe() {
        // A bare FragmentActivity hosts the user tab on its own, without Home around it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // commitNow attaches the fragment synchronously, so its view exists for the findViewById
        // that follows.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, UserFragment()).commitNow()
        val name = host.findViewById<TextView>(R.id.subtitleView)
        // The name is filled in asynchronously, so the test polls until the subtitle holds text.
        idleUntil { name.text.isNotEmpty() }

        assertEquals("Bea", name.text.toString())
    }

    @Test
    fun editNameAndMail() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // Waiting for the name also ensures the profile has loaded, so the mail check right after
        // sees loaded data.
        idleUntil { screen.viewBinding.name.text == "Bea" }
        assertEquals(guest.mail, screen.viewBinding.email.text)

        screen.viewBinding.name.setText("Beatriz")
        screen.viewBinding.email.setText("beatriz.${guest.mail}")
        // Fires the toolbar's save item as a tap would; the next wait takes the screen finishing
        // as the sign that the save went through.
        screen.viewBinding.toolbar.menu.performIdentifierAction(R.id.saveUser, 0)
        idleUntil { screen.isFinishing }
        val edit = koin.get<ProfileView>()
        // Refreshes from the server, so the checks read the saved profile rather than what the
        // screen held. The last check shows that the user name kept in the session changed too.
        edit.getViewState().after { edit.refreshProfile() }

        assertEquals("Beatriz", edit.getProfileInfo()!!.name)
        assertEquals("beatriz.${guest.mail}", edit.getProfileInfo()!!.email)
        assertEquals("Beatriz", runBlocking { koin.get<GetUserNameFromSessionUseCase>().getUserName() })
    }

    /** Saving offline: the screen stays open on the edits and says there is no connection. */
    @Test
    fun saveOfflineKeepsTheEdits() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().visible().get()
        idleUntil { screen.viewBinding.name.text == "Bea" }
        screen.viewBinding.name.setText("Beatriz")
        val connectivity = screen.getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities make the existing active network report no connectivity.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        screen.viewBinding.toolbar.menu.performIdentifierAction(R.id.saveUser, 0)
        // A single idle pass is all the test gives, so the no-connection message and the
        // still-open screen must follow from the save without a server round trip.
        ShadowLooper.idleMainLooper()

        assertFalse(screen.isFinishing)
        assertEquals("Beatriz", screen.viewBinding.name.text)
        // withText searches the window's views for the no-connection string; a null result would
        // mean the message is not shown.
        assertTrue(screen.window.decorView.withText(screen.getString(R.string.no_internet_connection)) != null)
    }

    /**
     * Cropping the new avatar: the photo the camera's picker gives back (a copy in the cache) opens the crop screen on it; Save answers the
     * saved crop, which the editor sends as the new avatar.
     */
    @Test
    fun cropNewAvatar() {
        // Registers the media-store provider before any screen starts, so media uris used during
        // the crop resolve.
        MediaStoreHost.install()
        val app = RuntimeEnvironment.getApplication()
        // A 400 by 300 plain RGB JPEG written to the app cache. The crop screen's whole-image
        // rectangle is later checked against these sizes.
        val photo = File(app.cacheDir, "media_1700000000003.jpg").apply { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        val editor = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        idleUntil { editor.viewBinding.name.text == "Bea" }

        editor.viewBinding.changeAvatar.performClick()
        // The avatar button starts an activity for a result, and the test answers it itself:
        // RESULT_OK plus the photo's file uri under BUNDLE_RESULT_IMAGE_URI. The editor then
        // starts the crop screen.
        val toCamera = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(toCamera.intent, Activity.RESULT_OK, Intent().putExtra("BUNDLE_RESULT_IMAGE_URI", Uri.fromFile(photo)))
        val toCrop = shadowOf(editor).nextStartedActivityForResult
        // The crop activity is built from the very intent the editor started, so it opens on the
        // photo the editor passed on.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, toCrop.intent).setup().get()
        // wholeImageRect stays null until the bitmap loads; after that it covers the full 400 by
        // 300 image.
        idleUntil { crop.viewBinding.cropImageView.wholeImageRect != null }
        assertEquals(Rect(0, 0, 400, 300), crop.viewBinding.cropImageView.wholeImageRect)
        crop.viewBinding.saveButton.performClick()
        idleUntil { crop.isFinishing }
        // The crop reports its saved file as a string extra named result_uri, which is parsed back
        // and read through the content resolver.
        val saved = Uri.parse(shadowOf(crop).resultIntent.getStringExtra("result_uri"))
        val image = app.contentResolver.openInputStream(saved)!!.use { ImageIO.read(it) }
        // Hands the crop's result code and intent back to the editor as if the crop had returned,
        // then waits for the editor to set its own result with avatar_url.
        shadowOf(editor).receiveResult(toCrop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idleUntil { shadowOf(editor).resultIntent?.getStringExtra("avatar_url") != null }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The saved crop is square and non-empty, although the photo was 400 by 300.
        assertTrue(image.width > 0 && image.width == image.height)
        assertTrue(shadowOf(editor).resultIntent.getStringExtra("avatar_url")!!.endsWith(".jpg"))
    }

    @Test
    fun notificationSwitches() {
        val settings = koin.get<EditProfileViewModel>()

        // The update's posted state is only waited on, not read. The settings are then loaded
        // fresh, so the check sees what was stored rather than what was sent.
        settings.getViewState().after { settings.updateNotifications(enabledLikes = false, enabledComments = true, enabledPhotos = false) }
        val loaded = settings.getViewState().after { settings.getSettings() }

        val saved = ((loaded as ViewState.Content).value as ProfileUpdateResult.ProfileSettingsWithAlbum).getSettings()
        // Off, on, off matches the three flags passed above: likes, comments and photos, in that
        // order.
        assertEquals(listOf(false, true, false), listOf(saved.isLikesNotificationEnabled, saved.isCommentsNotificationEnabled, saved.isPhotosNotificationEnabled))
    }

    /**
     * The row tap is stood in for by the screen's own selection call (ChangeLanguageActivity.onLanguageSelected ->
     * viewModel.setLanguage): the layout's language list declares no layout manager, so it shows no rows.
     */
    @Test
    fun changeLanguage() {
        val screen = Robolectric.buildActivity(ChangeLanguageActivity::class.java).setup().get()
        // Read without waiting, because the languages are already in the view model's state once
        // setup returns.
        val languages = ((screen.viewModel.viewState.value as ViewState.Content).value as LanguageState.LanguagesLoaded).languages

        screen.viewModel.setLanguage(languages.first { it.language == "fr" })

        // Selecting French alone finishes the screen, makes fr-FR the app's first locale and sends
        // the language-changed broadcast, which is the last one recorded.
        assertTrue(screen.isFinishing)
        assertEquals(Locale("fr", "FR"), RuntimeEnvironment.getApplication().resources.configuration.locales[0])
        assertEquals("com.lorlera.android.action.LANGUAGE_CHANGED_ACTION", shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().action)
    }

    /** The legal pages: the legal rows open the country's pages in the app's website screen. */
    @Test
    fun termsOpenInTheWebsiteScreen() {
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()

        // For this ES album, the legal row opens the in-app WebsiteActivity with the page passed
        // as the url extra, not an outside browser.
        screen.findViewById<android.view.View>(R.id.legalConditions).performClick()

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(WebsiteActivity::class.java.name, opened.component?.className)
        assertEquals("https://www.portal-es.example/condiciones-legales.php", opened.getStringExtra("url"))
    }

    @Test
    fun rateAndOrganizerOpenTheStore() {
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()

        // Each started intent is taken off the queue right after its tap, so the rate and
        // organizer intents cannot be confused.
        screen.findViewById<android.view.View>(R.id.greetingText).performClick()
        val rate = shadowOf(screen).nextStartedActivity
        screen.findViewById<android.view.View>(R.id.organizer).performClick()
        val organizer = shadowOf(screen).nextStartedActivity

        assertEquals("market://details?id=${screen.packageName}", rate.dataString)
        assertEquals("market://details?id=net.wellavik.launcher", organizer.dataString) // the ES organizer app, not installed
    }
}

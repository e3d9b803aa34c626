/*
 * Exercises the owner's album settings against the shared server. Each test gets its own owner and
 * album, changes one setting through AlbumSettingsViewModel, AlbumEditUrlViewModel or the settings
 * screens, and reads the album back with reload(). AppSession starts and stops the server, signs
 * users in, and provides the after helper, which runs an action and returns the resulting view
 * state. The view models are resolved from Koin only after signing in, so they act as that user.
 */
package jobs.settings

import albumedit.AlbumEditUrlViewModel
import albumedit.AlbumSettingsViewModel
import album.settings2.AlbumSettingsError
import album.settings2.AlbumState
import album.settings2.AlbumUrlError
import album.settings2.AlbumWebsiteState
import android.app.Activity
import android.widget.TextView
import com.bravatec.android.lib.base.classes.ViewState
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.lorlera.android.core.ui.views.TextSwitchView
import com.lorlera.android.features.settings.presentation.activities.AlbumSettingsActivity
import com.lorlera.android.features.settings.presentation.activities.AlbumEditUrlActivity
import com.lorlera.android.features.settings.presentation.models.Album
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import jobs.settings.AppSession.after
import jobs.settings.AppSession.koin
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import net.wellavik.android.wedshoots.R
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import start.HostRunner
import start.idleUntil

/**
 * The owner manages the album: the album settings and album URL view models the started app's Koin
 * graph gives, against the stand-in server; each change is read back through the screen's own album load.
 */
@RunWith(HostRunner::class)
class AlbumSettingsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh owner and
     * album.
     */
    private val owner = AppSession.newUser("Ana")
    private val album = AppSession.newAlbum(owner)

    /**
     * Lazy, so the owner is signed in only in tests that use it, and always before the view model
     * is resolved.
     */
    private val settings by lazy { AppSession.signIn(owner, album); koin.get<AlbumSettingsViewModel>() }
    /**
     * Touching settings first forces the owner's sign-in before the URL view model is resolved.
     */
    private val website by lazy { settings; koin.get<AlbumEditUrlViewModel>() }

    /**
     * loadAlbumSettings is run through after; its answer must be Content holding AlbumLoaded, or
     * the casts throw.
     */
    private fun reload(): Album =
        ((settings.getViewState().after { settings.loadAlbumSettings() } as ViewState.Content).value as AlbumState.AlbumLoaded).album

    @Test
    fun renameTitle() {
        settings.getViewState().after { settings.setTitle("Ana & Luis 2027") }

        assertEquals("Ana & Luis 2027", reload().title)
    }

    @Test
    fun changeCoverPhoto() {
        // An 8x8 RGB image written as a real JPEG into a temp file removed when the JVM exits.
        val jpeg = File.createTempFile("cover", ".jpg").apply { deleteOnExit() }.also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }

        assertEquals(ViewState.Content(AlbumState.AlbumCoverPhotoUpdate), settings.getViewState().after { settings.updateCoverPhoto(jpeg) })
        assertNotNull(reload().image)
    }

    @Test
    fun lockAlbum() {
        settings.getViewState().after { settings.lockAlbum() }

        // After locking, valid reads 3; the screen test checks the same value.
        assertEquals(3, reload().valid)
    }

    /** Locking the album, on the screen: the switch shows the album open, its dialog's words are the closing ones, and closing locks it. */
    @Test
    fun lockSwitchShowsTheStateAndClosesTheAlbum() {
        AppSession.signIn(owner, album)
        val screen = Robolectric.buildActivity(AlbumSettingsActivity::class.java).setup().get()
        // Ids are looked up by name at run time through the resources.
        val switch = screen.findViewById<TextSwitchView>(screen.resources.getIdentifier("albumEnabled", "id", screen.packageName))
        // The switch turns on only once the album has loaded.
        idleUntil { switch.isChecked }

        // An ACTION_UP at 0,0 is sent straight to the inner switch view instead of a click; that
        // opens the lock dialog.
        switch.findViewById<View>(screen.resources.getIdentifier("switchSettings", "id", screen.packageName))
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val close = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Close", close.text.toString())
        close.performClick()

        idleUntil { !switch.isChecked }
        assertFalse(switch.isChecked)
        // The server agrees with the switch after the dialog's button.
        assertEquals(3, reload().valid)
    }

    /** The gate of the album settings: a guest of the album is refused, and the screen shows the lock as not done. */
    @Test
    fun guestCannotLockAlbum() {
        // A second, new user is signed into the same album as a guest; the view model resolved
        // afterwards acts as that guest.
        AppSession.signIn(AppSession.newUser("Bea"), album)
        val guestSettings = koin.get<AlbumSettingsViewModel>()

        assertEquals(ViewState.Error(AlbumSettingsError.AlbumNotLocked), guestSettings.getViewState().after { guestSettings.lockAlbum() })
    }

    @Test
    fun forbidDownloads() {
        settings.getViewState().after { settings.disableDownloads() }

        // The flags come back as strings, here 0.
        assertEquals("0", reload().downloadPhotos)
    }

    @Test
    fun forbidSharingMedia() {
        settings.getViewState().after { settings.disableShareContent() }

        assertEquals("0", reload().sharePhotos)
    }

    @Test
    fun forbidSharingAlbum() {
        settings.getViewState().after { settings.disableShareAlbum() }

        assertEquals("0", reload().shareAlbum)
    }

    @Test
    fun setUrlAndTurnWebsiteOff() {
        // The path ends in the lowercased album code, so it differs per test.
        val changed = website.getViewState().after { website.setAlbumUrlPath("ana-y-luis-${album.lowercase()}") }
        website.getViewState().after { website.disableWebsite() }

        // The URL change answers AlbumChanged carrying the album with its new path.
        assertEquals("ana-y-luis-${album.lowercase()}", ((changed as ViewState.Content).value as AlbumWebsiteState.AlbumChanged).album.urlPath)
        assertFalse(reload().isWebsiteEnabled)
    }

    /** The web address screen for an album with no web address yet: the settings' website row opens it on the album's page. */
    @Test
    fun addressScreenOpensForNewAlbum() {
        // Evaluated only to sign the owner in.
        settings
        @Suppress("UNCHECKED_CAST")
        val albumSettingsActivity = koin.get<Class<*>>(named("albumSettingsActivity")) as Class<Activity>
        val albumSettings = Robolectric.buildActivity(albumSettingsActivity).setup().get()
        val row = albumSettings.findViewById<TextView>(R.id.albumWebsite)
        // The row's text is filled in once the album loads.
        idleUntil { row.text.isNotEmpty() }

        row.performClick()
        // The edit screen is built from the intent the row started, so it gets whatever extras the
        // settings screen put in it.
        val screen = Robolectric.buildActivity(AlbumEditUrlActivity::class.java, shadowOf(albumSettings).nextStartedActivity).setup().get()

        assertEquals(reload().fullUrl, screen.findViewById<TextView>(R.id.urlContainer).text.toString())
    }

    /** The web address's error path: a path another album already has (22400) is reported as duplicated. */
    @Test
    fun takenUrlIsDuplicated() {
        website.getViewState().after { website.setAlbumUrlPath("taken-${album.lowercase()}") }
        // The first album now holds the path; a second album of the same owner is created and
        // signed into, and the view model resolved after that asks for the same path.
        AppSession.signIn(owner, AppSession.newAlbum(owner))
        val other = koin.get<AlbumEditUrlViewModel>()

        assertEquals(ViewState.Error(AlbumUrlError.AlbumUrlDuplicatedError), other.getViewState().after { other.setAlbumUrlPath("taken-${album.lowercase()}") })
    }
}

package jobs.start

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import app.consent.AccountAction
import com.lorlera.android.feature.user.presentation.activities.ChangePasswordActivity
import com.lorlera.android.multi.multi.home.presentation.activities.HomeActivity
import android.widget.TextView
import com.lorlera.android.feature.deeplink.activity.DeepLinkActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import net.wellavik.android.wedshoots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.HostRunner
import start.idleUntil
import start.online

/** Opening a deep link: the manifest's Application, then DeepLinkActivity with the link as its data. */
@RunWith(HostRunner::class)
class DeepLinkTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = StartedApp.startServer()
        @AfterClass @JvmStatic fun stopServer() = StartedApp.stopServer()
    }

    private fun open(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClassName(RuntimeEnvironment.getApplication(), DeepLinkActivity::class.java.name)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun passwordResetLinkOpensOnboardingWithTheCodeAndCountry() {
        val next = open("https://www.portal-es.example/es/com-NewPassword.php?ac=AC123")

        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertEquals("AC123", next.getStringExtra("DEEP_LINK_AC"))
        assertEquals("ES", next.getStringExtra("DEEP_LINK_COUNTRY_CODE"))
    }

    /** The invitation link ShareAlbumActivity sends: country invitationUrl + "?albumId=" + code. */
    @Test
    fun invitationLinkOpensOnboardingToJoinThatAlbum() {
        val next = open("http://www.photoapp.example/es/download?albumId=ES12345678")

        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertEquals("ES12345678", next.getStringExtra("BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION"))
    }

    /** The push notification link (wedshoots://<album>/photos/<id>) for an album not in the session. */
    @Test
    fun appSchemeLinkForAnotherAlbumAsksToChangeAlbum() {
        val next = open("wedshoots://ES12345678/photos/7")

        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertEquals("ES12345678", next.getStringExtra("BUNDLE_ALBUM_CODE_FROM_EXTERNAL_NAVIGATION"))
    }

    /**
     * The password-reset route on a running Home (the extras the link's router hands on): Home opens the change-password
     * screen, and again when a new intent reaches it (onNewIntent checks the route again) instead of crashing.
     */
    @Test
    fun passwordResetRouteOnTheRunningHomeOpensChangePasswordAgain() {
        val owner = StartedApp.server.createUser("Ana", "owner${System.nanoTime()}@example.org", "secret1")
        StartedApp.signIn(StartedApp.newUser("Carla"), StartedApp.server.createAlbum("ES", owner, "Ana", "Luis"))
        val app = RuntimeEnvironment.getApplication()
        val route = Intent(app, HomeActivity::class.java).putExtra("DEEP_LINK_AC", "AC123").putExtra("DEEP_LINK_COUNTRY_CODE", "ES")
            .putExtra("BUNDLE_EXTERNAL_NAVIGATION", AccountAction.CHANGE_PASSWORD as Parcelable)
        val home = Robolectric.buildActivity(HomeActivity::class.java, route).setup()
        val opened = { generateSequence { shadowOf(home.get()).nextStartedActivity }.map { it.component?.className }.toList() }
        assertTrue(ChangePasswordActivity::class.java.name in opened())

        home.newIntent(Intent(app, HomeActivity::class.java))

        assertTrue(ChangePasswordActivity::class.java.name in opened())
    }

    /** An invitation link to an album the server doesn't know: the onboarding it opens says the album wasn't found. */
    @Test
    fun invitationLinkToAMissingAlbumSaysItWasNotFound() {
        online()
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, open("http://www.photoapp.example/es/download?albumId=ES00000000")).setup().get()
        // The consent banner may show over it on a first start: the alert is the dialog with a message.
        val message = { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.ifEmpty { null } }.orEmpty() }

        idleUntil { message().isNotEmpty() }

        assertEquals(onboarding.getString(R.string.login_album_invalid_from_server), message())
    }
}

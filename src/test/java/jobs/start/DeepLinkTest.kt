package jobs.start

import android.content.Intent
import android.net.Uri
import com.lorlera.android.feature.deeplink.activity.DeepLinkActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.HostRunner

/** Job A2 (open a deep link): the manifest's Application, then DeepLinkActivity with the link as its data. */
@RunWith(HostRunner::class)
class DeepLinkTest {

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
}

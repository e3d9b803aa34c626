package jobs.web

import app.cmp.CmpManager
import app.consent.TrackingConsent
import com.facebook.FacebookSdk
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import start.HostRunner

/**
 * Jobs J1 (save the consent choices) and J5 (apply consent to the trackers), from the app's start
 * (GPGuestApplication starts the TrackingStarter): a consent the CMP store saves reaches the
 * consent manager of the app's Koin graph and, through its broadcasts, the trackers.
 */
@RunWith(HostRunner::class)
class ConsentJobsTest {

    @Test
    fun savedConsentSwitchesTheTrackersOn() {
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled()) // no consent yet: trackers off at start
        // As facebook-core's FacebookInitProvider does in a build whose manifest merges it (this
        // build's manifest has neither it nor an app id; without them the consent crashes here).
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())

        OtCmpConsentStore(RuntimeEnvironment.getApplication()).saveConsentAndLog(
            """{"storageKeys":{"OT_GroupConsents":{"C0002":1,"C0004":1},"OT_LastConsentedDate":"1765950000000"}}""", true
        )
        ShadowLooper.idleMainLooper()

        assertEquals(TrackingConsent(true, true, true, true, true), GlobalContext.get().get<CmpManager>().getConsentFlags(false))
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled())
    }
}

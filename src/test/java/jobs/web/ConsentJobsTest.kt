package jobs.web

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.cmp.CmpManager
import app.consent.TrackingConsent
import com.facebook.FacebookSdk
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lorlera.android.feature.user.presentation.activities.ProfileSettingsActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import jobs.settings.AppSession
import net.wellavik.android.wedshoots.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import start.HostRunner
import start.idleUntil
import start.online
import start.withText

/**
 * Consent (the banner, the preference centre, the opt-out), from the app's start (GPGuestApplication starts the
 * TrackingStarter) against the stand-in server, which serves the CMP data and takes the opt-out:
 * the banner on first run (on a phone and on a television), the preference centre from the
 * profile settings, the global opt-out and the trackers following the saved consent.
 */
@RunWith(HostRunner::class)
class ConsentJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun facebookStarted() {
        // As facebook-core's FacebookInitProvider does in a build whose manifest merges it (this
        // build's manifest has neither it nor an app id; without them applying consent crashes).
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(app)
        online()
    }

    @Test
    fun bannerOnFirstRunRejectAllRefusesAndTheTrackersFollow() {
        FacebookSdk.setAutoLogAppEventsEnabled(true) // on, as an earlier consent would have left it
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

        shown(screen, "OT_BANNER").withText("Reject all")!!.performClick()
        idleUntil { !FacebookSdk.getAutoLogAppEventsEnabled() }

        val sdk = OTPublishersHeadlessSDK(app)
        assertEquals(0, sdk.getConsentStatusForGroupId("C0002"))
        assertEquals(0, sdk.getConsentStatusForGroupId("C0004"))
        assertFalse(sdk.shouldShowBanner())
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled())
    }

    @Test
    fun acceptAllSwitchesTheTrackersOn() {
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled()) // no consent yet: trackers off at start
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

        shown(screen, "OT_BANNER").withText("Accept all")!!.performClick()
        idleUntil { FacebookSdk.getAutoLogAppEventsEnabled() }

        assertEquals(TrackingConsent(true, true, true, true, true), GlobalContext.get().get<CmpManager>().getConsentFlags(false))
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled())
    }

    @Test
    fun consentRowOpensThePreferenceCentreAndASwitchedGroupIsSaved() {
        val owner = AppSession.newUser("Ana")
        AppSession.signIn(AppSession.newUser("Bea"), AppSession.newAlbum(owner))
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.consent).performClick()
        val centre = shown(screen, "OT_PREFERENCE_CENTER")
        centre.withText("Analytics")!!.performClick()
        centre.withText("Confirm my choices")!!.performClick()

        val sdk = OTPublishersHeadlessSDK(app)
        assertEquals(1, sdk.getConsentStatusForGroupId("C0002"))
        assertEquals(0, sdk.getConsentStatusForGroupId("C0004"))
        assertEquals(1, sdk.getConsentStatusForGroupId("C0001")) // always active
    }

    @Test
    @Config(qualifiers = "television")
    fun onATelevisionTheTvBannerShowsAndSaves() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

        val banner = shown(screen, "OT_BANNER")
        banner.findViewById<View>(R.id.btnAcceptTV).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        idleUntil { screen.supportFragmentManager.findFragmentByTag("OT_BANNER") == null }

        assertEquals(1, OTPublishersHeadlessSDK(app).getConsentStatusForGroupId("C0004"))
        assertNull(screen.supportFragmentManager.findFragmentByTag("OT_BANNER"))
    }

    @Test
    fun turningOffTheLinkedCategoryOffersTheOptOutAndSendsIt() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        shown(screen, "OT_BANNER").withText("Accept all")!!.performClick()
        GlobalContext.get().get<CmpManager>().showPreferenceCenter(screen)

        val centre = shown(screen, "OT_PREFERENCE_CENTER")
        centre.withText("Targeting")!!.performClick()
        centre.withText("Confirm my choices")!!.performClick()
        val optOut = shown(screen, "OTGlobalOptOutDialog")
        optOut.findViewById<EditText>(R.id.emailInput).setText("bea@example.org")
        workManagerOfThisApp()
        validatedNetwork()
        optOut.findViewById<View>(R.id.submitButton).performClick()
        idleUntil { AppSession.server.dsarRequests().isNotEmpty() }

        val request = AppSession.server.dsarRequests().single()
        assertEquals("bea@example.org", request["identifier"])
        assertEquals(listOf("C0004"), request["purposes"])
    }

    /** The SDK list of a purpose group with a subgroup lists the group's SDKs, then the subgroup's. */
    @Test
    fun sdkListOfAGroupWithASubgroupListsTheSubgroupsSdks() {
        fun sdks(id: String) = JSONArray().put(JSONObject().put("name", id).put("sdkId", id).put("description", ""))
        val subgroup = JSONObject().put("groupId", "C0005").put("firstPartyCookies", sdks("b"))
        val groups = JSONArray().put(JSONObject().put("groupId", "C0002").put("firstPartyCookies", sdks("a")).put("children", JSONArray().put(subgroup)))

        val list = OtCmpConsentStore.buildSdkList(listOf("C0002"), groups)

        assertEquals(listOf("a", "b"), (0 until list.length()).map { list.getJSONObject(it).getString("SdkId") })
    }

    /** The view of the screen the app shows under [tag], once shown (the consent data comes from the server first). */
    private fun shown(screen: FragmentActivity, tag: String): View {
        idleUntil { screen.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return screen.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /**
     * WorkManager (and androidx.startup, which starts it once) keep the first app of the process; on a device each
     * start is a new process, so it is started again here for this test's app. Robolectric's application info names
     * no process, so the default process is named as a device's would be (else WorkManager runs nothing here).
     */
    private fun workManagerOfThisApp() {
        val impl = Class.forName("androidx.work.impl.WorkManagerImpl")
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { impl.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
    }

    /** A connected network the system has validated, which WorkManager's network constraint asks for. */
    private fun validatedNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}

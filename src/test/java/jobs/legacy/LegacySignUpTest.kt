package jobs.legacy

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.Preferences
import net.wellavik.android.wedshoots.presentation.SettingsActivity
import net.wellavik.android.wedshoots.presentation.screens.Login.AccessWithAlbumCodeActivity
import net.wellavik.android.wedshoots.presentation.screens.Login.SummaryActivity
import net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form.JoinToWeddingFormActivity
import net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps.NewWeddingStep1Activity
import net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps.NewWeddingStep2Activity
import net.wellavik.android.wedshoots.presentation.screens.Login.user_login.UserLoginActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.util.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.HostRunner
import start.idleUntil

/**
 * A couple registers and creates the album, another album is created from the album list, and an album code is
 * entered while signed in (from Settings' "My albums ... Change"), through the legacy screens.
 */
@RunWith(HostRunner::class)
class LegacySignUpTest {

    /**
     * A getter, so each read returns the application Robolectric has current for the running test
     * rather than one captured when the class was built.
     */
    private val context get() = LegacySession.context

    @Before
    fun start() {
        // As on a device, a spinner tells its listener of a selection only when it changes (Robolectric's own
        // spinner calls it on every setSelection, and step 2's role listener sets the selection it was told of).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The location permissions are granted on the application before any screen opens, so a
        // screen that checks for them finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Besides starting the server, this resets the module's singletons and marks the device
        // online, so it has to come after the property above and before any screen.
        LegacySession.startServer()
    }

    @After
    fun stop() {
        // Cleared so the real-spinner behaviour does not carry over into other test classes
        // running in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
        // Stops the server and resets the singletons again, so the next test starts as if in a new
        // process.
        LegacySession.stopServer()
    }

    /** Taps [id] on [screen], a second past the last tap. */
    private fun tap(screen: Activity, id: Int) = LegacySession.tap(screen.findViewById(id))

    /** The screen [screen] hands on to, or null when it stays. */
    private fun next(screen: Activity): Intent? {
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the shadow's queue, so a second call on the
        // same screen sees only starts made after this one.
        return shadowOf(screen).nextStartedActivity
    }

    /** Step 2 filled in (the names kept when the screen brought them), the terms ticked, Create tapped. */
    private fun createAlbum(step2: NewWeddingStep2Activity, acceptTerms: Boolean = true): Intent? {
        // Only the own-name field is guarded. The couple's name and date are overwritten on every
        // call, so a test checking kept names reads the fields without calling this.
        step2.findViewById<EditText>(R.id.etNameCreateAlbum).apply { if (text.isEmpty()) setText("Carla") }
        step2.findViewById<EditText>(R.id.etCoupleNameCreateAlbum).setText("Juan")
        step2.findViewById<EditText>(R.id.etWeddingDate).setText("20/06/2027")
        // Leaving the terms unticked (acceptTerms = false) is how
        // termsNotTickedAskForThemAndCreateNothing gets Create refused.
        if (acceptTerms) tap(step2, R.id.llGdpr)
        tap(step2, R.id.btnCreateAlbum)
        return next(step2)
    }

    /** A guest signed in on someone's album, at Settings' "My albums ... Change": the album list. */
    private fun albumListOfGuest(): SummaryActivity {
        // createUser returns the id that createAlbum takes as the owner and that signIn stores as
        // the device's phone id.
        val owner = LegacySession.server.createUser("Ana", "ana@example.org", "secret1")
        val album = LegacySession.server.createAlbum("ES", owner, "Ana", "Luis")
        // A second user signs in as a guest on the owner's album, so the session is not the
        // owner's.
        LegacySession.signIn(LegacySession.server.createUser("Carla", "carla@example.org", "secret2"), album)
        val settings = LegacySession.open(SettingsActivity::class.java)
        // The tap starts the album list, whose intent next picks up and which is opened with it,
        // carrying its extras.
        tap(settings, R.id.text_change)
        return LegacySession.open(SummaryActivity::class.java, checkNotNull(next(settings)))
    }

    @Test
    fun coupleRegistersAndCreatesTheAlbum() {
        val step1 = LegacySession.open(NewWeddingStep1Activity::class.java, Intent().putExtra("country", "ES"))
        step1.findViewById<EditText>(R.id.etNameRegister).setText("Bea")
        step1.findViewById<EditText>(R.id.etEmailRegister).setText("bea@example.org")
        step1.findViewById<EditText>(R.id.etPasswordRegister).setText("secret4")
        // Step 1's Next starts step 2, and step 2 is opened with that intent so it gets what step
        // 1 passed on.
        tap(step1, R.id.rlNext)
        val step2 = LegacySession.open(NewWeddingStep2Activity::class.java, checkNotNull(next(step1)))

        assertEquals(HomeActivity::class.java.name, createAlbum(step2)?.component?.className)
        // The session is read only after Home has been handed on to, so it holds the registered
        // user and the newly created album.
        val session = SessionManager.getSession(context)
        assertEquals("Bea", session.userName)
        assertTrue(session.album.isOwner)
    }

    @Test
    fun emailLoginKeepsNoPasswordInTheSessionFile() {
        LegacySession.server.createUser("Bea", "bea@example.org", "secret4")
        val login = LegacySession.open(UserLoginActivity::class.java, Intent().putExtra("country", "ES"))
        login.findViewById<EditText>(R.id.etEmailAccess).setText("bea@example.org")
        login.findViewById<EditText>(R.id.etPasswordAccess).setText("secret4")
        tap(login, R.id.bAccess)
        // Mode 0 is Context.MODE_PRIVATE. The wait on UserLoginId marks the login as stored before
        // the password key is checked.
        val file = context.getSharedPreferences(Preferences.File.SESSION, 0)
        idleUntil { file.getString("UserLoginId", null) != null }

        assertNull(file.getString("UserPassword", null))
    }

    @Test
    fun joinFormOpenedWithoutExtrasShowsTheForm() {
        // No access_code or country extras: the form must still show its register button instead
        // of leaving.
        val form = LegacySession.open(JoinToWeddingFormActivity::class.java)

        assertTrue(form.findViewById<View>(R.id.bRegister).isShown)
    }

    @Test
    fun joinFormOnALockedAlbumShowsOneErrorAndNoProgress() {
        val album = LegacySession.server.createAlbum("ES", LegacySession.server.createUser("Ana", "ana@example.org", "secret1"), "Ana", "Luis")
        // Locking the album makes registering on it fail, so the test can count the dialogs that
        // the failure leaves.
        LegacySession.server.setAlbumLocked(album, true)
        val form = LegacySession.open(JoinToWeddingFormActivity::class.java, Intent().putExtra("access_code", album).putExtra("country", "ES"))
        form.findViewById<EditText>(R.id.etNameRegister).setText("Carla")
        form.findViewById<EditText>(R.id.etEmailRegister).setText("carla@example.org")
        form.findViewById<EditText>(R.id.etPasswordRegister).setText("secret2")
        tap(form, R.id.llGdpr)
        tap(form, R.id.bRegister)
        idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it !is ProgressDialog } }
        // One more idle runs any dismissal or dialog posted after the error appears, so the count
        // below sees the final state.
        ShadowLooper.idleMainLooper()

        val showing = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertEquals(1, showing.size)
        assertTrue(showing[0] !is ProgressDialog)
    }

    @Test
    fun guestCreatesAnotherAlbumFromTheList() {
        val summary = albumListOfGuest()
        // Taken before the new album exists, to show afterwards that the session moved off the
        // joined album.
        val joined = SessionManager.getSession(context).albumCode
        val list = summary.findViewById<RecyclerView>(R.id.albumList)
        // RecyclerView only attaches rows in view, and the create-album entry is looked up by id
        // after scrolling to the last item, so it must be bound first.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { summary.findViewById<View>(R.id.tvSummaryCreateAlbumSubtitle) != null }
        tap(summary, R.id.tvSummaryCreateAlbumSubtitle)
        val step2 = LegacySession.open(NewWeddingStep2Activity::class.java, checkNotNull(next(summary)))

        assertEquals(HomeActivity::class.java.name, createAlbum(step2)?.component?.className)
        assertNotEquals(joined, SessionManager.getSession(context).albumCode)
        assertTrue(SessionManager.getSession(context).album.isOwner)
    }

    @Test
    fun signedInGuestEntersAnotherAlbumCode() {
        // Created before the guest signs in; its code is typed on the album-code screen later.
        val other = LegacySession.server.createAlbum("ES", LegacySession.server.createUser("Eva", "eva@example.org", "secret3"), "Eva", "Leo")
        val summary = albumListOfGuest()
        // Waits until the join button is attached to the album list before it is tapped.
        idleUntil { summary.findViewById<View>(R.id.bJoinToWedding) != null }
        tap(summary, R.id.bJoinToWedding)
        val access = LegacySession.open(AccessWithAlbumCodeActivity::class.java, checkNotNull(next(summary)))
        access.findViewById<EditText>(R.id.etAlbumCode).setText(other)
        tap(access, R.id.bAccess)

        assertEquals(HomeActivity::class.java.name, next(access)?.component?.className)
        assertEquals(other, SessionManager.getSession(context).albumCode)
    }

    /** A couple registers: step 1 hands on a signed-in user whose couple has no wedding date yet: step 2 shows the couple's names. */
    @Test
    fun step2KeepsTheNamesOfACoupleWithoutDate() {
        val step1 = LegacySession.open(NewWeddingStep1Activity::class.java, Intent().putExtra("country", "ES"))
        // Built by hand as the user step 1 receives from a login: a couple object with both names
        // and roles and no date field.
        val user = JSONObject().put("couple", JSONObject().put("name", "Bea").put("coupleName", "Juan").put("role", 1).put("coupleRol", 2))
        val intent = Intent()
        // Fills the intent as step 1 would after such a login, so step 2 is opened with exactly
        // what step 1 hands on.
        step1.addParamsToIntentForStep2ForLogin(intent, user, "ES")
        val step2 = LegacySession.open(NewWeddingStep2Activity::class.java, intent)

        assertEquals(listOf("Bea", "Juan"), listOf(R.id.etNameCreateAlbum, R.id.etCoupleNameCreateAlbum)
            .map { step2.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun termsNotTickedAskForThemAndCreateNothing() {
        // Opened with only the country, so createAlbum fills the empty own-name field itself.
        val step2 = LegacySession.open(NewWeddingStep2Activity::class.java, Intent().putExtra("country", "ES"))

        // Null because no screen is started when Create is refused; the dialog shown is the
        // request to accept the terms.
        assertNull(createAlbum(step2, acceptTerms = false))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}

/*
 * Exercises the album list screen and Home's tab handling against a server started once per class
 * through StartedApp. Each test signs in a new user named Carla to one or both of two albums that
 * a per-test owner creates. Rows are read by forcing a measure and layout of the recycler at a
 * fixed 1080 by 4000 size, because a RecyclerView has child views only after layout; the tests
 * poll those rows until the expected change shows. Confirmations go through the latest
 * AlertDialog's positive button. Results are checked both on screen and through session or album
 * use cases from the Koin graph.
 */
package jobs.start

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.album.viewholders.AlbumSummaryViewHolder
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.multi.onboarding.presentation.activities.CreateAlbumFormActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import com.lorlera.android.multi.multi.home.presentation.activities.AlbumListActivity
import com.lorlera.android.multi.multi.home.presentation.activities.HomeActivity
import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums
import album.usecases.useralbums.GetUsersAlbumsUseCase
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorlera.android.features.feature.album.presentation.fragments.HomeFragment
import com.lorlera.android.multi.multi.home.presentation.fragments.UserFragment
import net.wellavik.android.wedshoots.R
import jobs.start.StartedApp.koin
import jobs.start.StartedApp.server
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.HostRunner
import start.idleUntil

/**
 * The albums list and the session, on the album list screen of the started app, signed in against the
 * stand-in server: switch album, leave an album, create one, log out.
 */
@RunWith(HostRunner::class)
class AlbumListTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = StartedApp.startServer()
        @AfterClass @JvmStatic fun stopServer() = StartedApp.stopServer()
    }

    /**
     * The nanoTime in the mail keeps each test's owner distinct on a server that outlives single
     * tests.
     */
    private val owner = server.createUser("Ana", "owner${System.nanoTime()}@example.org", "secret1")
    private val anaAlbum = server.createAlbum("ES", owner, "Ana", "Luis")
    /**
     * Two albums, so a test can show one row going away while the other stays.
     */
    private val evaAlbum = server.createAlbum("ES", owner, "Eva", "Tom")

    /** The screen, once its list shows the user's albums. */
    private fun openList(): AlbumListActivity {
        // visible() attaches the activity's window, so its views can be laid out and clicked.
        val screen = Robolectric.buildActivity(AlbumListActivity::class.java).setup().visible().get()
        idleUntil { rows(screen).isNotEmpty() }
        return screen
    }

    /**
     * Uses the home module's R for ids declared there, unlike the app R used for albumSubtitle
     * below.
     */
    private fun recycler(screen: AlbumListActivity) = screen.findViewById<RecyclerView>(home.R.id.albums)

    private fun rows(screen: AlbumListActivity): List<AlbumSummaryViewHolder> {
        val list = recycler(screen)
        // Measures and lays out at exactly 1080 by 4000 pixels on every call, so the children
        // reflect the adapter's latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The safe cast drops any child view that is not an album summary.
        return (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? AlbumSummaryViewHolder }
    }

    /**
     * Matches by a title that contains the name; first throws if no row matches.
     */
    private fun row(screen: AlbumListActivity, name: String) =
        rows(screen).first { it.viewBinding.summaryTitle.text.contains(name) }

    @Test
    fun pickedAlbumBecomesTheSessionAlbumAndHomeOpens() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum, evaAlbum)
        val screen = openList()

        row(screen, "Ana").viewBinding.albumContainer.performClick()
        // The pick leads to Home asynchronously, so the test waits for an activity start to be
        // recorded before reading it.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // The session's album code itself becomes the picked album, not just what the screen
        // shows.
        assertEquals(anaAlbum, runBlocking { koin.get<GetAlbumCodeFromSessionUseCase>().getAlbumCodeFromSession() })
    }

    /** Back from the list opened on the user tab: Home shows again in place of the user tab, not over it. */
    @Test
    fun backFromTheListOnTheUserTabLeavesHomeAlone() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // The tabs live in the nav host's child fragment manager, not in the activity's own
        // manager.
        val tabs = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.userTab
        idleUntil { tabs.fragments.any { it is UserFragment } }

        home.findViewById<View>(R.id.albumData).performClick()
        val toList = shadowOf(home).nextStartedActivityForResult
        // Answering the list's request with RESULT_CANCELED and no data acts as pressing back on
        // the list.
        shadowOf(home).receiveResult(toList.intent, Activity.RESULT_CANCELED, null)
        idleUntil { tabs.fragments.none { it is UserFragment } }

        // Only Home's fragment remains, so the user tab was replaced rather than left underneath.
        assertEquals(listOf(HomeFragment::class.java), tabs.fragments.map { it.javaClass })
    }

    /** The user tab left and opened again: a fresh user tab in place of the old one, not a second one. */
    @Test
    fun userTabOpenedAgainIsOne() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        val tabs = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)

        // The main looper is idled after each switch, so each tab change completes before the next
        // one starts.
        listOf(R.id.userTab, R.id.homeTab, R.id.userTab).forEach { bar.selectedItemId = it; ShadowLooper.idleMainLooper() }

        // After user, home, user there is exactly one user tab, so the second visit did not add
        // another.
        assertEquals(1, tabs.fragments.count { it is UserFragment })
    }

    /** Leaving a joined album: edit mode, tap the album, confirm; the server no longer lists it for the user. */
    @Test
    fun leftAlbumGoesFromTheListAndTheServer() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum, evaAlbum)
        val screen = openList()

        // Edit mode turns a row tap into a leave request with a confirmation dialog instead of
        // opening the album.
        screen.findViewById<MaterialToolbar>(home.R.id.toolbar).menu.performIdentifierAction(home.R.id.action_edit, 0)
        row(screen, "Ana").viewBinding.albumContainer.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Leaving goes through the server, so the test polls the laid-out rows until Ana's row is
        // gone.
        idleUntil { rows(screen).none { it.viewBinding.summaryTitle.text.contains("Ana") } }

        assertEquals(listOf("Eva"), rows(screen).map { it.viewBinding.summaryTitle.text.split(" ").first() })
        val albums = runBlocking { koin.get<GetUsersAlbumsUseCase>().invoke(UserAlbums::class) }
        // Future and past albums together hold only Eva's code, so the leave reached the server,
        // not just the list.
        assertEquals(listOf(evaAlbum), (albums.futureAlbums + albums.pastAlbums).map { it.albumCode })
    }

    /** Leaving the session's album: no album is current any more, so the back arrow goes. */
    @Test
    fun leavingTheSessionAlbumRemovesTheBackArrow() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum)
        val screen = openList()
        // The toolbar is fetched before leaving, and the same view is checked afterwards.
        val toolbar = screen.findViewById<MaterialToolbar>(home.R.id.toolbar)

        toolbar.menu.performIdentifierAction(home.R.id.action_edit, 0)
        row(screen, "Ana").viewBinding.albumContainer.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { rows(screen).none { it.viewBinding.summaryTitle.text.contains("Ana") } }

        assertNull(toolbar.navigationIcon)
    }

    /** A guest with no wedding of their own is offered to create one below the list. */
    @Test
    fun guestWithoutOwnWeddingOpensTheAlbumForm() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum)
        val screen = openList()

        // albumSubtitle is looked up in the app's R, not the home module's.
        screen.findViewById<View>(net.wellavik.android.wedshoots.R.id.albumSubtitle).performClick()

        assertEquals(CreateAlbumFormActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun disconnectEndsTheSessionAndOpensOnboarding() {
        StartedApp.signIn(StartedApp.newUser("Carla"), anaAlbum)
        val screen = openList()

        screen.findViewById<MaterialToolbar>(home.R.id.toolbar).menu.performIdentifierAction(home.R.id.action_disconnect, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout continues asynchronously after the confirmation; the wait ends once an activity
        // start is recorded.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(OnboardingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // A null phone id shows that the session itself was cleared, not just that the screen
        // changed.
        assertNull(runBlocking { koin.get<GetPhoneIdFromSessionUseCase>().getPhoneId() })
    }
}

package jobs.legacy

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import egle.android.util.JSONRPCResponse
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.GetGuests
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity
import net.wellavik.android.wedshoots.util.HeaderGridView
import net.wellavik.android.wedshoots.util.PreferenceUtils
import net.wellavik.android.wedshoots.util.SessionManager
import net.wellavik.android.wedshoots.util.views.BottomSheetDialog
import net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView
import net.wellavik.wedshoots.features.share_album.presentation.activities.ShareAlbumActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import start.HostRunner
import start.idleUntil
import start.withText

/**
 * The guests list, a guest's profile and blocking a guest, on the legacy module's screens: the guests tab lists the album's guests, a guest's
 * profile opens from the author block of their photo in the feed and its activity tab shows their activity, and the
 * owner blocks the guest from that profile; on one's own profile the block rows stay hidden. The album is Ana's; Bea
 * joined it and uploaded a photo.
 */
@RunWith(HostRunner::class)
class LegacyGuestsTest {

    private lateinit var album: String
    private lateinit var owner: String
    private lateinit var beaId: String

    @Before
    fun seed() {
        LegacySession.startServer()
        owner = LegacySession.server.createUser("Ana", "ana@example.org", "secret1")
        album = LegacySession.server.createAlbum("ES", owner, "Ana", "Luis")
        LegacySession.signIn(LegacySession.server.createUser("Bea", "bea@example.org", "secret2"), album)
        beaId = SessionManager.getSession(LegacySession.context).userId
        LegacySession.uploadPhoto(album)
    }

    @After
    fun stop() = LegacySession.stopServer()

    /** Runs a legacy API call as its task does, on this thread. */
    private fun run(method: Method): JSONRPCResponse =
        Method::class.java.getDeclaredMethod("doInBackground", Array<Void>::class.java)
            .apply { isAccessible = true }.invoke(method, arrayOf<Void>()) as JSONRPCResponse

    /** Ana signed in on this device, on Home; [tab] tapped in its tab bar (0 album, 1 guests, 4 profile). */
    private fun home(tab: Int): HomeActivity {
        val home = LegacySession.open(HomeActivity::class.java, LegacySession.signIn(owner, album))
        home.findViewById<ViewGroup>(R.id.home_tab).getChildAt(tab).performClick()
        return home
    }

    private fun View.find(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    @Test
    fun guestsTabListsTheGuests() {
        val home = home(1)

        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }

        assertNotNull(home.findViewById<RecyclerView>(R.id.list).withText("Bea"))
    }

    @Test
    fun authorBlockInTheFeedOpensTheGuestsProfile() {
        val home = home(0)
        idleUntil { home.findViewById<AlbumPhotosToolbarView?>(R.id.toolbar) != null }
        home.findViewById<AlbumPhotosToolbarView>(R.id.toolbar).select(AlbumPhotosToolbarView.Tab.LIST)
        idleUntil { home.findViewById<HeaderGridView>(R.id.hgvPhotos).run { setSelection(1); home.window.decorView.find(R.id.rlLeftContainer) != null } }

        home.window.decorView.find(R.id.rlLeftContainer)!!.performClick()

        val next = shadowOf(home).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next?.component?.className)
        assertEquals(beaId, next.getStringExtra("user_id"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun guestsProfileActivityTabShowsTheirActivity() {
        LegacySession.signIn(owner, album)
        val profile = LegacySession.open(UserProfileActivity::class.java,
            Intent().putExtra("user_id", beaId).putExtra("access_code", album))
        val grid = profile.findViewById<HeaderGridView>(R.id.hgvPhotos)
        idleUntil { grid.adapter.count > 1 }

        profile.findViewById<AlbumPhotosToolbarView>(R.id.header_tab).select(AlbumPhotosToolbarView.Tab.ACTIVITY)
        idleUntil { grid.withText("Bea uploaded a photo") != null }

        assertTrue("the row under the tabs shows on screen", grid.withText("Bea uploaded a photo")!!.getGlobalVisibleRect(Rect()))
    }

    /** A guest's profile showing their photo is refreshed (as an upload ends): the photo shows again. */
    @Test
    fun guestsProfileShowsThePhotoAfterARefresh() {
        LegacySession.signIn(owner, album)
        val profile = LegacySession.open(UserProfileActivity::class.java,
            Intent().putExtra("user_id", beaId).putExtra("access_code", album))
        val grid = profile.findViewById<HeaderGridView>(R.id.hgvPhotos)
        idleUntil { grid.adapter.count > grid.numColumns }

        EventBus.getDefault().postSticky(RefreshViewEvent())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        idleUntil { grid.adapter.count > grid.numColumns }

        assertTrue("the header row and the photo", grid.adapter.count > grid.numColumns)
    }

    /** Scrolls [grid] down a row at a time, from the top, until [done] or its end; then waits for [done]. */
    private fun scrollDown(grid: HeaderGridView, done: () -> Boolean) {
        var position = 0
        while (!done() && position < grid.adapter.count) {
            grid.setSelection(position)
            ShadowLooper.idleMainLooper()
            position += grid.numColumns
        }
        idleUntil(done)
    }

    /**
     * Bea has two pages of photos. Her profile, scrolled down until the second page came, is refreshed (as an upload
     * ends): scrolling down brings the second page again.
     */
    @Test
    fun guestsProfileLoadsTheNextPageAgainAfterARefresh() {
        repeat(59) { LegacySession.uploadPhoto(album) }
        LegacySession.signIn(owner, album)
        val profile = LegacySession.open(UserProfileActivity::class.java,
            Intent().putExtra("user_id", beaId).putExtra("access_code", album))
        val grid = profile.findViewById<HeaderGridView>(R.id.hgvPhotos)
        idleUntil { grid.adapter.count > grid.numColumns }
        val onePage = grid.adapter.count
        scrollDown(grid) { grid.adapter.count > onePage }
        val twoPages = grid.adapter.count

        EventBus.getDefault().postSticky(RefreshViewEvent())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        idleUntil { grid.adapter.count == onePage }
        scrollDown(grid) { grid.adapter.count > onePage }

        assertEquals(twoPages, grid.adapter.count)
    }

    @Test
    fun guestWithNoPhotosProfileSaysSo() {
        val cai = LegacySession.server.createUser("Cai", "cai@example.org", "secret3")
        LegacySession.signIn(cai, album)
        val caiId = SessionManager.getSession(LegacySession.context).userId
        LegacySession.signIn(owner, album)
        val profile = LegacySession.open(UserProfileActivity::class.java,
            Intent().putExtra("user_id", caiId).putExtra("access_code", album))

        idleUntil { profile.window.decorView.withText("Cai") != null }   // the server's answer shown

        assertNotNull("the empty profile says it has no photos", profile.window.decorView.find(R.id.tvNoPhoto))
        assertTrue(profile.findViewById<TextView>(R.id.tvNoPhoto).text.isNotEmpty())
    }

    @Test
    fun ownerBlocksTheGuestFromTheProfile() {
        LegacySession.signIn(owner, album)
        val profile = LegacySession.open(UserProfileActivity::class.java,
            Intent().putExtra("user_id", beaId).putExtra("access_code", album))
        val root = profile.window.decorView
        idleUntil { root.find(R.id.rlLockButton) != null }
        val toolbar = profile.supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().single().binding.toolbarProfile
        assertTrue("the owner's guest actions show on the right", toolbar.ivRight.isShown)
        assertNull("unblock shows only for a blocked guest", root.find(R.id.rlUnlockButton))

        root.findViewById<View>(R.id.rlLockButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { root.find(R.id.rlUnlockButton) != null }

        assertNotNull("the server's answer (blocked) shows unblock", root.find(R.id.rlUnlockButton))
        assertNull(root.find(R.id.rlLockButton))
        toolbar.ivLeft.performClick()
        assertTrue("the left icon closes the guest's profile", profile.isFinishing)
    }

    @Test
    fun ownerBlocksTheGuestFromTheirRowInTheList() {
        val home = home(1)
        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }

        (home.findViewById<RecyclerView>(R.id.list).withText("Bea")!!.parent as View).findViewById<View>(R.id.status).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val bea = { (run(GetGuests(album, LegacySession.context, null)).result as JSONArray).let { all ->
            (0 until all.length()).map { all.getJSONObject(it) }.single { it.getString("id") == beaId } } }
        idleUntil { bea().getInt("valid") == Method.LOCK_STATUS_LOCKED }

        assertEquals(Method.LOCK_STATUS_LOCKED, bea().getInt("valid"))
    }

    /** The user of [idPhone] joins the album on their own device (the device then Ana's again). */
    private fun join(idPhone: String) {
        PreferenceUtils.saveNewIdPhoneInPreferences(LegacySession.context, idPhone)
        run(AuthenticateUser(album, LegacySession.context, null))
        PreferenceUtils.saveNewIdPhoneInPreferences(LegacySession.context, owner)
    }

    /** Waits, the main thread held, until the app's background tasks are done and their results wait for it. */
    private fun backgroundDone() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        val end = System.nanoTime() + 10_000_000_000
        do Thread.sleep(50) while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.nanoTime() < end)
    }

    /** The owner blocks Bea from her row in a long list and scrolls down before the server answers: back up, her row shows the block. */
    @Test
    fun guestBlockedFromTheListShowsBlockedAfterScrollingAway() {
        for (i in 1..30) join(LegacySession.server.createUser("Guest %02d".format(i), "guest$i@example.org", "secret"))
        val home = home(1)
        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }
        val list = home.findViewById<RecyclerView>(R.id.list)

        (list.withText("Bea")!!.parent as View).findViewById<View>(R.id.status).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).runOneTask()   // the block sent
        list.scrollBy(0, 100_000)                        // down the list before the server answers
        backgroundDone()
        ShadowLooper.idleMainLooper()
        list.scrollToPosition(0)
        idleUntil { list.withText("Bea") != null }

        assertEquals("Bea's row shows her blocked", false,
            (list.withText("Bea")!!.parent as View).findViewById<View>(R.id.status).isSelected)
    }

    /** The list is fetched again (Cai joined) while the owner's sort by name runs: it shows Cai too, in the order chosen. */
    @Test
    fun guestsListFetchedWhileSortingShowsTheNewGuestInTheChosenOrder() {
        val home = home(1)
        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }
        val list = home.findViewById<RecyclerView>(R.id.list)
        join(LegacySession.server.createUser("Cai", "cai@example.org", "secret3"))
        home.findViewById<View>(R.id.guests_sort).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().single()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.bottom_spinner)

        LocalBroadcastManager.getInstance(home).sendBroadcastSync(Intent("USER_CHANGE_NAME"))   // the list fetched again
        backgroundDone()
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.tag == 0 }.performClick()   // Name again: Z to A
        backgroundDone()
        val names = { (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
            .map { it.findViewById<TextView>(R.id.name).text.toString() } }
        idleUntil { names() == listOf("Cai", "Bea", "Ana") }

        assertEquals(listOf("Cai", "Bea", "Ana"), names())
    }

    /** The guests tab left for the album tab: its list no longer answers the guests' changes. */
    @Test
    fun leftGuestsTabNoLongerListens() {
        val home = home(1)
        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }

        home.findViewById<ViewGroup>(R.id.home_tab).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("PHOTO_VALUE_MODIFIED_NUM_COMMENTS")))
    }

    /** The invite button opens the share screen; its share view attached again still shows one share layout. */
    @Test
    fun shareViewAttachedAgainShowsOneLayout() {
        val home = home(1)
        idleUntil { home.findViewById<RecyclerView?>(R.id.list)?.withText("Bea") != null }
        home.findViewById<View>(R.id.rlInviteFriends).performClick()
        val screen = LegacySession.open(ShareAlbumActivity::class.java, shadowOf(home).nextStartedActivity)
        val share = screen.findViewById<ViewGroup>(R.id.view_share)

        (share.parent as ViewGroup).run { val at = indexOfChild(share); removeView(share); addView(share, at) }

        assertEquals(1, share.childCount)
    }

    @Test
    fun ownProfileShowsNoBlockRows() {
        val home = home(4)
        idleUntil { home.findViewById<TextView?>(R.id.tvNumPhotos)?.text?.isNotEmpty() == true }

        assertNull(home.window.decorView.find(R.id.rlLockButton))
        assertNull(home.window.decorView.find(R.id.rlUnlockButton))
    }
}

/*
 * Follows one owner from sign-in through the guests tab's share menu to the share screen, checking
 * the album code, the QR image, the invitation text and the link. The current album is loaded once
 * through GetCurrentAlbumUseCase before the tab is attached. The share screen is then built from
 * the intent the host activity recorded. On any given screen only one of two share options is
 * visible, so the test taps whichever one is.
 */
package jobs.settings

import album.settings.GetCurrentAlbumUseCase
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import com.lorlera.android.features.feature.album.presentation.activities.ShareAlbumActivity
import com.lorlera.android.features.settings.presentation.models.Album
import com.lorlera.android.multi.multi.home.presentation.fragments.GuestsFragment
import jobs.settings.AppSession.koin
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.HostRunner
import start.idleUntil

/**
 * Inviting guests with the album code and link: the guests tab's share item opens the share screen of the
 * started app over the signed-in owner's album.
 */
@RunWith(HostRunner::class)
class ShareAlbumTest {

    companion object {
        /**
         * One server serves the single test, which creates its own user and album on it.
         */
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    @Test
    fun ownerSharesCodeAndInvitationLink() {
        val owner = AppSession.newUser("Ana")
        val album = AppSession.newAlbum(owner)
        AppSession.signIn(owner, album)
        runBlocking { koin.get<GetCurrentAlbumUseCase>()(Album::class) } // the album as Home stores it
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val guests = GuestsFragment().also { home.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

        guests.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.shareAlbumMenuOption, 0)
        // The menu tap only records the intent on the host's shadow; building an activity from
        // that intent is what actually opens the share screen.
        val screen = Robolectric.buildActivity(ShareAlbumActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idleUntil { screen.viewBinding.codeText.text.isNotEmpty() }
        // The visible option is the one tapped; first throws if neither is visible, which fails
        // the test.
        listOf(R.id.inviteGuests, R.id.moreOptions).map { screen.viewBinding.shareOptions.findViewById<View>(it) }
            .first { it.visibility == View.VISIBLE }.performClick()
        // The shared text must contain the album code and also carry it as the albumId query
        // parameter.
        val text = shadowOf(screen).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        screen.viewBinding.shareLinkButton.performClick()

        assertEquals(album, screen.viewBinding.codeText.text.toString())
        assertNotNull((screen.viewBinding.qr.drawable as BitmapDrawable).bitmap)
        assertTrue(text, text.contains(album) && text.contains("?albumId=$album"))
        // The link button opens a uri under the test server's base URL, the one published through
        // standin.base.
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(AppSession.server.baseUrl()))
    }
}

package jobs.settings

import album.settings.GetCurrentAlbumUseCase
import android.content.Intent
import android.view.View
import com.lorlera.android.features.feature.album.presentation.activities.ShareAlbumActivity
import com.lorlera.android.features.settings.presentation.models.Album
import jobs.settings.AppSession.koin
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.HostRunner
import start.idleUntil

/** Job F8 (invite guests with the album code and link): the share screen of the started app, over the signed-in owner's album. */
@RunWith(HostRunner::class)
class ShareAlbumTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    @Test
    fun f8_ownerSharesCodeAndInvitationLink() {
        val owner = AppSession.newUser("Ana")
        val album = AppSession.newAlbum(owner)
        AppSession.signIn(owner, album)
        runBlocking { koin.get<GetCurrentAlbumUseCase>()(Album::class) } // the album as Home stores it

        val screen = Robolectric.buildActivity(ShareAlbumActivity::class.java).setup().get()
        idleUntil { screen.viewBinding.codeText.text.isNotEmpty() }
        listOf(R.id.inviteGuests, R.id.moreOptions).map { screen.viewBinding.shareOptions.findViewById<View>(it) }
            .first { it.visibility == View.VISIBLE }.performClick()

        assertEquals(album, screen.viewBinding.codeText.text.toString())
        val text = shadowOf(screen).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(album) && text.contains("?albumId=$album"))
    }
}

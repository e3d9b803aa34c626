/*
 * Checks the photo detail carousel and the likes and comments screens it opens, against the album
 * data on the server. `openCarousel` posts an owner's photo and signs in as a guest, so the photo
 * belongs to someone else. It then loads the album into AlbumContentRepository and builds
 * MediaDetailActivity on that photo. Where a tap starts another screen, the test builds that
 * activity from the intent the shadow recorded. Comment and hidden state are then read back
 * through the app's use cases. The UGC test turns the server flag on and initialises
 * FeatureFlagsManager before opening the carousel. It turns the flag off again in `finally`.
 */
package jobs.album

import album.photos.GetAlbumItemsUseCase
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.album.comments.GetCommentsByPhotoIdUseCase
import app.album.comments.InsertCommentByPhotoIdUseCase
import app.album.livedata.AlbumContentRepository
import app.comments.usecase.HideCommentUseCase
import com.bravatec.android.lib.base.extensions.capitalize
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.multi.multi.home.presentation.activities.CommentsActivity
import com.lorlera.android.multi.multi.home.presentation.activities.LikesActivity
import com.lorlera.android.multi.multi.home.presentation.model.comments.Comment
import featureflags.FeatureFlagsManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.wellavik.android.wedshoots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.HostRunner
import start.withText

/**
 * Opening a photo in the carousel, liking and unliking it, its likers, its comments, sharing its link and hiding
 * it (with the UGC flag on), on the screens themselves: MediaDetailActivity opened from the feed
 * (album loaded into the app's AlbumContentRepository, the selected photo in BUNDLE_SELECTED_SOURCE), the likes and
 * comments screens through the intents it starts.
 */
@RunWith(HostRunner::class)
class MediaDetailScreenTest : AlbumJobsBase() {

    /**
     * Returns the detail activity together with the id of the photo it was opened on.
     */
    private fun openCarousel(): Pair<MediaDetailActivity, String> {
        val id = photo(owner)
        // Signs in as a guest, so the photo on screen is another user's and the guest's actions
        // apply to it.
        signIn(guest())
        // Filled before the activity is built, since the intent carries only the selected id.
        runBlocking { get<AlbumContentRepository>().updateAlbumData(get<GetAlbumItemsUseCase>()()) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaDetailActivity::class.java).putExtra("BUNDLE_SELECTED_SOURCE", id)
        val detail = Robolectric.buildActivity(MediaDetailActivity::class.java, intent).setup().get()
        // Lets work posted during setup run for up to one second before the test touches the
        // views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return detail to id
    }

    /**
     * Presses OK on whichever AlertDialog was shown last.
     */
    private fun pressOk() = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    @Test
    fun carouselOpensOnTheSelectedPhoto() {
        val (detail, id) = openCarousel()

        // The presenter's downloadPath holds the selected photo's id.
        assertEquals(id, detail.presenter.downloadPath)
        // One page in the pager, for the single photo in the album.
        assertEquals(1, detail.viewBinding.viewPager.adapter!!.itemCount)
    }

    @Test
    fun unlikeTakesTheCountBack() {
        val (detail, _) = openCarousel()
        val count = detail.findViewById<TextView>(R.id.likesBlock)

        // The first tap likes the photo, so the count appears with the plural text for quantity 1.
        tap(detail.findViewById(R.id.like))
        idleUntil { count.isShown }
        assertEquals(detail.resources.getQuantityString(R.plurals.x_likes, 1, 1), count.text.toString())
        // The second tap unlikes it, which brings the count back to 0 and hides the count view.
        tap(detail.findViewById(R.id.like))
        idleUntil { !count.isShown }

        assertFalse(count.isShown)
    }

    @Test
    fun likersAreNamed() {
        val (detail, _) = openCarousel()
        val count = detail.findViewById<TextView>(R.id.likesBlock)
        tap(detail.findViewById(R.id.like))
        idleUntil { count.isShown }

        tap(count)
        // The tap on the count starts LikesActivity; its recorded intent builds that screen.
        val likers = Robolectric.buildActivity(LikesActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val list = likers.findViewById<RecyclerView>(R.id.likesList)
        // Waits until the first row has been bound before reading it.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }

        // The one liker is the guest signed in by openCarousel.
        assertEquals("Bea", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun commentIsWrittenThenDeleted() {
        val (detail, id) = openCarousel()
        tap(detail.findViewById(R.id.comment))
        // The comment button's recorded intent builds CommentsActivity.
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val list = comments.findViewById<RecyclerView>(R.id.commentsList)

        comments.findViewById<EditText>(R.id.commentInput).setText("hola")
        tap(comments.findViewById(R.id.sendButton))
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Read back through the use case, so the check does not rely on the list's rendering.
        assertEquals(listOf("hola"), runBlocking { get<GetCommentsByPhotoIdUseCase>()(id, CommentItem::class) }.map { it.comment.comment })
        // A long click on the row opens the delete confirmation, which pressOk accepts.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.commentContainer).performLongClick()
        pressOk()
        // Waits until the list has dropped the deleted comment.
        idleUntil { list.adapter?.itemCount == 0 }

        assertEquals(0, runBlocking { get<GetCommentsByPhotoIdUseCase>()(id, CommentItem::class) }.size)
    }

    @Test
    fun onAHiddenCommentOnlyUnhideIsTappable() {
        val (detail, id) = openCarousel()
        // The comment is inserted as the guest and then hidden by its id; `!!` fails if the insert
        // returned no id.
        runBlocking { get<HideCommentUseCase>()(get<InsertCommentByPhotoIdUseCase>().insertComment("spam", id, Comment::class).id!!) }
        tap(detail.findViewById(R.id.comment))
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val list = comments.findViewById<RecyclerView>(R.id.commentsList)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }

        // Read as a Spanned so the clickable ranges in the text can be inspected.
        val message = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.message).text as Spanned
        val unhide = comments.getString(R.string.unhide)
        // `single()` requires exactly one clickable span, so no other part of the message can be
        // tapped.
        val span = message.getSpans(0, message.length, ClickableSpan::class.java).single()
        // The span must end where the unhide label ends: if the label starts at index 10 and is 6
        // characters long, the span must end at 16.
        assertEquals(message.indexOf(unhide) + unhide.length, message.getSpanEnd(span))
    }

    @Test
    fun sendSharesThePhotoLink() {
        val (detail, id) = openCarousel()
        // The photo's shareUrl as the album data reports it, matched by the photo's id.
        val shareUrl = runBlocking { get<GetAlbumItemsUseCase>()() }.mediaList.single { it.id == id }.shareUrl

        // The button is looked up by resource name at run time rather than through R.
        detail.findViewById<View>(detail.resources.getIdentifier("sendButton", "id", detail.packageName)).performClick()

        val chooser = shadowOf(detail).nextStartedActivity
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT must be
        // the photo's shareUrl.
        assertEquals(shareUrl, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withTheUgcFlagOnAnothersPhotoIsHidden() {
        // Turned on at the server before the flags are fetched, so the fetch sees it.
        server.setFlag("gp-guest-is-ugc-control-enabled", true)
        try {
            var ready = false
            // The init callback sets `ready`; the carousel is opened only once the flags have
            // loaded.
            MainScope().launch { get<FeatureFlagsManager>().init { ready = it } }
            idleUntil { ready }
            val (detail, _) = openCarousel()

            tap(detail.findViewById(R.id.userActions))
            // Re-reads the fragment on each call; it returns null until the sheet's view exists.
            val sheet = { (detail.supportFragmentManager.findFragmentByTag("user_actions") as? DialogFragment)?.view }
            idleUntil { sheet() != null }
            // Hide is the sheet's last option (download, delete, report, hide).
            val options = sheet()!!.findViewById<RecyclerView>(R.id.itemsRecycler)
            // Index of the last option: with four options this is 3.
            val last = options.adapter!!.itemCount - 1
            // Scrolled to first, so the last row gets bound and has a view holder.
            options.scrollToPosition(last)
            idleUntil { options.findViewHolderForAdapterPosition(last) != null }
            // Taps the row's view that shows the capitalised hide label.
            tap(options.findViewHolderForAdapterPosition(last)!!.itemView.withText(detail.getString(R.string.hide).capitalize)!!)
            pressOk()
            // Waits until the album's only item reports itself as hidden.
            idleUntil { runBlocking { get<GetAlbumItemsUseCase>()() }.mediaList.single().isHidden }

            assertTrue(runBlocking { get<GetAlbumItemsUseCase>()() }.mediaList.single().isHidden)
        } finally {
            // Turned off even if the test fails, so the flag does not stay on for later tests.
            server.setFlag("gp-guest-is-ugc-control-enabled", false)
        }
    }
}

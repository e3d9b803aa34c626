/*
 * Runs album features end to end through the global Koin graph of the started app, against
 * StandInServer. Covered are uploads, likes, comments, hiding, deletion, the download and share
 * flags, guest profiles, blocking, and merging guest pages. AlbumJobsBase gives each test instance
 * a fresh owner and album; each test seeds users and photos on the server and signs a phone in
 * with signIn(). It then either calls use cases directly inside runBlocking, or hosts HomeFragment
 * or ProfileActivity under Robolectric and polls with idleUntil until the screen reaches the
 * asserted state. Use-case failures surface as thrown Throwables, while a failure to enter the
 * album is the value that signIn() returns.
 */
package jobs.album

import album.datasources.remote.AlbumRemoteSource
import album.download.viewmodel.DownloadsViewModel
import album.interactions.AlbumPageLoader
import album.interactions.GetAlbumGuestInteractionsUseCase
import album.likes.GetLikesByPhotoIdUseCase
import album.photos.DeletePhotoOrVideoUseCase
import album.photos.GetAlbumItemsUseCase
import album.photos.LikeMediaUseCase
import album.settings.CanDownloadMediaUseCase
import album.settings.CanShareMediaUseCase
import album.settings.GetCurrentAlbumCodeUseCase
import android.app.DownloadManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.album.comments.DeleteCommentByIdUseCase
import app.album.comments.GetCommentsByPhotoIdUseCase
import app.album.comments.InsertCommentByPhotoIdUseCase
import app.album.guest2.GetGuestUseCase
import app.album.guest2.IsAlbumOwnerUseCase
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumContentState
import app.comments.usecase.HideCommentUseCase
import app.comments.usecase.HideContentUseCase
import app.comments.usecase.HideGuestUseCase
import app.gallery.DeleteError
import com.google.android.material.tabs.TabLayout
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Guest as ProfileGuest
import com.lorlera.android.core.domain.album.domain.entities.GuestMedia
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.features.feature.album.presentation.fragments.AlbumContainerFragment
import com.lorlera.android.features.feature.album.presentation.fragments.HomeFragment
import com.lorlera.android.multi.multi.home.presentation.activities.ProfileActivity
import com.lorlera.android.multi.multi.home.presentation.model.comments.Comment
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import com.lorlera.android.multi.multi.home.presentation.model.likes.Like
import guest.usecases.GetGuestsUseCase
import guest.usecases.LockGuestUseCase
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.android.wedshoots.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.RuntimeEnvironment
import start.HostRunner
import start.withText
import website.GetAlbumWebsiteFromSessionUseCase

/**
 * Album content and interactions through what the app's Koin graph gives (use cases, view
 * models, the home screen, a guest's profile), against the stand-in server. The carousel and the screens it opens are
 * in MediaDetailScreenTest.
 */
@RunWith(HostRunner::class)
class AlbumContentTest : AlbumJobsBase() {

    @Test
    fun uploadedPhotoIsInTheAlbum() = runBlocking {
        // photo() returns the server's media id, which the assertion compares with the listed ids.
        val id = photo(owner)
        signIn(guest())

        // The album is new for this test instance, so the uploaded photo must be its only item.
        assertEquals(listOf(id), get<GetAlbumItemsUseCase>()().mediaList.map { it.id })
    }

    @Test
    fun lockedAlbumIsRefusedToGuests() {
        val me = guest()
        signIn(me)
        // The album is locked after sign-in, so entering it succeeds and only the next item fetch
        // is refused.
        server.setAlbumLocked(album, true)

        // assertThrows takes a non-suspending lambda, so the suspend call is wrapped in
        // runBlocking inside it.
        val error = assertThrows(Throwable::class.java) { runBlocking { get<GetAlbumItemsUseCase>()() } }

        // The check uses is, so any subtype of AlbumLockedError passes.
        assertTrue(error is ErrorAlbumResponse.AlbumLockedError)
    }

    @Test
    fun homeLoadsTheAlbumPhotos() {
        val id = photo(owner)
        signIn(guest())
        // A bare FragmentActivity hosts the fragment, so only HomeFragment's own code loads the
        // album.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // commitNow attaches the fragment synchronously, before the repository is read.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()

        // The repository bound in Koin is also read as LiveData here; the cast fails if the bound
        // object is not one.
        val content = get<AlbumContentRepository>() as LiveData<AlbumContentState>
        idleUntil { content.value?.albumMedia != null }
        assertEquals(listOf(id), content.value?.albumMedia?.mediaList?.map { it.id })
    }

    /** An album with nothing in it: Home shows the grid's empty state, not a blank page. */
    @Test
    fun emptyAlbumHomeSaysSo() {
        signIn(guest())
        // visible() attaches the window, without which isShown stays false even for a laid-out
        // view.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        // The lambda searches again on each call, because the empty-state text appears only after
        // loading.
        val empty = { host.window.decorView.withText(host.getString(R.string.timeline_empty_tab_title)) }

        idleUntil { empty() != null }
        assertTrue(empty()?.isShown == true)
    }

    /** A download the system reports done, on the feed tab, is told as saved, not as an album error. */
    @Test
    fun finishedDownloadOnTheFeedSaysSaved() {
        signIn(guest())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        // A container with the snackbar_container id gives the app's message a place to land, and
        // the test reads its first child as the message.
        val toasts = FrameLayout(host).apply { id = R.id.snackbar_container }
        host.findViewById<ViewGroup>(android.R.id.content).addView(toasts)
        val tabs = { host.findViewById<TabLayout?>(R.id.tabLayout) }
        // Waits for at least two tabs, so that the tab at index 1, the feed, exists before it is
        // selected.
        idleUntil { (tabs()?.tabCount ?: 0) > 1 }
        tabs()!!.getTabAt(1)!!.select()
        // One second of idling lets the tab switch settle before the broadcast arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // The broadcast carries no download id; the expected outcome is still the saved message.
        host.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        idleUntil { toasts.childCount > 0 }

        assertEquals(host.getString(R.string.media_saved), (toasts.getChildAt(0) as TextView).text.toString())
    }

    /** Entering the album stores it: camera and editor uploads take its code, the website tab its owner address. */
    @Test
    fun enteredAlbumIsStoredForUploadsAndTheWebsite() = runBlocking {
        signIn(owner)

        // Signing in as the owner stores the album code that uploads read.
        assertEquals(album, get<GetCurrentAlbumCodeUseCase>().getCurrentAlbumCode())
        // For the owner, the stored website address ends in /admin.
        assertTrue(get<GetAlbumWebsiteFromSessionUseCase>().getAlbumWebsiteFromSession()!!.endsWith("/admin"))
    }

    /** The home grid, keyed by the session's ids (its upload cells and retries), draws both users' photos; a tap opens the carousel. */
    @Test
    fun homeGridTapOpensTheCarousel() {
        // One photo comes from a newly joined guest and one from the owner, so the grid should
        // show two cells.
        val ids = setOf(photo(guest()), photo(owner))
        signIn(owner)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        // getIdentifier returns 0 for an unknown name, in which case findViewById finds nothing
        // and the wait times out.
        val grid = { host.findViewById<RecyclerView?>(host.resources.getIdentifier("mediaGrid", "id", host.packageName)) }
        idleUntil { grid()?.childCount == 2 }
        // single() asserts that HomeFragment is the only fragment and that its only child is the
        // album container.
        val container = host.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as AlbumContainerFragment
        assertEquals(owner to album, container.presenter.getAlbumUrl() to container.presenter.getAlbumOwner())

        // The one-second idle keeps the click outside the window in which the app ignores quick
        // taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        grid()!!.getChildAt(0).findViewById<View>(host.resources.getIdentifier("image", "id", host.packageName)).performClick()

        val detail = shadowOf(host).nextStartedActivity
        assertEquals(MediaDetailActivity::class.java.name, detail.component?.className)
        // The test does not fix grid order, so the opened item may be either of the two photos.
        assertTrue(detail.getStringExtra("BUNDLE_SELECTED_SOURCE") in ids)
    }

    @Test
    fun likeShowsInTheActivity() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        get<LikeMediaUseCase>()(id)

        // Page 1 of the album activity; the newest interaction is expected to be the like just
        // made.
        val activity = get<AlbumPageLoader>().loadPage(1, AlbumInteraction::class)

        assertEquals(Interaction.Type.LIKE to id, activity.interactions.first().let { it.type to it.media.id })
    }

    @Test
    fun secondLikeUnlikes() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        val like = get<LikeMediaUseCase>()

        // The first call likes the photo and the second undoes it, leaving the count as the string
        // "0".
        assertTrue(like(id).liked)
        assertEquals(false to "0", like(id).let { it.liked to it.numLikes })
    }

    @Test
    fun likerIsListed() = runBlocking {
        val id = photo(owner)
        signIn(guest("Bea"))
        // guest("Bea") signs in a named guest, so the liker's name is known to the test.
        get<LikeMediaUseCase>()(id)

        assertEquals(listOf("Bea"), get<GetLikesByPhotoIdUseCase>()(id, Like::class).map { it.user.name })
    }

    @Test
    fun likeOfHiddenGuestIsMarked() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        get<LikeMediaUseCase>()(id)
        val me = get<GetLikesByPhotoIdUseCase>()(id, Like::class).single().user
        // The liker's user id is passed as a string to hide that guest.
        get<HideGuestUseCase>()(me.id.toString())

        assertTrue(get<GetLikesByPhotoIdUseCase>()(id, Like::class).single().user.isHidden)
    }

    @Test
    fun writtenCommentIsRead() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        get<InsertCommentByPhotoIdUseCase>().insertComment("Qué bonito", id, Comment::class)

        // Each CommentItem wraps a comment whose text sits in comment.comment.
        assertEquals(listOf("Qué bonito"), get<GetCommentsByPhotoIdUseCase>()(id, CommentItem::class).map { it.comment.comment })
    }

    /** A liked and commented photo as the album lists it (Media is Serializable) serializes with its user, liker and comment. */
    @Test
    fun listedMediaSerializes() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        get<LikeMediaUseCase>()(id)
        get<InsertCommentByPhotoIdUseCase>().insertComment("hola", id, Comment::class)
        val media = get<GetAlbumItemsUseCase>()().mediaList.single()

        // writeObject throws NotSerializableException if any object reachable from the media is
        // not serializable.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(media)
        // This check ensures the serialized graph really held a user, a liker and a comment.
        assertTrue(media.user != null && media.lastLikesFrom.isNotEmpty() && media.lastComments.isNotEmpty())
    }

    @Test
    fun deletedCommentIsGone() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        val comment = get<InsertCommentByPhotoIdUseCase>().insertComment("hola", id, Comment::class)

        // Deletion reports success as true; the comment list for the photo must then be empty.
        assertTrue(get<DeleteCommentByIdUseCase>()(comment.id!!))
        assertEquals(0, get<GetCommentsByPhotoIdUseCase>()(id, CommentItem::class).size)
    }

    @Test
    fun deletedPhotoLeavesTheAlbum() = runBlocking {
        // The guest uploads the photo themselves, so deleting it is their own action.
        val me = guest()
        val id = photo(me)
        signIn(me)

        assertTrue(get<DeletePhotoOrVideoUseCase>()(id))
        assertEquals(0, get<GetAlbumItemsUseCase>()().mediaList.size)
    }

    @Test
    fun guestCannotDeleteAnothersPhoto() {
        val id = photo(owner)
        signIn(guest())

        // Any Throwable counts as refusal; the photo must still be listed afterwards.
        assertThrows(Throwable::class.java) { runBlocking { get<DeletePhotoOrVideoUseCase>()(id) } }
        assertEquals(1, runBlocking { get<GetAlbumItemsUseCase>()() }.mediaList.size)
    }

    @Test
    fun downloadFromTheCarouselIsQueuedWithThePhoneId() = runBlocking {
        photo(owner)
        val me = guest()
        signIn(me)
        val media = get<GetAlbumItemsUseCase>()().mediaList.single()

        get<DownloadsViewModel>().addMedia(media)

        // The queued URL is the media's downloadUrl with the phone id appended as
        // &id_phone=<phone>, which means downloadUrl already carries a query.
        assertEquals("${media.downloadUrl}&id_phone=$me", queuedDownload())
    }

    @Test
    fun downloadFollowsTheAlbumFlag() = runBlocking {
        val me = guest()
        signIn(me)
        // The use case returns a nullable Boolean; !! fails the test if it is null.
        assertTrue(get<CanDownloadMediaUseCase>()()!!)

        get<AlbumRemoteSource>().disableDownloads(album, owner)
        // Signing in again re-enters the album, which loads and stores it with the changed flag.
        signIn(me)

        assertFalse(get<CanDownloadMediaUseCase>()()!!)
    }

    @Test
    fun shareFollowsTheAlbumFlag() = runBlocking {
        val me = guest()
        signIn(me)
        assertTrue(get<CanShareMediaUseCase>()()!!)

        get<AlbumRemoteSource>().disableShare(album, owner)
        // As with downloads, the share flag is read only after the album is entered again.
        signIn(me)

        assertFalse(get<CanShareMediaUseCase>()()!!)
    }

    @Test
    fun hiddenCommentIsMarked() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        val comment = get<InsertCommentByPhotoIdUseCase>().insertComment("spam", id, Comment::class)
        // The comment is hidden by the id that insertComment returned.
        get<HideCommentUseCase>()(comment.id!!)

        assertTrue(get<GetCommentsByPhotoIdUseCase>()(id, CommentItem::class).single().comment.isHidden)
    }

    @Test
    fun hiddenPhotoIsMarkedInTheFeed() = runBlocking {
        val id = photo(owner)
        signIn(guest())
        get<HideContentUseCase>()(id)

        assertTrue(get<GetAlbumItemsUseCase>()().mediaList.single().isHidden)
    }

    @Test
    fun guestsAreListed() = runBlocking {
        guest("Bea")
        signIn(guest("Carla"))

        // The owner's name plus both guests' names; a set ignores listing order.
        assertEquals(setOf("Ana", "Bea", "Carla"), get<GetGuestsUseCase>()(Guest::class).map { it.name }.toSet())
    }

    @Test
    fun guestProfileShowsTheirPhotos() = runBlocking {
        val bea = guest("Bea")
        val id = photo(bea)
        signIn(owner)
        // The owner looks up the guest's id by name from the guest list.
        val guestId = get<GetGuestsUseCase>()(Guest::class).single { it.name == "Bea" }.id

        val profile = get<GetGuestUseCase>().getGuest(guestId, ProfileGuest::class)

        // The profile's media list must hold exactly the photo that guest uploaded.
        assertEquals(listOf(id), profile.media!!.mediaList.map { it.id })
    }

    @Test
    fun guestActivityShowsTheirLike() = runBlocking {
        val id = photo(owner)
        signIn(guest("Bea"))
        get<LikeMediaUseCase>()(id)
        // Switches the session to the owner before reading the guest's activity.
        signIn(owner)
        val guestId = get<GetGuestsUseCase>()(Guest::class).single { it.name == "Bea" }.id

        val activity = get<GetAlbumGuestInteractionsUseCase>()(guestId, 1, AlbumGuestInteraction::class)

        assertEquals(listOf(Interaction.Type.LIKE to id), activity.activities.interactions!!.map { it.type to it.media.id })
    }

    @Test
    fun guestProfileScreenLoads() {
        photo(guest("Bea"))
        signIn(owner)
        val bea = runBlocking { get<GetGuestsUseCase>()(Guest::class) }.single { it.name == "Bea" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("BUNDLE_GUEST", bea)

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val photos = profile.findViewById<TextView>(R.id.photosCount)
        // The spaces around 1 keep counts such as 10 or 11 from matching.
        idleUntil { photos.text.contains(" 1 ") }

        // The text is passed as the failure message, so a wrong count shows what was drawn.
        assertTrue(photos.text.toString(), photos.text.contains(" 1 "))
    }

    /** Offline, confirming a guest's deletion on their profile (a CoordinatorLayout screen) shows the no-connection snackbar. */
    @Test
    fun offlineGuestDeleteShowsNoConnection() {
        guest("Bea")
        signIn(owner)
        val bea = runBlocking { get<GetGuestsUseCase>()(Guest::class) }.single { it.name == "Bea" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("BUNDLE_GUEST", bea)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().visible().get()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities on the active network make the device look offline to the
        // app.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        // The positive button confirms the deletion, which should fail for lack of a connection.
        profile.showDeleteGuestDialog(bea.id)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val snackbar = { profile.findViewById<TextView?>(R.id.snackbar_text) }
        // snackbar_text is looked up again each pass, because the snackbar appears only after the
        // failed attempt.
        idleUntil { snackbar() != null }

        assertEquals(profile.getString(R.string.no_internet_connection), snackbar()?.text.toString())
    }

    @Test
    fun blockedGuestIsLockedOut() {
        val bea = guest("Bea")
        signIn(owner)
        val guestId = runBlocking { get<GetGuestsUseCase>()(Guest::class) }.single { it.name == "Bea" }.id
        // The owner locks the guest by id; the app's check is signing that guest in afterwards.
        runBlocking { get<LockGuestUseCase>()(guestId, Guest::class) }

        val error = signIn(bea)

        // Entering the album as a locked guest yields a CodedDeleteError from signIn().
        assertTrue(error is DeleteError.CodedDeleteError)
    }

    /** Blocking a guest, on the guest's profile: the owner picks "Block guest" in its action sheet and confirms; the guest is locked out. */
    @Test
    fun blockOnTheProfileScreenLocksTheGuestOut() {
        val bea = guest("Bea")
        signIn(owner)
        val guest = runBlocking { get<GetGuestsUseCase>()(Guest::class) }.single { it.name == "Bea" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("BUNDLE_GUEST", guest)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val block = profile.getString(R.string.block_guest)
        // Action items exist only once the profile data has loaded, so the test waits for the
        // block entry.
        idleUntil { profile.buildActionItems().any { it.name == block } }

        profile.showUserActions()
        val sheet = { (profile.supportFragmentManager.findFragmentByTag("user_actions") as? DialogFragment)?.dialog?.window?.decorView }
        idleUntil { sheet()?.withText(block) != null }
        // tap() waits one second before clicking, so the sheet does not ignore it as too quick.
        tap(sheet()!!.withText(block)!!)
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The blockTitle becoming visible signals that the block has gone through before the guest
        // tries to sign in.
        idleUntil { profile.findViewById<View>(R.id.blockTitle).visibility == View.VISIBLE }

        assertTrue(signIn(bea) is DeleteError.CodedDeleteError)
    }

    @Test
    fun onlyTheOwnerMayBlock() = runBlocking {
        signIn(guest("Bea"))

        // isAlbumOwner returns a nullable Boolean; for a guest it must be false, and after the
        // owner signs in it must be true.
        assertFalse(get<IsAlbumOwnerUseCase>().isAlbumOwner()!!)
        signIn(owner)
        assertTrue(get<IsAlbumOwnerUseCase>().isAlbumOwner()!!)
    }

    /** A guest page merged from a background load waits while the main thread draws the cached one. */
    @Test
    fun guestPageMergeWaitsForTheListBeingDrawn() {
        // clear() resets the repository, which the global Koin graph may share with earlier tests.
        val content = get<AlbumContentRepository>().apply { clear() }
        val shown = arrayListOf(Media("a"))
        // The first page fills the repository and keeps shown as the list being drawn.
        runBlocking { content.updateAlbumData(GuestMedia(2, "1", shown)) }
        lateinit var merge: kotlinx.coroutines.Job
        // The merge starts while shown is being iterated, and the 500 ms sleep keeps the iteration
        // open while the merge runs on IO.
        for (media in shown) if (media.id == "a") {
            merge = CoroutineScope(Dispatchers.IO).launch { content.updateAlbumData(GuestMedia(2, "2", arrayListOf(Media("b")))) }
            Thread.sleep(500)
        }
        idleUntil { merge.isCompleted }
        // The merge is expected to append page 2 into the same list object, after the loop has
        // ended.
        assertEquals(listOf("a", "b"), shown.map { it.id })
    }
}

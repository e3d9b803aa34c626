package jobs.album

import album.photos.GetAlbumItemsUseCase
import android.content.Intent
import android.view.View
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.HostRunner

/**
 * Jobs D3 (open a photo in the carousel) and D10 (share its link), on the screen itself: MediaDetailActivity opened
 * from the feed (album loaded into the app's AlbumContentRepository, the selected photo in BUNDLE_SELECTED_SOURCE).
 */
@RunWith(HostRunner::class)
class MediaDetailScreenTest : AlbumJobsBase() {

    private fun openCarousel(): Pair<MediaDetailActivity, String> {
        val id = photo(owner)
        signIn(guest())
        runBlocking { get<AlbumContentRepository>().updateAlbumData(get<GetAlbumItemsUseCase>()()) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaDetailActivity::class.java).putExtra("BUNDLE_SELECTED_SOURCE", id)
        val detail = Robolectric.buildActivity(MediaDetailActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return detail to id
    }

    @Test
    fun d3_carouselOpensOnTheSelectedPhoto() {
        val (detail, id) = openCarousel()

        assertEquals(id, detail.presenter.downloadPath)
        assertEquals(1, detail.viewBinding.viewPager.adapter!!.itemCount)
    }

    @Test
    fun d10_sendSharesThePhotoLink() {
        val (detail, id) = openCarousel()
        val shareUrl = runBlocking { get<GetAlbumItemsUseCase>()() }.mediaList.single { it.id == id }.shareUrl

        detail.findViewById<View>(detail.resources.getIdentifier("sendButton", "id", detail.packageName)).performClick()

        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(shareUrl, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}

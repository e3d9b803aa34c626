package jobs.upload

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import com.lorlera.android.feature.camera.presentation.activity.CameraActivity
import com.lorlera.android.feature.camera.presentation.activity.VideoTrimmerActivity
import com.lorlera.android.feature.camera.presentation.fragment.VideoEditFragment
import com.lorlera.android.feature.camera.presentation.fragment.VideoThumbnailSelectorFragment
import java.io.File
import jobs.settings.AppSession
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.android.wedshoots.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import start.HostRunner
import start.idleUntil

/**
 * Jobs E1 (the camera screen) and E4/E6 (trim a video, choose its cover frame and send it to the upload queue) as
 * the started app runs them, for the owner signed in to an album on the stand-in server.
 */
@RunWith(HostRunner::class)
class CameraJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppSession.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppSession.stopServer()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val owner = AppSession.newUser("Ana")
    private val album = AppSession.newAlbum(owner).also { AppSession.signIn(owner, it) }

    /**
     * E1: with the camera allowed, CameraX finds its configuration (camera2) and hands the screen its provider (the
     * host has no camera to bind, so the screen then closes as on such a device).
     */
    @Test
    fun e1_cameraOpensConfigured() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

        val screen = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        idleUntil { screen.cameraProvider != null || screen.isFinishing }

        assertNotNull(screen.cameraProvider)
    }

    /** E4/E6: a 10 s video trimmed to 2-7 s with the edit screen's bars, a frame chosen, sent: the queue gets the cut. */
    @Test
    fun e4_trimmedVideoIsQueued() {
        val video = File(app.cacheDir, "VID_1700000000002.mp4").apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        val intent = Intent(app, VideoTrimmerActivity::class.java).putExtra("TRIM_VIDEO_URI", Uri.fromFile(video))
        val screen = Robolectric.buildActivity(VideoTrimmerActivity::class.java, intent).setup().get()
        val fragments = { screen.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments }

        val edit = fragments().filterIsInstance<VideoEditFragment>().single().binding!!
        idleUntil { edit.trimEnd.max == 10_000 }
        val right = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        val left = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)
        repeat(4) { edit.trimStart.onKeyDown(right.keyCode, right) } // 500 ms a step
        repeat(6) { edit.trimEnd.onKeyDown(left.keyCode, left) }
        edit.nextButton.performClick()
        idleUntil { fragments().any { it is VideoThumbnailSelectorFragment && it.isVisible } }
        val selector = fragments().filterIsInstance<VideoThumbnailSelectorFragment>().single().binding!!
        val frames: RecyclerView = selector.recyclerView
        idleUntil { frames.findViewHolderForAdapterPosition(0) != null }
        frames.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        selector.sendButton.performClick()
        idleUntil { screen.isFinishing }

        val queued = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "QUEUE_UPLOAD_VIDEO_ACTION" }
        val data = queued.getParcelableExtra<VideoUploadData>("QUEUE_UPLOAD_VIDEO_DATA")!!
        assertEquals(listOf(2_000L, 7_000L, album), listOf(data.video.trimStartInMillis, data.video.trimEndInMillis, data.session.albumCode))
    }
}

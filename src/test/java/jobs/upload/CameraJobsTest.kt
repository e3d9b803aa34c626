package jobs.upload

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import album.settings.GetCurrentAlbumUseCase
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import com.lorlera.android.core.upload.queue.services.QueueService
import com.lorlera.android.feature.camera.presentation.activity.CameraActivity
import com.lorlera.android.feature.camera.presentation.activity.PhotoEditorActivity
import com.lorlera.android.feature.camera.presentation.activity.VideoTrimmerActivity
import com.lorlera.android.feature.camera.presentation.fragment.VideoEditFragment
import com.lorlera.android.feature.camera.presentation.fragment.VideoThumbnailSelectorFragment
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import java.util.concurrent.TimeUnit
import emojipicker.EmojiPickerDialog
import jobs.settings.AppSession
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.android.wedshoots.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import start.HostRunner
import start.idleUntil
import start.openGlEs2
import start.photosOnServer

/**
 * The camera screen, editing a camera shot and sending it, and trimming a video, choosing its cover frame and sending it to the upload queue, as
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
     * The camera screen: with the camera allowed, CameraX finds its configuration (camera2) and hands the screen its provider (the
     * host has no camera to bind, so the screen then closes as on such a device).
     */
    @Test
    fun cameraOpensWithItsConfiguration() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)

        val screen = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        idleUntil { screen.cameraProvider != null || screen.isFinishing }

        assertNotNull(screen.cameraProvider)
    }

    /** The camera screen: the shutter tapped before the camera has its photo capture ready: the loading spinner goes and the controls come back. */
    @Test
    fun shutterBeforeTheCameraIsReadyLeavesNoSpinner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val screen = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        screen.viewBinding.capture.findViewById<View>(R.id.photo).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, screen.viewBinding.close.visibility)
    }

    /** Trimming a video and sending it: a 10 s video trimmed to 2-7 s with the edit screen's bars, a frame chosen, sent: the queue gets the cut. */
    @Test
    fun trimmedVideoIsQueued() {
        val screen = openTrimmer("VID_1700000000002.mp4", "10000")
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

    /** Trimming a video: a 20-minute video opens on the edit screen with its full length and the first 30 s selected. */
    @Test
    fun longVideoOpensForTrimming() {
        val screen = openTrimmer("VID_1700000000003.mp4", "1200000")
        val edit = screen.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments
            .filterIsInstance<VideoEditFragment>().single().binding!!
        idleUntil { edit.trimEnd.max == 1_200_000 }

        assertEquals(listOf(1_200_000, 30_000), listOf(edit.trimEnd.max, edit.trimEnd.progress))
    }

    /** Editing a camera shot: a shot the camera hands to the editor: it shows with its filter previews, a filter tapped, Send: the album on the server lists it. */
    @Test
    fun editedShotReachesTheAlbum() {
        val editor = openEditorWithShot()
        val filters = editor.filterButtons

        editor.viewBinding.footer.showFilters.performClick()
        filters[3].performClick()
        editor.viewBinding.footer.photoUpload.performClick()
        idleUntil { editor.isFinishing }
        val queued = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == QueueService::class.java.name }
        Robolectric.buildService(QueueService::class.java, queued).create().startCommand(0, 1)
        idleUntil { photosOnServer() == 1 }

        assertTrue(filters.all { it.imageBitmap?.get() != null } && filters[3].isSelected)
        assertEquals(1, photosOnServer())
    }

    /**
     * Editing a camera shot: two stickers added with the sticker tool, the undo arrow shown, and tapped twice: both stickers are taken
     * back (each tap switches undo's tapped area off until there is something left to undo).
     */
    @Test
    fun undoTakesBackEachSticker() {
        val editor = openEditorWithShot()
        val header = editor.viewBinding.header
        repeat(2) { added ->
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            header.sticker.performClick()
            val picker = { editor.supportFragmentManager.findFragmentByTag("emoji_fragment_dialog") as EmojiPickerDialog? }
            idleUntil { picker()?.dialog?.isShowing == true }
            val emojis = picker()!!.dialog!!.findViewById<RecyclerView>(R.id.emojisRecyclerView)
            idleUntil { emojis.findViewHolderForAdapterPosition(0) != null }
            emojis.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.emoji).performClick()
            idleUntil { editor.editorItems.size == added + 1 }
        }
        val shown = header.undo.visibility

        repeat(2) { tap(header.undoButton) }

        assertEquals(listOf(View.VISIBLE, 0, View.INVISIBLE), listOf(shown, editor.editorItems.size, header.undo.visibility))
    }

    /** Editing a camera shot: a sticker pinched open to 1.5 times its size, and the fingers then held still: it keeps that size. */
    @Test
    fun pinchedStickerKeepsItsSize() {
        val sticker = stickerOnShot()
        val x = sticker.left + sticker.width / 2f
        val y = sticker.top + sticker.height / 2f

        twoFingers(sticker, x - 20, y, x + 20, y, x + 40, y)

        assertEquals(1.5f, sticker.scaleX, 0.01f)
    }

    /** Editing a camera shot: a sticker twisted a quarter turn with two fingers, and the fingers then held still: it stays turned. */
    @Test
    fun twistedStickerStaysTurned() {
        val sticker = stickerOnShot()
        val x = sticker.left + sticker.width / 2f
        val y = sticker.top + sticker.height / 2f

        twoFingers(sticker, x - 20, y, x + 20, y, x - 20, y + 40)

        assertEquals(90f, sticker.rotation, 0.5f)
    }

    /** A finger's tap: down and up on [view], which handles it only while it is clickable. */
    private fun tap(view: View) {
        val at = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
    }

    /** A sticker added to the editor's shot with the sticker tool, laid out. */
    private fun stickerOnShot(): View {
        val editor = openEditorWithShot()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.viewBinding.header.sticker.performClick()
        val picker = { editor.supportFragmentManager.findFragmentByTag("emoji_fragment_dialog") as EmojiPickerDialog? }
        idleUntil { picker()?.dialog?.isShowing == true }
        val emojis = picker()!!.dialog!!.findViewById<RecyclerView>(R.id.emojisRecyclerView)
        idleUntil { emojis.findViewHolderForAdapterPosition(0) != null }
        emojis.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.emoji).performClick()
        idleUntil { ((editor.editorItems.singleOrNull() as View?)?.width ?: 0) > 0 }
        return editor.editorItems.single() as View
    }

    /**
     * Two fingers on the photo, in its coordinates, reaching [sticker] as the photo hands them on: the first rests at (ax, ay), the
     * second goes down at (bx, by), moves to (cx, cy) and stays there for one more move.
     */
    private fun twoFingers(sticker: View, ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float) {
        val at = SystemClock.uptimeMillis()
        val ids = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(action: Int, vararg xy: Float) {
            val coords = Array(xy.size / 2) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
            (sticker.parent as View).dispatchTouchEvent(
                MotionEvent.obtain(at, at, action, coords.size, ids, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
            )
        }
        send(MotionEvent.ACTION_DOWN, ax, ay)
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), ax, ay, bx, by)
        repeat(2) { send(MotionEvent.ACTION_MOVE, ax, ay, cx, cy) }
    }

    /**
     * The album entered (Home stores it, and the editor sends to it), the camera's shot (a MediaStore entry) handed over
     * as the capture callback does, and the editor it opens, loaded.
     */
    /** The trim screen opened on a video file of the given name whose metadata gives the given duration (ms). */
    private fun openTrimmer(name: String, durationMs: String): VideoTrimmerActivity {
        val video = File(app.cacheDir, name).apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs)
        val intent = Intent(app, VideoTrimmerActivity::class.java).putExtra("TRIM_VIDEO_URI", Uri.fromFile(video))
        return Robolectric.buildActivity(VideoTrimmerActivity::class.java, intent).setup().get()
    }

    private fun openEditorWithShot(): PhotoEditorActivity {
        runBlocking { AppSession.koin.get<GetCurrentAlbumUseCase>()(AlbumEntity::class) }
        openGlEs2()
        val shot = Uri.parse("content://media/external_primary/images/media/1")
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(shot) { ByteArrayInputStream(jpeg.toByteArray()) }
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        camera.onImageCapturingFinished(shot)
        ShadowLooper.idleMainLooper()
        val toEditor = generateSequence { shadowOf(camera).nextStartedActivity }.first { it.component?.className == PhotoEditorActivity::class.java.name }
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, toEditor).setup().get()
        idleUntil { editor.currentBitmap != null }
        return editor
    }

    /** The album's photos as the stand-in server lists them. */
    private fun photosOnServer(): Int = photosOnServer(AppSession.server.baseUrl(), album, owner.idPhone)
}

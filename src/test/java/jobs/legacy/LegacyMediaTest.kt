package jobs.legacy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO
import androidx.exifinterface.media.ExifInterface
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.camera.video.activities.VideoEditorActivity
import net.wellavik.android.wedshoots.camera.video.activities.VideoThumbnailSelectorActivity
import net.wellavik.android.wedshoots.camera.views.CameraActivity
import net.wellavik.android.wedshoots.camera.views.GalleryCategoryActivity
import net.wellavik.android.wedshoots.presentation.AvatarPickerActivity
import net.wellavik.android.wedshoots.presentation.EditUserProfileActivity
import net.wellavik.android.wedshoots.presentation.PhotoEditorActivity
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import start.HostRunner
import start.idleUntil
import start.openGlEs2
import start.photosOnServer
import start.withText

/**
 * Sending an edited photo, choosing photos or videos from the gallery, trimming a video and cropping the avatar,
 * on the legacy module's screens, signed in to an album on the stand-in server. GPUImage filters, camera
 * capture and video decoding don't run here: the tests follow what reaches the screens' own chain.
 */
@RunWith(HostRunner::class)
class LegacyMediaTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var owner: String
    private lateinit var album: String
    private lateinit var signedIn: Intent

    @Before
    fun signIn() {
        LegacySession.startServer()
        owner = LegacySession.server.createUser("Ana", "ana@example.org", "secret1")
        album = LegacySession.server.createAlbum("ES", owner, "Ana", "Luis")
        signedIn = LegacySession.signIn(owner, album)
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Each test is a new process on a device: the uploader's running task (a static) starts out empty. */
    @After
    fun stop() = LegacySession.stopServer()

    /** A photo file as the camera leaves it. */
    private fun photo(name: String): File = File(context.cacheDir, name).also {
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    /** The album's photos on the stand-in server. */
    private fun photosOnServer(): Int = photosOnServer(LegacySession.server.baseUrl(), album, owner)

    /** The editor opened as the camera opens it (video on, from Home), its photo loaded. */
    private fun openEditor(): PhotoEditorActivity {
        openGlEs2()
        val intent = Intent().putExtra("photoFilePath", Uri.fromFile(photo("IMG_1.jpg")))
            .putExtra("ENABLE_VIDEO_RECORDING", true).putExtra("ENABLE_ADDONS", true)
        val editor = LegacySession.open(PhotoEditorActivity::class.java, intent)
        idleUntil { !editor.isShowingProgressDialog }
        return editor
    }

    /** Sending an edited photo: the editor opened as the camera opens it, Send tapped: the photo reaches the album. */
    @Test
    fun editedPhotoIsSentToTheAlbum() {
        val editor = openEditor()

        editor.window.decorView.withText(context.getString(R.string.send))!!.performClick()
        idleUntil { photosOnServer() == 1 }

        assertEquals(1, photosOnServer())
    }

    /** Editing a photo: in the editor, Text turns the text mode on (its dot shows); Close, with nothing added, leaves the editor. */
    @Test
    fun editorTextModeAndClose() {
        val editor = openEditor()

        LegacySession.tap(editor.window.decorView.withText(context.getString(R.string.label_text))!!.parent as View)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.vRoundedCircleText).visibility)
        LegacySession.tap(editor.findViewById(R.id.close))
        assertTrue(editor.isFinishing)
    }

    /**
     * Choosing photos from the gallery: Home's camera, its gallery control, the choice's Photos row (the picker for several photos; Videos opens the
     * one for videos): the picked photo goes back through the camera to Home and reaches the album.
     */
    @Test
    fun galleryPhotoReachesTheAlbum() {
        val home = LegacySession.open(HomeActivity::class.java, signedIn)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo()) // the device's back camera
        home.findViewById<View>(R.id.camera).performClick()
        val toCamera = shadowOf(home).nextStartedActivityForResult
        val camera = LegacySession.open(CameraActivity::class.java, toCamera.intent)
        camera.findViewById<View>(R.id.galleryButton).performClick()
        val toChoice = shadowOf(camera).nextStartedActivityForResult
        val choice = LegacySession.open(GalleryCategoryActivity::class.java, toChoice.intent)

        fun tap(word: Int) = (choice.window.decorView.withText(choice.getString(word))!!.parent as View).performClick()
        tap(R.string.videos)
        val videos = shadowOf(choice).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        tap(R.string.photos)
        val photos = shadowOf(choice).nextStartedActivityForResult
        val photoPicker = photos.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
            listOf(photoPicker.data, photoPicker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false), videos.data))
        shadowOf(choice).receiveResult(photos.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo("IMG_2.jpg"))))
        shadowOf(camera).receiveResult(toChoice.intent, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
        shadowOf(home).receiveResult(toCamera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        idleUntil { photosOnServer() == 1 }

        assertEquals(1, photosOnServer())
    }

    /**
     * Choosing a photo from the gallery: a gallery photo whose turn is kept only in its EXIF (64 x 48 stored, orientation 90) reaches the album
     * turned as the EXIF says, 48 x 64.
     */
    @Test
    fun galleryPhotoIsTurnedAsItsExifSays() {
        val file = photo("IMG_4.jpg")
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        val home = LegacySession.open(HomeActivity::class.java, signedIn)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        home.findViewById<View>(R.id.camera).performClick()
        val toCamera = shadowOf(home).nextStartedActivityForResult
        val camera = LegacySession.open(CameraActivity::class.java, toCamera.intent)
        camera.findViewById<View>(R.id.galleryButton).performClick()
        val toChoice = shadowOf(camera).nextStartedActivityForResult
        val choice = LegacySession.open(GalleryCategoryActivity::class.java, toChoice.intent)
        (choice.window.decorView.withText(choice.getString(R.string.photos))!!.parent as View).performClick()
        val photos = shadowOf(choice).nextStartedActivityForResult
        shadowOf(choice).receiveResult(photos.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(camera).receiveResult(toChoice.intent, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
        shadowOf(home).receiveResult(toCamera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        idleUntil { photosOnServer() == 1 }

        val call = URL("${LegacySession.server.baseUrl()}/1.16/albums/photos?id_album=$album&id_phone=$owner").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:local".toByteArray()))
        val sent = JSONObject(call.inputStream.reader().readText()).getJSONArray("result").getJSONObject(0)
        assertEquals(listOf(48, 64), listOf(sent.getInt("width"), sent.getInt("height")))
    }

    /** Trimming a video: a video picked from the gallery opens the trimmer (as the camera starts it): its ExoPlayer view gets the player. */
    @Test
    fun trimmerOpens() {
        val video = File(context.cacheDir, "VID_1.mp4").apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        val intent = Intent().putExtra("VIDEO_CAPTURED_PATH", Uri.fromFile(video)).putExtra("ALBUM_CODE", album)
            .putExtra("VIDEO_FROM_GALLERY", true).putExtra("KEEP_STACK_IF_CLOSE", true)
        val trimmer = LegacySession.open(VideoEditorActivity::class.java, intent)
        val player = trimmer.findViewById<PlayerView>(R.id.video_loader)
        idleUntil { player.player != null }

        assertNotNull(player.player)
    }

    /** Trimming a video: a video shared to the app opens the camera straight into the trimmer; back from there, Back closes the camera. */
    @Test
    fun sharedVideoCameraClosesOnBack() {
        val video = File(context.cacheDir, "VID_3.mp4").apply { writeBytes(ByteArray(64)) }
        val camera = LegacySession.open(CameraActivity::class.java, Intent().putExtra("VIDEO_CAPTURED_PATH", Uri.fromFile(video)))
        val trimmer = shadowOf(camera).nextStartedActivityForResult
        assertEquals(VideoEditorActivity::class.java.name, trimmer.intent.component!!.className)
        shadowOf(camera).receiveResult(trimmer.intent, Activity.RESULT_CANCELED, null)

        camera.onBackPressed()

        assertTrue(camera.isFinishing)
    }

    /**
     * Trimming a video: the trimmed video's cover frame can't be read (the video has no frames to decode): Send keeps the cover
     * screen open and hands back no video, which the trimmer would send without a cover and delete the recording.
     */
    @Test
    fun unreadableCoverFrameSendsNoVideo() {
        val video = File(context.cacheDir, "VID_2.mp4").apply { writeBytes(ByteArray(64)) }
        val intent = Intent().putExtra("VIDEO_TRIMMED_PATH", Uri.fromFile(video)).putExtra("ALBUM_CODE", album)
        val selector = LegacySession.open(VideoThumbnailSelectorActivity::class.java, intent)
        val loading = ShadowDialog.getLatestDialog()
        idleUntil { !loading.isShowing }

        LegacySession.tap(selector.findViewById(R.id.btnSend))
        val sending = ShadowDialog.getLatestDialog()
        idleUntil { !sending.isShowing }

        assertFalse(selector.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).resultCode)
    }

    /** Cropping the avatar: from the profile editor, the camera's picked photo opens the crop; Save sends the avatar to the server. */
    @Test
    fun avatarCropIsSaved() {
        val profile = LegacySession.open(EditUserProfileActivity::class.java, Intent().putExtra("access_code", album))
        profile.findViewById<View>(R.id.rivAvatar).performClick()
        val camera = shadowOf(profile).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo("IMG_3.jpg"))))

        val crop = LegacySession.open(AvatarPickerActivity::class.java, shadowOf(profile).nextStartedActivity)
        idleUntil { !crop.isShowingProgressDialog }
        crop.findViewById<View>(R.id.tvSelectedPhotoSave).performClick()
        idleUntil { crop.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        assertTrue(shadowOf(crop).resultIntent.getStringExtra("urlSmall")!!.contains("avatar"))
    }
}

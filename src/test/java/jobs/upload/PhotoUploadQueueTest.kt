package jobs.upload

import android.app.Application
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.core.upload.queue.services.QueueService
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.HostRunner
import upload5.retryUpload
import upload5.uploadPhotoUris
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import upload5.uploadPhotoFile
import auth.usecases.AddUserToAlbumWithPhoneIdUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import start.online

/**
 * Uploading photos to the album through the background queue, uploading photos picked from the gallery and
 * retrying a failed upload: the app's own starters (upload5) hand the photos to
 * QueueService, which queues them (Room) and uploads them with the uploaders the app's Koin graph gives;
 * the statuses are read from the app's "queueFlow".
 */
@RunWith(HostRunner::class)
class PhotoUploadQueueTest {

    companion object {
        lateinit var server: StandInServer
        val mails = AtomicInteger()

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            System.setProperty("standin.base", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("standin.base")
            server.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as Application
    private val owner = server.createUser("Ana", "ana${mails.incrementAndGet()}@example.org", "secret1")
    private val album = server.createAlbum("ES", owner, "Ana", "Luis")
    private val statuses = mutableListOf<UploadStatus>()
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stop() {
        collector.cancel()
    }

    /** A 4x3 photo the camera or the editor left in the cache, named by its time stamp. */
    private fun photo() = File(app.cacheDir, "IMG_1700000000001.jpg").apply {
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    /** Runs the start command the app sent to QueueService until the queue reports [last] [times] times. */
    private fun runQueue(last: UploadStatus.State, times: Int = 1): List<UploadStatus.State> {
        statuses.clear()
        if (!collector.coroutineContext[Job]!!.children.any()) {
            val flow = GlobalContext.get().get<MutableSharedFlow<UploadStatus>>(named("queueFlow"))
            collector.launch { flow.collect { statuses += it } }
        }
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == QueueService::class.java.name }
        Robolectric.buildService(QueueService::class.java, intent).create().startCommand(0, 1)
        val end = System.nanoTime() + 15_000_000_000
        while (statuses.count { it.state == last } < times && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return statuses.map { it.state }
    }

    @Test
    fun photoFileIsQueuedAndUploaded() {
        online()
        app.uploadPhotoFile(owner, album, photo())

        val states = runQueue(UploadStatus.State.FINISHED)

        assertEquals(listOf(UploadStatus.State.INDETERMINATE, UploadStatus.State.COMPLETED, UploadStatus.State.FINISHED), states)
    }

    /** Photos picked from the gallery: two photos the system photo picker returned (content URIs) go up in one batch. */
    @Test
    fun pickedPhotosAreUploaded() {
        online()
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        val picked = listOf(1, 2).map { Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/$it") }
        picked.forEach { uri -> shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) } }

        app.uploadPhotoUris(owner, album, picked)
        val states = runQueue(UploadStatus.State.COMPLETED, times = 2)

        assertEquals(2, states.count { it == UploadStatus.State.COMPLETED })
    }

    /** Retrying a failed upload: an upload that failed offline stays queued; the retry the album screens send uploads it. */
    @Test
    fun failedUploadIsRetried() {
        app.uploadPhotoFile(owner, album, photo())
        assertEquals(UploadStatus.State.ERROR, runQueue(UploadStatus.State.FINISHED)[1])
        online()

        app.retryUpload(1700000000001, owner, album)

        assertEquals(UploadStatus.State.COMPLETED, runQueue(UploadStatus.State.FINISHED)[1])
    }

    /** A guest's photo in a locked album is dropped with ALBUM_ERROR, the fault the feed shows. */
    @Test
    fun lockedAlbumDropsGuestPhoto() {
        online()
        val guest = server.createUser("Bea", "bea${mails.incrementAndGet()}@example.org", "secret2")
        runBlocking { GlobalContext.get().get<AddUserToAlbumWithPhoneIdUseCase>().addUserToAlbumWithPhoneId(album, guest) }
        server.setAlbumLocked(album, true)
        app.uploadPhotoFile(guest, album, photo())

        runQueue(UploadStatus.State.FINISHED)

        assertEquals(UploadStatus.FatalType.ALBUM_ERROR, statuses.single { it.state == UploadStatus.State.ERROR }.fatalType)
    }
}

/*
 * Runs RemoteUploadDataSourceImpl against a server started on a free port for each test instance,
 * which already holds an owner user and an album; the server stops after each test. Requests share
 * one HTTP client with a fixed Basic authorization header, and every API base points at the
 * server's /1.16/ root. The photo tests first join a second user to the album through the auth
 * data source and then upload a small JPEG part. The video test registers an upload and then
 * queries its transcoding status with the returned job and item ids.
 */
package upload

import auth.remote.datasource.RemoteAuthDataSourceImpl
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import com.lorlera.android.core.upload.api.data.datasources.remote.model.ErrorUploadResponse
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import standin.server.StandInServer

/** Uploading a photo to the album, and registering an uploaded video and following its transcoding. */
class RemoteUploadDataSourceTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, users and
     * album.
     */
    private val server = StandInServer.start(0)
    /**
     * Properties initialize in declaration order, so the server is running before the owner and
     * the album are created on it.
     */
    private val ownerPhone = server.createUser("Ana", "ana@example.org", "secret1")
    private val album = server.createAlbum("ES", ownerPhone, "Ana", "Luis")

    @After
    fun stopServer() = server.stop()

    private val client = HttpClientImpl(
        customHeadersInterceptor = CustomHeadersInterceptor(),
        responseListenerInterceptor = ResponseListenerInterceptor(),
    ).apply {
        setHeader(HttpHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:local".toByteArray())))
    }
    /**
     * Ignores its argument and always returns the server's versioned API root.
     */
    private val apiBase = { _: String? -> server.baseUrl() + "/1.16/" }
    private val uploads = RemoteUploadDataSourceImpl(client, apiBase)

    /** A guest who joined the album (auth/users), as the join jobs leave them. */
    private fun guestPhone(): String = runBlocking {
        // A second user, who joins the album through the auth data source and is then uploading as
        // a member.
        val phone = server.createUser("Bea", "bea@example.org", "secret2")
        RemoteAuthDataSourceImpl(client, apiBase, apiBase).addUserToAlbum(album, phone)
        phone
    }

    /** The part UploadPhotoUseCaseImpl builds: field "photo", file "image.jpg", image/jpeg. */
    private fun photoPart(): MultipartBody.Part {
        // A 4x3 all-black JPEG written by ImageIO; guestUploadsPhoto expects these dimensions
        // back.
        val bytes = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        return MultipartBody.Part.createFormData("photo", "image.jpg", bytes.toByteArray().toRequestBody("image/jpeg".toMediaType()))
    }

    @Test
    fun guestUploadsPhoto() = runBlocking {
        val photo = uploads.uploadPhoto(guestPhone(), album, photoPart())

        // Width and height are compared as one pair, so a mismatch shows both.
        assertEquals(4 to 3, photo.width to photo.height)
    }

    @Test
    fun lockedAlbumRefusesGuestUpload() {
        val phone = guestPhone()
        // The guest joins before the album is locked, so the refusal comes from the lock and not
        // from missing membership.
        server.setAlbumLocked(album, true)

        val error = assertThrows(Throwable::class.java) { runBlocking { uploads.uploadPhoto(phone, album, photoPart()) } }

        // assertSame requires the AlbumLockedError object itself, not a wrapper or a copy.
        assertSame(ErrorUploadResponse.AlbumLockedError, error)
    }

    @Test
    fun uploadedVideoIsTranscoded() = runBlocking {
        val job = uploads.notifyVideoUploadedToAmazon(ownerPhone, album, "video-1.mp4", "video-1.jpg")

        val status = uploads.checkVideoTranscodingStatus(
            ownerPhone, album,
            mapOf("items_list[0][job_id]" to job.jobId, "items_list[0][item_id]" to "${job.item.id}"),
        )

        // single() also fails unless the status list has exactly one entry.
        assertEquals("2", status.single().status)
    }
}

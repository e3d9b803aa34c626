/*
 * Uploads a real 4×3 RGB JPEG through RemoteWebImageUploadDataSourceImpl, using a client with no
 * auth header whose base is the server root. It checks for errorCode 0 and for a callback that
 * contains the quoted type name.
 */
package app.web.upload

import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadInput
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer

/** Uploading an image the wedding website asked for, through the web uploader data source. */
class RemoteWebImageUploadDataSourceTest {

    private val server = StandInServer.start(0)
    /**
     * ImageIO writes real JPEG data to a temporary file, which clean deletes after the test.
     */
    private val image = File.createTempFile("cover", ".jpg").apply {
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    @After
    fun clean() {
        server.stop()
        image.delete()
    }

    @Test
    fun pickedImageReachesTheWebsiteUploader() = runBlocking {
        val webClient = HttpClientImpl(
            customHeadersInterceptor = CustomHeadersInterceptor(),
            responseListenerInterceptor = ResponseListenerInterceptor(),
        )
        val uploader = RemoteWebImageUploadDataSourceImpl(webClient) { server.baseUrl() + "/" }

        val answer = uploader.uploadImage(RemoteWebImageUploadInput(image.path, "cover", "Mozilla/5.0", "session=1"))

        assertEquals(0, answer.errorCode)
        // The !! makes a null callback fail with an exception. The quotes check that "cover"
        // appears as a quoted string in the callback.
        assertTrue(answer.callback!!.contains("\"cover\""))
    }
}

package jobs.album

import album.viewmodel.AlbumContainerViewModel
import android.app.DownloadManager
import android.view.View
import app.dao.album.SessionDao
import auth.remote.datasource.RemoteAuthDataSource
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import start.online
import upload.RemoteUploadDataSource

/**
 * What the album content tests share: the app started as on a device (GPGuestApplication, run by start.HostRunner
 * in the subclasses) against the stand-in server, an album owned by Ana, and the device signed in as the sign-in
 * jobs leave it: a stored session (phone id, album code), then the album opened as the home screen opens it (the
 * album container's data fetch, which loads and stores the album).
 */
abstract class AlbumJobsBase {

    companion object {
        val server: StandInServer = StandInServer.start(0).also { System.setProperty("standin.base", it.baseUrl()) }
    }

    protected val owner = server.createUser("Ana", "ana${System.nanoTime()}@example.org", "secret1")
    protected val album = server.createAlbum("ES", owner, "Ana", "Luis")

    /** Again per test: another test class in the same JVM may have pointed the app elsewhere. */
    @Before
    fun pointAtServer() {
        System.setProperty("standin.base", server.baseUrl())
    }

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A guest who joined the album (auth/users), as the join jobs leave them. */
    protected fun guest(name: String = "Bea"): String = runBlocking {
        val phone = server.createUser(name, "$name${System.nanoTime()}@example.org", "secret2")
        get<RemoteAuthDataSource>().addUserToAlbum(album, phone)
        phone
    }

    /** A photo uploaded to the album by [phone] (the photo upload's call). */
    protected fun photo(phone: String): String = runBlocking {
        val bytes = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val part = MultipartBody.Part.createFormData("photo", "image.jpg", bytes.toByteArray().toRequestBody("image/jpeg".toMediaType()))
        get<RemoteUploadDataSource>().uploadPhoto(phone, album, part).id
    }

    /** Signs [phone] in on this device (online) and enters the album; returns the error the album container reports. */
    protected fun signIn(phone: String): Throwable? {
        online()
        runBlocking(Dispatchers.IO) {
            get<SessionDao>().saveSession(LocalSessionEntity("1", "me", phone, null, null, null, 0, album))
        }
        val container = get<AlbumContainerViewModel>()
        var fetched = false
        var error: Throwable? = null
        val errors = CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) {
            container.viewState.collect { error = (it as? ViewState.Error)?.error }
        }
        container.whenDataFetched { fetched = true }
        idleUntil { fetched || error != null }
        errors.cancel()
        return error
    }

    /** Runs the main looper until [done] or 10 s. */
    protected fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** A tap, a second after the last one (the app ignores quicker ones). */
    protected fun tap(view: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
    }

    /** The download request the app handed to Android's DownloadManager, once there is one. */
    protected fun queuedDownload(): String {
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        idleUntil { downloads.requestCount > 0 }
        return shadowOf(downloads.getRequest(0)).uri.toString()
    }
}

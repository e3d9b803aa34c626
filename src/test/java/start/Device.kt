package start

import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device is online: Robolectric's default network lacks the internet capability, which the app checks. */
fun online() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** Runs the main looper, real time passing too, until [done] or 10 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000
    while (!done() && System.nanoTime() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The view in this one's tree that shows [text], or null. */
fun View.withText(text: String): View? =
    if (this is TextView && this.text.toString() == text) this
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text) } }

/** The device has OpenGL ES 2, which GPUImage's view asks for. */
fun openGlEs2() {
    val gles2 = ConfigurationInfo().apply { reqGlEsVersion = 0x20000 }
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(gles2)
}

/** The album's photos as the stand-in server at [base] lists them to the device [idPhone]. */
fun photosOnServer(base: String, album: String, idPhone: String): Int {
    val call = URL("$base/1.16/albums/photos?id_album=$album&id_phone=$idPhone").openConnection() as HttpURLConnection
    call.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:local".toByteArray()))
    return JSONObject(call.inputStream.reader().readText()).getJSONArray("result").length()
}

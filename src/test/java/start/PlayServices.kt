package start

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Message
import android.os.Messenger
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device's Play services, as far as push tokens go (part of the host, like the messaging service's caller):
 * installed, and answering the instance-id token requests the Firebase libraries broadcast to it, through the
 * messenger each request carries, with the token it issued to this app.
 */
object PlayServices {

    private const val PACKAGE = "com.google.android.gms"
    private val answered = mutableSetOf<String>()

    fun install() {
        answered.clear()
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            @Suppress("DEPRECATION")
            versionCode = 11_000_000 // the broadcast interface (newer ones are bound as a service)
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
    }

    /** Answers every token request sent so far with [token]. */
    fun answerTokenRequests(token: String) {
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.toList()
            .filter { it.action == "com.google.iid.TOKEN_REQUEST" && answered.add(it.getStringExtra("kid")!!) }
            .forEach { request ->
                @Suppress("DEPRECATION")
                val app = request.getParcelableExtra<Messenger>("google.messenger")!!
                app.send(Message.obtain().apply {
                    obj = Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", request.getStringExtra("kid") + token)
                })
            }
    }
}

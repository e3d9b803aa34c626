package net.wellavik.android.wedshoots.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Every notification shares this ID; the random tag passed to notify keeps them from replacing
     * each other.
     */
    val NOTIFICATION_ID = 1
    /**
     * Must match the ID passed to setChannelId, or the notification lands on a channel that was
     * never created.
     */
    var NOTIFICATION_CHANNEL_ID = "wedshoots_channel_id"
    var NOTIFICATION_CHANNEL_NAME = "wedshoots_channel"

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        token?.takeIf { it.isNotEmpty() }?.let {
            Timber.tag("DEVICE_TOKEN").d("Calling handleToken from onNewToken")
            FirebaseTokenManager.handleToken(applicationContext, it)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.tag("DEVICE_TOKEN").d("onMessageReceived")
        remoteMessage?.data?.let {
            // withDefault only changes getValue lookups, so the Bundle still receives just the
            // keys present in the payload.
            val extras = getBundleFromMap(it.withDefault{ "" })
            // With "T" missing or not a URL, the notification is posted at once without an image.
            getUrlFromExtras(extras)?.let {
                downloadBitmapAndPostNotification(it, extras)
            } ?: postNotification(extras, null)
        }
    }

    private fun getBundleFromMap(map: Map<String, String>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            bundle.putString(key, value)
        }
        return bundle
    }

    private fun downloadBitmapAndPostNotification(url: URL, extras: Bundle) {
        try {
            // The bitmap is requested at size 1024; on success it becomes the large icon.
            net.wellavik.android.wedshoots.util.ImageLoader.loadAsBitmapWith(applicationContext, Uri.parse(url.toString()), 1024, object : ImageLoaderCallback {
                override fun loadResourceSuccess(resource: Bitmap) {
                    postNotification(extras, resource)
                }
            })
        } catch (e: IOException) {
            // If loading throws IOException, the notification still goes out, without an image.
            postNotification(extras, null)
        }
    }

    private fun getUrlFromExtras(extras: Bundle): URL? {
        // Returns null when "T" is absent or malformed, so callers skip the download.
        val urlString = extras.getString("T")
        urlString?.let {
            return try {
                URL(it)
            } catch (e: MalformedURLException) {
                return null
            }
        }
        return null
    }

    private fun postNotification(data: Bundle, bitmap: Bitmap?) {

        val title = data.getString("title")
        val message = data.getString("message")
        // A title is optional, but with no message nothing is posted.
        message?.let {
            val notification = getNotification(title, it, data.getString("S"), data.getString("A"), data.getString("F"), bitmap)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Android O on; creating an existing channel again is
            // permitted, so it is done on every post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH))
            }

            // The random tag gives each notification its own slot despite the fixed ID.
            notificationManager.notify(UUID.randomUUID().toString(), NOTIFICATION_ID, notification)
        }
    }

    private fun getNotification(title: String?, message: String, action: String?, albumCode: String?, photoId: String?, bitmap: Bitmap?): Notification {
        val builder = NotificationCompat.Builder(this@MyFirebaseMessagingService)
        // The lights flash white, 3000 ms on and 500 ms off.
        builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                .setLights(Color.WHITE, 3000, 500)
                .setSmallIcon(R.drawable.ic_notification_white).setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
        bitmap?.let {
            builder.setLargeIcon(bitmap)
        }
        title?.let {
            builder.setContentTitle(it)
        }
        val notificationIntent = Intent(this@MyFirebaseMessagingService, HomeActivity::class.java)
        // CLEAR_TOP removes activities above an existing HomeActivity instead of stacking a new
        // one.
        notificationIntent.flags=(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Without an album code the intent carries no data and simply opens HomeActivity.
        if (albumCode != null) {
            notificationIntent.data = getUriBuilder(albumCode, action, photoId).build()
        }
        val contentIntent = PendingIntent.getActivity(this@MyFirebaseMessagingService, 0, notificationIntent, 0)
        builder.setContentIntent(contentIntent)
        builder.setChannelId(NOTIFICATION_CHANNEL_ID)
        return builder.build()
    }

    private fun getUriBuilder(albumCode: String, action: String?, photoId: String?): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme("wedshoots")
        builder.authority(albumCode)
        when (action) {
            "1" -> builder.appendPath("photos")
            "2" -> {
                builder.appendPath("photos")
                photoId?.let { builder.appendPath(it) }
            }
            "3" -> {
                builder.appendPath("photos")
                photoId?.let {
                    builder.appendPath(it)
                    builder.appendPath("comments")
                }
            }
            "4" -> builder.appendPath("activity")
            "5" -> builder.appendPath("share")
        }
        return builder
    }
}

/*
 * Turns incoming push messages into high-priority notifications that open a deep-link activity.
 * onMessageReceived drops uninstall-tracking pushes and copies the data map into a Bundle. If key
 * "T" holds a parseable URL, it loads that image as a bitmap first; otherwise, or if the load
 * fails, it notifies without a large icon. showNotification posts only for a logged-in user with
 * notifications enabled and a "message" value, and buildDeepLinkUri turns keys "A", "S" and "F"
 * into the tap target. New tokens go to AppsFlyer and then to the injected TokenRefreshListener.
 */
package com.lorlera.android.core.notifications.services

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat

import app.notifications.TokenRefreshListener

import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import net.wellavik.libraries.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.loadUriInBitmap

import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import resources.NotificationResources

import logging.Logger

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val tokenHandler: TokenRefreshListener by inject()
    /**
     * Activity opened by every notification tap, looked up by the "deepLinkActivity" qualifier.
     */
    private val deepLinkActivity: Class<out Activity> by inject(named("deepLinkActivity"))
    /**
     * Called on each notification attempt, so login state is read when the notification is shown.
     */
    private val isUserLoggedCheck: () -> Boolean by inject(named("isUserLogged"))

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Silent uninstall-tracking pushes carry this key and return before anything is logged or
        // shown.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }
        super.onMessageReceived(remoteMessage)
        Logger.tag("DEVICE_TOKEN").debug("onMessageReceived")
        // Missing keys resolve to an empty string
        val data = remoteMessage.data.withDefault { "" }.toBundle()
        // A parseable "T" URL takes the image path; the return stops showNotification below from
        // posting a second notification.
        data.getUrlFromBundle()?.let { url ->
            loadImageThenNotify(url = url, bundle = data)
            return
        }

        showNotification(bundle = data)
    }

    private fun loadImageThenNotify(url: URL, bundle: Bundle) {
        // When isValid() is false the image is skipped and the notification is posted right away.
        if (isValid()) {
            // RGB_565 uses two bytes per pixel instead of four, so a 512x512 image takes 512 KB
            // rather than 1 MB.
            loadUriInBitmap(
                uri = Uri.parse(url.toString()),
                onLoadFailed = { showNotificationAfterFailedLoad(bundle = bundle) },
                onResourceReady = { bitmap -> showBitmapNotification(bundle, bitmap) },
                requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
            )
        } else {
            showNotification(bundle)
        }
    }

    private fun showNotificationAfterFailedLoad(bundle: Bundle) {
        showNotification(bundle = bundle, null)
    }

    private fun showBitmapNotification(bundle: Bundle, bitmap: Bitmap) {
        showNotification(bundle = bundle, bitmap = bitmap)
    }

    private fun showNotification(bundle: Bundle, bitmap: Bitmap? = null) {
        // This check comes first, so a logged-out user gets nothing, even after an image has
        // finished loading.
        if (!isUserLoggedCheck()) return
        if (areNotificationsEnabled()) {
            // A missing "message" key gives null and nothing is posted; a missing "title" only
            // leaves the title unset.
            val message = bundle.getString("message") ?: return
            val title = bundle.getString("title")
            // "S", "A" and "F" become the notification type, the URI authority and the photo path
            // segment in buildDeepLinkUri.
            val action = bundle.getString("S")
            val albumCode = bundle.getString("A")
            val photoId = bundle.getString("F")
            // The as? cast gives null if the service is unavailable, and posting is then skipped
            // without an error.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.let {
                // Creating a channel whose id already exists changes nothing but its name and
                // description, so doing it for every message is cheap.
                it.createNotificationChannel(
                    NotificationChannel(
                        "wedshoots_channel_id",
                        "wedshoots_channel",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
                // A random tag with the fixed id 1 gives each notification its own (tag, id) pair,
                // so no notification replaces an earlier one.
                it.notify(
                    UUID.randomUUID().toString(),
                    1,
                    buildNotification(title, message, action, albumCode, photoId, bitmap)
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // An empty token becomes null and is ignored; a non-empty one goes first to AppsFlyer and
        // then to the listener.
        token.ifEmpty { null }?.let {
            Logger.tag("DEVICE_TOKEN").debug("Calling handleToken from onNewToken: $it")
            AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, it)
            tokenHandler.onTokenRefreshed(it)
        }
    }

    private fun buildNotification(
        title: String?,
        message: String,
        notificationType: String?,
        albumCode: String?,
        photoId: String?,
        bitmap: Bitmap?
    ): Notification {
        // This channel id must match the one created in showNotification.
        val builder = NotificationCompat.Builder(this, "wedshoots_channel_id").apply {
            setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            // White LED, 3000 ms on and 500 ms off.
            setLights(Color.WHITE, 3000, 500)
            setSmallIcon(NotificationResources.smallIcon)
            setContentText(message)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setAutoCancel(true)
            bitmap?.let {
                setLargeIcon(it)
            }
            title?.let {
                setContentTitle(it)
            }
            val deeplinkIntent =
                Intent(this@MyFirebaseMessagingService, deepLinkActivity).apply {
                    // CLEAR_TOP reuses a running instance of the activity and closes the
                    // activities above it. Without "A" the intent has no data URI and simply opens
                    // the activity.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    albumCode?.let {
                        data = buildDeepLinkUri(albumCode, notificationType, photoId).build()
                    }
                }
            // All notifications share request code 0. Their PendingIntents still differ when the
            // data URIs differ, because Intent.filterEquals compares data.
            val contentIntent = PendingIntent.getActivity(
                this@MyFirebaseMessagingService,
                0,
                deeplinkIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            setContentIntent(contentIntent)
            setChannelId("wedshoots_channel_id")
        }

        return builder.build()
    }

    private fun buildDeepLinkUri(
        albumCode: String,
        notificationType: String?,
        photoId: String?
    ): Uri.Builder = Uri.Builder().apply {
        scheme(URI_SCHEME)
        authority(albumCode)
        notificationType?.let {
            when (notificationType) {
                "1" -> {
                    appendPath(URI_PATH_PHOTOS)
                }
                "2" -> {
                    appendPath(URI_PATH_PHOTOS)
                    photoId?.let {
                        appendPath(it)
                        // Returning early and running off the end of apply both return the same
                        // builder; the returns only end the when.
                        return this
                    }
                }
                "3" -> {
                    appendPath(URI_PATH_PHOTOS)
                    photoId?.let {
                        appendPath(it)
                        appendPath(URI_PATH_COMMENTS)
                        return this
                    }
                }
                "4" -> {
                    appendPath(URI_PATH_ACTIVITY)
                    return this
                }
                "5" -> {
                    appendPath(URI_SHARE)
                    return this
                }
                "6" -> {
                    appendPath(URI_WEB)
                    return this
                }
            }
        }
    }

    private fun Bundle.getUrlFromBundle(): URL? {
        // A missing or malformed "T" gives null, so the caller posts a plain notification.
        return getString("T")?.let {
            try {
                URL(it)
            } catch (_: MalformedURLException) {null}
        }

    }

    private fun Map<String, String>.toBundle(): Bundle {
        val bundle = Bundle()
        // Each entry is copied with putString, with keys and values unchanged.
        this.entries.forEach { entry ->
            bundle.putString(entry.key, entry.value)
        }
        return bundle
    }

    companion object {
        /**
         * Scheme of every deep link; the path constants are appended according to notification
         * type.
         */
        private const val URI_SCHEME = "wedshoots"
        private const val URI_PATH_PHOTOS = "photos"
        private const val URI_PATH_COMMENTS = "comments"
        private const val URI_PATH_ACTIVITY = "activity"
        private const val URI_SHARE = "share"
        private const val URI_WEB = "website"
    }
}

package analytics

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Stand-in (the class was missing from the tree): builds the notification QueueService shows while it
 * runs in the foreground uploading the queue. Only the member QueueService calls.
 */
class Analytics(private val context: Context) {

    fun createNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .build()
    }

    private companion object {
        const val CHANNEL_ID = "QUEUE_SERVICE_NOTIFICATION_CHANNEL"
    }
}

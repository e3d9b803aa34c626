/*
 * Drives MyFirebaseMessagingService under Robolectric, with a global Koin graph that supplies a
 * no-op token listener, a deep-link activity class and a login check. receive() builds a
 * RemoteMessage from key/value pairs, delivers it to a freshly set-up service and returns what the
 * shadow NotificationManager holds. Tests then check either the tap intent of the posted
 * notification or that nothing was posted.
 */
package com.lorlera.android.core.notifications.services

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import app.notifications.TokenRefreshListener
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Receiving a push and opening what it points to: the app's FCM service turns a push into a notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyFirebaseMessagingServiceTest {

    /**
     * Read by the isUserLogged lambda on each call rather than copied into Koin, so a test may
     * flip it after Koin has started.
     */
    private var loggedIn = true

    @Before
    fun startKoinWithSessionAndDeepLinkTarget() {
        stopKoin() // the service injects from the global Koin; drop any left by another test
        startKoin {
            modules(module {
                single<TokenRefreshListener> { object : TokenRefreshListener { override fun onTokenRefreshed(token: String) = Unit } }
                // A plain Activity class is registered under deepLinkActivity; any class works
                // here, because only the intent's data is asserted.
                single<Class<out Activity>>(named("deepLinkActivity")) { Activity::class.java }
                single<() -> Boolean>(named("isUserLogged")) { { loggedIn } }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun receive(vararg data: Pair<String, String>): List<Notification> {
        // setupService creates the service and runs its creation lifecycle before the message
        // arrives; the pairs become the bundle the RemoteMessage is built from.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundleOf(*data)))
        // allNotifications lists every notification posted to the app's NotificationManager so
        // far, not only the one from this call.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun commentPushOpensThePhotoComments() {
        // single() fails on zero or on several notifications. The expected link puts the A value
        // where the host goes and the F value into the path, e.g. A=ES00000001 and F=99 give
        // ES00000001/photos/99/comments after the scheme.
        val shown = receive("message" to "Bea commented", "title" to "Album", "S" to "3", "A" to "ES00000001", "F" to "99").single()

        // savedIntent is the Intent wrapped in the notification's PendingIntent, so its data
        // string is the link that a tap opens.
        assertEquals("wedshoots://ES00000001/photos/99/comments", shadowOf(shown.contentIntent).savedIntent.dataString)
    }

    @Test
    fun loggedOutUserGetsNoNotification() {
        // Set before receive(), so the login check that the service injects returns false.
        loggedIn = false

        assertTrue(receive("message" to "Bea commented", "S" to "3", "A" to "ES00000001", "F" to "99").isEmpty())
    }
}

package com.lansano.otpublishers.headless.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Stand-in written for the consent SDK port's missing accessibility helper (the TV screens and
 * the opt-out dialogs). The manager counts as present only while an accessibility service is
 * enabled; announcements go out as accessibility events then, and are dropped otherwise.
 */
class AccessibilityHelper {

    fun getAccessibilityManager(context: Context): AccessibilityManager? = Companion.getAccessibilityManager(context)

    fun stopReading(context: Context) {
        getAccessibilityManager(context)?.interrupt()
    }

    companion object {
        fun getAccessibilityManager(context: Context): AccessibilityManager? =
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.takeIf { it.isEnabled }

        fun isAccessibilityEnabled(context: Context): Boolean = getAccessibilityManager(context) != null

        fun isTalkBackEnabled(context: Context): Boolean = getAccessibilityManager(context)?.isTouchExplorationEnabled == true

        fun isAccessibilityAnnouncementEnabled(context: Context): Boolean = isAccessibilityEnabled(context)

        fun announce(context: Context, text: String) {
            val manager = getAccessibilityManager(context) ?: return
            @Suppress("DEPRECATION")
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }

        fun announceForAccessibility(context: Context, text: String) = announce(context, text)

        fun announceText(context: Context, text: String) = announce(context, text)

        fun announceWithDescription(context: Context, text: String) = announce(context, text)

        fun requestFocusAnnouncement(context: Context, text: String) = announce(context, text)
    }
}

/*
 * Fixes the preference key for the messaging-token use cases, which inherit the Analytics
 * preferences name.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken

import net.wellavik.wedshoots.kits.preferences.usecases.analytics.AnalyticsUseCase

interface FirebaseMessagingTokenUseCase : AnalyticsUseCase {
    override val key
        get() = "firebaseMessagingToken"
}

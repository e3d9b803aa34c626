/*
 * Contract for storing a new messaging token string, with nothing returned.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken

interface SaveFirebaseMessagingTokenUseCase {
    operator fun invoke(
        value: String,
    )
}

/*
 * Fixes the preference key as "email" for any session use case extending it.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.email

import net.wellavik.wedshoots.kits.preferences.usecases.session.SessionUseCase

interface EmailUseCase : SessionUseCase {
    override val key: String
        get() = "email"
}

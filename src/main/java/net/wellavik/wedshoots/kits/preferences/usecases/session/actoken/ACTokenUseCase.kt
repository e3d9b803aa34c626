/*
 * Fixes the key "acToken" under "Session"; the save, get and delete implementations build their
 * entry keys from it.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.wedshoots.kits.preferences.usecases.session.SessionUseCase

internal interface ACTokenUseCase : SessionUseCase {

    override val key: String
        get() = "acToken"

}

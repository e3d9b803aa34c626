/*
 * Gives every session use case the preferences name "Session", so implementers read and write
 * under it unless they override it.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

interface SessionUseCase : UseCase {

    override val preferencesName: String
        get() = "Session"

}

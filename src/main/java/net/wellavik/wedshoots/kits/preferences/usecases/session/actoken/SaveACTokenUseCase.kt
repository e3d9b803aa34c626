/*
 * Public contract for storing an AC token entity; @Throws makes Java callers handle
 * PreferenceNotRecognizedException as a checked exception.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.wedshoots.kits.preferences.domain.entities.ACTokenEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveACTokenUseCase {

    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: ACTokenEntity)

}

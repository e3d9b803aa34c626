/*
 * Increments the like count by reading it as an Int and then saving a new value, both under the
 * "likeCount" key from LikeCountUseCase. Any thrown PreferenceNotRecognizedException goes to the
 * caller.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class IncreaseLikeCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : LikeCountUseCase, IncreaseLikeCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke() {
        when (val result = get(Int::class)) {
            is Success -> {
                // A stored 4 becomes 5; at Int.MAX_VALUE the sum wraps to Int.MIN_VALUE, as Kotlin
                // Int addition does.
                save(result.value + 1)
            }

            // No stored count yet, so the first like starts it at one
            is Failure -> {
                save(1)
            }
        }
    }
}

/*
 * Contract for storing the wedding date timestamp; @Throws exposes
 * PreferenceNotRecognizedException to Java callers as a checked exception.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

fun interface SaveWeddingDateTimestampUseCase {
     @Throws(PreferenceNotRecognizedException::class)
     operator fun invoke(value: Long)
}

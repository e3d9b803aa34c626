/*
 * Declares a suspending call that fetches a guest's AuthEntity from a phone id and an album code.
 */
package auth.usecases

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

interface GetGuestInfoWithPhoneIdAndAlbumCodeUseCase {
    suspend operator fun invoke(phoneId: String, albumCode: String): AuthEntity
}

package auth.usecases

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

/**
 * Both albumCode and phoneId are forwarded together; a null result must be handled.
 */
interface AddUserToAlbumWithPhoneIdUseCase {
    /**
     * add user to the album with the given album code and phone id
     */
    suspend fun addUserToAlbumWithPhoneId(albumCode: String, phoneId: String): AuthEntity?
}

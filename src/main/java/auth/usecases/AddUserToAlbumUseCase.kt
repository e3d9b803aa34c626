package auth.usecases

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

/**
 * Callers must handle a null AuthEntity; the album code is passed on unvalidated.
 */
interface AddUserToAlbumUseCase {
    /**
     * add user to the album with the given album code
     */
    suspend fun addUserToAlbum(albumCode: String): AuthEntity?
}

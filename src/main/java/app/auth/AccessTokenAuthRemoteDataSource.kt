/*
 * Declares the remote call that logs in with a Facebook access token.
 */
package app.auth

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

interface AccessTokenAuthRemoteDataSource {
    suspend fun loginWithFacebook(
        albumCode: String?,
        accessToken: String
    ): AuthEntity
}

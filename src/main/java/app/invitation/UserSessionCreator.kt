package app.invitation

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

/**
 * Creates a user session for the given authentication.
 *
 * [onError] optionally receives the failure.
 */
interface UserSessionCreator {
    /**
     * Album code and reset flag default to an ordinary session with no album; onError may be null.
     */
    suspend fun createSession(
        userSession: AuthEntity,
        countryCode: String,
        albumCode: String? = null,
        isResetPasswordFlow: Boolean = false,
        onError: (suspend (Throwable) -> Unit)? = null,
    )
}

/*
 * Wraps a successful login outcome, exposing the optional session and the different-account flag
 * only through getters.
 */
package app.result

import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity

sealed class LoginResult {
    class LoginSuccess(private val isDifferentUserAccount: Boolean, private val userSession: AuthEntity?): LoginResult() {
        fun getUserSession(): AuthEntity? = userSession
        fun isDifferentUserAccount() = isDifferentUserAccount
    }
}

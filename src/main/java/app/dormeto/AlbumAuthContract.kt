/*
 * Declares album authentication: authenticateAlbum reports through a completion callback or an
 * error callback taking a Boolean, validateCode judges a code, and view state is exposed as
 * LiveData.
 */
package app.dormeto

import androidx.lifecycle.LiveData
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.bravatec.android.lib.base.classes.ViewState

interface AlbumAuthContract {

    fun authenticateAlbum(
        albumCode: String,
        userSession: AuthEntity?,
        countryCode: String?,
        isResetPasswordFlow: Boolean,
        onAlbumAuthenticationDone: () -> Unit,
        onError: (Boolean) -> Unit
    )

    fun validateCode(code: String): Boolean

    val viewState: LiveData<ViewState>

    fun dismissError()
}

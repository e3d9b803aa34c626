package app.dormeto

import androidx.lifecycle.d0_2
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.bravatec.android.lib.base.classes.ViewState

interface AlbumAuthContract {

    /**
     * userSession and countryCode are nullable, so implementations must handle callers with
     * neither.
     */
    fun authenticateAlbum(
        albumCode: String,
        userSession: AuthEntity?,
        countryCode: String?,
        isResetPasswordFlow: Boolean,
        onAlbumAuthenticationDone: () -> Unit,
        onError: (Boolean) -> Unit
    )

    fun validateCode(code: String): Boolean

    val viewState: d0_2<ViewState>

    fun dismissError()
}

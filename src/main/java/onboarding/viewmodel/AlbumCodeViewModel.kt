/*
 * Contract for album-code onboarding: results are observed through the read-only state LiveData,
 * while getCountryByAlbumCode returns its Country directly.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File

interface AlbumCodeViewModel {
    val state: LiveData<ViewState>
    fun getCountryByAlbumCode(albumCode: String): Country
    /**
     * file defaults to null, so callers can pass only albumCode by name.
     */
    fun handleUserRegistered(file: File? = null, albumCode: String)
    fun registerUser(
        albumCode: String,
        name: String,
        email: String,
        password: String,
        receiveNewsletter: Boolean,
        latitude: Double,
        longitude: Double,
        facebookAccessToken: String,
        onUserRegistered: () -> Unit
    )
}

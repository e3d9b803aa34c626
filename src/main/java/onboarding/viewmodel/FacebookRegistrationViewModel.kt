/*
 * Declares the contract for Facebook registration: a country lookup by album code, a registration
 * call with profile, consent, location and album code, and observable view state.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface FacebookRegistrationViewModel {
    fun getCountryByAlbumCode(albumCode: String): Country
    fun registerWithFacebook(
        facebookName: String,
        facebookEmail: String,
        facebookToken: String,
        receiveNewsletter: Boolean,
        latitude: Double,
        longitude: Double,
        albumCode: String
    )

    val viewState: LiveData<ViewState>
}

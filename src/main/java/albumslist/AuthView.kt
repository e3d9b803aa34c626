package albumslist

import androidx.lifecycle.LiveData
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.multi.home.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface AuthView {
  fun loadAlbum(albumCode: String)
  fun getCountry(albumCode: String): Country
  /**
   * Both flow flags are passed as given; userSession and countryCode may be null.
   */
  fun openSession(
    isOpenFromDeepLinkFlow: Boolean,
    isResetPasswordFlow: Boolean,
    userSession: AuthEntity?,
    countryCode: String?,
    albumCode: String
  )
  fun hideProgress()
  val viewState: LiveData<ViewState>
  fun getCurrentPhoneId(): String?
  fun savePhone(countryCode: String, phoneId: String)
  /**
   * Takes the same countryCode and phoneId pair as savePhone, plus the album code.
   */
  fun submitPhone(albumCode: String, countryCode: String, phoneId: String)
  fun onClose()
  fun onBack()
  fun isUserVerified(): Boolean
}

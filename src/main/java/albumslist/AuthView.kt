/*
 * Declares the contract for album, session and country operations, with state published through an
 * observable viewState; it holds no logic, so all behaviour lives in implementations.
 */
package albumslist

import androidx.lifecycle.LiveData
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.multi.multi.home.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface AuthView {
  fun deleteAlbum(albumCode: String)
  fun getCountry(albumCode: String): Country
  fun openSession(
    isOpenFromDeepLinkFlow: Boolean,
    isResetPasswordFlow: Boolean,
    userSession: AuthEntity?,
    countryCode: String?,
    albumCode: String
  )
  fun logOut()
  /**
   * Exposed as read-only LiveData, so observers can read states but cannot push them.
   */
  val viewState: LiveData<ViewState>
  /**
   * Nullable, so callers must handle there being no current album.
   */
  fun getCurrentAlbumCode(): String?
  fun getUserAlbumsWithCountryCode(countryCode: String, phoneId: String)
  /**
   * Takes the same countryCode and phoneId pair as getUserAlbumsWithCountryCode, plus the album code.
   */
  fun deleteAlbumWithCountryCode(albumCode: String, countryCode: String, phoneId: String)
  fun getUserAlbums()
  fun deleteSession()
  fun isAlbumOwner(): Boolean
}

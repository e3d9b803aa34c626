/*
 * Contract for the album sharing screen. It exposes the current user's name and image, the album
 * and phone identifiers, and whether the user owns the album. It also provides a LiveData of the
 * current album, a country lookup by code and the share action.
 */
package album.download.viewmodel

import androidx.lifecycle.LiveData
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.features.feature.album.presentation.model.Album
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface ShareAlbumViewModel {
    val userImageUrl: String
    val albumState: AlbumContentRepository
    val currentAlbumCode: String
    val currentPhoneId: String
    val userName: String
    val albumCode: String
    val isAlbumOwner: Boolean
    fun onShareAlbum()
    /**
     * Resolves a Country from the given album code string.
     */
    fun getCountryByCode(albumCode: String): Country
    val currentAlbum: LiveData<Album>
    val viewState: LiveData<ViewState>
    fun collectCurrentAlbum()
    fun logOut()
    val hasFatalError: Boolean
}

/*
 * Declares the home screen's view-model contract: view state, album switching, user profile
 * loading, avatar caching and push-token registration.
 */
package home.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface HomeViewModel {
    fun getViewState(): LiveData<ViewState>
    fun changeAlbum(albumCode: String, onAlbumChanged: () -> Unit)
    fun getUserInformation()
    fun setAvatarUrl(avatarUrl: String?)
    fun getAvatarUrl(): String?
    fun registerPushToken()
}

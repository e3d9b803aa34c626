package albumedit

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import java.io.File

/** The album settings screen: the album's state, title, cover and sharing/download switches. */
interface AlbumSettingsViewModel {
    fun getViewState(): LiveData<ViewState>
    fun loadAlbumSettings()
    fun setTitle(title: String)
    fun updateCoverPhoto(file: File)
    fun lockAlbum()
    fun unlockAlbum()
    fun enableDownloads()
    fun disableDownloads()
    fun enableShareAlbum()
    fun disableShareAlbum()
    fun enableShareContent()
    fun disableShareContent()

    /** True when the user owns the album (a block of the album is then shown as fatal). */
    fun hasFatalError(): Boolean
    fun logOut()
}

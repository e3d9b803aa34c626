/*
 * Contract for album view models: load the current album, publish view state, log out and report a
 * fatal-error flag.
 */
package album.download.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface BaseAlbumViewModel {
    fun getCurrentAlbum()
    val viewState: LiveData<ViewState>
    fun logOut()
    val hasFatalError: Boolean
}

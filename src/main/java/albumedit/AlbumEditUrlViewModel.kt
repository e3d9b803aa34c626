/*
 * Actions the album URL screen can request (path change, website toggle, logout), plus observable
 * view state.
 */
package albumedit

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

interface AlbumEditUrlViewModel {

    fun setAlbumUrlPath(url: String)

    fun getViewState(): LiveData<ViewState>

    fun logOut()

    fun hasFatalError(): Boolean

    fun enableWebsite()

    fun disableWebsite()
}

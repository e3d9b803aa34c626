/*
 * Contract for the album URL editing screen, letting its controller toggle loading, save-button
 * and website-state feedback, show photo, title and errors, and expose view state and logout.
 */
package albumedit

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import java.io.File

interface AlbumEditUrlView {

    fun showLoading()

    fun hideLoading()

    fun showEditUrlForm()

    fun showWebsiteDisabled()

    fun showWebsiteEnabled()

    fun showUrlPathDuplicated()

    fun setPhoto(file: File)

    fun setTitle(title: String)

    fun getViewState(): LiveData<ViewState>

    fun logOut()

    fun hasFatalError(): Boolean

    fun showSaveButton()

    fun hideSaveButton()

    fun showErrorMessage()
}

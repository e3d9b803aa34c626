/*
 * Declares what a web-view upload screen uses to load the album website, upload images, observe
 * their state and log out.
 */
package viewmodel

import androidx.lifecycle.LiveData
import app.webview.WebViewOptions
import com.bravatec.android.lib.base.classes.ViewState

interface WebsiteViewModel {
    fun getAlbumWebsite()

    fun uploadImage(website: String, filePath: String)

    fun getState(): LiveData<ViewState>

    fun logOut()

    fun hasFatalError(): Boolean

    fun getWebsite(): WebViewOptions
}

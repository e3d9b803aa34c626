/*
 * Backs a web-view image upload screen. It builds the album website from the stored album code and
 * the session, uploads an image with a filtered set of session cookies, and reports each step as a
 * ViewState on one shared LiveData. The upload input takes its type and user agent from
 * websiteState, the same options object that getWebsite returns. Failures in both flows go through
 * mapAuthError, which turns known auth errors into gallery or delete errors.
 */
package viewmodel

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album2.FatalErrorUtilsManager
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.ui.helpers.appendAcParam
import upload2.ImageUploadError
import upload2.UploadState
import app.webupload.WebImageUploadUseCase
import app.webview.WebViewOptions
import auth.usecases.GetStoredAlbumCodeUseCase
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.core.domain.web.domain.inputs.WebImageUploadInput
import com.lorlera.android.feature.web.presentation.models.WebImageUpload
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.GetAlbumWebsiteFromSessionUseCase

class WebsiteViewModelImpl(
    private val getAuthAcUC: GetStoredAlbumCodeUseCase,
    private val getAlbumWebsiteFromSessionUC: GetAlbumWebsiteFromSessionUseCase,
    private val webUploadImageUC: WebImageUploadUseCase,
    private val cookieManager: CookieManager?,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
) : ViewModel(), WebsiteViewModel {

    /**
     * A single state stream serves both flows. It is created on first access, so getState and the
     * flows always share one instance.
     */
    private val stateLiveData: MutableLiveData<ViewState> by lazy {
        createStateLiveData()
    }

    private var websiteState: WebViewOptions = WebViewOptions()

    private fun createStateLiveData(): MutableLiveData<ViewState> = MutableLiveData()

    override fun getState(): MutableLiveData<ViewState> = stateLiveData

    /**
     * Posts an error when no album code is stored or the session gives no website. Otherwise it
     * posts WebsiteSelected with the code appended to the website. Any thrown error is mapped
     * through mapAuthError, with WebsiteNotReceived as the fallback.
     */
    override fun getAlbumWebsite() {
        viewModelScope.launch {
            try {
                //AÑADO EL CODE DEL ALBUM
                val code = getAuthAcUC.getStoredAlbumCode()
                if (code == null) {
                    stateLiveData.postValue(ViewState.Error(ImageUploadError.WebsiteNotReceived))
                    return@launch
                }

                val userSessionResult = getAlbumWebsiteFromSessionUC.getAlbumWebsiteFromSession()
                // return@launch ends the coroutine here, so the error post below runs only when
                // the session gave no website.
                userSessionResult?.let {
                    stateLiveData.postValue(
                        ViewState.Content(
                            UploadState.WebsiteSelected(it.appendAcParam(code))
                        )
                    )

                    return@launch
                }

                stateLiveData.postValue(ViewState.Error(ImageUploadError.WebsiteNotReceived))
            } catch (error: Throwable) {
                stateLiveData.postValue(
                    ViewState.Error(
                        mapAuthError(
                            error,
                            ImageUploadError.WebsiteNotReceived
                        )
                    )
                )
            }
        }
    }

    override fun uploadImage(website: String, filePath: String) {
        // This is set synchronously before launching, so observers see BeforeImageUploaded before
        // any result. viewModelScope runs on the main dispatcher, which lets setValue be used
        // inside the coroutine too.
        stateLiveData.value = (ViewState.Content(UploadState.BeforeImageUploaded))

        viewModelScope.launch {
            try {
                // Only cookies with whitelisted names for the given website are sent.
                var input =
                    WebImageUploadInput(
                        filePath = filePath,
                        type = websiteState.type,
                        userAgent = this@WebsiteViewModelImpl.websiteState.userAgent,
                        cookies = filterCookies(website)
                    )

                // Only errorCode 0 counts as success. A null code or any other value, such as 1,
                // gives ImageNotUploaded and no callback is published.
                val output = webUploadImageUC.upload(input, WebImageUpload::class)

                // Web upload success or error
                if (output.errorCode == null || output.errorCode != 0) {
                    stateLiveData.value =
                        ViewState.Error(ImageUploadError.ImageNotUploaded)
                    return@launch
                }

                stateLiveData.value = ViewState.Content(UploadState.UploadCallback(output.callback))
            } catch (error: Throwable) {
                stateLiveData.value = (
                        ViewState.Error(
                            mapAuthError(
                                error,
                                ImageUploadError.ImageNotUploaded
                            )
                        )
                        )
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher, so the manager's log-out work stays off the main thread. The
        // job is cancelled if the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override fun hasFatalError(): Boolean {
        return fatalErrorUtilsManager.isAlbumOwner()
    }

    /**
     * Returns the same options object whose type and user agent go into every upload input.
     */
    override fun getWebsite(): WebViewOptions {
        return websiteState
    }

    /**
     * Maps four auth error types to delete or gallery errors. Anything else, including errors that
     * are not auth errors, falls back to the caller's default.
     */
    private fun mapAuthError(error: Throwable, default: ErrorResponse): ErrorResponse {
        return when (error) {
            is ErrorAuthResponse.UserLockedInAlbumError ->
                DeleteError.CodedDeleteError()
            is ErrorAuthResponse.AlbumLockedError ->
                GalleryError.CodedGalleryError()
            is ErrorAuthResponse.AlbumNotFoundError ->
                GalleryError.AlbumGalleryError()
            is ErrorAuthResponse.UserNotFound ->
                DeleteError.DeleteFailure()
            else ->
                default
        }
    }

    private fun filterCookies(originUrl: String): String {
        // A null cookieManager, or no cookies for the URL, gives an empty string. That splits into
        // one blank entry, which matches no prefix, so the result is empty.
        val cookies = cookieManager?.getCookie(originUrl) ?: ""

        // Each prefix ends in '=', so a cookie is kept only when its name matches exactly: 'UCX=1'
        // is dropped while 'UC=1' is kept.
        val domainCookies = arrayOf(
            "USER_ID=",
            "USER_TIPO=",
            "UC=",
            "tkww-access-token=",
            "tkww-refresh-token=",
            "PHPSESSID=",
        )

        // Entries are trimmed before matching because the cookie string separates pairs with '; '.
        val split = cookies.split(";").map { it.trim() }
        // For example, 'PHPSESSID=a; foo=b; UC=c' becomes 'PHPSESSID=a;UC=c', rejoined without
        // spaces and in the original order.
        return split.filter { splitted ->
            splitted.startsWith(domainCookies[0])
                    || splitted.startsWith(domainCookies[1])
                    || splitted.startsWith(domainCookies[2])
                    || splitted.startsWith(domainCookies[3])
                    || splitted.startsWith(domainCookies[4])
                    || splitted.startsWith(domainCookies[5])
        }.joinToString(";")
    }
}

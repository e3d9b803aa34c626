/*
 * Declares the Facebook login contract: loginWithFacebook reports each outcome through a separate
 * callback, and viewState exposes the observable ViewState as LiveData.
 */
package onboarding.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface FacebookLoginViewModel {
    fun loginWithFacebook(
        albumCode: String? = null,
        onFacebookSdkOk: () -> Unit,
        onFacebookSdkError: () -> Unit,
        onFacebookLoginOk: () -> Unit,
        onFacebookLoginError: (map: Map<String, String?>?) -> Unit,
        onFacebookUserNotExistError: () -> Unit,
    )

    val viewState: LiveData<ViewState>
}

package onboarding.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Album creation failed, the user could not be registered, or the session could not be created. */
sealed class ViewError : ErrorResponse() {
    data object Generic : ViewError()
    data object Registration : ViewError()
    data object Session : ViewError()
}

package com.lorlera.android.multi.onboarding.presentation.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The Facebook account has no guest yet: the partial profile Facebook gave, so the user can be
 * sent on to sign up.
 */
sealed class FacebookViewError : ErrorResponse() {
    class LoginError(val userInfo: SocialUserInfo) : FacebookViewError()
}

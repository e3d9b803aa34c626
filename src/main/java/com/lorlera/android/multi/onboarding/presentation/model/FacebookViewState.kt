package com.lorlera.android.multi.onboarding.presentation.model

/** Facebook sign-in succeeded: the Facebook profile and the wedding date of the guest's album, if any. */
sealed class FacebookViewState {
    class LoginOk(val userInfo: SocialUserInfo, val weddingDate: String?) : FacebookViewState()
}

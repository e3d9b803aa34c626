package com.lorlera.android.multi.onboarding.presentation.model

/**
 * After the couple signed in with a social account: the user owns an album (go home), or has no
 * album yet (create one with the social profile and wedding date).
 */
sealed class AccessGettingMarriedViewState {
    data object UserWithAlbums : AccessGettingMarriedViewState()
    class UserWithNoAlbums(val userInfo: SocialUserInfo, val weddingDate: String?) : AccessGettingMarriedViewState()
}

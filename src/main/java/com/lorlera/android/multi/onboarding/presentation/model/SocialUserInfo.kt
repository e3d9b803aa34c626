package com.lorlera.android.multi.onboarding.presentation.model

import androidx.annotation.Keep

import lh.c_2

/**
 * Kept from shrinking and renaming; every field, the access token included, may be null.
 */
@Keep
class SocialUserInfo(
    val name: String?,
    val email: String?,
    val accessToken: String?,
    @c_2("avatar")
    val avatarUrl: String?
)

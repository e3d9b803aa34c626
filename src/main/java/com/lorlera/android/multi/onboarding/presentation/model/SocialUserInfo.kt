/*
 * Nullable fields of a user from a social sign-in, kept by @Keep for reflective use.
 */
package com.lorlera.android.multi.onboarding.presentation.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SocialUserInfo(
    val name: String?,
    val email: String?,
    val accessToken: String?,
    @SerializedName("avatar")
    val avatarUrl: String?
)

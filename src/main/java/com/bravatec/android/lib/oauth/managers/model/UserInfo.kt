package com.bravatec.android.lib.oauth.managers.model

import com.google.gson.annotations.SerializedName

/**
 * The profile a social sign-in returns. The Graph answer of the other provider is read into it by
 * Gson, so its fields carry that answer's keys: "name", "accessToken" and "avatar".
 */
data class UserInfo(
    val googleId: String? = null,
    @SerializedName("name")
    val firstName: String? = null,
    val lastName: String? = null,
    @SerializedName("accessToken")
    val token: String? = null,
    val email: String? = null,
    @SerializedName("avatar")
    val pictureUrl: String? = null,
)

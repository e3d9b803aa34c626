/*
 * Holds a user payload parsed by Gson, whose name also accepts the alternate key "nombre".
 */
package com.lorlera.android.core.domain.user.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Matches UserEntity field for field.
 */
class RemoteUserResponse(
    val id: String,
    @SerializedName("name", alternate = ["nombre"])
    val name: String?,
    val idPhone: String?,
    val valid: String?,
    val isExcluded: Boolean?,
    val urlSmall: String?
)
